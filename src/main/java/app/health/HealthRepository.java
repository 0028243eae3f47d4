/*
 * Holds the health module's request parameters and response data in one process-wide instance, and
 * turns each injected event into an HTTP request. Callers set ids, paging or parameter maps
 * through the setters, then fire the matching EventCode. The @InjectEvent method builds the query
 * from those fields, adds the logged-in user's sid, and hands a callback to sendRequest. That
 * callback writes the parsed reply back into this object's package fields and dispatches a
 * matching UI event, after which screens read the results through the getters. Because the state
 * is shared, a field set for one request stays in effect for later ones until it is changed.
 */
package app.health;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_HealthTest;
import com.eldevan.picc.VO.S_healthPlanState;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康业务Model
 */
public class HealthRepository extends HealthEventBridge {

    private static HealthRepository instance = null;

    public static HealthRepository getInstance() {
        if (instance == null)
            instance = new HealthRepository();
        return instance;
    }

    /**
     * Unlike getInstance, this never creates the instance, so it returns null if getInstance has
     * not yet run.
     */
    public static HealthRepository getCurrent() {
        return instance;
    }

    private HealthRepository() {

    }

    /**
     * 分页参数
     */
    public int personalPlanPage = 1, personalPlanSize = 20, typePage = 1, typeSize = 20, listPage = 1, listSize = 20
            , planPage = 1, planSize = 20, labelPage = 1, labelSize = 20, optionPage = 1, optionSize = 20
            , choicePage = 1, choiceSize = 20, extraPage = 1, extraSize = 20, detailPage = 1, detailSize = 20, itemPage = 1, itemSize = 20
            , statePage = 1, stateSize = 20, recordPage = 1, recordSize = 20
            , planListPage = 1, planListSize = 20;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabelIds(ArrayList labelIds) {
        this.labelIds = labelIds;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    public boolean isLoading() {
        return loading;
    }

    boolean loading = false;

    public int getStatus() {
        return status;
    }

    /**
     * Sent as the status query value of the my-plans request, and 0 unless setStatus changed it.
     */
    public int status = 0;

    /**
     * This is the body of the cancel-plan request, passed to sendRequest as a map instead of
     * through path placeholders. takecancelhealthplan puts sid into whatever map is stored here,
     * so a map handed to setParams gains that key.
     */
    public Map params = new HashMap();

    public Map getParams() {
        return params;
    }

    public Map getFinishParams() {
        return finishParams;
    }

    /**
     * This is the body of finishPersonalPlan. It has no setter, so it is filled through
     * getFinishParams or the public field, and its sid key is overwritten on each send.
     */
    public Map finishParams = new HashMap();

    /**
     * 测试题目_查询测试主体接口
     */
    int testId, testListPage = 1, testListSize = 20;

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestListPage(int testListPage) {
        this.testListPage = testListPage;
    }

    /**
     * 测试题目_测试题目细节
     */
    int detailTestId;

    public void setDetailTestId(int detailTestId) {
        this.detailTestId = detailTestId;
    }

    /**
     * 测试题目_条件选项列表
     */
    int optionTestId, cycleWhere, healthPlanId, takingPlanId, planId, planPosition, selectedIndex = -1, planType = 0, planFilter = 0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public void setPlanFilter(int planFilter) {
        this.planFilter = planFilter;
    }

    public int getPlanPosition() {
        return planPosition;
    }

    public void setPlanPosition(int planPosition) {
        this.planPosition = planPosition;
    }

    /**
     * labelIds starts empty, so the label request can be built before setLabelIds is called.
     * choiceTests, problemTests and courseList stay null until their callbacks first assign them.
     */
    ArrayList labelIds = new ArrayList(), testItems, choiceTests, problemTests, courseList;

    private Map extraParams = new HashMap();

    public void setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
    }

    public ArrayList getChoiceTests() {
        return choiceTests;
    }

    public ArrayList getProblemTests() {
        return problemTests;
    }

    /**
     * 测试题目_根据标签组查询测试标签列表
     */
    public ArrayList getTestLabels() {
        return testLabels;
    }

    ArrayList testLabels;

    /**
     * 查询测试主体接口
     */
    public S_HealthTest getHealthTest() {
        return healthTest;
    }

    S_HealthTest healthTest;

    /**
     * 取消方案/方案详情接口返回的结果
     */
    boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isPlanSaved() {
        return planSaved;
    }

    boolean planSaved;

    /**
     * 根据类型查询课程接口
     */
    public ArrayList getCourseList() {
        return courseList;
    }

    public S_healthPlanState getHealthPlanState() {
        return healthPlanState;
    }

    S_healthPlanState healthPlanState;

    /**
     * 查询健康计划
     */
    List healthplays, myPlans, personalPlans;

    /**
     * Null until MyPlanCallback's first reply with result=true. Each such reply replaces the list,
     * so pages are not accumulated.
     */
    public List getMyPlans() {
        return myPlans;
    }

    @InjectEvent(EventCode.healthplay)
    public void healthplay(RequestEvent event) {
        // Values fill {0}..{3} by position. When no user is logged in, sid is sent as an empty
        // string. Unlike the other requests, this one always uses NO_SHOW and ignores the event's
        // loading state. Only a pull-up (sent NO_SHOW after listPage++) asks for a later page;
        // every other load starts again from page 1.
        if (event.getLoadingState() != URLLoadingState.NO_SHOW) {
            listPage = 1;
        }
        String[] parameters = {"1", listPage + "", listSize + "", UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + ""};
        // HealthplayListCallback reads listPage when the reply arrives to choose between appending
        // and replacing. listPage must therefore keep the value it was sent with until the reply
        // is handled.
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getHealthPlanList?type={0}&page={1}&size={2}&sid={3}", parameters, new HealthplayListCallback(this), URLLoadingState.NO_SHOW);
    }

    /**
     * 查询健康计划
     */
    @InjectEvent(EventCode.healthpaln_my)
    public void healthplaymy(RequestEvent event) {
        if (UserManager.getInstance().getUserData() != null) {
            String sid = UserManager.getInstance().getUserData().sid + "";
        }
        // The values fill sid, page, size and status in that order. personalPlanPage is never
        // advanced here, so paging depends on callers changing the public field.
        String[] parameters = {UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + "", personalPlanPage + "", personalPlanSize + "", status + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getPersonalPlanList?sid={0}&page={1}&size={2}&status={3}", parameters, new MyPlanCallback(this), event.getLoadingState());
    }

    /**
     * 查询健康计划实体对象
     */
    @InjectEvent(EventCode.getHealthPlan)
    public void getHealthPlan(RequestEvent event) {
        // planId comes from setPlanId and is sent as 0 if it was never set.
        String[] parameters = {planId + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getHealthPlan?id={0}", parameters, new HealthPlanCallback(this), event.getLoadingState());
    }

    /**
     * 根据类型查询课程
     */
    @InjectEvent(EventCode.getCourseListByType)
    public void getCourseListByType(RequestEvent event) {
        // This request shares listPage and listSize with healthplay, so a reset to page 1 or a
        // pull-up increment there also changes the page asked for here. The type is fixed at 1.
        String[] parameters = {"1", listPage + "", listSize + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getCourseListByType?type={0}&page={1}&size={2}", parameters, new CourseListCallback(this), event.getLoadingState());
    }

    /**
     * 取消方案 取消正在进行计里的健康方案
     */
    @InjectEvent(EventCode.takecancelhealthplan)
    public void takecancelhealthplan(RequestEvent event) {
        // The logged-in user's sid, or an empty string when no user is logged in, overwrites any
        // sid key already in params.
        params.put("sid", UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + "");
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/takeCancelPersonalPlan", params, new CancelPlanCallback(this), event.getLoadingState());
    }

    /**
     * 完成方案
     */
    @InjectEvent(EventCode.finishPersonalPlan)
    public void finishPersonalPlan(RequestEvent event) {
        // Applies the same sid rule as the cancel request, to finishParams.
        // PersonalPlanFinishCallback receives the reply.
        finishParams.put("sid", UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + "");
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/finishPersonalPlan", finishParams, new PersonalPlanFinishCallback(this), event.getLoadingState());

    }

    public ArrayList getPersonalPlan() {

        return testItems;
    }

    public int getPlanFilter() {

        return planFilter;
    }

    public Map getExtraParams() {

        return extraParams;
    }

    public int getPlanType() {
        return planType;
    }

    @InjectEvent(EventCode.plandetailbyhealthplanid)
    public void plandetailbyhealthplanid(RequestEvent event) {
        // cycleWhere and healthPlanId come from their setters and default to 0. The reply only
        // sets the cancelled flag, through PlanDetailCallback.
        String[] parameters = {cycleWhere + "", healthPlanId + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getPlanDetailByHealthPlanId?cycleWhere={0}&healthPlanId={1}", parameters, new PlanDetailCallback(this), event.getLoadingState());
    }

    /**
     * 查询进行中的个人计划
     */
    @InjectEvent(EventCode.getTakeingPersonalPlan)
    public void getTakeingPersonalPlan(RequestEvent event) {

        // Unlike the other callbacks here, PersonalPlanStateCallback receives the originating
        // event as well as the repository.
        String[] parameters = {takingPlanId + "", UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getTakeingPersonalPlan?healthPlanId={0}&sid={1}", parameters, new PersonalPlanStateCallback(this, event), event.getLoadingState());
    }

    /**
     * 查询测试列表接口
     */
    @InjectEvent(EventCode.getTestList)
    public void getTestList(RequestEvent event) {

        // sid is empty when nobody is logged in. testListPage can be changed with setTestListPage,
        // while testListSize stays at 20.
        String[] parameters = {UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + "", testListPage + "", testListSize + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getTestList?sid={0}&page={1}&size={2}", parameters, new TestListCallback(this), event.getLoadingState());
    }

    /**
     * 查询测试主体接口
     */
    @InjectEvent(EventCode.getTest)
    public void getTest(RequestEvent event) {

        // testId from setTestId selects the test. TestCallback stores the reply's info object in
        // healthTest.
        String[] parameters = {UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + "", testId + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getTest?sid={0}&id={1}", parameters, new TestCallback(this), event.getLoadingState());
    }

    public void setOptionTestId(int optionTestId) {
        this.optionTestId = optionTestId;
    }

    /**
     * 测试题目_条件选项列表
     */
    @InjectEvent(EventCode.getTestOptionListByHealthTestId)
    public void getTestOptionListByHealthTestId(RequestEvent event) {

        // optionTestId must be set with setOptionTestId first. The results land in choiceTests.
        String[] parameters = {UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + "", optionTestId + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getTestOptionListByHealthTestId?sid={0}&healthTestId={1}", parameters, new TestOptionCallback(this), event.getLoadingState());
    }

    /**
     * 测试题目_测试题目细节
     */
    @InjectEvent(EventCode.getTestDetailListByHealthTestId)
    public void getTestDetailListByHealthTestId(RequestEvent event) {

        // detailTestId comes from setDetailTestId. TestDetailCallback puts the results in
        // problemTests.
        String[] parameters = {UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + "", detailTestId + ""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getTestDetailListByHealthTestId?sid={0}&healthTestId={1}", parameters, new TestDetailCallback(this), event.getLoadingState());
    }

    @InjectEvent(EventCode.getTestLabelListByLabelIds)
    public void getTestLabelListByLabelIds(RequestEvent event) {
        String httpParms = "";
        // parameters[0] holds sid and parameters[1..n] hold the label ids. With labelIds [7, 9],
        // the path becomes ?sid={0}&labelIds={1}&labelIds={2}, so labelIds is sent twice, with 7
        // and 9. With an empty list only sid is sent.
        String[] parameters = new String[labelIds.size() + 1];
        parameters[0] = UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid + "";
        for (int i = 0; i < labelIds.size(); i++) {
            parameters[i + 1] = labelIds.get(i) + "";
        }
        // 每个标签 id 追加一个 labelIds 占位参数
        for (int i = 0; i < labelIds.size(); i++) {

            httpParms = httpParms + "&labelIds={" + (i + 1) + "}";
        }
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getTestLabelListByLabelIds?sid={0}" + httpParms, parameters, new TestLabelCallback(this), event.getLoadingState());
    }

    public List getHealthplays() {
        return healthplays;
    }

    /** The plans the plan page and the day's task index into (the home's 我的计划 hands its own). */
    public void setHealthplays(List healthplays) {
        this.healthplays = healthplays;
    }

    public void setCycleWhere(int cycleWhere) {
        this.cycleWhere = cycleWhere;
    }

    public void setHealthPlanId(int healthPlanId) {
        this.healthPlanId = healthPlanId;
    }

    public void setTakingPlanId(int takingPlanId) {
        this.takingPlanId = takingPlanId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
