/*
 * Links one medicine id to one disease id and name.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :药如何对应疾病
 */
public class S_MediineToDisease extends BaseValueObject {
    public int MedicineId;
    public int DiseaseId;
    public String DiseaseName;
}
