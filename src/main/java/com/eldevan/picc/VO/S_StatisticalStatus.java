package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :统计上传后返回的状态实体类 ： 失败后操作存在本地数据库，等待重试
 */
public class S_StatisticalStatus extends BaseValueObject {

    /**
     * Holds the status and msg returned after an upload, with no logic of its own.
     */
    public int status;
    public String msg;
}
