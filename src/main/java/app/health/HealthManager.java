/*
 * Central state holder for the health, product, insured-person and order screens, reached through
 * the one instance from getInstance. Each method tagged with @InjectEvent sends one request
 * through the inherited sendRequest or sendRequestWithMap, mostly with the sid from UserManager's
 * user data, and passes a LoaderCallback holding this manager. Those callbacks write their parsed
 * replies straight into the package-private fields here, and several of them then dispatch a
 * matching UI event or start a follow-up request. Callers set inputs such as productId, recordId,
 * the selected person or the parameter maps through the setters before firing the event that reads
 * them.
 */
package app.health;

import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_AssessRcord;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.VO.S_orderMsg;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HealthManager extends HealthEventBridge
{

	/**
	 * Created lazily by getInstance; the constructor is private, so no other instance can be made
	 * outside this class.
	 */
	private static HealthManager instance = null;
	S_OuterUser statusResult;
	S_OuterUser productResult;

	S_healthFile healthFile = new S_healthFile();
	private S_orderMsg orderMsg;
	private S_producrmain mainProduct;
	S_producrmain mainProductDetail;
	S_AssessRcord assessRecord;

	public S_OuterUser getHadlRecordResult() {
		return hadlRecordResult;
	}

	private double totalPrice;
	private double discount;

	public int currentIndex = 0;

	private HealthManager() {
	}

	/**
	 * Creates the manager on the first call and returns the same object afterwards, so handlers
	 * and the callbacks given this manager share its fields.
	 */
	public static HealthManager getInstance() {
		if (instance == null) {
			instance = new HealthManager();
		}
		return instance;
	}

	/**
	 * Sorts insuredPersons in place with DefaultFirstComparator and returns that same list object,
	 * not a copy; an empty list is returned without sorting.
	 */
	private List sortInsuredPersons() {
		if (!insuredPersons.isEmpty()) {
			Collections.sort(insuredPersons, new DefaultFirstComparator(this));
		}
		return insuredPersons;
	}

	ArrayList backResults = new ArrayList<>();
	S_OuterUser personResult;
	S_OuterUser orderResult;
	S_OuterUser hadlRecordResult;
	S_OuterUser healthResult;

	boolean fullyLoaded = true;

	// 投保人信息
	List insuredPersons = new ArrayList<>();
	public boolean initialized = true;

	boolean pending = false;
	public boolean submitted = false;

	public boolean getSubmitted() {
		return submitted;
	}

	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	/**
	 * attributes.result of the last createPayOrder reply, written by SafeguardCallback.
	 */
	public boolean payReady = false;

	/**
	 * Person acted on by maindeleteperson and mainisdefault and removed by DeletePersonCallback
	 * once a delete is confirmed; set through setSelectedPerson beforehand.
	 */
	S_insuredPersonItem selectedPerson;

	private S_insuredPersonItem editingPerson;

	public List getAdList()
	{
		return adList;
	}
	List adList = new ArrayList<>();

	public List getProductList() {
		return productList;
	}
	List productList = new ArrayList<>();

	/**
	 * Mirrors the success of the last product index reply; Mainproduct serves the cached lists
	 * only while this is true.
	 */
	public boolean loaded = false;

	public S_OuterUser getProductResult() {
		return productResult;
	}

	public S_OuterUser getStatusResult() {
		return statusResult;
	}

	public S_producrmain getMainProductDetail() {
		return mainProductDetail;
	}

	private String title = "";

	private String name = "";

	private String remark = "";

	private String contact = "";

	List historyList = new ArrayList<>();

	public List getHistoryList() {
		return historyList;
	}

	public String getName()
	{
		return this.name;
	}

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}

	public String getContact() {
		return contact;
	}

	/**
	 * Rebuilt by removeInsuredPerson from insuredPersons minus the removed person; insuredPersons
	 * itself is not changed there.
	 */
	private List otherPersons = new ArrayList<>();

	private Map tempMap = new HashMap<>();

	List cardList = new ArrayList<>();

	List bannerList = new ArrayList<>();

	public S_OuterUser getHealthResult() {
		return healthResult;
	}

	public S_OuterUser getOrderResult() {
		return orderResult;
	}

	public S_OuterUser getPersonResult() {
		return personResult;
	}

	public List getInsuredPersons() {
		return insuredPersons;
	}

	public List getSortedInsuredPersons() {
		return sortInsuredPersons();

	}

	public List getOtherPersons() {
		return otherPersons;
	}

	public S_insuredPersonItem getSelectedPerson() {
		return selectedPerson;
	}

	public S_insuredPersonItem getEditingPerson() {
		return editingPerson;
	}

	private String sessionKey;

	private String searchKey = "";

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * Set from a delete response. DeletePersonCallback reloads the list only when both this flag
	 * and reloadPending are true, and then clears reloadPending.
	 */
	boolean deleted = false;

	public boolean getDeleted() {
		return deleted;
	}

	/**
	 * attributes.result of the last setDefaultInsuredPerson reply read by SetDefaultCallback;
	 * mainisdefaultUI is dispatched only while this is true.
	 */
	boolean defaultSuccess = true;

	public boolean getReloadPending() {
		return reloadPending;
	}

	/**
	 * Set through setReloadPending before firing maindeleteperson; when left false,
	 * DeletePersonCallback never calls loadInsuredPersons after the delete.
	 */
	boolean reloadPending = false;

	private int typeId = 0;

	public S_orderMsg getOrderMsg() {
		return orderMsg;
	}

	S_OuterUser collectResult;

	public S_OuterUser getCollectResult() {
		return collectResult;
	}

	public int getTypeId() {
		return typeId;
	}

	/**
	 * firstQuantity and secondQuantity are filled from the statistics list by applyStatistics
	 * (types 1 and 2) and bumped by modifyStatistics for categoryId 1 and 2 respectively.
	 */
	private int firstQuantity = 0;

	private int secondQuantity = 0;

	public int getFirstQuantity() {
		return firstQuantity;
	}

	S_OuterUser collectedResult;

	public S_OuterUser getCollectedResult() {
		return collectedResult;
	}

	/**
	 * Sent as the name field by maincollect; written by both setName and setContact, so whichever
	 * of the two ran last decides it.
	 */
	private String collectName = "";

	public S_UserData getUserData() {
		return userData;
	}

	S_UserData userData;

	ArrayList healthRecords = new ArrayList<>();

	public ArrayList getHealthRecords() {
		return healthRecords;
	}

	Map recordMap = new HashMap<>();

	ArrayList recordList = new ArrayList<>();

	public Map getRecordMap() {
		return recordMap;
	}

	public ArrayList getRecordList() {
		return recordList;
	}

	private String orderNo = null;

	public String getOrderNo()
	{
		return orderNo;
	}

	private Map payParams = new HashMap<>();

	public Map getPayParams() {
		return payParams;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public double getDiscount() {
		return discount;
	}

	public Map getSaveParams() {
		return saveParams;
	}

	private Map saveParams = new HashMap<>();

	boolean recordVisible;
	long recordId;

	S_OuterUser memberResult;

	public S_OuterUser getMemberResult() {
		return memberResult;
	}

	boolean canCollect = false;

	public boolean getCanCollect() {
		return canCollect;
	}

	private Map personParams = new HashMap<>();

	public Map getPersonParams() {
		return personParams;
	}

	private Map updateParams = new HashMap<>();

	public Map getUpdateParams() {
		return updateParams;
	}

	private boolean enabled = true;

	public boolean getEnabled() {
		return enabled;
	}

	boolean loading = false;

	public boolean getLoading() {
		return loading;
	}

	private String statusText = "";

	public String getStatusText() {
		return statusText;
	}

	int recordType;

	public int getRecordType() {
		return recordType;
	}

	private Long assessRecordId;

	public Long getAssessRecordId() {
		return assessRecordId;
	}

	ArrayList replyList = new ArrayList<>();

	public ArrayList getReplyList() {
		return replyList;
	}

	private int productId = 2;

	boolean collected = false;

	public boolean getCollected() {
		return collected;
	}

	/**
	 * Chooses which counter modifyStatistics bumps and reports: 1 for firstQuantity, 2 for
	 * secondQuantity.
	 */
	public int categoryId = 1;

	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * Step that modifyStatistics adds once the chosen counter is positive; a counter at zero or
	 * below grows by exactly 1 instead.
	 */
	public int increment = 1;

	private String pageKey = "";

	public String getPageKey() {
		return pageKey;
	}

	/**
	 * Marks the entry whose id matches with isdefault 1 and every other entry with 0, then sorts
	 * insuredPersons in place with DefaultPersonComparator and returns that same list. For
	 * example, ids 3, 5, 7 with person id 5 end with isdefault 0, 1, 0 before sorting; if no id
	 * matches, all become 0. No request is sent here.
	 */
	public List setDefaultPerson(S_insuredPersonItem person) {
		for (int i = 0; i < insuredPersons.size(); i++) {
			if (((S_insuredPersonItem) insuredPersons.get(i)).id == person.id) {
				((S_insuredPersonItem) insuredPersons.get(i)).isdefault = 1;
			} else {
				((S_insuredPersonItem) insuredPersons.get(i)).isdefault = 0;
			}
		}
		if (!insuredPersons.isEmpty()) {
			Collections.sort(insuredPersons, new DefaultPersonComparator(this));
		}
		return insuredPersons;
	}

	public void setTotalPrice(double price) {
		this.totalPrice = price;
	}

	public void setProductId(int id)
	{
		this.productId = id;
	}

	public void setRecordId(long recordId)
	{
		this.recordId = recordId;
	}

	public void setAssessRecord(S_AssessRcord assessRecord)
	{
		this.assessRecord = assessRecord;
	}

	public void setHealthFile(S_healthFile healthFile)
	{
		this.healthFile = healthFile;
	}

	public void setOrderMsg(S_orderMsg orderMsg)
	{
		this.orderMsg = orderMsg;
	}

	public void setMainProduct(S_producrmain mainProduct)
	{
		this.mainProduct = mainProduct;
	}

	public void setAssessRecordId(Long id)
	{
		this.assessRecordId = id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setHealthRecords(ArrayList healthRecords)
	{
		this.healthRecords = healthRecords;
	}

	/**
	 * Copies qty into firstQuantity for entries of type 1 and into secondQuantity for type 2,
	 * ignoring other types. A later entry of the same type overwrites an earlier one. A list with
	 * fewer than two entries changes nothing, so a lone type 1 entry is dropped.
	 */
	public void applyStatistics(List list)
	{
		if (list.size() >= 2)
		{
			for (int i = 0; i < list.size(); i++)
			{
				S_ActicleShareAndCollecton act = (S_ActicleShareAndCollecton)list.get(i);
				if (act.type == 1)
				{
					this.firstQuantity = act.qty;
				}
				if (act.type == 2)
				{
					this.secondQuantity = act.qty;
				}
			}
		}
	}

	public void setPayParams(Map params)
	{
		this.payParams = params;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	boolean visible = true;

	public boolean getVisible()
	{
		return this.visible;
	}

	boolean refreshing = false;

	public boolean getRefreshing()
	{
		return refreshing;
	}

	public boolean getFullyLoaded()
	{
		return fullyLoaded;
	}

	public String getSessionKey()
	{
		return sessionKey;
	}

	public S_AssessRcord getAssessRecord()
	{
		return assessRecord;
	}

	public ArrayList getBackResults()
	{
		return backResults;
	}

	public long getRecordId()
	{
		return recordId;
	}

	public List getCardList()
	{
		return cardList;
	}

	public List getBannerList()
	{
		return bannerList;
	}

	public S_healthFile getHealthFile()
	{
		return healthFile;
	}

	public S_producrmain getMainProduct()
	{
		return mainProduct;
	}

	public int getProductId()
	{
		return productId;
	}

	/**
	 * Needs a current session, since its sid is read without a null check. The response goes to
	 * DeletePersonCallback2.
	 */
	public void loadInsuredPersons()
	{
		// Same list endpoint as personlist, but always with FULL_LOADING instead of the caller's
		// loading state.
		sendRequest("/tc/insured/getInsuredPersonList?sid={0}", new String[]{"" + UserManager.getInstance().getUserData().sid}, new DeletePersonCallback2(this),
				URLLoadingState.FULL_LOADING);
	}

	/**
	 * Bumps the counter chosen by categoryId and reports it to /tc/health/modifyStatistics, where
	 * StatisticsCallback takes the reply. CollectCallback calls this after a successful collect.
	 */
	public void modifyStatistics()
	{
		// The TreeMap sends the keys in sorted order: cid, pid, qty, sid, tid.
		Map map = new TreeMap<>();
		if (categoryId == 1) {
			// A counter at zero or below grows by 1, otherwise by increment: 0 becomes 1, -3
			// becomes -2, and 4 with increment 1 becomes 5.
			firstQuantity = firstQuantity <= 0 ? firstQuantity + 1 : firstQuantity + increment;
		}
		if (categoryId == 2) {
			secondQuantity = secondQuantity <= 0 ? secondQuantity + 1 : secondQuantity + increment;
		}
		// The sid key is left out entirely when UserManager has no user data, rather than being
		// sent empty.
		if (UserManager.getInstance().getUserData() != null) {
			map.put("sid", "" + UserManager.getInstance().getUserData().sid);
		}
		map.put("cid", "" + categoryId);
		map.put("pid", "" + productId);
		map.put("tid", "" + typeId);
		// qty is secondQuantity for every categoryId other than 1, even one that bumped neither
		// counter.
		map.put("qty", categoryId == 1 ? "" + firstQuantity : "" + secondQuantity);
		sendRequestWithMap("/tc/health/modifyStatistics", map, new StatisticsCallback(this));
	}

	/**
	 * Builds otherPersons from every entry of insuredPersons whose id differs from the given
	 * person's, and returns it; insuredPersons keeps the removed entry. DeletePersonCallback calls
	 * this with selectedPerson after the server confirms a delete. Removing a non-default person
	 * sends no request. Removing the default one sends either setDefaultInsuredPerson for the new
	 * first person, answered by SetDefaultCallback2, or a full reload when nobody remains.
	 */
	public List removeInsuredPerson(S_insuredPersonItem person)
	{
		// Cleared first because the same list object is reused on every call and is the one
		// getOtherPersons hands out.
		otherPersons.clear();
		for (S_insuredPersonItem item : (List<S_insuredPersonItem>) insuredPersons) {
			if (item.id != person.id) {
				otherPersons.add(item);
			}
		}
		// the removed person was the default one: make the first remaining person the default
		if (person.isdefault == 1) {
			if (otherPersons != null && otherPersons.size() > 0) {
				((S_insuredPersonItem) otherPersons.get(0)).isdefault = 1;
				Map map = new HashMap<>();
				// This path reads sid directly, so user data must be present.
				map.put("sid", "" + UserManager.getInstance().getUserData().sid);
				map.put("insuredPersonId", "" + ((S_insuredPersonItem) otherPersons.get(0)).id);
				sendRequest("/tc/insured/setDefaultInsuredPerson", map, new SetDefaultCallback2(this), URLLoadingState.FULL_LOADING);
			} else {
				// With nobody left there is no one to promote, so the list is fetched again from
				// the server.
				loadInsuredPersons();
			}
		}
		return otherPersons;
	}

	public void setDiscount(double discount)
	{
		this.discount = discount;
	}

	public void setTypeId(int typeId)
	{
		this.typeId = typeId;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setRecordList(ArrayList recordList)
	{
		this.recordList = recordList;
	}

	public void setCardList(List cardList)
	{
		this.cardList = cardList;
	}

	public void setUpdateParams(Map params)
	{
		this.updateParams = params;
	}

	public void setReloadPending(boolean reloadPending)
	{
		this.reloadPending = reloadPending;
	}

	public void setFirstQuantity(int firstQuantity)
	{
		this.firstQuantity = firstQuantity;
	}

	public void setSelectedPerson(S_insuredPersonItem person)
	{
		selectedPerson = person;
	}

	public void setName(String name)
	{
		getInstance().setCollectName(name);
		this.name = name;
	}

	public void setReplyList(ArrayList replyList)
	{
		this.replyList = replyList;
	}

	public void setRecordMap(Map recordMap)
	{
		this.recordMap = recordMap;
	}

	public void setCanCollect(boolean canCollect)
	{
		this.canCollect = canCollect;
	}

	public void setRecordType(int recordType)
	{
		this.recordType = recordType;
	}

	public void setEditingPerson(S_insuredPersonItem person)
	{
		editingPerson = person;
	}

	public void setContact(String contact)
	{
		getInstance().setCollectName(contact);
		this.contact = contact;
	}

	public void setSaveParams(Map saveParams)
	{
		this.saveParams = saveParams;
	}

	public void setCollected(boolean collected)
	{
		this.collected = collected;
	}

	public void setOrderNo(String orderNo)
	{
		OrderManager.getInstance().hasMethodBoxed(orderNo);
		this.orderNo = orderNo;
	}

	public void setPersonParams(Map personParams)
	{
		this.personParams = personParams;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * Reports whether any insured person has this document number. The loop scans the whole list
	 * without stopping at a match and returns false for an empty list. It calls equals on each
	 * entry's documentNumber, so every entry needs one.
	 */
	public boolean containsDocumentNumber(String documentNumber)
	{
		boolean found = false;
		for (S_insuredPersonItem item : (List<S_insuredPersonItem>) insuredPersons) {
			found = item.documentNumber.equals(documentNumber) ? true : found;
		}
		return found;
	}

	public void setStatusText(String statusText)
	{
		this.statusText = statusText;
	}

	public void setFullyLoaded(boolean fullyLoaded)
	{
		this.fullyLoaded = fullyLoaded;
	}

	public void setCollectName(String collectName)
	{
		this.collectName = collectName;
	}

	public void setRefreshing(boolean refreshing)
	{
		this.refreshing = refreshing;
	}

	public void setSessionKey(String sessionKey)
	{
		this.sessionKey = sessionKey;
	}

	/**
	 * HealthHome and HealthHomeM query the same record list; they differ in the callback, and only
	 * HealthHome passes the triggering event on to it.
	 */
	@InjectEvent(EventCode.HealthHome)
	public void HealthHome(RequestEvent event) {
		sendRequest("/uc/hadlrecord/queryList?sid={0}", new String[]{"" + UserManager.getInstance().getUserData().sid}, new HealthHomeCallback(this, event), event.getLoadingState());
	}

	@InjectEvent(EventCode.HealthHomeM)
	public void HealthHomeM(RequestEvent event) {
		sendRequest("/uc/hadlrecord/queryList?sid={0}", new String[]{"" + UserManager.getInstance().getUserData().sid}, new HealthHomeMenuCallback(this), event.getLoadingState());
	}

	/**
	 * Answers from the cache when the last index reply succeeded and both productList and adList
	 * hold entries, dispatching MainproductUI without a request; otherwise ProductListCallback
	 * refills them.
	 */
	@InjectEvent(EventCode.Mainproduct)
	public void Mainproduct(RequestEvent event) {
		if (loaded && adList != null && adList.size() > 0 && productList != null && productList.size() > 0) {
			DispatchEvent(new RequestEvent(EventCode.MainproductUI));
		} else {
			sendRequest("/tc/product/index", new ProductListCallback(this), event.getLoadingState());
		}
	}

	/**
	 * Needs assessRecordId set through setAssessRecordId beforehand, since it is read here as the
	 * id parameter.
	 */
	@InjectEvent(EventCode.assessrecord)
	public void assessrecord(RequestEvent event) {
		sendRequest("/uc/hadlrecord/queryHrerListByRecordId?sid={0}&id={1}", new String[]{"" + UserManager.getInstance().getUserData().sid, "" + assessRecordId},
				new AssessRecordCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.basicinfo)
	public void basicinfo(RequestEvent event) {
		// Adds sid into the same map object that setSaveParams stored, so that caller's map
		// carries the sid afterwards.
		saveParams.put("sid", UserManager.getInstance().getUserData().sid);
		sendRequest("/uc/hadlrecord/saveInfo", getSaveParams(), new BasicInfoCallback(this), event.getLoadingState());
	}

	/**
	 * productId is set through setProductId before this event; unlike most handlers, no loading
	 * state is passed.
	 */
	@InjectEvent(EventCode.getproducedetail)
	public void getproducedetail(RequestEvent event) {
		sendRequest("/tc/product/getProduct?productId={0}", new String[]{"" + productId}, new ProductDetailCallback(this));
	}

	/**
	 * Checks collect status for the current productId and typeId with NO_SHOW; IsCollectedCallback
	 * stores the reply as collectedResult.
	 */
	@InjectEvent(EventCode.iscollected)
	public void iscollected(RequestEvent event) {
		sendRequest("/uc/member/getCollect?sid={0}&pid={1}&tid={2}", new String[]{"" + UserManager.getInstance().getUserData().sid, "" + productId, "" + typeId},
				new IsCollectedCallback(this), URLLoadingState.NO_SHOW);
	}

	/**
	 * Pays the order whose number was stored with setOrderNo, with pay_type fixed to "1"; the
	 * sorted TreeMap and optional sid follow the same pattern as maincollect.
	 */
	@InjectEvent(EventCode.mainaipay)
	public void mainaipay(RequestEvent event) {
		Map map = new TreeMap<>();
		if (UserManager.getInstance().getUserData() != null) {
			map.put("sid", "" + UserManager.getInstance().getUserData().sid);
		}
		map.put("trade_no", "" + getOrderNo());
		map.put("pay_type", "1");
		sendRequestWithMap("/tc/trade/payOrder", map, new MainAiPayCallback(this));
	}

	/**
	 * Requests a collect of productId and typeId under collectName; on success CollectCallback
	 * bumps and reports the statistics counter.
	 */
	@InjectEvent(EventCode.maincollect)
	public void maincollect(RequestEvent event) {
		Map map = new TreeMap<>();
		if (UserManager.getInstance().getUserData() != null) {
			map.put("sid", "" + UserManager.getInstance().getUserData().sid);
		}
		map.put("pid", "" + productId);
		map.put("tid", "" + typeId);
		map.put("name", "" + collectName);
		sendRequestWithMap("/uc/member/doCollect", map, new CollectCallback(this));
	}

	/**
	 * Deletes selectedPerson on the server, leaving out sid or insuredPersonId when absent;
	 * DeletePersonCallback handles the local removal and the optional reload.
	 */
	@InjectEvent(EventCode.maindeleteperson)
	public void maindeleteperson(RequestEvent event) {
		Map map = new HashMap<>();
		if (UserManager.getInstance().getUserData() != null) {
			map.put("sid", "" + UserManager.getInstance().getUserData().sid);
		}
		if (getSelectedPerson() != null) {
			map.put("insuredPersonId", "" + getSelectedPerson().id);
		}
		sendRequest("/tc/insured/deleteInsuredPerson", map, new DeletePersonCallback(this), URLLoadingState.FULL_LOADING);
	}

	/**
	 * Fetches the order stored with setOrderNo; OrderDetailCallback2 replaces orderMsg only when
	 * the reply carries one.
	 */
	@InjectEvent(EventCode.maingetpayorder)
	public void maingetpayorder(RequestEvent event) {
		sendRequest("/tc/trade/getPayOrder?sid={0}&orderNo={1}", new String[]{"" + UserManager.getInstance().getUserData().sid, "" + orderNo}, new OrderDetailCallback2(this),
				event.getLoadingState());
	}

	/**
	 * Unlike maindeleteperson, this checks neither the user data nor the selected person, so both
	 * must be set before the event.
	 */
	@InjectEvent(EventCode.mainisdefault)
	public void mainisdefault(RequestEvent event) {
		Map map = new HashMap<>();
		map.put("sid", "" + UserManager.getInstance().getUserData().sid);
		map.put("insuredPersonId", "" + getSelectedPerson().id);
		sendRequestWithMap("/tc/insured/setDefaultInsuredPerson", map, new SetDefaultCallback(this));
	}

	/**
	 * Sends the map given to setPayParams as it is, without adding a sid as basicinfo and
	 * personfile do.
	 */
	@InjectEvent(EventCode.mySafeguard)
	public void mySafeguard(RequestEvent event) {
		sendRequest("/tc/trade/createPayOrder", getPayParams(), new SafeguardCallback(this), event.getLoadingState());
	}

	/**
	 * recordId comes from setRecordId, and the event is handed on to MyHealthFileCallback.
	 */
	@InjectEvent(EventCode.myhealthfile)
	public void myhealthfile(RequestEvent event) {
		String[] params = {"" + UserManager.getInstance().getUserData().sid, "" + recordId};
		getRecordId();
		sendRequest("/uc/hadlrecord/queryById?sid={0}&id={1}", params, new MyHealthFileCallback(this, event));
	}

	/**
	 * As in basicinfo, sid is written into the caller's map stored by setPersonParams.
	 */
	@InjectEvent(EventCode.personfile)
	public void personfile(RequestEvent event) {
		personParams.put("sid", UserManager.getInstance().getUserData().sid);
		sendRequest("/uc/hadlrecord/submitHadlRecord", personParams, new PersonFileCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.personlist)
	public void personlist(RequestEvent event) {
		sendRequest("/tc/insured/getInsuredPersonList?sid={0}", new String[]{"" + UserManager.getInstance().getUserData().sid}, new PersonListCallback(this), event.getLoadingState());
	}

	/**
	 * Sends the map given to setUpdateParams as it is; no sid is added here.
	 */
	@InjectEvent(EventCode.produceIntro)
	public void produceIntro(RequestEvent event) {
		sendRequest("/tc/insured/updateInsuredPerson", getUpdateParams(), new ProduceIntroCallback(this), event.getLoadingState());
	}

	/**
	 * selectfile and selectfileComment both look up by recordId, fetching two different lists for
	 * the same record; only selectfile passes a loading state.
	 */
	@InjectEvent(EventCode.selectfile)
	public void selectfile(RequestEvent event) {
		sendRequest("/uc/hadlrecord/queryHrdListByHadlRecordId?sid={0}&id={1}", new String[]{"" + UserManager.getInstance().getUserData().sid, "" + recordId},
				new SelectHealthFileCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.selectfileComment)
	public void selectfileComment(RequestEvent event) {
		sendRequest("/uc/hadlrecord/queryHreListByHadlRecordId?sid={0}&id={1}", new String[]{"" + UserManager.getInstance().getUserData().sid, "" + recordId},
				new SelectHealthFileCommentCallback(this));
	}

}
