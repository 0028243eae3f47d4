/*
 * Holds one push message for a local database, with the read and system-message flags kept as
 * strings.
 */
package com.eldevan.picc.VO;

import com.eldevan.picc.utility.FieldAnnotation;

/**
 * 项目名称：peason
 * 类描述 :  消息推送的数据 实体类， 为了集成到本地数据库，设置对应的属性字段，便于从数据库取出
 */
public class S_JpushData extends BaseValueObject {

    /**
     * Only _id carries FieldAnnotation, and neither constructor sets it, so it stays 0 unless
     * assigned.
     */
    @FieldAnnotation
    public int _id;

    public String title;
    public String message;
    public String time;
    public String extras;
    public String notification_id;
    public String msg_id;
    public String isRead;    //数据是否已读   已读1   未读0
    public String isSystem;    //是否是系统消息   1是 系统消息  0不是系统消息

    public S_JpushData() {
    }

    /**
     * Sets every field except _id. Per the field notes, isRead and isSystem take "1" or "0".
     */
    public S_JpushData(String title, String message, String time, String extras, String notification_id, String msg_id, String isRead, String isSystem) {
        this.title = title;
        this.message = message;
        this.time = time;
        this.extras = extras;
        this.notification_id = notification_id;
        this.msg_id = msg_id;
        this.isRead = isRead;
        this.isSystem = isSystem;
    }
}
