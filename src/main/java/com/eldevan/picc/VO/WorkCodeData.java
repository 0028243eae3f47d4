/*
 * Holds one work code with Id, Name, ParentId and category.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：MedicalYiBao
 */
public class WorkCodeData extends BaseValueObject {

    public int Id;
    public String Name;
    public int ParentId;
    public int WorkCode;
    public int category;
}
