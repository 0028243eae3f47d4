package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 饮食计划上下午选择 的实体类
 */
public class S_dietPlanSelectsecond extends BaseValueObject {
    /**
     * Plain field holder for one diet plan choice.
     */
    public int id;
    public String name;//(String): 名称
    public int bigTypeId;//(Int) : 区别上下午
}
