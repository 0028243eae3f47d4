package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :健康档案的历史记录实体类
 */
public class S_SelecetHealthfile extends BaseValueObject {

    public int id;    //历史记录的序号
    public int type;    //the Health profile edit "id" who
    /**
     * The record ids, createTime and createUid are long, while id and type stay int.
     */
    public long hadlRecordEvaluateRecordId;    //登入用户的id
    public long hadlRecordId;      //记录id
    public String value;    //the type name who
    public String comment;   //the type value who
    public long createTime;     //the hisory data be changed
    public long createUid;    //the data be changed
}
