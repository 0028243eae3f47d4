/*
 * Plain disease detail: id, name, department, and text sections for symptoms, cause, crowd,
 * diagnosis, treatment, diet and health.
 */
package com.eldevan.picc.VO;

/**
 * Data
 * 疾病详情
 */
public class S_DiseaseDetailData extends BaseValueObject {
	
	public int Id;
	public String Name;
	public String DepartmentName;
	public String SymptomIntro;
	public String Introduction;
	public String Position;
	public String Cause;
	public int CrowdId;
	public String Crowd;
	public String Diagnosis;
	public String Treatment;
	public String Diet;
	public String Health;

}
