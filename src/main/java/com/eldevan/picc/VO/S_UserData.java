package com.eldevan.picc.VO;

/**
 * 项目名称：MedicalYiBao
 */
public class S_UserData extends BaseValueObject {
    /**
     * uid starts as the string "0", not null, until a value is set.
     */
    public String uid = "0";//用户id
    public String nickname;//用户昵称
    public S_orderMsg order;//;//订单关联用户实体
    public String orderNo;//;//订单编号
    public String sid;//accessToken
    public String ticket;//tiket
    public String mobile;//用户手机号
    public int sex;//用户性别0 默认为女   1 男   2女
    public String imageUrl;//用户头像url
    public int birthday;//用户生日
    public String resultString;
    public boolean result;
}
