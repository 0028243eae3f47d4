package com.eldevan.picc.event;

/**
 * Event ids are these ordinals, and listener tables are keyed by them. Inserting, removing or
 * reordering constants shifts every later id, so append new ones at the end. Most entries come as
 * a pair: a bare name plus a UI variant. Each side registers and dispatches by the ordinal of the
 * constant it names, so mixing up a pair routes to the wrong handler.
 */
public enum EventCode {
    /**
     * Ordinal 0. BaseEvent.getEventId also reports 0 for an event created without a code, so such
     * an event carries this constant's id.
     */
    HealthPassPrice,//免费体检数据接口
    HospitalRecData,//推荐医院
    HospitalRecDataUI,//推荐医院请求
    HospitalDept1,//一级科室
    HospitalDept1UI,//一级科室请求端口
    HospitalDept2UI,//二级科室请求端口
    HospitalDept2,//二级科室
    ExpertsVisit,//名医出诊
    ExpertsVisitUI,//名医出诊c端口
    DoctorData,//医生界面
    DoctorDataUI,//医生端口
    MainLogin,//登录
    MainLoginUI,//登录请求
    MainLoginNO,//重复登录
    MainRigester,//注册
    MainRigesterUI,//注册请求
    UpdateVersion,//更新检测
    UpdateVersionUI,//更新检测请求
    GetcerCode,//获取注册验证码
    GetcerCodeUI,//获取注册验证码请求
    CheckMobile,//重复注册判断
    CheckMobileUI,//重复注册判断请求
    ResetPassWordCode,//重置密码的请求
    ResetPassWordCodeUI,//重置密码的请求响应
    ForgetPassWord,//忘记密码注册
    ForgetPassWordUI,//忘记密码注册请求
    LoginOut,//退出登录
    LoginOutUI,//退出登录请求
    Mainproduct,//主页产品
    MainproductUI,//主页产品请求
    MainproducttextUI,//主页产品文本请求
    mySafeguard,//我的保障
    mySafeguardUI,//我的保障请求
    produceIntro,//产品详情
    produceIntroUI,//产品详情请求
    personlist,//我的份子
    personlistUI,//我的份子请求响应
    mainisdefault,//设置默认份子
    mainisdefaultUI,//设置默认份子请求请求
    maindeleteperson,//删除份子
    maindeletepersonUI,//删除份子请求
    maingetpayorder,//获取订单
    maingetpayorderUI,//获取订单请求
    mainfeedback,//信息反馈
    mainfeedbackUI,//信息反馈请求
    maincollect,//产品收藏
    maincollecttwo,//产品收藏2
    maincollectUI,//产品收藏请求
    getproducedetail,//产品详情
    getproducedetailUI,//产品详情请求
    MyInsuredIsAllOrde,//投保订单全部
    MyInsuredIsAllOrdeUI,//投保订单全部请求
    MyInsuredIsAllOrdeUIno,//投保订单全部请求错误请求
    iscollected,//是否收藏
    iscollectedUI,//是否收藏请求
    MyInsuredEffective,//订单已支付
    MyInsuredEffectiveUI,//订单已支付
    mainaipay,//支付宝支付
    mainaipayUI,
    MyOrderIsUse,//投保订单已启用
    MyOrderIsUseUI,//投保订单已启用请求
    MyOrderIsCancleOrder,//投保订单已取消
    MyOrderIsCancleOrderUI,//投保订单已取消请求
    MyOrderIsPaymentOrder,//投保订单已支付
    MyOrderIsPaymentOrderUI,//投保订单已支付请求
    MyOrderIsAllOrde,//投保订单全部
    MyOrderIsAllOrdeUI,//投保订单全部请求
    MyOrderIsAllOrde1UI,
    /**
     * Two constants on one line still take separate, consecutive ordinals in declaration order.
     */
    MyOrderIsAllOrde2UI, MyOrderIsAllOrde3UI,
    MyMedicalOrderIsUse,//体检订单已启用
    MyMedicalOrderIsUseUI,//体检订单已启用请求
    MyMedicalOrderIsPaymentOrder,//体检订单已支付
    MyMedicalOrderIsPaymentOrderUI,//体检订单已支付请求
    MyMedicalOrderIsAllOrde,//体检订单全部
    MyMedicalOrderIsAllOrdeUI,//健康体检请求
    HealthMain,//健康体检
    HealthMainUIUI,//健康体检请求
    HealthCheckUp,//健康体检
    HealthCheckUpUI,//健康体检请求
    HealthCity,//健康体检城市
    HealthCityUI,//健康体检城市请求
    HealthPerson,//健康体检人群
    HealthPersonUI,//健康体检人群请求
    HealthCheckUpDetail,//健康体检人群详情
    HealthCheckUpDetailUI,//健康体检人群详情请求
    HalthPackageMedical,//套餐项目体检
    HalthPackageMedicalUI,//套餐项目体检请求
    HealthPhysicalProject,//套餐加体检项目
    HealthPhysicalProjectUI,//套餐加体检项目请求
    HealthBuyInfo,//体检订单
    HealthBuyInfoUI,//体检订单请求
    HealthPayOrder,//体检订单支付
    HealthPayOrderUI,//体检订单请求
    HealthMedicalList,//体检机构列表
    HealthMedicalListUI,//体检机构列表请求
    HealthReservation,//体检预约
    HealthReservationUI,//体检预约请求
    HealthMedical,//体检二级套餐项目
    HealthMedicalUI,//体检二级套餐项目请求
    InstitutionsDetail,//体检机构详情
    InstitutionsDetailUI,//体检机构详情请求
    MyOrderDetail,//订单详情投保
    MyOrderDetailUI,//订单详情投保请求
    MyOrderCancle,//订单退保
    MyOrdercancleUI,//订单退保
    MyOrderCancleapply,//订单退保申请
    MyOrdercancleapplyUI,//订单退保申请
    MyOrderDetailSMS,//保单短信
    MyOrderDetailSMSUI,//保单短信请求
    maincollestion,//收藏和取消收藏
    maincollestionUI,//收藏和取消收藏请求
    mainregimencollestion,//专辑收藏和取消专辑收藏
    mainregimencollestionUI,//专辑收藏和取消专辑收藏请求
    mainhealthcollestion,//健康档案取消收藏
    mainhealthcollestionUI,
    HealthHome,//健康资讯
    HealthHomeM,//健康资讯养生
    HealthHomeMUI,//健康资讯养生请求
    HealthHomeUI,//健康资讯
    HealthHomeUIO,
    HealthHomeUIT,
    HealthHomeUIF,
    HealthHomeUIW,
    basicinfo,//基本信息
    basicinfoUI,//个人健康档案
    personfile,//个人档案
    personfileUI,//个人档案请求
    assessrecord,//评估记录
    assessrecordUI,//评估记录
    selectfile,//一级分类
    selectfileUI,//一级分类请求
    selectfileComment,//二级分类
    selectfileCommentUI,//二级分类请求
    myhealthfile,
    myhealthfileUI,
    myhealthfileUIO,
    myhealthfileUIT,
    myhealthfileUIF,
    cancleInsured,//我要退保
    cancleInsuredUI,//我要退保请求
    /**
     * This constant has no UI twin; pairing is a convention, not enforced.
     */
    listcomparator,//订单排序
    InsuredOrderDetail,//投保订单详情信息
    InsuredOrderDetailUI,//投保订单详情信息请求
    changepassword,//重置密码
    changepasswordUI,//重置密码请求
    myinsureddetail,//我的保单详情
    myinsureddetailUI,//我的保单详情请求
    cancleInsuredindex0UI,//投保订单已启用
    cancleInsuredindex1UI,//投保订单未支付
    cancleInsuredindex2UI,//投保订单已支付
    cancleInsuredindex3UI,//投保订单已过期
    GetSystParams,//申请退保投保信息
    GetSystParamsUI,//申请退保投保信息请求
    getwelcome,//申请退保投保信息
    getwelcomeUI,//申请退保投保信息
    IndexYangsheng,//健康资讯
    IndexYingyang,
    IndexLiangxing,
    IndexZhongyi,
    IndexMeirong,
    SectionYangsheng,//健康专栏
    SectionYingyang,
    SectionLiangxing,
    SectionZhongyi,
    SectionMeirong,
    /**
     * In these pairs the UI constant comes first. Order only matters for the ordinals, not for
     * routing.
     */
    YINGYANG_SectionUI,//健康专栏请求
    YINGYANG_Section,//健康专栏
    YANGSHENG_SectionUI,//健康专栏请求
    YANGSHENG_Section,//健康专栏
    LIANGXING_SectionUI,//健康专栏请求
    LIANGXING_Section,//健康专栏
    ZHONGYI_SectionUI,//健康专栏请求
    ZHONGYI_Section,//健康专栏
    MEIRONG_SectionUI,//健康专栏请求
    MEIRONG_Section,//健康专栏
    healthacticledetail,//健康养生详情
    healthacticledetailUI,//健康养生详情请求
    healthplay,//健康计划
    healthplayUI,//健康计划请求
    healthpaln_my,//我的健康计划
    healthpaln_myUI,//我的健康计划请求
    getcaticleStatistics,//添加浏览记录
    getcaticleStatisticsUI,//添加浏览记录请求
    takecancelhealthplan,//取消计划
    takecancelhealthplanUI,//取消计划请求
    plandetailbyhealthplanid,//计划详情
    plandetailbyhealthplanidUI,//计划详情请求
    getHealthPlan,//特定计划二级分类接口
    getHealthPlanUI,//特定计划二级分类接口请求
    getCourseListByType,//计划详情列表接口
    getCourseListByTypeUI,//计划详情列表接口请求
    finishPersonalPlan,//个人完成计划信息修改接口
    finishPersonalPlanUI,//个人完成计划信息修改请求
    getTakeingPersonalPlan,//个人正在参与计划获取接口
    getTakeingPersonalPlanUI,//个人正在参与计划获取请求
    getTakeingPersonalPlanUIP,
    getTestList,//智能问答列表查询接口
    getTestListUI,//智能问答列表查询请求
    getTestOptionListByHealthTestId,//施测智能问答选项接口
    getTestOptionListByHealthTestIdUI,//施测智能问答选项请求
    getTestDetailListByHealthTestId,//施测智能问答详情接口
    getTestDetailListByHealthTestIdUI,///施测智能问答详情请求
    getTest,//施测智能问答
    getTestUI,//施测智能问答请求
    getTestLabelListByLabelIds,//标签内容列表查询接口
    getTestLabelListByLabelIdsUI,//标签内容列表查询请求
    DepartmentData,//病症
    DepartmentDataUI,//病症请求
    DepartmentListposition,//病症
    DepartmentListpositionUI,//病症请求
    GuanzhuduSearch,//病症
    GuanzhuduSearchUI,//病症请求
    DiseaseDetail,//病症详情
    DiseaseDetailUI,//病症详情请求
    SymptomDetailBaseActivity,//症状详情
    SymptomDetailBaseActivityUI,//症状详情
    SymptomAnalysisFrag,//对应病症
    SymptomAnalysisFragUI,//对应病症请求
    DiseaseSearch, //疾病搜索
    DiseaseSearchUI,//疾病搜索请求
    getSecondLevalCheckTypeList,//医学指数分类查询接口
    getSecondLevalCheckTypeListUI,//医学指数分类查询请求
    getChildCheckTypeListByCheckTypeId,//医学指数中间分类接口
    /**
     * The All pair is interleaved with the plain pair. Ordinals follow declaration order, not
     * pairing, so keep positions as they are.
     */
    getChildCheckTypeListByCheckTypeIdAll,//医学指数中间分类接口
    getChildCheckTypeListByCheckTypeIdAllUI,//医学指数中间分类请求
    getChildCheckTypeListByCheckTypeIdUI,//医学指数中间分类请求
    getChildListByCheckTypeId,//医学指数最终分类接口
    getChildListByCheckTypeIdUI,//医学指数最终分类请求
    getCheckReadByCheckReadId,//医学指数内容详情接口
    getCheckReadByCheckReadIdUI,//医学指数内容详情请求
    maindrugGroupList,//用药指南 科室接口
    maindrugGroupListUI,//用药指南 科室请求
    maindrugChildList,//用药指南 具体病
    maindrugChildListUI,//用药指南 具体病请求
    drugList,//用药指南 具体病列表
    drugListUI,//用药指南 具体病列表请求
    DrugIntroFragment,//用药指南 具体药品列表
    DrugIntroFragmentui,//用药指南 具体药品列表请求
    getDietPlan,//饮食计划接口
    getDietPlanUI,//饮食计划接口请求
    dietplanlist, //健康饮食列表页面
    dietplanlistUI,
    dietplansecond,//饮食计划详情接口
    dietplansecondUI,//饮食计划详情接口请求
    modifyDietPlan,//加入饮食计划接口
    modifyDietPlanUI,//加入饮食计划接口请求
    DietSearch,//饮食计划搜索接口
    DietSearchUI,//饮食计划搜索控制器

    /**
     * The blank line before this group does not affect numbering. These constants continue the
     * same ordinal sequence.
     */
    homehealthlogin,//友门诊登入
    homehealthloginUI,
    homehealthnologin;//友门诊登入请求
}
