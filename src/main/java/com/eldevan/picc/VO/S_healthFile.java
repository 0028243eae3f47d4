/*
 * Holds a user's health profile: body measures, work and exam habits, marital status, sex, name,
 * birth date and audit fields.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 : 获取健康档案信息的结果
 */
public class S_healthFile extends BaseValueObject {

    public long id;
    public int createUid;
    /**
     * createTime is a long, while birthDate is an int.
     */
    public long createTime;
    public int modifyUid;
    public int status;
    public int jobType;
    public int physicalExaminationPeriod;
    public int workingHours;
    public double heigth;
    public double weight;
    public int maritalStatus;
    public int physicalExaminationHabits;
    public int sex;
    public String name;
    public int birthDate;
    public String comment;
}
