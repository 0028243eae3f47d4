/*
 * Holds one statistics upload record: device identifiers, app and channel ids, registration time,
 * version and click data.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :统计上传数据jsondata数据
 */
public class S_Statistical extends BaseValueObject {
    public int uaccount;//(int)//(公司ID)
    public int id;//(int):
    public String uid;
    public String imei;
    public String mac;
    public String machine;
    public String reg_time;
    public String version;
    public String destory;
    public int application_id;
    public int channel_id;
    public String imsi;
    /**
     * click_name is numeric, while click_content and word are free text.
     */
    public int click_name;
    public String click_content;
    public String word;
}
