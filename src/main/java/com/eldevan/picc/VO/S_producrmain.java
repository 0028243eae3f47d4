/*
 * Holds one home-page data entry: name, price and image, insurance sale and period terms, link and
 * display position, and audit fields.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :首页主数据的实体类
 */
public class S_producrmain extends BaseValueObject {

    public int type;
    public int id;
    public int adTypeId;
    public String name;
    public double price;
    public String image;
    public String code;
    public int totalAmount;
    public int insuranceSellQty;
    public int insuredId;
    public int insurancePeriod;
    public int insuranceStarttime;
    public int insurancePeriodUnit;
    public String occupationalCategoryRestricted;
    public String insuranceDeclaration;
    public String linkAddress;
    public int showPosition;
    public int status;
    public int sort;
    public int createUid;
    /**
     * Audit times here are ints, unlike the string times in S_insuredPersonItem.
     */
    public int createTime;
    public int modifyUid;
    public int modifyTime;
    public String remarks;
    public String pwd;
    public String description;
}
