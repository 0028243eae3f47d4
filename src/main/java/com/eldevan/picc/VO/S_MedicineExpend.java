package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :药扩展实体类
 */
public class S_MedicineExpend extends BaseValueObject {
    public int Id;  //主键
    public String Explain;  //描述
    public String Pharmacology;  //药理作用
    public String Efficacy;      //功效
    public String ChemicalComposition;  //化学成份
    public String StoragePractice;     //贮藏方法
    public String Contraindication;    //禁忌/注意
    public String Announcements;     //公告
    public String UntowardEffect;        //不良反应
    public String YONGFYL;          //用法用量
    /**
     * This LiaoXiao is an int rating, unlike the text LiaoXiao in S_MedicineData.
     */
    public int LiaoXiao;     //疗效 1好，2一般，3较差
    public String DrugInteraction;  //药物相互作用


}
