/*
 * Builds the application-wide singleton that, once constructed with a Context, sets up analytics,
 * preferences, network state, crash handling, the stored user session, image loading and the model
 * managers. It also offers helpers for device, network, login and version queries. The constructor
 * publishes the instance before doing any of this work, so code it triggers that calls
 * getInstance() already sees it. Until getInstance(Context) has run once, the no-argument
 * getInstance() returns null.
 */
package com.eldevan.picc.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.health.DiseaseManager;
import app.health.DietPlanManager;
import app.health.HealthCheckRepo;
import app.health.HealthController;
import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.HealthRepository;
import app.health.OrderManager;
import app.health.SearchHistoryManager;
import app.health.UserManager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.login.MainLogin;
import com.eldevan.picc.widget.DebugLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class ContextUtil
{
  private static ContextUtil instance;
  private static Context context;
  public static String address;
  /**
   * Changed only by isNeedLogin; it stays false until a check finds a session ID.
   */
  public boolean logined = false;
  public AMapLocationClient mAMapLocationClient = null;
  public DatabaseHelper dbHelper;
  public SharedPreferences preferenceId;
  public static final String SHAREDPREFERENCES_id = "init_keyorder_tichet_id";

  /**
   * Never creates the instance; before getInstance(Context) has run, it prints a message and
   * returns null.
   */
  public static ContextUtil getInstance()
  {
    if (instance == null)
      System.out.print("是不是报错了");
    return instance;
  }

  /**
   * The constructor stores itself in instance, so only the first call builds one; later calls
   * ignore their argument.
   */
  public static ContextUtil getInstance(Context context) {
    if (instance == null) {
      return new ContextUtil(context);
    }
    return instance;
  }

  /**
   * Order matters here. instance and context are set first because later steps read them through
   * getInstance(). init() must come after dbHelper is created because it queries the database.
   */
  private ContextUtil(Context con)
  {
    instance = this;
    context = con;
    dbHelper = new DatabaseHelper(context);
    getChannelCode();

    MobclickAgent.startWithConfigure(new AnalyticsEvent(context, 
    		"YOUR_UMENG_APP_KEY", 
    		getChannelCode(), 
    		MobclickAgent.EScenarioType.E_UM_NORMAL, 
    		true));

    preferenceId = context.getSharedPreferences("init_keyorder_tichet_id", 0);
    AppManager.context = context;
    NetworkUtil.initState(context);
    NetworkUtil.initType(context);
    NetworkUtil.initInfo(context);

    CrashHandler.getInstance();
    if (DebugLog.enabled)
    {
    }
    init();
    ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
    ImageLoader.getInstance().init(configuration);
    initModel();
    getVerInfo();
  }

  public AssetManager getAssets() {
    return context.getAssets();
  }

  /**
   * Reads an application meta-data value from the manifest; a missing key or any lookup failure
   * yields null.
   */
  private String getMetaData(String paramString)
  {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object metaData = appInfo.metaData.get(paramString);
            if (metaData != null) {
                return metaData.toString();
            }
        } catch (Exception e) {
        }
        return null;
  }

  /**
   * Falls back to "1" when the UMENG_CHANNEL meta-data entry is absent.
   */
  public String getChannelCode()
  {
	  String data = getMetaData("UMENG_CHANNEL");
	    return data == null ? "1" : data;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Fixed sizes of 476 dp high and 225 dp wide, converted to pixels for the current screen
   * density.
   */
  public int getLruHeight() {
    return DensityUtil.dip2px(context, 476.0F);
  }

  public int getLruWidth() {
    return DensityUtil.dip2px(context, 225.0F);
  }

  /**
   * Returns the MAC address of the current Wi-Fi connection. It returns twelve zeros when there is
   * no Wi-Fi service or connection info, when the address is blank, or when the lookup throws.
   */
  public String getMacAddress()
  {
    try
    {
      WifiManager localWifiManager = (WifiManager)this.context.getSystemService("wifi");
      WifiInfo localWifiInfo = localWifiManager == null ? null : localWifiManager.getConnectionInfo();
      if (localWifiInfo != null && !StringUtil.isBlank(localWifiInfo.getMacAddress())) {
    	  return localWifiInfo.getMacAddress();
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return "000000000000";
  }

  public String getString(int paramInt) {
    return context.getString(paramInt);
  }

  /**
   * Besides returning versionName, stores it as the registration ticket in UserManager; returns
   * null if the package cannot be found.
   */
  public String getVerInfo() {
    PackageManager pm = getInstance().getContext().getPackageManager();

    String version = null;
    try {
      PackageInfo pi = pm.getPackageInfo(getInstance().getContext().getPackageName(), 0);

      version = pi.versionName;
      UserManager.getInstance().setRegisterTicket(version);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return version;
  }

  /**
   * Configures continuous high-accuracy positioning with addresses, a 2000 ms interval, active
   * Wi-Fi scans and mock locations refused, then applies it to the given client.
   */
  public void initAMapLocation(AMapLocationClient client)
  {
    AMapLocationClientOption option = new AMapLocationClientOption();

    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

    option.setNeedAddress(true);

    option.setOnceLocation(false);

    if (option.isOnceLocationLatest()) {
      option.setOnceLocationLatest(true);
    }

    option.setWifiActiveScan(true);

    option.setMockEnable(false);

    option.setInterval(2000L);

    client.setLocationOption(option);
  }

  public boolean isFristStart()
  {
    return false;
  }

  /**
   * Returns true only when no session ID exists and a context is given. In that case it closes any
   * MainLogin activity, opens the login page and marks health data submitted. With no session and
   * a null context it returns false and leaves logined unchanged.
   */
  public boolean isNeedLogin(Context context)
  {
	  if(UserManager.getInstance().getUserData() != null && 
			  UserManager.getInstance().getUserData().sid != null)
    {
      logined = true;
    }
    else if (context != null) {
    	AppManager.getAppManager().finishActivity(MainLogin.class);
        PageNavigator.navigateToPage(context, PageEnum.mainlogin);
        HealthManager.getInstance().setSubmitted(true);
        logined = false;
        return true;
    }
    
    return false;
  }

  /**
   * Returns false for a null context or when there is no active network; otherwise returns whether
   * the active network is available.
   */
  public boolean isNetworkConnected(Context context)
  {
    if (context != null) {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      if (localNetworkInfo != null)
        return localNetworkInfo.isAvailable();
    }
    return false;
  }

  public boolean islogined() {
    return logined;
  }

  /**
   * Deletes each file in the app's shared_prefs directory whose name starts with "Information_",
   * then clears PreferenceCache. The exists check keeps the loop away from the null that listFiles
   * returns for a missing directory.
   */
  public void removeSharepreference() {
    File localFile1 = new File(context.getApplicationInfo().dataDir + "/shared_prefs");

    File[] arrayOfFile = localFile1.listFiles();
    if (localFile1.exists())
      for (int i = 0; i < arrayOfFile.length; i++)
            if (arrayOfFile[i].getName().startsWith("Information_"))
        {
          arrayOfFile[i].delete();
        }
    PreferenceCache.clear();
  }

  /**
   * Restores a saved session, considering only the first stored S_UserData row and only if its sid
   * is set.
   */
  private void init()
  {
    List localObject = dbHelper.queryAll(S_UserData.class);
    if ((localObject.size() > 0) && 
      (((S_UserData)localObject.get(0)).sid != null)) {
      UserManager.getInstance().setUserData((S_UserData)localObject.get(0));
    }
  }

  /**
   * Calls each manager's getInstance() so these singletons are created during startup.
   */
  private void initModel()
  {
    UserManager.getInstance();
    HealthManager.getInstance();
    OrderManager.getInstance();
    HealthController.getInstance();
    HealthRepository.getInstance();
    HealthCheckRepo.getInstance();
    DiseaseManager.getInstance();
    SearchHistoryManager.getInstance();
    HealthInfoRepo.getInstance();
    DietPlanManager.getInstance();
  }
}
