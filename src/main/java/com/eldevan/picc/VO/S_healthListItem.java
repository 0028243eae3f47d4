/*
 * Holds one health-tip entry with collect and share counts, a category type, publishing fields and
 * audit fields.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：ZXBao
 * 类描述说明： 健康技巧详情列表   Item
 */
public class S_healthListItem extends BaseValueObject {

    public int id;//技巧信息(Int):主键id
    public String title;//技巧标题(String):
    public int insuredId;//被保险企业id(Int):
    public int collectnum;//(int):收藏数量
    public int sharenum;//(int):分享数量
    public int collectTypeId;//(int):1未收藏 2取消收藏
    public String image;//(Int):图片地址

    public int type;//"1保健常识" status+"-2减肥技巧";status+"-3护肤技巧";status+"-4健康饮食";status+"-5美容护理"statu+s+"-6妇科健康";status+"-7亲子健康";status+"-8男士健康";status+"-9祛斑去痘";status+"-10旅游预防";status+"-11春夏季节";status+"-12美丽丰胸";status+"-13除烟保健";status+"-14下午茶饮";status+"-15爱情宝典";status+"-16风与美容"
    /**
     * modifyTime and publicTime are ints while createTime is a string, so times arrive in two
     * forms.
     */
    public int modifyTime;
    public int modifyUid;
    public String name;
    public String publicContent;
    /**
     * sort is text, so ordering by it compares strings: "10" comes before "2".
     */
    public String sort;
    public int publicFrom;
    public int publicTime;
    public int status;
    public int createUid;//(int):创建人uid
    public String createTime;
}
