package com.eldevan.picc.VO;

public class S_SymptomContentData extends BaseValueObject {

    public int Id;
    public String Name;//名称
    /**
     * Diagnosis is a string even though its note shows a numeric value.
     */
    public String Diagnosis;//诊断是：1
    public String Other;//其他备注
    public String Introduction;//基础介绍
    public int CategoryId;//分类id
    public String DiseaseCls;//症状属于哪个诊断科室
    public String Incentives;//诱因
}
