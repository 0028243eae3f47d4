package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :系统参数服务返回的实体类
 */
public class S_SystemParams extends BaseValueObject {

    // 提示语
    public String massge;
    // apk版本名称
    public String version;
    // 客服电话
    public String clientPhone;
    // 文件服务器IP
    public String fileServerPath;
    // 图片服务器IP
    public String imageServerPath;
    // 文件服务器IP
    public String docServerPath;
    /**
     * All server paths and URLs are held as plain strings and are not checked here.
     */
    public String webURL;
    public String shareURL;//推荐好友的URL
    public String healthServerIP;//健康自理的平台地址
    public String codeImg;//公告图片地址
}
