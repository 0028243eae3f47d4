package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 用于显示 饮食 详情 以及更新慌的的数据
 */
public class S_dishesdetail extends BaseValueObject {

    /**
     * Wraps one dish with a selection flag that starts false.
     */
    public S_dishesdetailbol s_dishesdetailbol;
    public boolean isselect;
}
