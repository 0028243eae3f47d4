/*
 * Holds one dish: id, title, content, description, image and its dish type id as text.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 饮食计划表的实体类
 */
public class S_dishesDetails extends BaseValueObject {
    public int id;    //菜品的id
    public String title;    //菜品的名称
    public String content;
    public String description;
    public String image;  //菜品的图片
    public String dishesTypeId;
}
