/*
 * Singleton that holds the shared state for disease, department, symptom and follow data and sends
 * their requests. Methods marked InjectEvent receive request events. When a cache already has the
 * answer they dispatch the matching UI event; otherwise they call sendRequest with a callback that
 * writes results back into this instance's package-private fields. Screens read those shared lists
 * and maps through the getters. Setters for ids, keywords and parameter maps must run before the
 * event that uses them, for example findMethodByEvent before DiseaseDetail.
 */
package app.health;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_DiseaseDetailData;
import com.eldevan.picc.VO.S_GlobalPageList;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.VO.S_SymptomContentData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DiseaseManager extends HealthEventBridge
{
	/**
	 * Created on first use by getInstance, with no locking.
	 */
	private static DiseaseManager instance = null;
	S_DiseaseDetailData diseaseDetail;
	S_SymptomContentData symptomContent;
	S_GlobalPageList globalPageList;
	private String searchKeyword;
	private String lastKeyword;
	int diseaseId;

	public boolean dataLoaded = false;
	private String category = "";

	public boolean needsReload = true;

	/**
	 * Guards DiseaseDetail. It is 1 while a detail request is out and is reset to 0 by
	 * DiseaseDetailCallback or findMethodByEvent.
	 */
	int pendingRequests = 0;
	private String keywordFilter = "";

	public int selectedTab = 0;

	public int selectedIndex = 0;
	public int lastPosition = -1;

	/**
	 * Filled once by DepartmentListCallback and sorted by CategoryId. DepartmentData answers from
	 * it whenever it is non-empty.
	 */
	List departments = new ArrayList();
	/**
	 * Maps keyword to a map of page number to a list of S_SaosonDiseaseData. It is written by
	 * cacheSearchPage and read by hasCachedPage and getCachedPage.
	 */
	private Map searchCache = new TreeMap();

	/**
	 * Page of the department search that is being cached. DepartmentSearchCallback steps it back
	 * by one when a page comes back empty.
	 */
	public int departmentPage = 1;
	S_GlobalPageList departmentPageList = null;
	public boolean hasNoMoreDepartments = false;
	/**
	 * Holds only the latest department page, keyed by keyword plus page number.
	 */
	Map keywordPages = new TreeMap();
	/**
	 * Request parameters for the department search. Its "keyword" entry also keys the search
	 * cache.
	 */
	Map departmentParams = new TreeMap();

	boolean guanzhuHasNoMore = false;
	/**
	 * Maps follow disease id to a map of page to page list. Each GuanzhuSearchCallback response
	 * replaces the inner map with a map of that one page.
	 */
	Map followCache = new TreeMap();
	List followedDiseases = new ArrayList();
	public int followPage = 1;
	int followDiseaseId = -1;

	/**
	 * Maps diseaseId to a DiseaseDetailHolder. DiseaseDetail answers from it without a request.
	 */
	Map diseaseDetails = new TreeMap();
	S_GlobalPageList diseaseSymptomPageList = null;
	/**
	 * Maps symptom id to S_SymptomContentData, filled by SymptomDetailCallback.
	 */
	Map symptomDetails = new TreeMap();
	S_GlobalPageList symptomIntroPageList = null;
	/**
	 * Maps Page to the symptom introduction page list, written by SymptomAnalysisCallback.
	 */
	Map symptomIntroPages = new TreeMap();
	List analysisList = new ArrayList();
	public boolean hasMoreDiets = false;
	List symptomIntros = new ArrayList();
	/**
	 * Sent as the page parameter by SymptomAnalysisFrag, and stepped back by one when a page comes
	 * back empty.
	 */
	public int symptomIntroPage = 1;
	public boolean symptomIntroEnded = false;
	public int analysisPage = 1;
	private Map diseaseSearchParams = new TreeMap();

	private DiseaseManager()
	{
	}

	public static DiseaseManager getInstance()
	{
		if (instance == null)
			instance = new DiseaseManager();
		return instance;
	}

	@InjectEvent(EventCode.DepartmentData)
	public void DepartmentData(RequestEvent paramRequestEvent)
	{
		// Departments are fetched once. A non-empty list is answered right away without a request.
		if (this.departments.size() != 0)
		{
			DispatchEvent(new IndexedEvent(EventCode.DepartmentDataUI));
			return;
		}
		String[] arrayOfString = new String[1];
		arrayOfString[0] = "";
		sendRequest(AppConfig.PRIMARY_HOST, "/ask/Category/", arrayOfString, new DepartmentListCallback(this), URLLoadingState.FULL_LOADING);
	}

	@InjectEvent(EventCode.DepartmentListposition)
	public void DepartmentList(RequestEvent paramRequestEvent)
	{
		// With a null keyword, hasCachedPage throws as soon as searchCache has any entry, so
		// departmentParams needs a "keyword" before this event.
		String str = (String)this.departmentParams.get("keyword");
		if (hasCachedPage(this.departmentPage, str))
		{
			DispatchEvent(new IndexedEvent(EventCode.DepartmentListpositionUI));
			return;
		}
		sendRequest(AppConfig.PRIMARY_HOST, "/DataCenter/Disease/_search", this.departmentParams, new DepartmentSearchCallback(this), paramRequestEvent.getLoadingState());
	}

	@InjectEvent(EventCode.DiseaseDetail)
	public void DiseaseDetail(RequestEvent paramRequestEvent)
	{
		// The lookup uses diseaseId, so findMethodByEvent must have selected the disease first.
		if (this.diseaseDetails.containsKey(Integer.valueOf(getDiseaseId())))
		{
			DispatchEvent(new IndexedEvent(EventCode.DiseaseDetailUI));
			return;
		}
		// only one detail request at a time; the callback resets the counter
		if (this.pendingRequests > 0)
			return;
		this.pendingRequests = (1 + this.pendingRequests);
		sendRequest(AppConfig.PRIMARY_HOST, "/DataCenter/Disease/_get/?id={0}", new String[] { "" + this.diseaseId }, new DiseaseDetailCallback(this), paramRequestEvent.getLoadingState());
	}

	@InjectEvent(EventCode.DiseaseSearch)
	public void DiseaseSearch(RequestEvent paramRequestEvent)
	{
		sendRequest(AppConfig.PRIMARY_HOST, "/DataCenter/Disease/_search", this.diseaseSearchParams, new DiseaseSearchCallback(this), paramRequestEvent.getLoadingState());
	}

	/**
	 * The similar symptoms of a symptom; the event type is the symptom id. The size of 20 is read
	 * back by SymptomAnalysisCallback to detect the last page.
	 */
	@InjectEvent(EventCode.SymptomAnalysisFrag)
	public void SymptomAnalysisFrag(RequestEvent paramRequestEvent)
	{
		TreeMap localTreeMap = new TreeMap();
		int i = paramRequestEvent.getType();
		localTreeMap.put("listtype", "analyse");
		// The page sent is whatever symptomIntroPage holds at the time of the call.
		localTreeMap.put("page", "" + this.symptomIntroPage);
		localTreeMap.put("size", "20");
		localTreeMap.put("id", "" + i);
		sendRequest(AppConfig.PRIMARY_HOST, "/DataCenter/Disease/_search", localTreeMap, new SymptomAnalysisCallback(this, localTreeMap), paramRequestEvent.getLoadingState());
	}

	@InjectEvent(EventCode.SymptomDetailBaseActivity)
	public void SymptomDetailBaseActivity(RequestEvent paramRequestEvent)
	{
		// The event type carries the symptom id. A cached symptom is answered at once; otherwise
		// the id travels with the callback so the result is stored under it.
		int i = paramRequestEvent.getType();
		if (this.symptomDetails.containsKey(Integer.valueOf(i)))
		{
			DispatchEvent(new IndexedEvent(EventCode.SymptomDetailBaseActivityUI));
			return;
		}
		sendRequest(AppConfig.PRIMARY_HOST, "/DataCenter/Disease/_getsymptom/?id={0}", new String[] { "" + i }, new SymptomDetailCallback(this, i), paramRequestEvent.getLoadingState());
	}

	/**
	 * Selects the disease for DiseaseDetail. Resetting pendingRequests lets a new request go out
	 * even if one for the previous disease never came back.
	 */
	public void findMethodByEvent(int paramInt)
	{
		this.needsReload = true;
		this.pendingRequests = 0;
		this.diseaseId = paramInt;
	}

	/**
	 * Drops earlier symptom introductions and records the keyword both here and as HealthManager's
	 * collect name.
	 */
	public void hasMethod(String paramString)
	{
		if (this.symptomIntros != null)
			this.symptomIntros.clear();
		HealthManager.getInstance().setCollectName(paramString);
		this.searchKeyword = paramString;
	}

	/**
	 * Used by DiseaseDetailCallback for the symptom list. The response always goes to
	 * DiseaseSymptomsCallback.
	 */
	public void request(String paramString, String[] paramArrayOfString, URLLoadingState paramURLLoadingState)
	{
		sendRequest(AppConfig.PRIMARY_HOST, paramString, paramArrayOfString, new DiseaseSymptomsCallback(this), paramURLLoadingState);
	}

	public void setSymptomIntros(List paramList)
	{
		this.symptomIntros = paramList;
	}

	public void setDepartmentParams(Map paramMap)
	{
		this.departmentParams = paramMap;
	}

	/**
	 * A page already cached for a keyword is never overwritten, so the first response for a
	 * keyword and page wins.
	 */
	public void cacheSearchPage(S_SaosonDiseaseData[] paramArrayOfS_SaosonDiseaseData, String paramString, int paramInt)
	{
		List localList;
		// For a known keyword the stored list is the fixed-size view from Arrays.asList, while a
		// new keyword stores a copied ArrayList.
		if (this.searchCache.containsKey(paramString))
		{
			if (!((Map)this.searchCache.get(paramString)).containsKey(Integer.valueOf(paramInt)))
			{
				localList = new ArrayList();
				localList = Arrays.asList(paramArrayOfS_SaosonDiseaseData);
				((Map)this.searchCache.get(paramString)).put(Integer.valueOf(paramInt), localList);
			}
		}
		else
		{
			localList = new ArrayList();
			localList.addAll(Arrays.asList(paramArrayOfS_SaosonDiseaseData));
			TreeMap localTreeMap = new TreeMap();
			localTreeMap.put(Integer.valueOf(paramInt), localList);
			this.searchCache.put(paramString, localTreeMap);
		}
	}

	/**
	 * Scans every entry rather than calling get. For example, with searchCache {"cough" → {1, 2}},
	 * page 2 gives true and page 3 gives false.
	 */
	public boolean hasCachedPage(int paramInt, String paramString)
	{
		boolean flag = false;
		for (Map.Entry localEntry1 : (Set<Map.Entry>)this.searchCache.entrySet())
		{
			if (paramString.equals(localEntry1.getKey()))
			{
				for (Map.Entry localEntry2 : (Set<Map.Entry>)((Map)localEntry1.getValue()).entrySet())
				{
					if (paramInt == ((Integer)localEntry2.getKey()).intValue())
						flag = true;
				}
			}
		}
		return flag;
	}

	public String getSearchKeyword()
	{
		return this.searchKeyword;
	}

	/**
	 * Returns the cached list for the keyword and page, or a new empty list when either is
	 * missing. The list returned is the stored one itself, which may be fixed-size.
	 */
	public List getCachedPage(int paramInt, String paramString)
	{
		List localObject = new ArrayList();
		for (Map.Entry localEntry : (Set<Map.Entry>)this.searchCache.entrySet())
		{
			if (paramString.equals(localEntry.getKey()))
			{
				for (Map.Entry localEntry2 : (Set<Map.Entry>)((Map)localEntry.getValue()).entrySet())
				{
					localObject = paramInt == ((Integer)localEntry2.getKey()).intValue() ? (List)localEntry2.getValue() : localObject;
				}
			}
		}
		return localObject;
	}

	public void setFollowDiseaseId(int paramInt)
	{
		this.followDiseaseId = paramInt;
	}

	public void hasMethodBoxed(String paramString)
	{
		this.category = paramString;
	}

	public void setSymptomDetails(Map paramMap)
	{
		this.symptomDetails = paramMap;
	}

	public String getCategory()
	{
		return this.category;
	}

	public void setDiseaseSearchParams(Map paramMap)
	{
		this.diseaseSearchParams = paramMap;
	}

	public void setLastKeyword(String paramString)
	{
		HealthManager.getInstance().setCollectName(paramString);
		this.lastKeyword = paramString;
	}

	public String getLastKeyword()
	{
		return this.lastKeyword;
	}

	public void setKeywordFilter(String paramString)
	{
		this.keywordFilter = paramString;
	}

	public int getDiseaseId()
	{
		return this.diseaseId;
	}

	public String getKeywordFilter()
	{
		return this.keywordFilter;
	}

	/**
	 * Returns the shared list itself, so changes made by callers affect the cache.
	 */
	public List getDepartments()
	{
		return this.departments;
	}

	@InjectEvent(EventCode.GuanzhuduSearch)
	public void guanzhuduSearch(RequestEvent paramRequestEvent)
	{
		// A cache hit needs the page under its string form, for example "2". The list is then
		// replaced, whereas GuanzhuSearchCallback appends a network page to it.
		if ((this.followCache.containsKey(Integer.valueOf(this.followDiseaseId))) && (((Map)this.followCache.get(Integer.valueOf(this.followDiseaseId))).containsKey("" + this.followPage)))
		{
			this.followedDiseases.clear();
			this.followedDiseases.addAll(Arrays.asList((S_SaosonDiseaseData[])((S_GlobalPageList)((Map)this.followCache.get(Integer.valueOf(this.followDiseaseId))).get("" + this.followPage)).List));
			DispatchEvent(new IndexedEvent(EventCode.GuanzhuduSearchUI));
			return;
		}
		// These parameters use the capitalised keys Page and Size. The 20 per page matches the
		// limit GuanzhuSearchCallback uses to decide whether more pages exist.
		TreeMap localTreeMap = new TreeMap();
		localTreeMap.put("Page", "" + this.followPage);
		localTreeMap.put("listtype", "cabout");
		localTreeMap.put("Size", "20");
		localTreeMap.put("id", "" + this.followDiseaseId);
		sendRequest(AppConfig.PRIMARY_HOST, "/DataCenter/Disease/_search", localTreeMap, new GuanzhuSearchCallback(this), paramRequestEvent.getLoadingState());
	}

	public Map getDepartmentParams()
	{
		return this.departmentParams;
	}

	public boolean isGuanzhuHasNoMore()
	{
		return this.guanzhuHasNoMore;
	}

	public List getFollowedDiseases()
	{
		return this.followedDiseases;
	}

	public int getFollowDiseaseId()
	{
		return this.followDiseaseId;
	}

	public Map getDiseaseDetails()
	{
		return this.diseaseDetails;
	}

	public Map getSymptomDetails()
	{
		return this.symptomDetails;
	}

	public List getSymptomIntros()
	{
		return this.symptomIntros;
	}

	public List getAnalysisList()
	{
		return this.analysisList;
	}

	public Map getDiseaseSearchParams()
	{
		return this.diseaseSearchParams;
	}
}
