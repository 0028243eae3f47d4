/*
 * Singleton controller for the health check-up screens: it keeps the shared selection state
 * (package, institution, city, coordinates, buyer details, order serial) and turns request events
 * into server calls through handler methods marked @InjectEvent. Most handlers build their
 * parameters from that state and pass sendRequest a callback; callbacks such as
 * HealthPayOrderCallback write parsed results back into the package-private fields, and getters
 * expose them after the matching UI event. Several handlers skip the network and dispatch the UI
 * event when a cached list is filled. Setters such as setPackageId or setOrderSn must run before
 * the request event that reads them.
 */
package app.health;

import com.amap.api.maps2d.model.LatLng;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_CancleOrderDetail;
import com.eldevan.picc.VO.S_HealthCity;
import com.eldevan.picc.VO.S_HealthMedical;
import com.eldevan.picc.VO.S_HealthMedicalInfoContent;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_HealthOrderBuyInfo;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.VO.S_InstitutionsMedicalInfo;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_OrderDetaiList;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_Reservation;
import com.eldevan.picc.VO.S_orderDetail;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HealthController extends HealthEventBridge {

	/**
	 * Shared instance, created lazily by getInstance; setInstance can swap it, and setting null
	 * makes the next getInstance build a fresh controller with default state.
	 */
	private static HealthController instance = null;
	/**
	 * Package-private so callbacks in app.health can store parsed results directly:
	 * HealthPayOrderCallback fills healthOrder and medical, HealthReservationCallback fills
	 * reservation, HealthMedicalCallback2 fills medicalReservation, and MyOrderDetailCallback
	 * fills orderDetailList, outerUser and orderDetail.
	 */
	S_HealthMedical medical;
	S_HealthOrder healthOrder;
	S_OuterUser outerUser;
	S_Reservation reservation;
	S_Reservation medicalReservation;
	S_OuterUser medicalUser;
	S_orderDetail orderDetail;
	S_OrderDetaiList orderDetailList;
	S_OrderDetaiList orderList;
	S_OrderDetaiList cancelOrderList;
	S_HealthOrderBuyInfo buyInfo;
	S_InstitutionsMedicalInfo institutionsInfo;
	S_HealthMedicalInfoContent medicalInfo;
	S_MyOrderListItem myOrderListItem;

	/**
	 * Private so the controller is only reached through getInstance.
	 */
	private HealthController() {

	}

	public static HealthController getInstance() {
		if (instance == null) {
			instance = new HealthController();
		}
		return instance;
	}

	public static void setInstance(HealthController instance) {
		HealthController.instance = instance;
	}

	private int mode;

	private S_HealthCity city = null;
	/**
	 * Filled by HealthMainCallback, which clears both lists before adding; HealthMainGo reuses
	 * them only when both are non-empty.
	 */
	List packages = new ArrayList<S_HealthOrder>();
	List ads = new ArrayList<S_HealthOrder>();
	/**
	 * Minus one means no selection; resetSelection puts all three back to that value.
	 */
	public int selectedIndex = -1;
	public int selectedSubIndex = -1;
	public int selectedOption = -1;
	/**
	 * Set to true by HealthMainCallback when the package list or the ad list comes back absent or
	 * empty.
	 */
	public boolean loadError = false;
	List cityGroups = new ArrayList<>();
	public int selectedPosition = -1;
	public int scrollPosition = 0;

	/**
	 * Raw lists whose element types are set by the callbacks that fill them; cities and persons
	 * double as caches, since HealthCityGo and HealthPersonGo only fetch while they are empty.
	 */
	List cities = new ArrayList<>();
	List persons = new ArrayList<>();
	List checkUpDetails = new ArrayList<>();
	List physicalProjects = new ArrayList<>();
	List institutions = new ArrayList<>();
	List medicalList = new ArrayList<S_HealthMedical>();
	List cancelReasons = new ArrayList<>();
	List plays = new ArrayList<>();
	List tests = new ArrayList<>();
	List healthInfos = new ArrayList<>();
	List advertisements = new ArrayList<>();
	private String title;
	private String subtitle;
	/**
	 * Sent as package_id by the package handlers; stays 1 until setPackageId is called.
	 */
	private int packageId = 1;
	/**
	 * Sent as medical_id only by HalthPackageMedicalGo; stays -1 until setMedicalId runs.
	 */
	private int medicalId = -1;
	/**
	 * HealthBuyInfoGo and InstitutionsDetail send this value, not medicalId, under the medical_id
	 * key.
	 */
	private int institutionId;
	/**
	 * Sent as city by HealthPayOrderGo and HealthMedicalListGo; holds this default until setCityId
	 * replaces it.
	 */
	private int cityId = 257;
	private int pageNo;
	public boolean needsRefresh = true;

	/**
	 * Sent as page by HalthPackageMedicalGo; public so a caller can pick the next page before
	 * raising that event again.
	 */
	public int currentPage = 0;
	public boolean loading = false;
	/**
	 * Held apart from lat and lng: setLatLng does not touch them and no request here sends latLng,
	 * so the coordinates sent to the server change only through setLat and setLng.
	 */
	private LatLng latLng = new LatLng(23.136383, 113.295453);

	private double lat = 23.136383;
	private double lng = 113.295453;

	private S_HealthOrder order;
	private String buyer;
	private String buyerTel;
	/**
	 * Defaults to an empty string, so getRemark returns null only after setRemark(null).
	 */
	private String remark = "";
	private String hopeDay;

	/**
	 * Sent as order_sn by MyOrderDetail, MyOrderDetailSMS and MyOrderCancle; set it with
	 * setOrderSn before raising those events.
	 */
	private String orderSn = "";
	private int orderStatus = -1;

	S_CancleOrderDetail cancelOrderDetail = null;

	public S_OrderDetaiList getOrderDetailList() {
		return orderDetailList;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}

	public void setSubtitle(String string) {
		this.subtitle = string;
	}

	public void setTitle(String string) {
		this.title = string;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public void setCity(S_HealthCity city) {
		this.city = city;
	}

	public void setPackageId(int index) {
		this.packageId = index;
	}

	public void setOrder(S_HealthOrder order) {
		this.order = order;
	}

	public void setMedicalId(int id) {
		this.medicalId = id;
	}

	public void setInstitutionId(int institutionId) {
		this.institutionId = institutionId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public void setBuyerTel(String buyerTel) {
		this.buyerTel = buyerTel;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setHopeDay(String hopeDay) {
		this.hopeDay = hopeDay;
	}

	public void setOrderSn(String orderId) {
		this.orderSn = orderId;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderSn() {
		return this.orderSn;
	}

	public List getCancelReasons() {
		return cancelReasons;
	}

	public S_CancleOrderDetail getCancelOrderDetail() {
		return cancelOrderDetail;
	}

	public int getPageNo() {
		return this.pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getOrderStatus() {
		return this.orderStatus;
	}

	public List getPlays() {
		return plays;
	}

	/**
	 * Builds a new list, casting each entry to S_Healthplay, so an entry of another type throws
	 * ClassCastException and edits to the result leave plays unchanged.
	 */
	public List getAllPlays() {
		List playshealth = new ArrayList<S_Healthplay>();
		if (plays.size() > 0) {
			for (int i = 0; i < plays.size(); i++) {
				playshealth.add((S_Healthplay) plays.get(i));
			}
		}
		return playshealth;
	}

	public List getTopPlays() {
		// at most the first three plays; shorter lists are returned as they are
		List playshealth = new ArrayList<S_Healthplay>();
		if (plays.size() >= 3) {
			for (int i = 0; i < 3; i++) {
				playshealth.add((S_Healthplay) plays.get(i));
			}
		} else {
			// This branch hands back the live plays list, not a copy, so edits to the result
			// change the controller's cache; with five plays the branch above instead copies
			// entries 0 to 2.
			playshealth = plays;
		}
		return playshealth;
	}

	public List getTests() {
		return tests;
	}

	public List getHealthInfos() {
		return healthInfos;
	}

	public List getAdvertisements() {
		return advertisements;
	}

	public void resetSelection() {
		this.selectedIndex = -1;
		this.selectedSubIndex = -1;
		this.selectedOption = -1;
	}

	public S_HealthOrder getOrder() {
		return this.order;
	}

	public S_HealthCity getCity() {
		return this.city;
	}

	public List getCityGroups() {
		return this.cityGroups;
	}

	public List getPackages() {
		return this.packages;
	}

	public List getAds() {
		return this.ads;
	}

	public S_Reservation getReservation() {
		return reservation;
	}

	public S_OuterUser getOuterUser() {
		return outerUser;
	}

	public S_orderDetail getOrderDetail() {
		return orderDetail;
	}

	@InjectEvent(EventCode.HealthCity)
	public void HealthCityGo(RequestEvent event) {

		// An empty cities list means nothing is cached yet, so the city list is fetched with no
		// parameters; otherwise the cached list is reused and HealthCityUI is dispatched right
		// away.
		if (cities.size() == 0) {

			TreeMap<String, String> params = new TreeMap<String, String>();
			sendRequest(AppConfig.FAMILY_DOCTOR_URL,
					"/app.php?s=Health/getCity", params,
					new HealthCityCallback(this),
					event.getLoadingState());
		} else {
			DispatchEvent(new BaseEvent(EventCode.HealthCityUI));
		}

	}

	public List getCities() {
		return cities;
	}

	public List getPersons() {
		return persons;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public List getCheckUpDetails() {
		return checkUpDetails;
	}

	public S_HealthMedicalInfoContent getMedicalInfoContent() {
		return medicalInfo;
	}

	public S_HealthOrderBuyInfo getBuyInfo() {
		return buyInfo;
	}

	public S_HealthOrder getHealthOrder() {
		return healthOrder;
	}

	public S_HealthMedical getMedical() {
		return medical;
	}

	@InjectEvent(EventCode.HealthMain)
	public void HealthMainGo(RequestEvent event) {

		// Both packages and ads must be non-empty to skip the request; if either is missing,
		// Health/index is fetched again and HealthMainCallback replaces both lists.
		if (packages != null && packages.size() > 0 && ads != null
				&& ads.size() > 0) {
			DispatchEvent(new RequestEvent(EventCode.HealthMainUIUI));
		} else {
			TreeMap<String, String> params = new TreeMap<String, String>();
			sendRequest(AppConfig.FAMILY_DOCTOR_URL,
					"/app.php?s=Health/index", params,
					new HealthMainCallback(this),
					event.getLoadingState());
		}

	}

	public void LiangxingSecondarySection(final RequestEvent event) {
		// Exactly five health infos, the page size requested below, is read as already loaded and
		// goes straight to homehealthloginUI; any other count refetches page 1.
		if (healthInfos.size() == 5) {
			DispatchEvent(new RequestEvent(EventCode.homehealthloginUI));
		} else {
			String[] params = { "1", "5" };
			// The positional values fill {0} and {1} in the path; the loading indicator is
			// full-screen only when no user data is present.
			sendRequest(AppConfig.BSS_FILES_URL,
					"/tc/health/getHealthInfoList?page={0}&size={1}", params,
					new HealthListCallback(this),
					UserManager.getInstance().getUserData() == null ? URLLoadingState.FULL_LOADING
							: URLLoadingState.NO_SHOW);
		}

	}

	public void getTestList(final RequestEvent event) {
		// Four tests, the page size requested below, counts as loaded and moves on to the
		// health-info step; otherwise the first test page is fetched with an empty sid and the
		// event is handed to the callback.
		if (tests.size() == 4) {
			LiangxingSecondarySection(event);
		} else {

			String[] params = { "", "1", "4", "1" };
			sendRequest(
					"/tc/health/getTestList?sid={0}&page={1}&size={2}&isShowTop={3}",
					params, new HealthTestListCallback(this, event));
		}

	}

	@InjectEvent(EventCode.homehealthlogin)
	public void homehealthlogin(final RequestEvent event) {
		// Needs a logged-in user: getUserData() is dereferenced without a null check, so a null
		// value throws NullPointerException.
		String[] params = { "" + UserManager.getInstance().getUserData().sid, "1",
				"30", "0" };
		sendRequest(AppConfig.BSS_FILES_URL,
				"/tc/health/getPersonalPlanList?sid={0}&page={1}&size={2}&status={3}",
				params, new HealthPlayListCallback(this, event),
				event.getLoadingState());

	}

	public void healthHomeImgs(final RequestEvent event) {
		String[] params = { "100" };
		sendRequest(AppConfig.BSS_FILES_URL,
				"/tc/product/getAdListByType?tid={0}", params,
				new AdListCallback(this, event), event.getLoadingState());
	}

	@InjectEvent(EventCode.homehealthnologin)
	public void homehealthnologin(final RequestEvent event) {
		// Without a login only the home images are requested.
		healthHomeImgs(event);
	}

	@InjectEvent(EventCode.HealthPerson)
	public void HealthPersonGo(final RequestEvent event) {

		// Same cache rule as HealthCityGo: persons are fetched only while the list is empty.
		if (persons.size() == 0) {

			TreeMap<String, String> params = new TreeMap<String, String>();
			sendRequest(AppConfig.FAMILY_DOCTOR_URL,
					"/app.php?s=Health/getPerson", params,
					new HealthPersonCallback(this),
					event.getLoadingState());
		} else {
			DispatchEvent(new BaseEvent(EventCode.HealthPersonUI));
		}

	}

	@InjectEvent(EventCode.HealthCheckUpDetail)
	public void HealthCheckUpDetailGo(final RequestEvent event) {
		// Drops the previous package's details and medical info before the request, so these
		// fields never hold another package's data while the new one loads.
		checkUpDetails.clear();
		medicalInfo = null;
		// Institution paging starts over for each package.
		currentPage = 0;
		loading = false;

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("package_id", "" + this.packageId);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/health_package_detial", params,
				new HealthCheckUpDetailCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.HealthMedical)
	public void HealthMedicalGo(final RequestEvent event) {

		// The answer is stored in medicalReservation by HealthMedicalCallback2, not in
		// reservation.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("package_id", "" + this.packageId);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/health_package_medical_information", params,
				new HealthMedicalCallback2(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.HalthPackageMedical)
	public void HalthPackageMedicalGo(final RequestEvent event) {

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("package_id", "" + this.packageId);
		params.put("medical_id", "" + this.medicalId);
		// currentPage picks which page of institutions is requested, starting from 0.
		params.put("page", "" + this.currentPage);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/health_package_medical", params,
				new HealthMedicalCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.HealthBuyInfo)
	public void HealthBuyInfoGo(final RequestEvent event) {
		// Cleared first so a result from an earlier order is not left in place.
		this.buyInfo = null;

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("package_id", "" + this.packageId);
		params.put("medical_id", "" + this.institutionId);
		// Needs a logged-in user; an unset hopeDay, buyer or buyerTel becomes the text "null"
		// through string concatenation.
		params.put("uid", "" + UserManager.getInstance().getUserData().uid);
		params.put("hope_day", "" + this.hopeDay);
		params.put("buyer", "" + buyer);
		params.put("buyer_tel", "" + buyerTel);
		sendRequest(
				AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/orderBuy",
				params,
				new HealthBuyInfoCallback(this), event
						.getLoadingState());
	}

	@InjectEvent(EventCode.HealthCheckUp)
	public void HealthCheckUpGo(final RequestEvent event) {

		// Forwards the event's own parameters unchanged instead of building them from controller
		// state.
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/health_check", event.getParams(),
				new HealthCheckUpCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.HealthPayOrder)
	public void HealthPayOrderGo(final RequestEvent event) {

		TreeMap<String, String> params = new TreeMap<String, String>();
		// Location and city come from lat, lng and cityId, so those must be set before this event.
		params.put("package_id", "" + this.packageId);
		params.put("lat", "" + this.lat);
		params.put("lng", "" + this.lng);
		params.put("city", "" + cityId);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/payOrder", params,
				new HealthPayOrderCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.HealthMedicalList)
	public void HealthMedicalListGo(final RequestEvent event) {
		// Cleared first because HealthMedicalListCallback appends to this list rather than
		// replacing it.
		this.medicalList.clear();

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("package_id", "" + this.packageId);
		params.put("lat", "" + this.lat);
		params.put("lng", "" + this.lng);
		params.put("city", "" + cityId);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/Order4Medical", params,
				new HealthMedicalListCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.HealthPhysicalProject)
	public void HealthPhysicalProjectGo(final RequestEvent event) {
		// Cleared before each fetch so results from an earlier package do not mix in.
		this.physicalProjects.clear();

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("package_id", "" + this.packageId);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/health_item", params,
				new HealthPhysicalProjectCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.HealthReservation)
	public void HealthReservationGo(final RequestEvent event) {

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("package_id", "" + this.packageId);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/health_package_reservation_information",
				params, new HealthReservationCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.InstitutionsDetail)
	public void InstitutionsDetail(final RequestEvent event) {
		// Cleared before loading another institution; institutionId goes out as medical_id.
		this.institutions.clear();

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("medical_id", "" + this.institutionId);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/medical", params,
				new InstitutionsDetailCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.InsuredOrderDetail)
	public void InsuredOrderDetail(final RequestEvent event) {

		// The order number comes from HealthManager, not from orderSn, and a logged-in user is
		// required for the sid.
		String[] params = { "" + UserManager.getInstance().getUserData().sid,
				"" + HealthManager.getInstance().getOrderNo() };
		sendRequest("/tc/trade/getPayOrder?sid={0}&orderNo={1}", params,
				new InsuredOrderDetailCallback(this));
	}

	@InjectEvent(EventCode.MyOrderDetail)
	public void MyOrderDetail(final RequestEvent event) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		// Unlike the SMS and cancel handlers, this one tolerates a missing user by sending an
		// empty uid.
		params.put(
				"uid",
				UserManager.getInstance().getUserData() == null ? "" : "" + UserManager.getInstance().getUserData().uid);
		params.put("order_sn", orderSn);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/order_detial", params,
				new MyOrderDetailCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.MyOrderDetailSMS)
	public void MyOrderDetailSMS(final RequestEvent event) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("uid", "" + UserManager.getInstance().getUserData().uid);
		params.put("order_sn", orderSn);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/sendSms", params,
				new OrderDetailCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.MyOrderCancle)
	public void MyOrderCancle(final RequestEvent event) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("uid", "" + UserManager.getInstance().getUserData().uid);
		params.put("order_sn", orderSn);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL, "/app.php?s=Health/cancelOrder",
				params, new MyOrderCancelCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.MyOrderCancleapply)
	public void MyOrderCancleapply(final RequestEvent event) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("uid", "" + UserManager.getInstance().getUserData().uid);
		// Order serial and cancel reason id come from the event's params, not from orderSn, and
		// the URL is taken from the event; a non-String value there throws ClassCastException.
		params.put("order_sn", (String) event.getParams().get("order_sn"));
		params.put("cancle_id", (String) event.getParams().get("cancle_id"));
		sendRequest(AppConfig.FAMILY_DOCTOR_URL, event.getUrl(), params,
				new MyOrderCancelApplyCallback(this),
				event.getLoadingState());
	}


	public List getPhysicalProjects() {
		return physicalProjects;
	}

	public int getMedicalId() {
		return this.medicalId;
	}

	public S_InstitutionsMedicalInfo getInstitutionsInfo() {
		return institutionsInfo;
	}

	public int getInstitutionId() {
		return this.institutionId;
	}

	public List getInstitutions() {
		return institutions;
	}


	/**
	 * Returns whatever setLatLng last stored; setLat and setLng do not change it.
	 */
	public LatLng getLatLng() {
		return this.latLng;
	}

	public double getLat() {
		return this.lat;
	}

	public double getLng() {
		return this.lng;
	}

	public List getMedicalList() {
		return medicalList;
	}

	public S_OrderDetaiList getOrderList() {
		return orderList;
	}

	public S_OrderDetaiList getCancelOrderList() {
		return cancelOrderList;
	}

	public S_Reservation getMedicalReservation() {
		return medicalReservation;
	}

	public S_OuterUser getMedicalUser() {
		return medicalUser;
	}

	public S_MyOrderListItem getMyOrderListItem() {
		return myOrderListItem;
	}

}
