package com.eldevan.picc.VO;

/**
 * descrip: 保险订单显示类
 **/
public class S_InsuredItem extends BaseValueObject {
    public String id;
    /**
     * New items start at 2, the activity case, unless bizId is assigned.
     */
    public int bizId=2;//(int):(1)默认单品或者(2)活动保险
    public String goodsName;
    public String insuredpersonName;//(string):被保人
    public String goodsDesc;//":(String):商品描述
    public String insuranceStartTime;//(string):起保日期
    public String insuranceEndDate;//(string):终保日期
    public int status;//订单状态
    public double price;//;//(decimal):保费
}
