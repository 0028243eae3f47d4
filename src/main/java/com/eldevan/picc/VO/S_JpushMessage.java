/*
 * Holds a display message (title, text, time and icon id) that is read and written only through
 * getters and setters.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :消息实体对象
 */
public class S_JpushMessage extends BaseValueObject {
    private String title;
    private String msg;
    private String time;
    private int icon_id;

    public S_JpushMessage() {
    }

    /**
     * The message argument is stored in msg, which getMsg returns. The no-arg constructor leaves
     * the strings null and icon_id 0.
     */
    public S_JpushMessage(String title, String message, String time, int icon_id) {
        this.title = title;
        this.msg = message;
        this.time = time;
        this.icon_id = icon_id;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
