package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 类描述说明：订单详情服务返回信息实体类
 */
public class S_OrderDetaiList extends BaseValueObject {
    public int status; //服务器返回信息, 通过此信息判断是否成功请求
    public String msg; //接口获取数据失败时, 服务器的错误提示
    /**
     * list is kept as raw text, not as parsed items.
     */
    public String list;
}
