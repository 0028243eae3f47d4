/*
 * Response envelope with success flag, status, message fields, sid and nested S_UserData.
 */
package com.eldevan.picc.VO;

public class S_OuterUser extends BaseValueObject {
    public String messageCode;
    public String messageDesc;
    public boolean success;
    public String sid;
    public int status;
    public S_UserData attributes;
}
