package com.eldevan.picc.VO;

/**
 * description:保险详情
 */
public class S_InsuredDetails extends BaseValueObject {
    /**
     * Plain field holder. amount and price are doubles, while deductible is kept as text.
     */
    public int id;//编号
    public String productCode;//产品名称
    public String createTime;//创建时间
    public int createUid;//创建人
    public String modifyTime;//修改时间
    public int modifyUid;//修改人
    public String responsibilityItem;//责任项目
    public int insuredInfo;//被保险人信息
    public String insuredAgeLimit;//被保险人年龄范围
    public int maxNumber;//单次购买最大数量
    public double amount;//保险金额
    public String deductible;//免赔额
    public double price;//价格
    public int proposedPremiumDistribution;//分红险及投资险投保金额分配
    public double benefitRatio;//受益比例
    public int sort;//排序
}
