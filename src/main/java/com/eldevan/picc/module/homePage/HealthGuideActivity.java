/*
 * Drives a health-record screen that shows either a guide panel for creating a record or a summary
 * of the user's first record, caching server data in three SharedPreferences files for each record
 * id. onResume, onReload and visibility changes show cached basic info when its file exists, and
 * otherwise dispatch a HealthHome request. The HealthHomeUI handler picks the first record, builds
 * the file names and editors, and requests any file that is missing. The selectfileUI,
 * selectfileCommentUI and myhealthfileUIT handlers fill those files. SendJson later reads them
 * back into two quoted-key arrays for the personfile submission, and personfileUI reports the
 * outcome.
 */
package com.eldevan.picc.module.homePage;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_SelecetHealthfile;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.AppUtils;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.NetworkUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@InjectView(R.layout.health_guide)
public class HealthGuideActivity extends BaseFragment {

	/**
	 * personfile_next sets the current record id and requests record details, and personfile_more
	 * opens the archive page. guideCreat starts record creation, and its listener is set only by
	 * HealthHomeUI or islogined.
	 */
	private Button guideCreat,personfile_next,personfile_more;
	/**
	 * LL_guide holds the record summary and LL_guideactivity the create-record guide. The code
	 * shows one and hides the other, and onInitUI hides both until a load decides which to show.
	 */
	public LinearLayout LL_guide,LL_guideactivity;
	/**
	 * Selection items from HealthManager's card list, set by selectfileUI and read only by
	 * getPerferceData.
	 */
	private List healthfileist;
	private TextView personal_name, personal_sex, personnal_age;
	private LinearLayout personal_life, personal_Allergy_history,
			personal_famliy_histroy, personal_befroe_histroy,
			personal_at_heart, personal_assess;
	private ImageView personal_iamge;
	boolean Check = true;
	String myname;
	int myage;
	/**
	 * Comment items from HealthManager's banner list, set and read in selectfileCommentUI.
	 */
	List healthfileCommentist;
	/**
	 * loadDataEvent does its work only while this is 0.
	 */
	private int loadStep = 0;
	public static final String DATA_URL = "/data/data/";
	/**
	 * Follows the user-visible hint: false in onInvisible, true in onVisible.
	 */
	public boolean isvisb = true;
	public int selectIndex = 0;
	Long[] creattime;
	SharedPreferences.Editor infoEditor;
	
	// 使用SharedPreferences实现关于客户信息的存储
	SharedPreferences infoPrefs;
	// 使用SharedPreferences实现关于客户信息的存储
	SharedPreferences prefsB;
	// 使用SharedPreferences实现关于客户信息的存储
	SharedPreferences prefsM;
	/**
	 * Editors for the Information_<id>B and Information_<id>M files, created only in
	 * HealthHomeUI's non-empty branch. getPerferceData and selectfileCommentUI write through them,
	 * so those handlers need HealthHomeUI to have run first.
	 */
	SharedPreferences.Editor editorB;
	SharedPreferences.Editor editorM;
	/**
	 * Paths of the three cache files in the app's shared_prefs directory, where Android keeps each
	 * SharedPreferences file as its name plus .xml. exists() on these paths tells whether that
	 * preferences file has been written.
	 */
	File file;
	File fileB;
	File fileM;
	/**
	 * Records from HealthManager.getHealthRecords, set by HealthHomeUI; index positon picks the
	 * record that every listener and SendJson use.
	 */
	ArrayList healthfileList;
	private int mYear;
	Calendar mCalendar;
	private boolean isinitui = false;
	/**
	 * name is the first record's id as text and is the key in every cache file name; nameB and
	 * nameM add the B and M suffixes. Until HealthHomeUI or myhealthfileUIT sets name, the
	 * concatenation yields the text null, giving Information_null.
	 */
	String name,nameB,nameM;//用户id名字
	String path ="";
	/**
	 * Per-record Boolean flags from HealthManager, keyed by record id. HealthHomeUI re-requests
	 * missing files only when the flag is true and then clears it; personfileUI sets it after a
	 * successful submit.
	 */
	Map mapContain;
	S_healthFile myHealthfile;
	S_healthFile s_healthFile;
	/**
	 * Set to 0 in HealthHomeUI, so only the first record is displayed, opened or submitted.
	 */
	int positon;
	/**
	 * True only after HealthHomeUI found no records. onreStart and onReStart reload just in that
	 * case, and onResume and showData reset it.
	 */
	private boolean iscontent = false;

	/**
	 * Binds the views and sets the title. Only when the network is connected does it wire the two
	 * buttons and the section listeners and show cached basic info if its file exists. Offline it
	 * shows the create guide and sets no section listener.
	 */
	@Override
	protected void onInitUI(View view) {
		guideCreat = (Button)view.findViewById(R.id.guideCreat);
		personfile_next = (Button)view.findViewById(R.id.personfile_next);
		personfile_more = (Button)view.findViewById(R.id.personfile_more);
		LL_guide = (LinearLayout)view.findViewById(R.id.LL_guide);
		LL_guideactivity = (LinearLayout)view.findViewById(R.id.LL_guideactivity);
		personal_name = (TextView) view.findViewById(R.id.personal_name);
		personal_sex = (TextView) view.findViewById(R.id.personal_sex);
		personnal_age = (TextView) view.findViewById(R.id.personnal_age);
		personal_life = (LinearLayout) view.findViewById(R.id.personal_life);
		personal_Allergy_history = (LinearLayout) view
				.findViewById(R.id.personal_Allergy_history);
		personal_famliy_histroy  = (LinearLayout) view
				.findViewById(R.id.personal_famliy_histroy);
		personal_befroe_histroy  = (LinearLayout) view
				.findViewById(R.id.personal_befroe_histroy);
		personal_at_heart  = (LinearLayout) view
				.findViewById(R.id.personal_at_heart);
		personal_assess  = (LinearLayout) view
				.findViewById(R.id.personal_assess);
		personal_iamge = (ImageView) view.findViewById(R.id.personal_iamge);
		LL_guideactivity.setVisibility(View.GONE);
		LL_guide.setVisibility(View.GONE);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("健康档案");
		if(NetworkUtil.isConnected(getActivity().getApplicationContext())){
			personfile_next.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Records the click with the statistics manager under the given event name
					// before acting.
					StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262153, "click_damspg");
					// s_healthFile is the record HealthHomeUI chose, so its id becomes the current
					// record id before the myhealthfile request goes out with argument 1.
					// HealthHomeUI sends the same event code with argument 2.
					HealthManager.getInstance().setRecordId(
							s_healthFile.id);
					RequestEvent re = new RequestEvent(
							EventCode.myhealthfile, 1, URLLoadingState.FULL_LOADING);
					DispatchEvent(re);
					
				}
			});
			
			personfile_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262154, "click_dagd");
					PageNavigator.startPage(getActivity(),
							PageEnum.mainHealtharchives,1);
				}
			});
			
			initlistener();
			
			// 本地已有基本信息文件时直接显示
			if(healthfileList!= null && healthfileList.size() != 0){
			name = ((S_healthFile) healthfileList.get(0)).id + "";
			}
			 path = getActivity().getPackageName().toString();
			// The file lies where Android stores the SharedPreferences named Information_<name>.
			// exists() is therefore true once myhealthfileUIT has committed it, and showData can
			// fill the summary without a request.
			file = new File(getActivity().getApplicationInfo().dataDir + "/shared_prefs",
					"Information_"+name + ".xml");
			if(file.exists()){
				showData();
			}

		}else{
			LL_guideactivity.setVisibility(View.VISIBLE);
			LL_guide.setVisibility(View.GONE);
		}
	}

	// 刷新数据关键
	@Override
	public void onReload() {
		// Goes through loadDataEvent with full loading, which either shows the cached summary or
		// requests HealthHome.
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking under jkda; onPause ends it under the same name.
		MobclickAgent.onPageStart("jkda");
		// Cleared on each resume, so a restart reloads only if a later HealthHomeUI again finds no
		// records.
		iscontent = false;
		Check = true;
		if (NetworkUtil.isConnected(getActivity())) {
			  LL_guideactivity.setVisibility(View.GONE);
			  LL_guide.setVisibility(View.GONE);
				// A missing user or session id counts as logged out, and islogined then shows the
				// create guide instead of loading.
				if (UserManager.getInstance().getUserData() == null
						|| UserManager.getInstance().getUserData().sid == null) {
					islogined();
				} else {
					 path = getActivity().getPackageName().toString();
					// Same cache check as loadDataEvent, but without its loadStep and activity
					// guard, and always with full loading.
					file = new File(getActivity().getApplicationInfo().dataDir + "/shared_prefs",
							"Information_"+name + ".xml");
					if(file.exists()){
						showData();
					}else{
					RequestEvent re = new RequestEvent(EventCode.HealthHome, 1,URLLoadingState.FULL_LOADING);
					DispatchEvent(re);
					}

				}		
		}

	}

	/** 从SharedPreferences读取并显示基本信息 */
	public void showData() {
		// Switches to the summary panel, then reads basic info back from the Information_<name>
		// preferences that myhealthfileUIT wrote. The file check repeats the callers' check, so a
		// direct call with no file only changes visibility.
		iscontent = false;
		 LL_guideactivity.setVisibility(View.GONE);
		 LL_guide.setVisibility(View.VISIBLE);
		 personfile_next.setVisibility(View.VISIBLE);
		 personfile_more.setVisibility(View.VISIBLE);
		   if (file.exists()) {
			
			infoPrefs = getActivity().getSharedPreferences(
					"Information_"+name, 0);
			// member starts at 0. A blank sex or "1" sets it to 1 and shows 男, while any other
			// value such as "0" or "2" leaves 0 and shows 女.
			int member = 0;
			String mbirthDate = infoPrefs.getString("birthDate", "");
			String mname = infoPrefs.getString("name", "");
			String msex = infoPrefs.getString("sex", "");
			String mmaritalStatus = infoPrefs.getString("maritalStatus", "");
			String mworkingHours = infoPrefs.getString("workingHours", "");
			String mheigth = infoPrefs.getString("heigth", "");
			String mweight = infoPrefs.getString("weight", "");
			String mphysicalExaminationHabits = infoPrefs.getString("physicalExaminationHabits", "");
			String mphysicalExaminationPeriod = infoPrefs.getString("physicalExaminationPeriod", "");
			String mjobType = infoPrefs.getString("jobType", "");
			
			personal_name.setText(infoPrefs.getString("name", ""));
			if (StringUtil.isBlank(msex)) {
				member = 1;
			} else if (msex.equals("1")) {
				member = 1;
			}
			if (member == 1) {
				personal_sex.setText("男");
			}else if(member == 0 || member == 2){
				personal_sex.setText("女");
			}
			String birthday = mbirthDate;
			// Age counts only the year: the first four characters of birthDate are parsed and
			// subtracted from the current year, so month and day are ignored. A birthDate shorter
			// than four characters makes substring throw, and non-digits make parseInt throw.
			String mymemberAge = birthday.substring(0, 4);
			mCalendar = Calendar.getInstance();
			mYear = mCalendar.get(Calendar.YEAR); // 获取当前年份
			int age = mYear - Integer.parseInt(mymemberAge);
			personnal_age.setText(age + "");
		}
	}

	
	/**
	 * Shared entry point for onReload, onVisible and both restart methods. The loading state
	 * affects only the HealthHome request, not the cached path.
	 */
	private void loadDataEvent(URLLoadingState loadingState) {
		// Does nothing unless loadStep is 0 and the fragment is attached to its activity.
		if (loadStep == 0 && getActivity() != null) {
			 path = getActivity().getPackageName().toString();
			file = new File(getActivity().getApplicationInfo().dataDir + "/shared_prefs",
					"Information_"+name + ".xml");
			if(file.exists()){
				showData();
			}else{
			RequestEvent re = new RequestEvent(EventCode.HealthHome, 1,loadingState);
			DispatchEvent(re);
			}

		}

	}
	private void onInvisible() {
		isvisb = false;
	}

	private void onVisible() {
		isvisb = true;
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}
	/**
	 * Runs on every change of the visibility hint, and becoming visible reloads through
	 * loadDataEvent. The activity check in loadDataEvent covers hints that arrive before the
	 * fragment is attached.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {// 判断当前页面是否可见!
			onVisible();
		} else {
			onInvisible();
		}
	}

	/**
	 * Reloads silently with NO_SHOW only when the last HealthHomeUI found no records, then
	 * rechecks login if isinitui is set.
	 */
	public void onreStart(){
		if(iscontent){
			loadDataEvent(URLLoadingState.NO_SHOW);
		}
		if(isinitui){
			islogined();
		}
	}
	
	/**
	 * Same reload rule as onreStart, but with full loading and no login check.
	 */
	public void onReStart() {
		if(iscontent){
			loadDataEvent(URLLoadingState.FULL_LOADING);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// On stop, Check is reset and the guide hidden; the null test covers a stop that comes
		// before onInitUI bound the view.
		Check = true;
		if(LL_guideactivity !=null){
			LL_guideactivity.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("jkda");
	}

	/**
	 * Handles the HealthHomeUI event. An empty record list shows the create guide; a non-empty one
	 * fills the summary from the first record and requests any cache file missing for it.
	 */
	@InjectEvent(EventCode.HealthHomeUI)
	public void HealthHomeUI(final BaseEvent event) {
		healthfileList = HealthManager.getInstance().getHealthRecords();
		// The submitted flag matters only when there are no records; it is then cleared so the
		// next empty result does not see it.
		boolean isSubed =HealthManager.getInstance().getSubmitted();
		if (healthfileList.size() == 0) {
			iscontent = true;
			if(isSubed){
				 LL_guideactivity.setVisibility(View.VISIBLE);
				 LL_guide.setVisibility(View.GONE);
				 HealthManager.getInstance().setSubmitted(false);
				 // Both empty branches install the same create listener. It opens the basicinfo
				 // page with "foruse", 0, true and 1, then plays the slide-from-right transition.
				 guideCreat.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262145, "click_jkdacj");
							PageNavigator.startPageWithNameNew(getActivity(),
									PageEnum.basicinfo,"foruse",0,true,1);
							ActivityTransition.getInstance(getActivity())
							.slideFromRight();
						}
					});
			}else{
			 LL_guideactivity.setVisibility(View.VISIBLE);
			 LL_guide.setVisibility(View.GONE);

			 guideCreat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262145, "click_jkdacj");
					PageNavigator.startPageWithNameNew(getActivity(),
							PageEnum.basicinfo,"foruse",0,true,1);
					ActivityTransition.getInstance(getActivity())
					.slideFromRight();
							
						}
					});

			
			}
		} else {
			if(healthfileList.size() !=0 ){
			  // Worked names: a first record with id 42 gives name 42 and the files
			  // Information_42.xml, Information_42B.xml and Information_42M.xml under
			  // shared_prefs.
			  name = ((S_healthFile) healthfileList.get(0)).id + "";
			  nameB = "Information_"+name+"B";
			  nameM = "Information_"+name+"M";
			  path = getActivity().getPackageName().toString();
			file = new File(getActivity().getApplicationInfo().dataDir + "/shared_prefs",
					"Information_"+name + ".xml");
			 
			fileB = new File(getActivity().getApplicationInfo().dataDir + "/shared_prefs",
					nameB+ ".xml");
			fileM = new File(getActivity().getApplicationInfo().dataDir + "/shared_prefs",
					nameM+ ".xml");
			
			// 使用SharedPreferences实现关于客户信息的存储
			editorB = getActivity().getSharedPreferences(
					nameB, 0).edit();
			editorM = getActivity().getSharedPreferences(
					nameM, 0).edit();
			iscontent = false;
			 LL_guideactivity.setVisibility(View.GONE);
			 LL_guide.setVisibility(View.VISIBLE);
			 personfile_next.setVisibility(View.VISIBLE);
			 personfile_more.setVisibility(View.VISIBLE);
			 positon =0;
			 myname = ((S_healthFile) healthfileList.get(positon)).name;
			 // Appending "" turns birthDate into text whatever its type; the age then follows the
			 // same year-only rule as showData.
			 String birthday = ((S_healthFile) healthfileList.get(positon)).birthDate + "";
			 String mymemberAge = birthday.substring(0, 4);
			 mCalendar = Calendar.getInstance();
			 mYear = mCalendar.get(Calendar.YEAR); // 获取当前年份
			 myage = mYear - Integer.parseInt(mymemberAge);
			 personal_name.setText(myname);
			 personnal_age.setText(myage + "");
			 // Sex 1 shows 男 and 0 or 2 shows 女; any other code leaves the previous text in place.
			 int member1 =((S_healthFile) healthfileList.get(positon)).sex;
			 if(member1 ==1) {				
				 personal_sex.setText("男");
			 }else if(member1 ==0 || member1 ==2){
				 personal_sex.setText("女");
			 }
			}
			// The record id is set here and again after s_healthFile is assigned, both times to
			// the first record's id.
			HealthManager.getInstance().setRecordId(
					((S_healthFile) healthfileList.get(positon)).id);

			mapContain = HealthManager.getInstance().getRecordMap();
			s_healthFile = (S_healthFile) healthfileList.get(positon);
			HealthManager.getInstance().setRecordId(s_healthFile.id);
			ArrayList recordList =HealthManager.getInstance().getRecordList();
			// The map must hold a Boolean for this id, since a missing entry returns null and
			// unboxing it throws. The flag is cleared before the requests, so a later HealthHomeUI
			// does not repeat them until personfileUI sets it again.
			if ((Boolean) mapContain.get(s_healthFile.id)) {
				mapContain.put(s_healthFile.id, false);
				// 本地存储文件不存在时重新请求对应数据
				if (!fileB.exists()) {
						RequestEvent re = new RequestEvent( EventCode.selectfile,URLLoadingState.FULL_LOADING);
						DispatchEvent(re);
						if(!recordList.contains(s_healthFile.id)){
							recordList.add(s_healthFile.id);
						}
					}
				if (!fileM.exists()) {
					RequestEvent rec = new RequestEvent( EventCode.selectfileComment,URLLoadingState.FULL_LOADING);
					DispatchEvent(rec);
					if(!recordList.contains(s_healthFile.id)){
						recordList.add(s_healthFile.id);
					}
					}
				if (!file.exists()) {
					RequestEvent re = new RequestEvent( EventCode.myhealthfile, 2,URLLoadingState.FULL_LOADING);
					DispatchEvent(re);
					if(!recordList.contains(s_healthFile.id)){
						recordList.add(s_healthFile.id);
					}
					}
				}
			}
	}

	/**
	 * Wires the six section entries. Each click reads name and positon at click time, so it
	 * follows the record HealthHomeUI last chose. onInitUI calls this only when the network is
	 * connected.
	 */
	public void initlistener() {
		/** 生活习惯 */
		personal_life.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262147, "click_dashxg");
				// Opens the livehabit page with the record id text, the record index, 0 and false;
				// the other sections differ only in page and event name.
				PageNavigator.startPageWithNameFrom(getActivity(),
						PageEnum.livehabit,name,positon, 0, false);
			}
		});

		/** 过敏史 */
		personal_Allergy_history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262148, "click_dagms");
				PageNavigator.startPageWithNameFrom(getActivity(),
						PageEnum.allergichistory,name,positon, 0, false);

			}
		});
		/** 家族病史 */
		personal_famliy_histroy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262149, "click_dajzbs");
				PageNavigator.startPageWithNameFrom(getActivity(),
						PageEnum.famliydiseahistory,name,positon, 0, false);

			}
		});
		/** 个人既往病史 */
		personal_befroe_histroy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262150, "click_dajwbs");
				PageNavigator.startPageWithNameFrom(getActivity(),
						PageEnum.medicahistroy,name,positon, 0, false);

			}
		});
		/** 心脑血管及其它 */
		personal_at_heart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262151, "click_daxl");
				PageNavigator.startPageWithNameFrom(getActivity(),
						PageEnum.heartandother,name,positon, 0, false);

			}
		});
		/** 个人评估报告 */
		personal_assess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262152, "click_dapgbg");
				// The assessment page also needs the assess record id, taken from the selected
				// record and passed through Long.valueOf.
				HealthManager.getInstance().setAssessRecordId(Long.valueOf(((S_healthFile) healthfileList.get(positon)).id));
				PageNavigator.startPageWithNameFrom(getActivity(),
						PageEnum.assessrecord,name,positon, 0, false);

			}
		});

		/** 个人基本信息 */
		personal_iamge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262146, "click_jkdabj");
				// The basic info page gets an empty name, the index and the record id itself
				// instead of the name text.
				PageNavigator.startPageWithNameRecordUse(getActivity(),
						PageEnum.basicinfo,"",positon,((S_healthFile) healthfileList.get(positon)).id, 0);
			}
		});

	}

	/** 查询健康档案列表 */
	@InjectEvent(EventCode.selectfileUI)
	public void selectfileUI(final BaseEvent event) {
		// Stores the card list and converts it at once into the B cache file.
		healthfileist = HealthManager.getInstance().getCardList();
		getPerferceData();

	}

	// 存储值为SharePreferences
	public void getPerferceData() {
		// Each multi-select type has its own list and text. The lists are cleared after use but
		// the texts are not, so a second item of the same type appends to the first item's text.
		List list = new LinkedList();
		List list8 = new LinkedList();
		List list9 = new LinkedList();
		List list10 = new LinkedList();
		List list11 = new LinkedList();
		String fist = "";
		String fist8 = "";
		String fist9 = "";
		String fist10 = "";
		String fist11 = "";
		for (int i = 0; i < healthfileist.size(); i++) {
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 1) {
				String query = ((S_SelecetHealthfile)healthfileist.get(i)).value;
				// Values are comma-separated codes; an empty value splits into one empty string,
				// which matches no code.
				String[] queryed = query.split(",");
				// Only the codes listed for each type are kept, in input order. For example, type
				// 1 with value "2,5,9" keeps 2 and 5 and stores "2,5," under item01, because "9"
				// is outside 1 to 6.
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						list.add("1");
					}
					if (queryed[a].equals("2")) {
						list.add("2");
					}
					if (queryed[a].equals("3")) {
						list.add("3");
					}
					if (queryed[a].equals("4")) {
						list.add("4");
					}
					if (queryed[a].equals("5")) {
						list.add("5");
					}
					if (queryed[a].equals("6")) {
						list.add("6");
					}
				}
				// With no recognised code the text stays as it was, empty for a first item, and is
				// still written. item01 then becomes "", which SendJson treats as an unfilled
				// section.
				if(list.size() !=0){
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					fist = fist + (String) iterator.next() + ",";				
				}
			}
				editorB.putString("item01", fist);
				list.clear();
			}
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 2) {
				String query = ((S_SelecetHealthfile)healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					// Single-choice types keep the last recognised code, so type 2 with "1,2"
					// stores "2". With no recognised code the key is not written and keeps its old
					// stored value.
					if (queryed[a].equals("1")) {
						editorB.putString("item02", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item02", "2");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 3) {
				String query = ((S_SelecetHealthfile)healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item03", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item03", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item03", "3");
					}
					if (queryed[a].equals("4")) {
						editorB.putString("item03", "4");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 4) {
				String query = ((S_SelecetHealthfile)healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item04", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item04", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item04", "3");
					}
					if (queryed[a].equals("4")) {
						editorB.putString("item04", "4");
					}
					if (queryed[a].equals("5")) {
						editorB.putString("item04", "5");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 5) {
				String query = ((S_SelecetHealthfile)healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item05", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item05", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item05", "3");
					}
					if (queryed[a].equals("4")) {
						editorB.putString("item05", "4");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 6) {
				String query = ((S_SelecetHealthfile)healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item06", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item06", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item06", "3");
					}
					if (queryed[a].equals("4")) {
						editorB.putString("item06", "4");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 7) {
				String query = ((S_SelecetHealthfile)healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item07", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item07", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item07", "3");
					}
					if (queryed[a].equals("4")) {
						editorB.putString("item07", "4");
					}
					if (queryed[a].equals("5")) {
						editorB.putString("item07", "5");
					}
				}
			}

			
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 8) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						list8.add("1");
					}
					if (queryed[a].equals("2")) {
						list8.add("2");
					}
					if (queryed[a].equals("3")) {
						list8.add("3");
					}
					if (queryed[a].equals("4")) {
						list8.add("4");
					}
					if (queryed[a].equals("5")) {
						list8.add("5");
					}
					if (queryed[a].equals("6")) {
						list8.add("6");
					}
					if (queryed[a].equals("7")) {
						list8.add("7");
					}
				}
				if(list8.size() !=0){
				Iterator iterator = list8.iterator();
				while (iterator.hasNext()) {
					fist8 = fist8 + (String) iterator.next() + ",";				
				}
			}
				editorB.putString("item21", fist8);
				list8.clear();
			}
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 9) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						list9.add("1");
					}
					if (queryed[a].equals("2")) {
						list9.add("2");
					}
					if (queryed[a].equals("3")) {
						list9.add("3");
					}
					if (queryed[a].equals("4")) {
						list9.add("4");
					}
					if (queryed[a].equals("5")) {
						list9.add("5");
					}
					if (queryed[a].equals("6")) {
						list9.add("6");
					}
					if (queryed[a].equals("7")) {
						list9.add("7");
					}
					if (queryed[a].equals("8")) {
						list9.add("8");
					}
				}
				if(list9.size() !=0){
				Iterator iterator = list9.iterator();
				while (iterator.hasNext()) {
					fist9 = fist9 + (String) iterator.next() + ",";				
				}
			}
				editorB.putString("item22", fist9);
				list9.clear();
			}
			
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 10) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						list10.add("1");
					}
					if (queryed[a].equals("2")) {
						list10.add("2");
					}
					if (queryed[a].equals("3")) {
						list10.add("3");
					}
					if (queryed[a].equals("4")) {
						list10.add("4");
					}
					if (queryed[a].equals("5")) {
						list10.add("5");
					}
					if (queryed[a].equals("6")) {
						list10.add("6");
					}
					if (queryed[a].equals("7")) {
						list10.add("7");
					}
					if (queryed[a].equals("8")) {
						list10.add("8");
					}
				}
				if(list10.size() !=0){
				Iterator iterator = list10.iterator();
				while (iterator.hasNext()) {
					fist10 = fist10 + (String) iterator.next() + ",";				
				}
			}
				editorB.putString("item31", fist10);
				list10.clear();
			}
			
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 11) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						list11.add("1");
					}
					if (queryed[a].equals("2")) {
						list11.add("2");
					}
					if (queryed[a].equals("3")) {
						list11.add("3");
					}
					if (queryed[a].equals("4")) {
						list11.add("4");
					}
					if (queryed[a].equals("5")) {
						list11.add("5");
					}
					if (queryed[a].equals("6")) {
						list11.add("6");
					}
					if (queryed[a].equals("7")) {
						list11.add("7");
					}
					if (queryed[a].equals("8")) {
						list11.add("8");
					}
					if (queryed[a].equals("9")) {
						list11.add("9");
					}
					// Codes here run up to 15. Each is matched as a whole part, so "1" never
					// matches inside "10".
					if (queryed[a].equals("10")) {
						list11.add("10");
					}
					if (queryed[a].equals("11")) {
						list11.add("11");
					}
					if (queryed[a].equals("12")) {
						list11.add("12");
					}
					if (queryed[a].equals("13")) {
						list11.add("13");
					}
					if (queryed[a].equals("14")) {
						list11.add("14");
					}
					if (queryed[a].equals("15")) {
						list11.add("15");
					}
				}
				if(list11.size() !=0){
				Iterator iterator = list11.iterator();
				while (iterator.hasNext()) {
					fist11 = fist11 + (String) iterator.next() + ",";				
				}
			}
				editorB.putString("item41", fist11);
				list11.clear();
			}
			
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 12) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item51", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item51", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item51", "3");
					}
					if (queryed[a].equals("4")) {
						editorB.putString("item51", "4");
					}
				}
			}
			
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 13) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item52", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item52", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item52", "3");
					}
					if (queryed[a].equals("4")) {
						editorB.putString("item52", "4");
					}
				}
			}
			
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 14) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item53", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item53", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item53", "3");
					}
				}
			}
			
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 15) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item54", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item54", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item54", "3");
					}
				}
			}
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 16) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item55", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item55", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item55", "3");
					}
				}
			}
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 17) {
				String query = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] queryed = query.split(",");
				for (int a = 0; a < queryed.length; a++) {
					if (queryed[a].equals("1")) {
						editorB.putString("item56", "1");
					}
					if (queryed[a].equals("2")) {
						editorB.putString("item56", "2");
					}
					if (queryed[a].equals("3")) {
						editorB.putString("item56", "3");
					}
				}
			}
		}
	
		// All puts are staged on editorB and written once here. A list holding no known type still
		// commits, leaving earlier values unchanged.
		editorB.commit();
	}

	/** 查询查询评论 */
	@InjectEvent(EventCode.selectfileCommentUI)
	public void selectfileCommentUI(final BaseEvent event) {
		// Comment items of types 1, 2 and 3 go to comment21, comment31 and comment41, and other
		// types are skipped. A later item of the same type overwrites an earlier one, and commit
		// writes the M file once.
		healthfileCommentist = HealthManager.getInstance().getBannerList();
		for (int b = 0; b < healthfileCommentist.size(); b++) {
			if(((S_SelecetHealthfile)healthfileCommentist.get(b)).type == 1){
				editorM.putString(
						"comment21", ((S_SelecetHealthfile)healthfileCommentist.get(b)).comment);
			}
			if(((S_SelecetHealthfile)healthfileCommentist.get(b)).type == 2){
				editorM.putString(
						"comment31", ((S_SelecetHealthfile)healthfileCommentist.get(b)).comment);
			}
				
			if(((S_SelecetHealthfile)healthfileCommentist.get(b)).type == 3){
				editorM.putString(
						"comment41", ((S_SelecetHealthfile)healthfileCommentist.get(b)).comment);
			}
		}
		editorM.commit();
	}

	// 数据上传
	public void SendJson() {
		myHealthfile = HealthManager.getInstance().getHealthFile();
		Map map = HealthManager.getInstance().getPersonParams();
		// The id is appended to "" so the map stores its text form.
		map.put("hadlRecordId", ((S_healthFile) healthfileList
				.get(positon)).id + "");

		/** 获取生活习惯 */
		prefsB = getActivity().getSharedPreferences(
				nameB, 0);

		// 使用SharedPreferences实现关于客户信息的获取
		String lifehtml1 = prefsB.getString("item01", "");
		String lifehtml2 = prefsB.getString("item02", "");
		String lifehtml3 = prefsB.getString("item03", "");
		String lifehtml4 = prefsB.getString("item04", "");
		String lifehtml5 = prefsB.getString("item05", "");
		String lifehtml6 = prefsB.getString("item06", "");
		String lifehtml7 = prefsB.getString("item07", "");
		/** 提交接口 */
		if (myHealthfile.status == 1) {
			showToast("已经提交过个人档案，请等待评估报告");
		}else {
			// A section counts as unfilled when it is blank or exactly "0". The first unfilled one
			// shows the fill-in toast, and nothing is built or sent.
			if(StringUtil.isBlank(lifehtml1)||lifehtml1.equals("0")){
				showToast("请填写生活习惯");
			}else if(StringUtil.isBlank(lifehtml2)||lifehtml2.equals("0")){
				showToast("请填写生活习惯");
			}else if(StringUtil.isBlank(lifehtml3)||lifehtml3.equals("0")){
				showToast("请填写生活习惯");
			}else if(StringUtil.isBlank(lifehtml4)||lifehtml4.equals("0")){
				showToast("请填写生活习惯");
			}else if(StringUtil.isBlank(lifehtml5)||lifehtml5.equals("0")){
				showToast("请填写生活习惯");
			}else if(StringUtil.isBlank(lifehtml6)||lifehtml6.equals("0")){
				showToast("请填写生活习惯");
			}else if(StringUtil.isBlank(lifehtml7)||lifehtml7.equals("0")){
				showToast("请填写生活习惯");
			}else{
				prefsM = getActivity().getSharedPreferences(
						nameM, 0);
			String comment1 = "";
			StringBuilder builder = new StringBuilder();
			Map map1 = prefsM.getAll();
			// 遍历
			Set keys = map1.keySet();
			// Builds one object per key in the M file, in the map's own iteration order, each
			// followed by a comma. For example:
			// {id:0,hadlRecordId:42,type:1,comment:'...',hadlRecordEvaluateRecordId:0}. A key
			// other than the three comment keys still yields an object, just without type and
			// comment.
			for (Object mykey : keys) {
				// 查询类型分模块提交
				builder.append("{");
				builder.append(MessageFormat.format("id:{0},", "0"));
				// The record id is passed as text, so MessageFormat inserts it verbatim. A number
				// would get the locale's grouping, such as 12345 as 12,345, putting a comma inside
				// the object.
				builder.append(MessageFormat.format("hadlRecordId:{0},", ((S_healthFile) healthfileList
						.get(positon)).id + ""));
				if (((String) mykey).equals("comment21")) {
					// Type numbers are small, so MessageFormat prints them without grouping
					// separators.
					builder.append(MessageFormat.format("type:{0},", 1));
					// The comment is escaped because it is written between single quotes.
					comment1 = StringUtil.escapeSingleQuoted(map1.get(mykey));
					builder.append("comment:'" + comment1 + "'" + ",");
				}
				if (((String) mykey).equals("comment31")) {
					builder.append(MessageFormat.format("type:{0},", 2));
					comment1 = StringUtil.escapeSingleQuoted(map1.get(mykey));
					builder.append("comment:'" + comment1 + "'" + ",");
				}
				if (((String) mykey).equals("comment41")) {
					builder.append(MessageFormat.format("type:{0},", 3));
					comment1 = StringUtil.escapeSingleQuoted(map1.get(mykey));
					builder.append("comment:'" + comment1 + "'" + ",");
				}
				builder.append(MessageFormat.format("hadlRecordEvaluateRecordId:{0}},", "0"));
			}
			String str = builder.toString();

			// 拆分后重新拼接，去掉末尾多余的逗号
			String str1 = "";
			// split drops trailing empty strings, so rejoining every part with a comma except the
			// last removes only the final comma. For example, "{a},{b}," splits to "{a}" and "{b}"
			// and becomes [{a},{b}]. With no keys the text is empty, splits to one empty string,
			// and the result is [].
			String[] s2 = str.split(",");
			for (int j = 0; j < s2.length - 1; j++) {
				str1 += (s2[j] + ",");
			}
			String result = "[" + str1 + s2[s2.length - 1] + "]";
			
			Log.i("azl", result);
			String jsonresult = "\"" + result + "\"";

			StringBuilder builders = new StringBuilder();
			String values = "";
			// Uses the same object layout for every key in the B file, with value in place of
			// comment and the type recovered from the item key.
			Map maps = prefsB.getAll();
			// 遍历
			Set key = maps.keySet();
			for (Object myky : key) {
				// 查询类型分模块提交
				builders.append("{");
				builders.append(MessageFormat.format("id:{0},", "0"));
				builders.append(MessageFormat.format("hadlRecordId:{0},", ((S_healthFile) healthfileList
						.get(positon)).id + ""));
				if (((String) myky).startsWith("item")) {

					if (((String) myky).equals("item01")) {
						builders.append(MessageFormat.format("type:{0},", 1));
						values = (String) maps.get(myky);
						// Values go between single quotes as stored, so multi-select values keep
						// their trailing comma, as in value:'2,5,'.
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item02")) {
						builders.append(MessageFormat.format("type:{0},", 2));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item03")) {
						builders.append(MessageFormat.format("type:{0},", 3));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item04")) {
						builders.append(MessageFormat.format("type:{0},", 4));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item05")) {
						builders.append(MessageFormat.format("type:{0},", 5));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item06")) {
						builders.append(MessageFormat.format("type:{0},", 6));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item07")) {
						builders.append(MessageFormat.format("type:{0},", 7));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item21")) {
						builders.append(MessageFormat.format("type:{0},", 8));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item22")) {
						builders.append(MessageFormat.format("type:{0},", 9));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					
					if (((String) myky).equals("item31")) {
						builders.append(MessageFormat.format("type:{0},", 10));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					
					if (((String) myky).equals("item41")) {
						builders.append(MessageFormat.format("type:{0},", 11));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					
					if (((String) myky).equals("item51")) {
						builders.append(MessageFormat.format("type:{0},", 12));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}				
					
					if (((String) myky).equals("item52")) {
						builders.append(MessageFormat.format("type:{0},", 13));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}	
					if (((String) myky).equals("item53")) {
						builders.append(MessageFormat.format("type:{0},", 14));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}	
					if (((String) myky).equals("item54")) {
						builders.append(MessageFormat.format("type:{0},", 15));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item55")) {
						builders.append(MessageFormat.format("type:{0},", 16));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
					if (((String) myky).equals("item56")) {
						builders.append(MessageFormat.format("type:{0},", 17));
						values = (String) maps.get(myky);
						builders.append("value:'" + values + "'" + ",");
					}
				}
				builders.append(MessageFormat.format("hadlRecordEvaluateRecordId:{0}},", "0"));
				
			}
			String string = builders.toString();
			String string1 = "";
			// Same trailing-comma removal as for the comment array. Commas inside values survive,
			// because every split point except the last is rejoined with a comma.
			String[] string2 = string.split(",");
			for (int a = 0; a < string2.length - 1; a++) {
				string1 += (string2[a] + ",");

			}

			String resultss = "[" + string1 + string2[string2.length - 1] + "]";
			String valuesc = "\"" + resultss + "\"";
			// hrds carries the value array and hres the comment array. setPersonParams stores the
			// map back in HealthManager before any request is dispatched.
			map.put("hrds", resultss);
			map.put("hres", result);
			HealthManager.getInstance().setPersonParams(map);
			Log.i("az",resultss);
			Log.i("az",result);
			
			if (myHealthfile.status == 1) {
				showToast("已经提交过个人档案，请等待评估报告");
			} else if (myHealthfile.status == 2 ||myHealthfile.status == 0) {
				RequestEvent re = new RequestEvent(EventCode.personfile, URLLoadingState.NO_SHOW);
				DispatchEvent(re);
			} else {
				showToast("提交失败");
			}
			// Runs on every path that built the arrays, whether or not the request was sent.
			HealthManager.getInstance().setVisible(false);
		}
		}
	}
	
	/*保存基本信息*/
	@InjectEvent(EventCode.myhealthfileUIT)
	public void myhealthfileUIT(final BaseEvent event) {
		myHealthfile = HealthManager.getInstance().getHealthFile();
		
		// name is refreshed from the first record, so the file matches the one HealthHomeUI and
		// showData look for.
		if(healthfileList.size() !=0 ){
			name = ((S_healthFile) healthfileList.get(0)).id + "";
			}
		
		infoEditor = getActivity().getSharedPreferences(
				"Information_"+name, 0).edit();
		infoEditor.putString("name", myHealthfile.name);
		infoEditor.putString("sex", myHealthfile.sex+"" );
		infoEditor.putString("birthDate", myHealthfile.birthDate+"");
	
		String mheigth = myHealthfile.heigth+"";
		// Height keeps only the text before the first dot, so 172.0 becomes 172. Text with no dot
		// makes indexOf return -1 and substring throw.
		String heigth = mheigth.substring(0, mheigth.indexOf("."));
		infoEditor.putString("heigth",heigth);

		infoEditor.putString("weight", myHealthfile.weight+"");
		infoEditor.putString("maritalStatus", myHealthfile.maritalStatus+"");
		infoEditor.putString("physicalExaminationHabits", myHealthfile.physicalExaminationHabits+"");
		infoEditor.putString("physicalExaminationPeriod", myHealthfile.physicalExaminationPeriod+"");
		infoEditor.putString("jobType", myHealthfile.jobType+"");
		infoEditor.putString("workingHours", myHealthfile.workingHours+"");
		// commit writes synchronously, so the file exists when this handler returns.
		infoEditor.commit();
		
	}
	
	/*提交档案*/
	@InjectEvent(EventCode.myhealthfileUIO)
	public void myhealthfileUIO(final BaseEvent event) {
		// Reloads the health file and runs SendJson, which reads it again along with the cached B
		// and M files.
		myHealthfile = HealthManager.getInstance().getHealthFile();
		SendJson();
	}

	/*提交*/
	@InjectEvent(EventCode.personfileUI)
	public void personfileUI(final BaseEvent event) {
		// On success the record's flag is set to true, so the next HealthHomeUI re-requests any
		// missing cache file. On failure only Check is reset and a toast is shown.
		mapContain = HealthManager.getInstance().getRecordMap();
		if (HealthManager.getInstance().getMemberResult().success) {
			mapContain.put(
					((S_healthFile) healthfileList.get(positon)).id,
					true);
			showToast("您已成功提交，将由专业医生3至5个工作日做出评估报告");
		} else {
			Check = true;
			showToast("提交失败");
		}
	}
	
	/**
	 * Logged-out check shared by onResume and onreStart; the null checks cover calls made before
	 * onInitUI has bound the views.
	 */
	private void islogined() {
		// 未登录时显示创建档案的引导页
		if (UserManager.getInstance().getUserData() == null
				|| UserManager.getInstance().getUserData().sid == null) {
			if(LL_guideactivity !=null){
			  LL_guideactivity.setVisibility(View.VISIBLE);
			}
			if(LL_guide !=null){
				 LL_guide.setVisibility(View.GONE);
			}
			 if(guideCreat !=null){
				 guideCreat.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262145, "click_jkdacj");
							// A click needs both network checks to pass; otherwise only a
							// network-error toast appears. When online, it hands the activity to
							// ContextUtil.isNeedLogin.
							if(!NetworkUtil.isConnected(getActivity())||!AppUtils.isNetworkAvailable()) { 
								ToastUtil.showToastText("网络异常，请查看网络设置");
							}else {
								if (ContextUtil.getInstance().isNeedLogin(
										getActivity())) {
								}
							}
						}
					});
				}
			}
		}

}
