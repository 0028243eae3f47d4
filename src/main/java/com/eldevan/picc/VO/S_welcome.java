package com.eldevan.picc.VO;

/**
 * 项目名称：MedicalYiBao
 * 类描述 :首页欢迎语
 */
public class S_welcome extends BaseValueObject {
    /**
     * Three separate welcome strings, each null until set.
     */
    public String welcome1;//:(String):欢迎语1
    public String welcome2;//:欢迎语2
    public String welcome3;//:欢迎语3
}
