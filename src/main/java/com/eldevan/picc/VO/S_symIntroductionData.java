/*
 * Holds a symptom's id, name, department and introduction text.
 */
package com.eldevan.picc.VO;

public class S_symIntroductionData extends BaseValueObject {

    public int Id;
    public String DepartmentName;
    public String Name;
    public String Introduction; //个扩展描述
}
