package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :用药指南列表
 */
public class S_druglist extends BaseValueObject {

    /**
     * Links a drug to a class tag through drugId and drugClassId.
     */
    public int id;    //(Int): 药功效信息id
    public int drugId;    //(Int): 药的ID
    public int drugClassId;    //(Int): 分类标签ID
    public String name;    // 药名
    public String description;    // 功效
    public String image;    // 图片路径
    public String minPrice;
    public String maxPrice;

}
