/*
 * Holds the account session and the replies of account requests in one lazily created instance.
 * Handlers marked @InjectEvent build a TreeMap or an argument array from values stored earlier
 * through the setters (mobile, password, verifyCode, feedback, requestParams), then send it with a
 * callback that is handed this instance. Because these values stay in fields, a screen must call
 * the setters before firing the event. Check-up orders are kept whole in orders and filtered by
 * status each time they are read.
 */
package app.health;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.VO.S_VersionData;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.VO.S_welcome;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The account side of the app: the session (userData), log in, register and the SMS codes,
 * passwords, log out, feedback, version and system parameters, the user's collections and
 * check-up orders. Each request handler below sends one request; its callback fills a field here
 * and dispatches the matching UI event. Paths and parameters: stubs/server/API.md.
 */
public class UserManager extends HealthEventBridge {

	private static UserManager instance = null;

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	// 会话（登录用户）
	S_UserData userData;
	// 各请求的回复
	S_OuterUser loginUser;
	S_OuterUser registeredUser;
	S_OuterUser doctorUser;
	S_OuterUser patientUser;
	S_OuterUser friendUser;
	S_OuterUser relativeUser;
	S_OuterUser contactUser;
	S_OuterUser otherUser;
	S_OuterUser feedback;
	S_OuterUser spouseUser;
	S_OuterUser childUser;
	S_OuterUser parentUser;
	// 注册验证码的 ticket / 找回密码验证码的 ticket
	String ticket;
	/**
	 * Sent as the ticket of the reset-password request in ForgetPassWord, whereas MainRigester
	 * sends the ticket field.
	 */
	String statusNote;
	S_VersionData versionData;
	S_SystemParams systemParams;
	// 收藏：保险产品、资讯、疾病和药品
	List insuredCollects = new ArrayList();
	List healthCollects = new ArrayList();
	List regimenCollects = new ArrayList();
	boolean networkAvailable;
	boolean syncEnabled;
	// 体检订单
	List orders = new ArrayList();
	List bookings = new ArrayList();
	/** Set to reopen the share popup after returning from login. */
	public boolean autoLogin;

	// 请求参数
	private String mobile;
	private String password;
	private String verifyCode;
	private String feedbackText;
	/**
	 * Held by reference and sent unchanged by changepassword; it stays whatever setRequestParams
	 * last set.
	 */
	private Map requestParams;
	// 注册/找回密码 页面标题
	private String model;
	// 当前版本名
	private String registerTicket;
	// 服务器有新版本
	private boolean agreedToTerms;
	private S_welcome welcome;
	/** The sid of the session just cleared, still sent by the logout request. */
	private String endedSid;

	/**
	 * Gives "" with no user, otherwise the sid as text; string concatenation turns a null sid into
	 * "null".
	 */
	private String sid() {
		return userData == null ? "" : "" + userData.sid;
	}

	@InjectEvent(EventCode.CheckMobile)
	public void CheckMobile(RequestEvent event) {
		Map map = new TreeMap();
		// Concatenation turns an unset mobile into "null" rather than leaving the key out; the
		// same holds for the password and code values below.
		map.put("mobile", "" + mobile);
		sendRequest("/uc/member/checkMobile", map, new CheckMobileCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.MainLogin)
	public void MainLogin(RequestEvent event) {
		Map map = new TreeMap();
		map.put("mobile", "" + mobile);
		map.put("password", "" + password);
		sendRequest("/uc/member/login", map, new LoginCallback(this), event.getLoadingState());
	}

	/** 注册验证码 */
	@InjectEvent(EventCode.GetcerCode)
	public void GetcerCode(RequestEvent event) {
		Map map = new TreeMap();
		map.put("mobile", "" + mobile);
		sendRequest("/uc/member/getRegisterCode", map, new CertCodeCallback(this), event.getLoadingState());
	}

	/** 找回密码验证码 */
	@InjectEvent(EventCode.ResetPassWordCode)
	public void ResetPassWordCode(RequestEvent event) {
		Map map = new TreeMap();
		map.put("mobile", "" + mobile);
		sendRequest("/uc/member/getResetCode", map, new ResetPasswordCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.MainRigester)
	public void MainRigester(RequestEvent event) {
		Map map = new TreeMap();
		map.put("mobile", "" + mobile);
		map.put("password", "" + password);
		map.put("code", "" + verifyCode);
		// Register sends the stored ticket, or an empty string when none has been stored.
		map.put("ticket", ticket == null ? "" : ticket);
		sendRequest("/uc/member/register", map, new RegisterCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.ForgetPassWord)
	public void ForgetPassWord(RequestEvent event) {
		Map map = new TreeMap();
		map.put("mobile", "" + mobile);
		map.put("password", "" + password);
		map.put("code", "" + verifyCode);
		// The reset request takes its ticket from statusNote, not from ticket.
		map.put("ticket", statusNote == null ? "" : statusNote);
		sendRequest("/uc/member/resetPassword", map, new ForgetPasswordCallback(this), event.getLoadingState());
	}

	/** The settings screen clears the user before sending this, so the ended session's sid is used. */
	@InjectEvent(EventCode.LoginOut)
	public void LoginOut(RequestEvent event) {
		Map map = new TreeMap();
		// While a user is still set, that user's sid is sent. Otherwise the sid saved by
		// setUserData(null) is sent, or "" if none was saved. endedSid is cleared right away so a
		// second logout does not send it again.
		map.put("sid", userData != null ? sid() : endedSid == null ? "" : endedSid);
		endedSid = null;
		sendRequest("/uc/member/logout", map, new LogoutCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.changepassword)
	public void changepassword(RequestEvent event) {
		// Unlike the other handlers, this one builds no map; it relies on setRequestParams having
		// been called first.
		sendRequest("/uc/member/changePassword", requestParams, new ChangePasswordCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.mainfeedback)
	public void mainfeedback(RequestEvent event) {
		Map map = new TreeMap();
		map.put("sid", sid());
		map.put("content", feedbackText == null ? "" : feedbackText);
		sendRequest("/uc/member/feedback", map, new FeedbackCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.UpdateVersion)
	public void UpdateVersion(RequestEvent event) {
		// The array fills {0}: type 3 here asks for the version data, and type 1 below asks for
		// the system parameters.
		sendRequest("/uc/getSystemParam?type={0}", new String[] { "3" }, new VersionCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.GetSystParams)
	public void GetSystParams(RequestEvent event) {
		sendRequest("/uc/getSystemParam?type={0}", new String[] { "1" }, new SystemParamsCallback(this), event.getLoadingState());
	}

	/** 收藏的保险产品（tid 0） */
	@InjectEvent(EventCode.maincollestion)
	public void maincollestion(RequestEvent event) {
		// The tid sent is HealthManager's current type id rather than a constant.
		sendRequest("/uc/member/getCollectList?sid={0}&tid={1}", new String[] { sid(), "" + HealthManager.getInstance().getTypeId() },
				new MainCollectionCallback(this), event.getLoadingState());
	}

	/** 收藏的资讯（tid 1） */
	@InjectEvent(EventCode.mainregimencollestion)
	public void mainregimencollestion(RequestEvent event) {
		sendRequest("/uc/member/getCollectList?sid={0}&tid={1}", new String[] { sid(), "1" },
				new HealthRegimenCallback(this), event.getLoadingState());
	}

	/** 收藏的疾病（tid 2）和药品（tid 3） */
	@InjectEvent(EventCode.mainhealthcollestion)
	public void mainhealthcollestion(RequestEvent event) {
		// Only tid 2 is put in this request.
		sendRequest("/uc/member/getCollectList?sid={0}&tid={1}", new String[] { sid(), "2" },
				new HealthCollectionCallback(this), event.getLoadingState());
	}

	/** 全部体检订单 */
	@InjectEvent(EventCode.MyMedicalOrderIsAllOrde)
	public void MyMedicalOrderIsAllOrde(RequestEvent event) {
		Map map = new TreeMap();
		map.put("uid", userData == null ? "" : "" + userData.uid);
		// Order requests go to AppConfig.FAMILY_DOCTOR_URL and identify the user by uid, not by
		// sid.
		sendRequest(AppConfig.FAMILY_DOCTOR_URL, "/app.php?s=Health/allOrder", map, new MedicalOrderAllCallback(this), event.getLoadingState());
	}

	/** 可使用的体检订单 */
	@InjectEvent(EventCode.MyMedicalOrderIsUse)
	public void MyMedicalOrderIsUse(RequestEvent event) {
		Map map = new TreeMap();
		map.put("uid", userData == null ? "" : "" + userData.uid);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL, "/app.php?s=Health/isUseOrder", map, new MedicalOrderUseCallback(this), event.getLoadingState());
	}

	/**
	 * Copies the collect (type 1) and share (type 2) counts onto the items whose type and id match
	 * the statistic's beComputedType and beComputedId. Also used for the article lists.
	 */
	static void mergeCollectStats(S_healthListItem[] items, S_ActicleShareAndCollecton[] statistics) {
		// If either array is null, the items are left as they are.
		if (items == null || statistics == null)
			return;
		for (S_healthListItem item : items) {
			for (S_ActicleShareAndCollecton stat : statistics) {
				// An item with type 3 and id 7 takes the qty of each statistic with beComputedType
				// 3 and beComputedId 7. If two type-1 statistics match, the later one's qty is
				// what remains.
				if (item.type == stat.beComputedType && item.id == stat.beComputedId) {
					if (stat.type == 1)
						item.collectnum = stat.qty;
					if (stat.type == 2)
						item.sharenum = stat.qty;
				}
			}
		}
	}

	/** Check-up orders whose order_status is one of the given codes. */
	private List ordersWithStatus(int... statuses) {
		// A new list is built on each call, in the order of orders. A code listed twice would add
		// the same order twice.
		List list = new ArrayList();
		for (Object o : orders) {
			String status = ((S_HealthOrder) o).order_status;
			for (int s : statuses) {
				// order_status is text, so each code is compared as its decimal string: codes 1
				// and 2 keep orders whose status is "1" or "2", and a null status matches nothing.
				if (("" + s).equals(status))
					list.add(o);
			}
		}
		return list;
	}

	public S_UserData getUserData() {
		return userData;
	}

	public void setUserData(S_UserData userData) {
		// Clearing the session saves its sid in endedSid for the logout request. Setting a new
		// user leaves endedSid as it was.
		if (userData == null && this.userData != null)
			endedSid = this.userData.sid;
		this.userData = userData;
	}

	public S_OuterUser getLoginUser() {
		return loginUser;
	}

	public S_OuterUser getRegisteredUser() {
		return registeredUser;
	}

	public S_OuterUser getDoctorUser() {
		return doctorUser;
	}

	public S_OuterUser getPatientUser() {
		return patientUser;
	}

	public S_OuterUser getFriendUser() {
		return friendUser;
	}

	public S_OuterUser getRelativeUser() {
		return relativeUser;
	}

	public S_OuterUser getContactUser() {
		return contactUser;
	}

	public S_OuterUser getOtherUser() {
		return otherUser;
	}

	/** The feedback reply. */
	public S_OuterUser getOwnerUser() {
		return feedback;
	}

	public S_OuterUser getSpouseUser() {
		return spouseUser;
	}

	public S_OuterUser getChildUser() {
		return childUser;
	}

	public S_OuterUser getParentUser() {
		return parentUser;
	}

	public List getInsuredCollects() {
		return insuredCollects;
	}

	public List getHealthCollects() {
		return healthCollects;
	}

	public List getRegimenCollects() {
		return regimenCollects;
	}

	public List getActiveOrders() {
		// Returns the live orders list itself, unfiltered, so any change a caller makes shows up
		// in the status filters.
		return orders;
	}

	/** 可使用：未使用和已预约 */
	public List getPendingOrders() {
		return ordersWithStatus(1, 2);
	}

	/** 已使用 */
	public List getCompletedOrders() {
		return ordersWithStatus(5);
	}

	public S_VersionData getVersionData() {
		return versionData;
	}

	public S_SystemParams getSystemParams() {
		return systemParams;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/** The password as the caller encoded it. */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setFeedback(String feedbackText) {
		this.feedbackText = feedbackText;
	}

	/** The change-password parameters (sid, originalPassword, password). */
	public void setRequestParams(Map requestParams) {
		this.requestParams = requestParams;
	}

	/** Sets the mode of the register screen ("注册" or "找回密码"), shown as its title. */
	public void hasMethodBoxed(String model) {
		this.model = model;
	}

	public String getModel() {
		return model;
	}

	public S_welcome getWelcome() {
		return welcome;
	}

	public void setWelcome(S_welcome welcome) {
		this.welcome = welcome;
	}

	/** The installed version name. */
	public String getRegisterTicket() {
		// StatisticsManager also reads this as a record's version, falling back to its own version
		// info when this is null.
		return registerTicket;
	}

	public void setRegisterTicket(String registerTicket) {
		this.registerTicket = registerTicket;
	}

	/** True when the server offers a newer version. */
	public boolean getAgreedToTerms() {
		return agreedToTerms;
	}

	public void setAgreedToTerms(boolean agreedToTerms) {
		this.agreedToTerms = agreedToTerms;
	}
}
