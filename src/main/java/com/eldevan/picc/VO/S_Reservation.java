/*
 * Holds reservation details whose two fields carry JSON object text as plain strings.
 */
package com.eldevan.picc.VO;

/**
 * description:预约详情
 */
public class S_Reservation extends BaseValueObject {
    public String medical_information;//(JSONObject):机构信息
    public String reservation_information;//(JSONObject):预约信息
}
