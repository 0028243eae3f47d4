package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 扫松果返回来的病的实体类
 */
public class S_SaosonDiseaseData extends BaseValueObject {
    /**
     * Plain field holder that adds no behaviour to BaseValueObject.
     */
    public String Name;  //扫出来的疾病名称
    public int Id;  //id
    public int userId;
    public String Alias;  //别名描述
    public String Introduce;  //介绍性的描述
    public String Remark;  //备注性描述


}
