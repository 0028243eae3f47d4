/*
 * Response wrapper with status, msg and list, where list is held as a plain string.
 */
package com.eldevan.picc.VO;

public class S_InstitutionsDetail extends BaseValueObject {
    public int status;
    public String list;
    public String msg;
}
