package com.eldevan.picc.VO;

/**
 * descrip: 被保人显示类
 **/
public class S_insuredPersonItem extends BaseValueObject {
    public int id;//(int):主键
    /**
     * Deleted is -1 and kept is 0. 1 is not used for this flag.
     */
    public int isdelete;//(int):删除地址(-1：删除0：不删除)
    public String name;//(string):被保人姓名
    /**
     * Here 1 is male and 2 is female, while S_UserData also uses 0 as a default.
     */
    public int sex;//(int)://男-1女-2
    public String phoneNumber;//(String):手机号
    public String documentType;//(string):证件类型
    public String documentNumber;//(string):证件号
    public int industryCategoryId;//(int):行业类别 详见WorkCode
    public int occupationCategoryId;//(int):职业类别 详见WorkCode
    public String contactAddress;//(string):联系地址
    public int createUid;
    public String createTime;
    public int modifyUid;
    public String modifyTime;
    public int jobTypeId;
    public int isdefault;
}
