package com.eldevan.picc.VO;

public class S_MyOrderListItem extends BaseValueObject {
    /**
     * Ids, amounts and times are strings here. Only totalFee, price and disCount are doubles.
     */
    public String id;//(long):
    public String totalAmount;//;//(decimal):订单总金额
    public String orderNo;//;//(string):订单编号
    public String createTime;//;//(date):订单生成时间
    /**
     * status and paymentState use separate code lists. 5 means all orders in status but expired in
     * paymentState.
     */
    public int status;//;//(int):订单状态(1-待支付 2-支付成功 3-自动失效 4-手动失效 5-全部 )
    public String bizType;//; //(string):平台类型(微信/直销...):
    public String bizId;//;//(string):业务编号 (1默认单品或者2活动保险):
    public String tradeType;//;//(string):支付类型(Zfb支付,Wx微信,QQ,其它):
    public String buyerId;//;//(string): 购买者Id:
    public String sellerId;//;//(string): 销售者Id:
    public int paymentState;//;//(int): 支付状态 (1-已支付 2-已退保,3-待支付,4-理赔中,5-过期.6已取消):
    public String paySno;//;//(string):支付平台的交易号:
    public String payTime;//;//(date):付款时间:
    public String refundSno;//;//(string):退款编号:
    public String itemCredCode;//;//(string):凭证码:
    public String itemCredPwd;//;//(string):凭证密码:
    public String feeType;//;//(string):保费币种:
    public double totalFee;//;//(decimal):保费金额:
    public String productCode;//;//(string):产品编号:
    public int quantity;//;//(int):购买数量:
    public String goodsName;//(string):功能名称
    /**
     * disCount is not taken off price. For example, price 100.0 with disCount 20.0 still reads
     * 100.0 here.
     */
    public double price;//;//(decimal):支付的保险金额，非总金额，如用优惠券，总金额再基础上要减优惠券，这里的金额不用减.免赔额之后才会跟这里一样
    public String deductible;//;//(string): 免赔额
    public double disCount; //优惠的金额
    public String beneficiaries;//;//(string): 受益人
    public String benefitRatio;//;;//(Decimal): 受益人比例
    public String responsibilityItemAmount;//;//(string):责任项目保险金额
    public String insuredpersonId;//;//(int):被保人号:
    public String name;//;//(string):被保人姓名:
    public String sex;//;//(string):被保人性别:
    public String phoneNumber;//;//(string):被保人手机号:
    public String documentType;//;//(string):证件类型:
    public String documentNumber;//;//(string):证件号:
    public String industryCategory;//;//(string):行业类别:
    public String occupationCategory;//;//(string):职业类别:
    public String contactAddress;//;//(string):传真联系地址:
    public String goodsDesc;//(String):商品描述
    public String insuranceStartTime;//(Date):保险开始时间
    public String insuranceEndDate;//(Date):保险结束时间
    public int isRefund;//(int):是否申请退保。 1-已发起退保申请， 其余可申请退保

    //訂單詳情所使用
    public String image;//(String):商品图片
    /**
     * waitTime is a plain int, and this class fixes no unit for it.
     */
    public int waitTime;//(int所有状态):生成订单，等待7分钟自动失效

    /**
     * isinsured starts true, so an order counts as in force until it is set to false.
     */
    public boolean isinsured = true;//判断当前订单是在保失效  true  false
}
