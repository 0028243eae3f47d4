/*
 * Holds one drug record with names, brand, rating, prices and label details, plus a nested
 * S_MedicineExpend.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :药 实体类
 */
public class S_MedicineData extends BaseValueObject {


    public int Id;
    public String Name;
    public String NameEn;
    public String Pinyin;
    public String Initials;
    public String ImgSrc;//图片地址
    public boolean IsOTC;//-如果单品需要添加红色边框
    public String IsRecommended;
    public String Brand;//品牌
    public int BrandId;
    public float CommentAvgFeng;
    public int CommentCount;
    /**
     * Prices are strings, unlike the numeric rating fields, so arithmetic needs parsing first.
     */
    public String Maxprice;
    public String Minprice;

    public String Shape;  //规格
    public String LiaoXiao;  //疗效
    public String FactoryName; //厂家
    public String DepartMent;  //分类
    public String JiXing;     //剂型
    public int CategoryID;
    public String Bzgg;  //包装规格
    public String PermitNo; //批准文号
    public int FactoryId;
    public String NormalName;//健保患者取导航的名称
    /**
     * Holds the extended drug details and stays null unless set.
     */
    public S_MedicineExpend Expend;
    public String JBKtag;

}
