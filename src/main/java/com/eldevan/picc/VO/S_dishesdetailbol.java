/*
 * Holds the same dish fields as S_dishesDetails, with dishesTypeId also kept as a string.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 饮食计划表的实体类
 */
public class S_dishesdetailbol extends BaseValueObject {
    public int id;
    public String title;
    public String content;
    public String description;
    public String image;
    public String dishesTypeId;
}
