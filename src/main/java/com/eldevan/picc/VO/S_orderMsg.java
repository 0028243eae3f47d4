package com.eldevan.picc.VO;

public class S_orderMsg extends BaseValueObject{
    public String id;//(long):
    public String totalAmount;//;//(decimal):订单总金额
    public String orderNo;//;//(string):订单编号
    /**
     * createTime is a long here but a string in S_MyOrderListItem.
     */
    public long createTime;//;//(date):订单生成时间
    /**
     * This list adds 0 as the default, which the list in S_MyOrderListItem does not have.
     */
    public int status;//;//(int):订单状态(0默认，1待支付 2-支付成功 3-自动失效 4-手动失效 5-全部 )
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
     * price and disCount are ints here but doubles in S_MyOrderListItem, so they hold whole
     * amounts only.
     */
    public int price;//;//(decimal):支付的保险金额，非总金额，如用优惠券，总金额再基础上要减优惠券，这里的金额不用减.免赔额之后才会跟这里一样
    public String deductible;//;//(string): 免赔额
    public int disCount; //优惠的金额
    public String beneficiaries;//;//(string): 受益人
    public String benefitRatio;//;//(string): 受益人比例
    public String responsibilityItemAmount;//;//(string):责任项目保险金额
    /**
     * insuredpersonId is an int here but a string in S_MyOrderListItem.
     */
    public int insuredpersonId;//;//(int):被保人号:
    public String name;//;//(string):被保人姓名:
    public String sex;//;//(string):被保人性别:
    public String phoneNumber;//;//(string):被保人手机号:
    public String documentNumber;//;//(string):证件号:
    public String industryCategory;//;//(string):行业类别:
    public String occupationCategory;//;//(string):职业类别:
    public String contactAddress;//;//(string):传真联系地址:
    public String goodsDesc;//(String):商品描述
    public String image;//(String):商品图片
    public String insurancePeriod;//(Date):保险有效期
    public int isRefund;//(int):是否申请退保。 1-已发起退保申请， 其余可申请退保
    /**
     * waitTime is a plain int, and this class fixes no unit for it.
     */
    public int waitTime;//(int) :等待超时时间
}
