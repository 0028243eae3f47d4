/*
 * Holds the diet-plan screen's state in one shared instance and turns it into server requests.
 * Setters fill fields such as inDate, page, the search terms, the three type filters and the
 * selected dish ids, and the InjectEvent handlers read those fields to build request parameters,
 * passing each reply to a callback created with this manager. Meal types and dishes are joined
 * locally: each meal type carries a comma-separated string of dish ids that getDishesForMealType,
 * containsDish, toggleDishSelection and getDishSelections match against. A selection is edited
 * through toggleDishSelection and then sent by modifyDietPlan, so the toggles must happen before
 * that event fires.
 */
package app.health;

import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_dietPlanSelectsecond;
import com.eldevan.picc.VO.S_dietmealType;
import com.eldevan.picc.VO.S_dishesDetails;
import com.eldevan.picc.VO.S_dishesdetail;
import com.eldevan.picc.VO.S_dishesdetailbol;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DietPlanManager extends HealthEventBridge
{
  /**
   * Created lazily by getInstance; every caller then shares this one object and all of its state.
   */
  private static DietPlanManager instance = null;
  /**
   * Meal type that the selection methods and modifyDietPlan work on; it is matched against
   * mealTypeId in mealTypes.
   */
  public int selectedMealType = 0;
  /**
   * The three type filters are sent as repeated types parameters by dietplanlist, starting at 1, 2
   * and 3 until their setters change them.
   */
  private int firstType = 1;
  private int secondType = 2;
  private int thirdType = 3;
  private boolean enabled = true;
  private String mealName = "";
  private String planName = "";
  private Integer mealId;
  private String note = "";
  public int tabAll = 0;
  public int tabBreakfast = 1;
  public int tabLunch = 2;
  public int tabDinner = 3;
  /**
   * Plan id sent as id by modifyDietPlan; it stays -1 until findMethodByEvent sets it.
   */
  private int dietPlanId = -1;
  /**
   * Date sent by both getDietPlan and modifyDietPlan, so setInDate must run before either event.
   */
  private String inDate = "";
  /**
   * Meal-type entries, each with a mealTypeId, an id and a comma-separated dishesDetailIdList; the
   * lookup methods below scan it in list order.
   */
  List mealTypes = new ArrayList();
  /**
   * Dish details matched by id against a meal type's id list in getDishesForMealType.
   */
  List dishes = new ArrayList();
  List secondLevelTypes = new ArrayList();
  /**
   * Dish beans that getDishSelections wraps with a selected flag.
   */
  List dishDetailBeans = new ArrayList();
  /**
   * Page number sent by dietplanlist, which fixes the page size at 20.
   */
  public int page = 1;
  public boolean hasMore = false;
  List searchResults = new ArrayList();
  private String searchName = "";
  /**
   * Page number sent by DietSearch, which fixes the page size at 15.
   */
  public int searchPage = 1;
  public boolean available = true;
  /**
   * Keyed by meal type; each call to getDishesForMealType overwrites that key's entry with a
   * freshly built list.
   */
  private Map dishesCache = new HashMap();
  /**
   * Dish ids sent by modifyDietPlan; toggleDishSelection replaces this list on every call.
   */
  private List selectedDishIds = new ArrayList();
  private List tempIds = new ArrayList();

  private DietPlanManager()
  {
  }

  public static DietPlanManager getInstance()
  {
    if (instance == null)
      instance = new DietPlanManager();
    return instance;
  }

  /**
   * The {0} and {2} placeholders in the template take the session id and inDate from the array by
   * index, and the given loading state is passed on to sendRequest.
   */
  void loadDietPlan(URLLoadingState paramURLLoadingState)
  {
    LoaderCallback localLoaderCallback = new DietPlanCallback(this);
    String[] arrayOfString = new String[3];
    arrayOfString[0] = ("" + UserManager.getInstance().getUserData().sid);
    arrayOfString[1] = "0";
    arrayOfString[2] = ("" + this.inDate);
    sendRequest("/tc/health/getDietPlan?sid={0}&inDate={2}", arrayOfString, localLoaderCallback, paramURLLoadingState);
  }

  @InjectEvent(EventCode.DietSearch)
  public void DietSearch(RequestEvent paramRequestEvent)
  {
    LoaderCallback localLoaderCallback = new DietSearchCallback(this);
    // searchName and searchPage are read when the request is built, so set them before firing
    // DietSearch.
    String[] arrayOfString = new String[4];
    arrayOfString[0] = ("" + UserManager.getInstance().getUserData().sid);
    arrayOfString[1] = this.searchName;
    arrayOfString[2] = ("" + this.searchPage);
    arrayOfString[3] = "15";
    sendRequest("/tc/health/searchDishesDetailList?sid={0}&name={1}&page={2}&size={3}", arrayOfString, localLoaderCallback, paramRequestEvent.getLoadingState());
  }

  public void findMethodByEvent(int paramInt1)
  {
    this.dietPlanId = paramInt1;
  }

  public void setMealId(Integer paramInteger)
  {
    this.mealId = paramInteger;
  }

  public void hasMethod(String paramString)
  {
    this.mealName = paramString;
  }

  public void setSelectedDishIds(List paramList)
  {
    this.selectedDishIds = paramList;
  }

  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }

  /**
   * Scans every entry and keeps the id of the last one whose mealTypeId matches, or returns 0 when
   * none match; entries (mealTypeId 2, id 40) and (2, 41) give 41 for input 2.
   */
  public int findMealTypeId(int paramInt)
  {
    int i = 0;
    for (int j = 0; j < this.mealTypes.size(); j++)
    {
      S_dietmealType localS_dietmealType = (S_dietmealType)this.mealTypes.get(j);
      if (paramInt == localS_dietmealType.mealTypeId)
        i = localS_dietmealType.id;
    }
    return i;
  }

  public String getMealName()
  {
    return this.mealName;
  }

  public void hasMethodBoxed(String paramString)
  {
    this.planName = paramString;
  }

  public void setSearchResults(List paramList)
  {
    this.searchResults = paramList;
  }

  public String getPlanName()
  {
    return this.planName;
  }

  public void setInDate(String paramString)
  {
    this.inDate = paramString;
  }

  /**
   * Returns the split id list of the first matching meal type, or an empty array when none
   * matches, so callers can loop without a null check.
   */
  public String[] getDishIdsForMealType(int paramInt)
  {
    for (int i = 0; i < this.mealTypes.size(); i++)
    {
      S_dietmealType localS_dietmealType = (S_dietmealType)this.mealTypes.get(i);
      if (paramInt == localS_dietmealType.mealTypeId)
        return StringUtil.splitString(localS_dietmealType.dishesDetailIdList, ",");
    }
    return new String[0];
  }

  public Integer getMealId()
  {
    return this.mealId;
  }

  /**
   * Walks the id list in order and, for each id, adds every dish with that id, so the result
   * follows the id list's order and repeats a dish if its id repeats. Blank pieces are skipped;
   * for "5,,7" the empty middle piece is dropped and dishes 5 then 7 are returned. A piece that is
   * not a number makes Integer.parseInt throw NumberFormatException.
   */
  public List getDishesForMealType(int paramInt)
  {
    String[] arrayOfString = getDishIdsForMealType(paramInt);
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < arrayOfString.length; i++)
      for (int j = 0; j < this.dishes.size(); j++)
      {
        S_dishesDetails localS_dishesDetails = (S_dishesDetails)this.dishes.get(j);
        if ((!StringUtil.isBlank(arrayOfString[i])) && (Integer.parseInt(arrayOfString[i]) == localS_dishesDetails.id))
          localArrayList.add(localS_dishesDetails);
      }
    // The returned list is the object stored in dishesCache, so a caller's changes to it show in
    // the cache until the next call rebuilds it.
    this.dishesCache.put(Integer.valueOf(paramInt), localArrayList);
    return (List)this.dishesCache.get(Integer.valueOf(paramInt));
  }

  public void setNote(String paramString)
  {
    this.note = paramString;
  }

  @InjectEvent(EventCode.dietplanlist)
  public void dietplanlist(RequestEvent paramRequestEvent)
  {
    LoaderCallback localLoaderCallback = new DietPlanListCallback(this);
    String[] arrayOfString = new String[6];
    arrayOfString[0] = ("" + UserManager.getInstance().getUserData().sid);
    arrayOfString[1] = ("" + this.page);
    arrayOfString[2] = "20";
    arrayOfString[3] = ("" + this.firstType);
    arrayOfString[4] = ("" + this.secondType);
    arrayOfString[5] = ("" + this.thirdType);
    // Sent without a loading state, unlike the getDietPlan, DietSearch and modifyDietPlan
    // requests.
    sendRequest("/tc/health/getDishesDetailList?sid={0}&page={1}&size={2}&types={3}&types={4}&types={5}", arrayOfString, localLoaderCallback);
  }

  @InjectEvent(EventCode.dietplansecond)
  public void dietplansecond(RequestEvent paramRequestEvent)
  {
    LoaderCallback localLoaderCallback = new DietPlanHandler(this);
    String[] arrayOfString = new String[1];
    arrayOfString[0] = ("" + UserManager.getInstance().getUserData().sid);
    sendRequest("/tc/health/getSecondLevalDishesTypeList?sid={0}", arrayOfString, localLoaderCallback);
  }

  // Removes the dish from the current meal's selection if present, otherwise adds it
  public void toggleDishSelection(int paramInt)
  {
    if (this.selectedDishIds != null)
      this.selectedDishIds.clear();
    // tempIds collects the remaining ids in the remove branch, so it has to start empty.
    if (this.tempIds != null)
      this.tempIds.clear();
    List localList = new ArrayList();
    if (localList != null)
      localList.clear();
    // The new selection starts from the meal's current dishes, not from the previous
    // selectedDishIds: with meal dishes 4 and 9, toggling 9 gives [4] and toggling 2 gives [4, 9,
    // 2].
    List localDishes = getDishesForMealType(this.selectedMealType);
    for (int i = 0; i < localDishes.size(); i++)
      localList.add(Integer.valueOf(((S_dishesDetails)localDishes.get(i)).id));
    if (localList.contains(Integer.valueOf(paramInt)))
    {
      for (int j = 0; j < localList.size(); j++)
        if (((Integer)localList.get(j)).intValue() != paramInt)
          this.tempIds.add(localList.get(j));
      // selectedDishIds now refers to tempIds itself, so the clears at the top of the next call
      // empty this selection as well.
      setSelectedDishIds(this.tempIds);
    }
    else
    {
      localList.add(Integer.valueOf(paramInt));
      setSelectedDishIds(localList);
    }
  }

  public void setSearchName(String paramString)
  {
    this.searchName = paramString;
  }

  public boolean getEnabled()
  {
    return this.enabled;
  }

  public String getNote()
  {
    return this.note;
  }

  public void setFirstType(int paramInt)
  {
    this.firstType = paramInt;
  }

  public int getDietPlanId()
  {
    return this.dietPlanId;
  }

  public void setSecondType(int paramInt)
  {
    this.secondType = paramInt;
  }

  @InjectEvent(EventCode.getDietPlan)
  public void getDietPlan(RequestEvent paramRequestEvent)
  {
    loadDietPlan(paramRequestEvent.getLoadingState());
  }

  public List getSecondLevelTypes()
  {
    return this.secondLevelTypes;
  }

  public void setThirdType(int paramInt)
  {
    this.thirdType = paramInt;
  }

  public int getFirstType()
  {
    return this.firstType;
  }

  /**
   * Filters secondLevelTypes by bigTypeId into a new list; the result is empty when the source is
   * null, empty or has no match.
   */
  public List getSecondLevelTypesByBigType(int paramInt)
  {
    List localList = this.secondLevelTypes;
    ArrayList localArrayList = new ArrayList();
    if ((localList != null) && (localList.size() > 0))
      for (int j = 0; j < localList.size(); j++)
      {
        S_dietPlanSelectsecond localS_dietPlanSelectsecond = (S_dietPlanSelectsecond)localList.get(j);
        if (localS_dietPlanSelectsecond.bigTypeId == paramInt)
          localArrayList.add(localS_dietPlanSelectsecond);
      }
    return localArrayList;
  }

  public int getSecondType()
  {
    return this.secondType;
  }

  public boolean containsDish(int paramInt)
  {
    // Rebuilds the cached dish list for selectedMealType on every call, then reports whether any
    // dish in it has the given id.
    List localList = getDishesForMealType(this.selectedMealType);
    boolean bool = false;
    for (int i = 0; i < localList.size(); i++)
    {
      S_dishesDetails localS_dishesDetails = (S_dishesDetails)localList.get(i);
      if (localS_dishesDetails.id == paramInt)
        bool = true;
    }
    return bool;
  }

  public int getThirdType()
  {
    return this.thirdType;
  }

  /**
   * Wraps each entry of dishDetailBeans in a new S_dishesdetail and marks isselect true for each
   * one whose id appears in the selected meal type's id list. The result is rebuilt on every call
   * and keeps dishDetailBeans' order.
   */
  public List getDishSelections()
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.clear();
    for (int i = 0; i < this.dishDetailBeans.size(); i++)
    {
      S_dishesdetail localObject = new S_dishesdetail();
      localObject.s_dishesdetailbol = ((S_dishesdetailbol)this.dishDetailBeans.get(i));
      localObject.isselect = false;
      localArrayList.add(localObject);
    }
    String[] arrayOfString = getDishIdsForMealType(this.selectedMealType);
    for (int j = 0; j < localArrayList.size(); j++)
      for (int k = 0; k < arrayOfString.length; k++)
      {
        S_dishesdetail localObject = (S_dishesdetail)localArrayList.get(j);
        // Blank pieces of the id list are skipped here, as in getDishesForMealType.
        if ((!StringUtil.isBlank(arrayOfString[k])) && (localObject.s_dishesdetailbol.id == Integer.parseInt(arrayOfString[k])))
          localObject.isselect = true;
      }
    return localArrayList;
  }

  public String getSearchName()
  {
    return this.searchName;
  }

  @InjectEvent(EventCode.modifyDietPlan)
  public void modifyDietPlan(RequestEvent paramRequestEvent)
  {
    // Builds one &ids= pair per selected id, so ids 4 and 2 give &ids=4&ids=2; an empty selection
    // adds no ids at all.
    String str5 = "";
    for (int i = 0; i < this.selectedDishIds.size(); i++)
      str5 = str5 + "&ids=" + this.selectedDishIds.get(i);
    String str1 = "" + UserManager.getInstance().getUserData().sid;
    String str2 = "" + this.selectedMealType;
    String str3 = this.inDate;
    String str4 = "" + this.dietPlanId;
    LoaderCallback localLoaderCallback = new HideLoadingCallback(this);
    // This overload takes the parameters as one string instead of a template and an array;
    // mealTypeId comes from selectedMealType.
    sendRequest("/tc/health/modifyDietPlan", "sid=" + str1 + "&mealTypeId=" + str2 + "&inDate=" + str3 + "&id=" + str4 + str5, localLoaderCallback, paramRequestEvent.getLoadingState());
  }

  public List getSearchResults()
  {
    return this.searchResults;
  }
}
