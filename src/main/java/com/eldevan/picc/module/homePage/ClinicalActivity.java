/*
 * Drives the "我" tab: it shows either the login prompt or the logged-in user's name and avatar,
 * wires the menu rows to pages through PageNavigator (most rows only after ContextUtil's login
 * check), and shows a version dot when the server version is newer than the installed one.
 * Lifecycle hooks re-read UserManager on start and resume, and dispatch HealthHome and
 * UpdateVersion requests. Their replies come back as HealthHomeUIT and UpdateVersionUI events,
 * handled by the annotated methods at the end. The new-version flag is kept in UserManager through
 * setAgreedToTerms and getAgreedToTerms. onInitUI must run before the click wiring and version
 * handling, because those use the views it looks up.
 */
package com.eldevan.picc.module.homePage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_VersionData;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.BitmapUtil;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Homepage=My
 */
@InjectView(R.layout.myself_homepage1)
public class ClinicalActivity extends BaseFragment {

	private ScrollView homepageScrollView;

	private LinearLayout LL_noLogin; // 尚未登录的用户信息区域 进行登录
	/**
	 * Replaced by HealthManager.getHealthRecords() in HealthHomeUIT, and its elements are read as
	 * S_healthFile.
	 */
	ArrayList healthfileList = new ArrayList();
	private LinearLayout LL_logined_click; // 已登陆的用户信息区域

	private TextView tv_userName; // 姓名,电话号码
	private ImageView user_img;

	private LinearLayout me_Health_records; // 健康档案
	private LinearLayout me_focus; // 我的保险
	private LinearLayout me_myorder; // 我的收藏
	private LinearLayout me_Health_medicalorder; // 体检服务
	private LinearLayout me_Integral_preferential; // 我的订单
	private LinearLayout me_Private_doctors;//我的私人医生
	private LinearLayout me_Accurate_DaoYi;//精准导医
	private LinearLayout me_diet_plane;
	private LinearLayout me_Health_plane; // 健康计划
	private LinearLayout me_set; // 系统设置

	/**
	 * Tracks the last visibility hint: true after onVisible, false after onInvisible.
	 */
	public boolean isvisb = true;
	public int selectIndex = 0;

	private PackageManager manager;
	/**
	 * Reset to false on each onResume, and onreStart reloads only while it is true.
	 */
	private boolean iscontent = false;

	/**
	 * Gates the islogined click wiring in onreStart.
	 */
	private boolean isinitui = false;

	private TextView versionTip;

	/**
	 * Cached server version info from UserManager. While it is null, onRequest asks for it and
	 * getVerInfo leaves the version dot untouched.
	 */
	private S_VersionData s_versionData;

	/**
	 * Installed version name, empty until getVerInfo reads the package info; UpdateVersion1 splits
	 * it on dots.
	 */
	private String verName = "";

	// 当前应用的版本号
	private int verCode = -1;

	/**
	 * True when the server version is newer. It is loaded from and saved back to UserManager's
	 * agreed-to-terms value.
	 */
	private boolean haveNew = false;
	
	/**
	 * Only 0 is ever assigned, so loadDataEvent always sends its request.
	 */
	private int pageIndex = 0;

	/**
	 * The user counts as logged in only when both the user data and its sid are non-null;
	 * otherwise only the login prompt area is shown.
	 */
	private void InitLogined() {
		if (UserManager.getInstance().getUserData() != null
				&& UserManager.getInstance().getUserData().sid != null) {
			LL_noLogin.setVisibility(View.GONE);
			LL_logined_click.setVisibility(View.VISIBLE);

			InitUserImg(); // 初始化用户头像
			// Shows the nickname, or the mobile number when the nickname is blank.
			String title = "";
			if (StringUtil.isBlank(UserManager.getInstance().getUserData().nickname)) {
				title += UserManager.getInstance().getUserData().mobile;
			} else {
				title = UserManager.getInstance().getUserData().nickname;
			}
			tv_userName.setText(title);
		} else {
			LL_noLogin.setVisibility(View.VISIBLE);
			LL_logined_click.setVisibility(View.GONE);
		}
	}

	/**
	 * A non-blank imageUrl is appended to USER_IMAGES_URL and loaded remotely. Otherwise the
	 * locally saved avatar is used, with img36 as the fallback drawable.
	 */
	private void InitUserImg() {
		if (UserManager.getInstance().getUserData() != null
				&& !StringUtil.isBlank(UserManager.getInstance().getUserData().imageUrl)) {
			ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL
					+ UserManager.getInstance().getUserData().imageUrl, user_img);
		} else {
			BitmapUtil.loadImageInto(user_img,
					AppConfig.AVATAR_IMAGE_NAME,getActivity(),
					getResources().getDrawable(R.drawable.img36));
		}
	}

	/**
	 * Reads the installed versionCode and versionName from the PackageManager. If the package
	 * lookup fails, both keep their previous values.
	 */
	private void getVerInfo() {
		manager = getActivity().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			verCode = info.versionCode;
			verName = info.versionName;
			// The installed version name is also handed to UserManager as the register ticket.
			UserManager.getInstance().setRegisterTicket(verName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The dot follows haveNew only when version data is cached; otherwise it keeps its current
		// visibility.
		if (s_versionData != null) {
			if (!haveNew) {
				versionTip.setVisibility(View.GONE);
			} else {
				versionTip.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Click handling for the records row when logged out: it goes straight to the health guide
	 * page with a slide-in. Setting the listener replaces any earlier one on that row.
	 */
	private void isDeep() {
		if (me_Health_records != null) {
			me_Health_records.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					StatisticsManager.getInstance().trackClick(
							Statistical.STATISTICAL_MODULE.getValue(),
							327682, "click_wojkda");
					PageNavigator.navigateToPage(getActivity(),
							PageEnum.healthguide);
					ActivityTransition.getInstance(getActivity())
							.slideFromRight();
				}
			});
		}
	}

	/**
	 * Re-installs the records-row listener with only click tracking and the login check, replacing
	 * the one set by isDeep or HealthHomeUIT.
	 */
	private void islogined() {
		if (me_Health_records != null) {
			me_Health_records.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					StatisticsManager.getInstance().trackClick(
							Statistical.STATISTICAL_MODULE.getValue(),
							327682, "click_wojkda");
					if (ContextUtil.getInstance().isNeedLogin(getActivity())) {
					}
				}
			});
		}
	}

	/**
	 * Wires the menu rows other than me_Health_records, whose listener comes from isDeep,
	 * islogined or HealthHomeUIT. Rows that open personal data navigate only when isNeedLogin
	 * returns false. Settings and the logged-in header navigate unconditionally.
	 */
	private void linearClickLister() {

		LL_noLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327681, "click_wotx");
				if (ContextUtil.getInstance().isNeedLogin(getActivity())) {
				}
			}
		});

		me_diet_plane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ContextUtil.getInstance().isNeedLogin(getActivity())) {
					PageNavigator.navigateToPage(getActivity(), PageEnum.dietplan);
				}
			}
		});

		me_Health_plane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ContextUtil.getInstance().isNeedLogin(getActivity())) {
					PageNavigator.navigateToPage(getActivity(), PageEnum.myhealthplan);
				}
			}
		});

		me_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327688, "click_wosz");
				PageNavigator.navigateToPage(getActivity(), PageEnum.mysetup);
			}
		});

		LL_logined_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327681, "click_wotx");

				PageNavigator.navigateToPage(getActivity(), PageEnum.MyPersonalCenter);
			}
		});

		me_Health_medicalorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327683, "click_wotj");
				if (!ContextUtil.getInstance().isNeedLogin(getActivity())) {
					PageNavigator.navigateToPage(getActivity(), PageEnum.myMedicalOrderActivity);
				}
			}
		});

		me_focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327684, "click_wobx");
				if (!ContextUtil.getInstance().isNeedLogin(getActivity())) {
					PageNavigator.navigateToPage(getActivity(),
							PageEnum.myinsuredlist);
				}

			}
		});

		me_Integral_preferential
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						StatisticsManager.getInstance().trackClick(
								Statistical.STATISTICAL_MODULE.getValue(),
								327686, "click_wodd");
						if (!ContextUtil.getInstance().isNeedLogin(getActivity())) {
						PageNavigator.navigateToPage(getActivity(), PageEnum.myOrderActivity);
						}
					}
				});

		me_myorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
					StatisticsManager.getInstance().trackClick(
							Statistical.STATISTICAL_MODULE.getValue(),
							327685, "click_wosc");
			
				if (!ContextUtil.getInstance().isNeedLogin(getActivity())) {
					PageNavigator.navigateToPage(getActivity(), PageEnum.maincolleact);
				}
			}
		});
		
		me_Private_doctors.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327687, "click_wobxr");
				if (!ContextUtil.getInstance().isNeedLogin(getActivity())) {

					// This row uses startPage with an extra argument of 1 instead of
					// navigateToPage.
					PageNavigator.startPage(getActivity(), PageEnum.managerperson, 1);
				}

			}
		});
	}

	/**
	 * Load Data. The given state is not used; the request always uses N0_LAYOUT.
	 */
	private void loadDataEvent(URLLoadingState loadingState) {
		// Dispatches a HealthHome request whose reply arrives as HealthHomeUIT.
		if (pageIndex == 0) {
			DispatchEvent(new RequestEvent(EventCode.HealthHome, 3,
					URLLoadingState.N0_LAYOUT));
		}
	}

	@Override
	protected void onInitEvent() {

	}

	/**
	 * Looks up every view before anything that touches them. Step order matters: haveNew is read,
	 * then the login area is set up, then the dot is hidden, and getVerInfo may show it again.
	 */
	@Override
	protected void onInitUI(View view) {
		TextView hometitle = (TextView) view.findViewById(R.id.title);

		hometitle.setText("我");

		homepageScrollView = (ScrollView) view
				.findViewById(R.id.homepageScrollView);

		LL_noLogin = (LinearLayout) view.findViewById(R.id.LL_noLogin);
		LL_logined_click = (LinearLayout) view
				.findViewById(R.id.LL_logined_click); // 已经登录之后
		me_Health_records = (LinearLayout) view
				.findViewById(R.id.me_Health_records);

		me_focus = (LinearLayout) view.findViewById(R.id.me_focus);
		me_myorder = (LinearLayout) view.findViewById(R.id.me_myorder);
		me_Health_medicalorder = (LinearLayout) view
				.findViewById(R.id.me_Health_medicalorder);
		me_Integral_preferential = (LinearLayout) view
				.findViewById(R.id.me_Integral_preferential);
		me_Private_doctors = (LinearLayout) view.findViewById(R.id.me_Private_doctors);
		me_Accurate_DaoYi = (LinearLayout) view.findViewById(R.id.me_Accurate_DaoYi);
		me_diet_plane = (LinearLayout) view.findViewById(R.id.me_diet_plane);
		me_Health_plane = (LinearLayout) view.findViewById(R.id.me_Health_plane);
		me_set = (LinearLayout) view.findViewById(R.id.me_set);

		tv_userName = (TextView) view.findViewById(R.id.user_name); // 姓名，电话号码
		user_img = (ImageView) view.findViewById(R.id.user_img);

		versionTip = (TextView) view.findViewById(R.id.versionTip);// 版本红点

		s_versionData = UserManager.getInstance().getVersionData();

		// Read before getVerInfo below, so the dot can be restored from the stored flag without
		// waiting for a new comparison.
		haveNew = UserManager.getInstance().getAgreedToTerms();

		InitLogined();// 检测登陆信息（登陆或非登陆）

		// Hidden by default; getVerInfo shows it again only when version data is cached and
		// haveNew is true.
		versionTip.setVisibility(View.GONE);
		linearClickLister(); // 点击事件
		if (s_versionData != null) {
			getVerInfo(); // 获取版本号，显示版本更新提示
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("wo");
	}

	@Override
	public void onReload() {
		super.onReload();
		loadDataEvent(URLLoadingState.N0_LAYOUT);
	}

	/**
	 * Asks the server for version info only when none is cached; the reply is handled by
	 * UpdateVersion1.
	 */
	@Override
	protected void onRequest() {
		if (s_versionData == null) {
			DispatchEvent(new RequestEvent(EventCode.UpdateVersion,
					URLLoadingState.N0_LAYOUT));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("wo");

		// Re-reads the stored flag so the dot matches the latest saved comparison.
		if (s_versionData != null) {
			haveNew = UserManager.getInstance().getAgreedToTerms();
			getVerInfo();
		}

		// Cleared on every resume, so onreStart skips its reload unless something sets it again.
		iscontent = false;
		if (UserManager.getInstance().getUserData() != null
				&& UserManager.getInstance().getUserData().sid != null) { // 如果用户已经登录
			
			// Logged in: requests health home data with NO_SHOW. The HealthHomeUIT reply then
			// installs the records listener.
			DispatchEvent(new RequestEvent(EventCode.HealthHome, 3,
					URLLoadingState.NO_SHOW));

		} else {						
			// Logged out: the records row only opens the health guide.
			isDeep();					
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the login area each time the fragment starts, so a login or logout made on
		// another page is reflected.
		InitLogined();

		// Also runs when logged out, so the avatar view gets the fallback image.
		InitUserImg();

	}

	/**
	 * Not an override. It reloads only when iscontent is set, and rewires the records row only
	 * when isinitui is set.
	 */
	public void onreStart() {
		if (iscontent) {
			loadDataEvent(URLLoadingState.NO_SHOW);
		}
		if (isinitui) {
			islogined();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each visible hint triggers a HealthHome request through loadDataEvent.
		if (this.getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	/**
	 * visible
	 */
	private void onVisible() {
		isvisb = true;
		loadDataEvent(URLLoadingState.N0_LAYOUT);
	}

	/**
	 * invisible
	 */
	private void onInvisible() {
		isvisb = false;
	}

	/**
	 * Runs when the HealthHome reply is processed. A null records list leaves the previous
	 * listener in place.
	 */
	@InjectEvent(EventCode.HealthHomeUIT)
	public void HealthHomeUIT(com.eldevan.picc.event.BaseEvent baseEvent) {
		healthfileList = HealthManager.getInstance()
				.getHealthRecords();
		if (healthfileList != null) {
			me_Health_records.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					StatisticsManager.getInstance().trackClick(
							Statistical.STATISTICAL_MODULE.getValue(),
							327682, "click_wojkda");
					// The list is fetched again at click time, so the choice uses the newest
					// records rather than those from when the event arrived.
					healthfileList = HealthManager.getInstance()
							.getHealthRecords();
					// No records opens the health guide. Otherwise the first record's id opens the
					// personal file page.
					if (healthfileList.size() == 0) {
						PageNavigator.navigateToPage(getActivity(),
								PageEnum.healthguide);
						ActivityTransition.getInstance(getActivity())
								.slideFromRight();
					} else {
						Long recordId = ((S_healthFile) healthfileList.get(0)).id;
						PageNavigator.startPageWithRecordFlags(getActivity(),
								PageEnum.personfile, recordId, 0, true, 3, 222);
						ActivityTransition.getInstance(getActivity()).slideFromRight();
					}
				}
			});
		}
	}

	@InjectEvent(EventCode.UpdateVersionUI)
	public void UpdateVersion1(com.eldevan.picc.event.BaseEvent baseEvent) {
		// Compares the installed verName with the server's versionNo; runs when the
		// UpdateVersionUI event arrives.
		s_versionData = UserManager.getInstance().getVersionData();
		if (s_versionData != null) {

			String[] temp1 = { "0", "0", "0" };

			// verName is read only by getVerInfo, which onInitUI skips while no version data is cached.
			getVerInfo();
			String versionName = verName;

			// Missing parts keep their "0" default, so "2.3" is treated as "2.3.0".
			String[] temps = versionName.split("\\.");
			// only the first three parts of the version are compared
			for (int i = 0; i < temps.length && i < temp1.length; i++) {
				temp1[i] = temps[i];
			}

			// Packs the three parts into one int, 8 bits apart. For example, "2.3.1" gives
			// (2<<16)|(3<<8)|1 = 131072+768+1 = 131841, and server "2.4" gives 131072+1024 =
			// 132096, which is larger, so the dot shows. The packed order matches the dotted order
			// only while the second and third parts stay below 256.
			int versionCodeC = 0;
			versionCodeC |= Integer.parseInt(temp1[0]) << 16;
			versionCodeC |= Integer.parseInt(temp1[1]) << 8;
			versionCodeC |= Integer.parseInt(temp1[2]);

			String[] temp2 = { "0", "0", "0" };

			String versionNoS = s_versionData.versionNo;
			String[] tempS = versionNoS.split("\\.");
			for (int i = 0; i < tempS.length && i < temp2.length; i++) {
				temp2[i] = tempS[i];
			}

			int versionCodeS = 0;
			versionCodeS |= Integer.parseInt(temp2[0]) << 16;
			versionCodeS |= Integer.parseInt(temp2[1]) << 8;
			versionCodeS |= Integer.parseInt(temp2[2]);

			// An equal or older server version hides the dot; only a strictly larger packed value
			// shows it.
			if (!(versionCodeS > versionCodeC)) {
				haveNew = false;
				versionTip.setVisibility(View.GONE);
			} else {
				haveNew = true;
				versionTip.setVisibility(View.VISIBLE);
			}

			// Saved so that onResume and onInitUI can restore the dot without comparing again.
			UserManager.getInstance().setAgreedToTerms(haveNew);
		}
	}

}
