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

}
