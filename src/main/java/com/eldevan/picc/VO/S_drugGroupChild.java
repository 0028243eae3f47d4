package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述 : 用于接收返回的 分类分组用药 的实体类
 */
public class S_drugGroupChild extends BaseValueObject {

    public int id;// (Int): 用药分组信息信息id
    public int pid;// (Int): 上级Id
    public String name;// (String): 名称
    public int status;// (Int): 状态0:无效 1:有效 (默认1)
    public int createUid;// (Int): 创建人
    /**
     * createTime and modifyTime are ints even though they are described as dates.
     */
    public int createTime;// (Date): 创建日期
    public int modifyUid;// (Int): 修改人
    public int modifyTime;// (Date): 修改日期
}
