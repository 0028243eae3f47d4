/*
 * Weibo app key, authorization redirect address and requested permission scope, kept as shared
 * constants; WBShareActivity reads the key to create the share API, and WBShareUtils reads all
 * three to build authorization info.
 */
package com.eldevan.picc.module.login.WeiboShare;

public interface Constants {

    /** 微博开放平台应用的 App Key */
    public static final String APP_KEY            = "YOUR_WEIBO_APP_KEY";
    
    /**
     * 授权回调地址
     */
    public static final String REDIRECT_URL       = "http://www.sina.com";
    
    /**
     * 授权时申请的权限
     */
    public static final String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
}
