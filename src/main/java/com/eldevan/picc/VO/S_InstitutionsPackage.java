package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 :体检机构 套餐 内容对象
 */
public class S_InstitutionsPackage extends BaseValueObject {
    /**
     * Identifies one examination package by package_id and its title.
     */
    public int package_id;
    public String title;
}
