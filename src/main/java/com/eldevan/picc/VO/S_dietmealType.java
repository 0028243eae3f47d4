package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 饮食计划表的实体类
 */
public class S_dietmealType extends BaseValueObject {
    public int id;    //饮食计划的id
    public int mealTypeId;    //自定义的id
    /**
     * dishesDetailIdList is a single string, not an array of ids.
     */
    public String dishesDetailIdList;    //菜品的id
    public int uid;    //用户的Id
    public int inDate;    //当前的日期

}
