package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 : 健康计划修改返回的状态参数
 */
public class S_healthPlanState extends BaseValueObject {

    public int id;//(Int): 自增id	是
    public int uid;//(Int): 用戶id	是
    public int cycleWhere;//(Int): 第几周期	是
    public int healthPlanId;//(Int): 健康计划关联id	是
    /**
     * startTime and endTime are strings, unlike the int ids around them.
     */
    public String startTime;//开始时间
    public String endTime;//结束时间
    public int status;//(Int): 状态 0为无效 1为有效 (默认0)	是
}
