package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :系统apk对应的版本号
 */
public class S_VersionData extends BaseValueObject {

    /**
     * Id (int): id
     * type (int): 系统类型,1代表(ANDROID系统) 2代表(IOS系统)
     * versionNo (String): 版本号
     * versionnum (int): 版本号
     * introduce (String): 更新描述
     * url (String): 链接地址
     * status (int): 状态
     * packageName (String): 版本名称
     * modifyTime (Date): 时间
     */

    public int Id;
    public String type;
    public String versionNo;
    /**
     * versionNo holds the version as text and versionnum holds it as an int.
     */
    public int versionnum;
    public String introduce;
    public String url;
    public int status;
    public String packageName;
    /**
     * modifyTime is a string even though the note above describes it as a date.
     */
    public String modifyTime;


}
