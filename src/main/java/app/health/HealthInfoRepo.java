/*
 * Shared in-memory store for the health information screens: five article sections with their ads,
 * lists and paging state, drug classes and drug lists, medicine details and article statistics.
 * Event methods marked InjectEvent build URI parameters from the current fields and send requests
 * whose handlers receive this repository and fill the lists and maps here, so setters must be
 * called before the event that reads their value. Each section has a pair of events: the Section
 * event clears that section's ads and requests them by ad type, while the _Section event requests
 * only an article page, using the section's page and size fields.
 */
package app.health;

import android.support.v4.view.ViewPager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_MedicineData;
import com.eldevan.picc.VO.S_MediineToDisease;
import com.eldevan.picc.VO.S_drugGroupChild;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description 数据池
 */
public class HealthInfoRepo extends  HealthEventBridge{
    /**
     * Requests the diseases linked to the current medicineId from the primary host, always with
     * full loading because no event is passed in.
     */
    public void loadDiseases() {
        sendRequest(AppConfig.PRIMARY_HOST, "/DataCenter/Medicine/_disease/{0}",
                new String[]{medicineId + ""}, new MedicineDiseaseHandler(this), URLLoadingState.FULL_LOADING);

    }


    private  static HealthInfoRepo instance = null;
    private HealthInfoRepo(){

    }
    /**
     * Lazily created singleton; the private constructor makes this the only way to get an
     * instance, so all screens share the same state.
     */
    public static HealthInfoRepo getInstance(){
        if(instance==null){
            instance = new HealthInfoRepo();
        }
        return  instance;
    }

    private String searchText = "";
    private int diseaseId = 2848;
    private long lastRefreshTime;
    public int sectionAPage = 0;
    public int sectionBPage = 0;
    public int sectionCPage = 0;
    public int sectionDPage = 0;
    public int sectionEPage = 0;
    private  int statisticsType = 1;

    public int selectedIndex = -1;
    public Map tabCache = new HashMap();

    private long lastLoadTime;
    private int drugSize = 40;
    public int drugPage = 1;
    public boolean drugDirty = true;



    /**
     * Paging state for each section: page and size go into the getHealthInfoList query of the
     * matching SecondarySection method, and each section starts at page 1 with size 20.
     */
    public int yangshengPage = 1;
    public int yangshengSize = 20;
    public int yingyangPage = 1;
    public int yingyangSize = 20;
    public int liangxingPage = 1;
    public int liangxingSize = 20;
    public int zhongyiPage = 1;
    public int zhongyiSize = 20;
    public int meirongPage = 1;
    public int meirongSize = 20;
    public boolean yangshengMore = true;
    public boolean yingyangMore = true;
    public boolean liangxingMore = true;
    public boolean zhongyiMore = true;
    public boolean meirongMore = true;
    private  int lastOffset = 0;
    private  int previousOffset = 0;
    public  ViewPager viewPager;

    private Map drugClassMap = new TreeMap();

    /**
     * Ad lists for each section, cleared when that section's ad request starts and filled from the
     * response, as YangshengAdCallback does for yangshengAds; the getters hand out these same list
     * objects.
     */
    List yangshengAds =  new ArrayList();
    List yingyangAds =  new ArrayList();
    List liangxingAds =  new ArrayList();

    List zhongyiAds =  new ArrayList();
    List meirongAds =  new ArrayList();
    public   boolean yangshengLoaded = true;
    public   boolean yingyangLoaded = true;
    public   boolean liangxingLoaded = true;
    public   boolean zhongyiLoaded = true;
    public   boolean meirongLoaded = true;


    List liangxingSections =  new ArrayList();
    List meirongSections =  new ArrayList();
    List yangshengSections =  new ArrayList();
    List yingyangSections =  new ArrayList();
    List zhongyiSections =  new ArrayList();

    private  int statisticsId = 1;
    List childDrugClasses = new ArrayList();
    S_drugGroupChild[] drugGroupChildren;
    public int drugListPageNo = 1;
    List drugGroups = new ArrayList();
    /**
     * Drug class items, looked up by index in loadDrugClass and by group id in getDrugGroupLists.
     */
    Map drugGroupItems = new HashMap();
    private int drugGroupIndex =0;

    private List drugGroupLists = new ArrayList();
    public int drugPageNo = 1;
    private int drugCategoryId = 10;
    public boolean drugLoaded = true;
    List medicineList = new ArrayList();
    Map medicineMap =  new TreeMap();

    S_MedicineData medicine =null;
    S_MediineToDisease[] diseaseLinks =null;
    /**
     * Sent by DrugIntroFragment and loadDiseases; change it with setMedicineId before dispatching
     * either.
     */
    int medicineId = 41085;



    /**
     * Stores the statistics type that getcaticleStatistics sends as the type parameter.
     */
    public void findMethodByEvent(int statisticsType){
        this.statisticsType = statisticsType;
    }



    @InjectEvent(EventCode.DrugIntroFragment)
    public void DrugIntroFragment(RequestEvent event){
        if(medicineMap!=null)
            medicineMap.clear();
        if (medicineMap.containsKey(medicineId)){
            IndexedEvent evt =  new IndexedEvent(EventCode.DrugIntroFragmentui);
            DispatchEvent(evt);
        }
        else{
            // Requests the detail for the current medicineId; DrugDetailHandler receives this
            // repository so it can store the result.
            String [] uriParams = new String[] {medicineId+""};

            sendRequest(AppConfig.PRIMARY_HOST, "/DataCenter/Medicine/_get/{0}", uriParams, new DrugDetailHandler(this), event.getLoadingState());
        }

    }


    /**
     * Only stores the text for getSearchText; no request is made here.
     */
    public void hasMethod(String searchText) {
        this.searchText = searchText;
    }
    /**
     * Replaces the map reference, so later changes the caller makes to selectedMap show through
     * getDrugClassMap.
     */
    public void setDrugClassMap(Map selectedMap){
        this.drugClassMap = selectedMap;
    }




    /**
     * Loads an article page for the section and leaves its ads untouched.
     */
    @InjectEvent(EventCode.LIANGXING_Section)
    public  void LIANGXINGSection(RequestEvent event) {
        LiangxingSecondarySection(event);

    }


    /**
     * The ads are cleared before the request, so an empty or failed response leaves the section
     * with no old ads.
     */
    @InjectEvent(EventCode.SectionLiangxing)
    public void Liangxing(RequestEvent event) {
        liangxingAds.clear();
        LiangxingImageList(event);
    }

    public void LiangxingImageList(RequestEvent event) {
        // Each section sends its own fixed type id, and the same value is used as the article type
        // in its SecondarySection request.
        String [] uriParams = new String [] {"3"};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/product/getAdListByType?tid={0}",uriParams,new FitnessAdHandler(this,event), event.getLoadingState());
    }

    public void LiangxingSecondarySection(RequestEvent event) {
        // With liangxingPage 2 and liangxingSize 20, the query becomes type=3&page=2&size=20 once
        // the placeholders are filled.
        String [] uriParams = new String [] {"3",  liangxingPage + "",liangxingSize+""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getHealthInfoList?type={0}&page={1}&size={2}",uriParams,new FitnessListHandler(this), event.getLoadingState());
    }


    @InjectEvent(EventCode.MEIRONG_Section)
    public  void MEIRONGSection(RequestEvent event) {
        MeirongSecondarySection(event);

    }


    @InjectEvent(EventCode.SectionMeirong)
    public void Meirong(RequestEvent event) {
        meirongAds.clear();
        MeirongImageList(event);
    }

    public void MeirongImageList(RequestEvent event) {
        String [] uriParams = new String [] {"5"};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/product/getAdListByType?tid={0}",uriParams,new BeautyAdHandler(this,event), event.getLoadingState());
    }

    public void MeirongSecondarySection(RequestEvent event) {
        String [] uriParams = new String [] {"5",  meirongPage + "",meirongSize+""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getHealthInfoList?type={0}&page={1}&size={2}",uriParams,new BeautyListHandler(this), event.getLoadingState());
    }




    @InjectEvent(EventCode.YANGSHENG_Section)
    public  void YANGSHENGSection(RequestEvent event) {
        YangshengSecondarySection(event);
    }



    @InjectEvent(EventCode.YINGYANG_Section)
    public  void YINGYANGSection(RequestEvent event) {
        YingyangSecondarySection(event);

    }


    @InjectEvent(EventCode.SectionYangsheng)
    public void Yangsheng(RequestEvent event) {
        yangshengAds.clear();
        // YangshengAdCallback itself calls YangshengSecondarySection when it finishes, so this
        // event leads to both the ad request and the article page request.
        YangshengImageList(event);
    }

    public void YangshengImageList(RequestEvent event) {
        String [] uriParams = new String [] {"1"};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/product/getAdListByType?tid={0}",uriParams,new YangshengAdCallback(this,event), event.getLoadingState());
    }

    public void YangshengSecondarySection(RequestEvent event) {
        String [] uriParams = new String [] {"1",  yangshengPage + "",yangshengSize+""};

        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getHealthInfoList?type={0}&page={1}&size={2}",uriParams,new WellnessListHandler(this), event.getLoadingState());
    }


    @InjectEvent(EventCode.SectionYingyang)
    public void Yingyang(RequestEvent event) {
        yingyangAds.clear();
        YingyangImageList(event);
    }

    public void YingyangImageList(RequestEvent event) {
        String [] uriParams = new String [] {"2"};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/product/getAdListByType?tid={0}",uriParams,new NutritionAdHandler(this,event), event.getLoadingState());
    }

    public void YingyangSecondarySection(RequestEvent event) {
        String [] uriParams = new String [] {"2",  yingyangPage + "",yingyangSize+""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getHealthInfoList?type={0}&page={1}&size={2}",uriParams,new NutritionListHandler(this), event.getLoadingState());
    }




             @InjectEvent(EventCode.ZHONGYI_Section)
            public  void ZHONGYISection(RequestEvent event) {
        ZhongyiSecondarySection(event);

    }


    @InjectEvent(EventCode.SectionZhongyi)
    public void Zhongyi(RequestEvent event) {
        zhongyiAds.clear();
        ZhongyiImageList(event);
    }

    public void ZhongyiImageList(RequestEvent event) {
        String [] uriParams = new String [] {"4"};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/product/getAdListByType?tid={0}",uriParams,new TcmAdHandler(this,event), event.getLoadingState());
    }

    public void ZhongyiSecondarySection(RequestEvent event) {
        String [] uriParams = new String [] {"4",  zhongyiPage + "",zhongyiSize+""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getHealthInfoList?type={0}&page={1}&size={2}",uriParams,new TcmListHandler(this), event.getLoadingState());
    }


    public void setDrugSize(int drugSize) {
        this.drugSize = drugSize;
    }

    public int getDrugSize() {
        return drugSize;
    }


    public void setLastOffset(int lastOffset) {
        this.lastOffset = lastOffset;
    }
    public void setPreviousOffset(int previousOffset) {
        this.previousOffset = previousOffset;
    }

    public Map getDrugClassMap(){
        return drugClassMap;
    }
    public String getSearchText(){
        return searchText;
    }
    /**
     * Marks the drug data dirty on every call, even when the id does not change.
     */
    public void setDiseaseId(int diseaseId){
        drugDirty = true;
        this.diseaseId = diseaseId;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public List getYangshengAds() {
        return yangshengAds;
    }

    @InjectEvent(EventCode.getcaticleStatistics)
    public  void  getcaticleStatistics(RequestEvent event){
        // Sends the type set through findMethodByEvent and the id set through setStatisticsId;
        // both default to 1.
        String [] uriParams = new String [] {statisticsType + "", statisticsId+""};
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getStatisticsListByType?type={0}&beComputedId={1}",uriParams,new ArticleStatsHandler(this), event.getLoadingState());


    }

    public List getYingyangAds() {
        return yingyangAds;
    }

    public List getLiangxingAds() {
        return liangxingAds;
    }

    public List getZhongyiAds() {
        return zhongyiAds;
    }

    public List getMeirongAds() {
        return meirongAds;
    }

    public List getLiangxingSections() {
        return liangxingSections;
    }

    public List getMeirongSections() {
        return meirongSections;
    }
    @InjectEvent(EventCode.maindrugGroupList)
    public void maindrugGroupList(RequestEvent event){
        // Top-level groups are requested with id 0, page drugListPageNo and size 10.
        String [] uriParams = new String [] {"0",  drugListPageNo + "","10"};
        // Any loaded group counts as cached: the UI event is dispatched and no request is sent, so
        // the groups are fetched only while drugGroups is empty.
        if(drugGroups.size()>0){
            RequestEvent evt =  new RequestEvent(EventCode.maindrugGroupListUI);
            DispatchEvent(evt);
        }
        else
            sendRequest("/tc/health/getDrugClassList?id={0}&page={1}&size={2}", uriParams, new DrugGroupHandler(this,event), event.getLoadingState());
    }


    /**
     * If drugGroupItems holds a non-empty list under this index (boxed to an Integer key), only
     * the UI event is dispatched. Otherwise up to 100 items of that group are requested, and index
     * is passed to DrugGroupChildHandler.
     */
    public void loadDrugClass(RequestEvent event,int index) {


        if(drugGroupItems!=null&&drugGroupItems.get(index)!=null&&((List)drugGroupItems.get(index)).size()>0){
            RequestEvent evt =  new RequestEvent(EventCode.maindrugChildListUI);
            DispatchEvent(evt);
        }
        else{
            String [] uriParams = new String [] {index + "",  drugListPageNo + "","100"};


            sendRequest( "/tc/health/getDrugClassList?id={0}&page={1}&size={2}",uriParams,new DrugGroupChildHandler(this,index), event.getLoadingState());
        }
    }
    @InjectEvent(EventCode.drugList)
    public void maindrugList(RequestEvent event)  {
        // Lists the drugs in drugCategoryId (10 until setDrugCategoryId is called) at page
        // drugPageNo, 20 per page.
        String [] uriParams = new String [] {drugCategoryId + "",  drugPageNo + "","20"};

        sendRequest( "/tc/health/getDrugList?id={0}&page={1}&size={2}",uriParams,new DrugListHandler(this ), event.getLoadingState());
    }


    public List getYangshengSections() {
        return yangshengSections;
    }

    public List getYingyangSections() {
        return yingyangSections;
    }

    public List getZhongyiSections() {
        return zhongyiSections;
    }

    public int getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsId(int statisticsId) {
        this.statisticsId = statisticsId;
    }

    public int getStatisticsId() {
        return statisticsId;
    }

    public List getChildDrugClasses() {
        return childDrugClasses;
    }

    /**
     * Only records the index for getDrugGroupIndex; it starts no request.
     */
    public void setDrugGroupIndex(int index) {
        drugGroupIndex = index;
    }

    public List getDrugGroups() {
        return drugGroups;
    }

    public Map getDrugGroupItems() {
        return drugGroupItems;
    }

    public int getDrugGroupIndex() {
        return drugGroupIndex;
    }

    /**
     * Rebuilds drugGroupLists on each call with one entry per group, in drugGroups order, taken
     * from drugGroupItems by the group's id. A group with no stored items gives a null entry, so
     * callers must allow nulls; the returned list is the same object each time and is cleared
     * again by the next call.
     */
    public List getDrugGroupLists(){
        drugGroupLists.clear();
        for(int i = 0; i < drugGroups.size(); i++){
            List item = new ArrayList();
            S_drugGroupChild group = (S_drugGroupChild)drugGroups.get(i);
            item = (List)drugGroupItems.get(group.id);
            drugGroupLists.add(item);
        }
        return drugGroupLists;
    }
    public void setDrugCategoryId(int id){
        drugCategoryId = id;

    }
    public int getDrugCategoryId(){
        return drugCategoryId;
    }

    public List getMedicineList() {
        return medicineList;
    }

    public Map getMedicineMap() {
        return medicineMap;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public int getMedicineId() {
        return medicineId;
    }

    /**
     * Replaces the map object; DrugIntroFragment clears whichever map is current when it runs.
     */
    public void setMedicineMap(Map medicineMap) {
        this.medicineMap = medicineMap;
    }
}
