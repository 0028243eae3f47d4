package com.eldevan.picc.VO;

public class S_PhysicalType extends BaseValueObject {
    public int id;    //检查项目信息id
    public int checkTypeId;    //检查项目类型id
    public String title;    //检查项目名称
    public String image;    //图片地址
    /**
     * checkPurpose, prevention, exceptionlSituation and expertAdvice are ints here, not strings.
     */
    public int checkPurpose;    //检查目的
    public int prevention;   //常见疾病预防
    public int exceptionlSituation;  //异常情况分析
    public int expertAdvice;    //专家建议
}
