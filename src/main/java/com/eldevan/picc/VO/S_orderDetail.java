package com.eldevan.picc.VO;

/**
 * 项目名称：MedicalYiBao
 */
public class S_orderDetail extends BaseValueObject {
    /**
     * Every field is a string, including ids, amounts and dates, so each must be parsed before any
     * arithmetic.
     */
    public String medical_id;//(string):所属公司ID：
    public String medical_title;//(string):所属公司名字
    public String package_id;//(string):套餐ID：
    public String package_title;//(string):套餐名称
    public String package_sub_title;//(string):副标题：
    public String package_tip_title;//(string):套餐Tip标题：
    public String package_status;//(string):套餐状态
    public String order_sn;//(string):企业订单号：
    public String check_code;//(string):验证码
    public String total_fee;//(string):金额：
    public String order_status;//(string):订单状态：
    public String appoint_day;//(string):预约日期：
    public String buy_time;//（string):购买日期：
    public String exp_date;//(string):有效日期：
    public String img;//(string):图片地址：
}
