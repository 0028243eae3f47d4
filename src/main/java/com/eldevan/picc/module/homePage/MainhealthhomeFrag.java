/*
 * Drives the health home screen. onInitUI looks up every view, sets up the pull-to-refresh scroll
 * view and the auto-flipping banner, then wires the click handlers. onStart, onReload and, once
 * started, onReStart request the home data by dispatching a RequestEvent, gated by loadStep; the
 * event code depends on whether the user holds a sid. Data is applied when the homehealthloginUI
 * event reaches its injected handler, which reads the plan, test, info and advertisement lists
 * from the HealthController singleton, fills the grids and banner, and hides empty sections. The
 * ishowmore flag and the lazily created plan adapter are shared by that handler and the
 * expand/collapse toggle.
 */
package com.eldevan.picc.module.homePage;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.adapter.BannerAdapter;
import app.adapter.TestListAdapter;
import adapter.PlanListAdapter;
import app.adapter.RegimenListAdapter;

import app.health.HealthController;
import app.health.HealthRepository;
import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.widget.NoScrollGridView;
import com.eldevan.picc.widget.viewflow.CircleFlowIndicator;
import com.eldevan.picc.widget.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康首页
 * 
 */
@InjectView(R.layout.activity_health_home1)
public class MainhealthhomeFrag extends BaseFragment {

	// 轮播广告
	private ViewFlow produce_viewpager;
	private CircleFlowIndicator indic;
	// 健康资料
	private LinearLayout health_information, Health_plan, health_test,
			health_wikipedia, health_medication, health_Interpretation, health_checkup;
	// 健康计划
	private LinearLayout LL_add_healthplan,// "添加健康计划"
			LL_show_healthplan,// "我的计划"
			add_health_plan;// 我的计划

	// 饮食功能
	private LinearLayout diet_ceshi, ll_diet_cesh, ll_diet_zixun, diet_zixun;

	// 更多计划
	private LinearLayout LL_more_plan;
	/**
	 * True while the plan grid is collapsed to HealthController's top plays; updataadapter flips
	 * it and switches the grid between top and all plays.
	 */
	private boolean ishowmore = true;
	private TextView plan_tv;
	private ImageView img_more;

	// 已有健康计划
	private NoScrollGridView LvRecHis_plan;

	// 测试列表
	private NoScrollGridView LvRecHis_ceshi;
	// 咨讯
	private NoScrollGridView LvRecHis_zixun;

	public boolean isvisb = true;

	// 数据请求只在为0时发出
	private int loadStep = 0;
	public int selectIndex = 0;

	/**
	 * Set by onStart, so onReStart reloads only after onStart has run at least once; a restart
	 * before that sends no request.
	 */
	private boolean iscontent = false;

	private LinearLayout ll_header_main;
	PullToRefreshScrollView healthScrollView;

	/**
	 * Attaches every click handler; it is called at the end of onInitUI because it dereferences
	 * the view fields assigned there.
	 */
	private void initListView() {
		// 健康资讯
		health_information.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.navigateToPage(getActivity(), PageEnum.produceIntroact);
			}
		});
		// 健康计划
		Health_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.navigateToPage(getActivity(), PageEnum.myhealthplan);
			}
		});
		// 健康测试
		health_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.navigateToPage(getActivity(), PageEnum.healthtest);
			}
		});
		// 人体百科
		health_wikipedia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.navigateToPage(getActivity(), PageEnum.BobyAndDis);
			}
		});
		// 用药指导
		health_medication.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.navigateToPage(getActivity(), PageEnum.DrugGuideAct);
			}
		});
		// 检验解读
		health_Interpretation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exam-reading tree's requests carry the user's sid.
				if (!ContextUtil.getInstance().isNeedLogin(getActivity()))
					PageNavigator.navigateToPage(getActivity(), PageEnum.myainadctivity);
			}
		});
		// 健康体检
		health_checkup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.navigateToPage(getActivity(), PageEnum.HealthCheckUp);
			}
		});

		// LL_add_healthplan 添加健康计划
		// LL_show_healthplan 我的计划
		LL_more_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle runs only when isNeedLogin returns false; otherwise nothing changes
				// on this screen.
				if (!ContextUtil.getInstance().isNeedLogin(getActivity()))
					updataadapter();
			}
		});
		// 饮食测试
		diet_ceshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.navigateToPage(getActivity(), PageEnum.healthtest);
			}
		});
		// 饮食资讯
		diet_zixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.navigateToPage(getActivity(), PageEnum.Regimenavt);
			}
		});
		// * 我的计划
		add_health_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both plan entries open the same plan page behind the same login gate.
				if (!ContextUtil.getInstance().isNeedLogin(getActivity()))
					PageNavigator.navigateToPage(getActivity(), PageEnum.myhealthplan);
			}
		});
		// *添加健康计划
		LL_add_healthplan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ContextUtil.getInstance().isNeedLogin(getActivity()))
					PageNavigator.navigateToPage(getActivity(), PageEnum.myhealthplan);
			}
		});
		// *健康计划
		LvRecHis_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The rows are the first of HealthController's plays, so the position indexes them.
				HealthRepository.getInstance().setHealthplays(HealthController.getInstance().getPlays());
				// The tapped grid position is passed to the plan detail page as its index; tapping
				// the third cell passes 2.
				PageNavigator.startPage(getActivity(), PageEnum.plandetails, arg2);
			}

		});
		// 测试跳转
		LvRecHis_ceshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position goes to the test start page unchanged, so it lines up with
				// the order of the test list given to the test adapter.
				PageNavigator.startPage(getActivity(), PageEnum.healthstart, arg2);
			}
		});
		LvRecHis_zixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				// The item comes from the grid's adapter, which homehealthloginUI fills with
				// HealthController's health info list; a null item makes the tap do nothing.
				S_healthListItem consultItem = (S_healthListItem) adapterView
						.getItemAtPosition(i);
				if (consultItem != null) {
					// The detail page is opened below with no argument, so the article's id, title
					// and information URL are handed over through these singletons and have to be
					// set before navigating.
					HealthManager.getInstance().setTypeId(1);
					HealthManager.getInstance().setProductId(consultItem.id);
					HealthManager.getInstance().setContact(consultItem.title);
					HealthManager.getInstance().setRemark(AppConfig.getInformationUrl(consultItem.id));
					HealthInfoRepo.getInstance().findMethodByEvent(1);
					HealthInfoRepo.getInstance().setStatisticsId(consultItem.id);
					PageNavigator.navigateToPage(getActivity(), PageEnum.healthacicledetail);
				}
			}
		});
	}

	@Override
	protected void onInitUI(View view) {
		// The shared title bar text is set to the screen's name.
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText("健康");
		healthScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.healthScrollView);
		// Both the pull-to-refresh wrapper and its inner ScrollView are null-checked before
		// scrolling back to the top.
		if (healthScrollView != null) {
			ScrollView refreshableView = healthScrollView.getRefreshableView();
			if (refreshableView != null) {
				refreshableView.smoothScrollTo(0, 0);
			}
		}

		ll_header_main = (LinearLayout) view
				.findViewById(R.id.ll_header_main);// 头部LinearLayout

		// 健康资料
		health_information = (LinearLayout) view
				.findViewById(R.id.health_information);
		Health_plan = (LinearLayout) view.findViewById(R.id.Health_plan);
		health_test = (LinearLayout) view.findViewById(R.id.health_test);
		health_wikipedia = (LinearLayout) view
				.findViewById(R.id.health_wikipedia);
		health_medication = (LinearLayout) view
				.findViewById(R.id.health_medication);
		health_Interpretation = (LinearLayout) view
				.findViewById(R.id.health_Interpretation);
		health_checkup = (LinearLayout) view.findViewById(R.id.health_checkup);

		// 健康计划

		LL_add_healthplan = (LinearLayout) view
				.findViewById(R.id.LL_add_healthplan);
		// "我的计划"
		LL_show_healthplan = (LinearLayout) view
				.findViewById(R.id.LL_show_healthplan);
		// "添加健康当计划"
		add_health_plan = (LinearLayout) view.findViewById(R.id.add_health_plan);

		// 测试功能
		diet_ceshi = (LinearLayout) view.findViewById(R.id.diet_ceshi);

		// 测试ll
		ll_diet_cesh = (LinearLayout) view.findViewById(R.id.ll_diet_cesh);
		// 饮食资讯ll
		ll_diet_zixun = (LinearLayout) view.findViewById(R.id.ll_diet_zixun);
		diet_zixun = (LinearLayout) view.findViewById(R.id.diet_zixun);

		// 更多计划
		LL_more_plan = (LinearLayout) view.findViewById(R.id.LL_more_plan);
		plan_tv = (TextView) view.findViewById(R.id.plan_tv);
		img_more = (ImageView) view.findViewById(R.id.img_more);

		// 已有健康计划
		LvRecHis_plan = (NoScrollGridView) view
				.findViewById(R.id.LvRecHis_plan);

		// 测试功能
		LvRecHis_ceshi = (NoScrollGridView) view
				.findViewById(R.id.LvRecHis_ceshi);
		LvRecHis_zixun = (NoScrollGridView) view
				.findViewById(R.id.LvRecHis_zixun);
		// The grids sit inside the scroll view and are made non-focusable so they do not take
		// focus from it.
		LvRecHis_ceshi.setFocusable(false);
		LvRecHis_plan.setFocusable(false);
		LvRecHis_zixun.setFocusable(false);
		// 轮播滚动控件
		produce_viewpager = (ViewFlow) view.findViewById(R.id.produce_viewpager);
		indic = (CircleFlowIndicator) view.findViewById(R.id.produce_indic);

		// The plan grid section starts hidden when there is no user data or no sid; onStart later
		// sets both plan sections from the same test.
		if (UserManager.getInstance().getUserData() == null
				|| UserManager.getInstance().getUserData().sid == null) {
			LL_show_healthplan.setVisibility(View.GONE);
		}
		// Only pulling from the top triggers a refresh; onRefreshComplete clears any refreshing
		// state left on the view.
		healthScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		healthScrollView.onRefreshComplete();

		// 设置滚动时是否允许继续刷新.
		healthScrollView.setScrollingWhileRefreshingEnabled(true);
		// These three labels apply only to the top loading layout, matching the PULL_FROM_START
		// mode.
		healthScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.release_to_refresh));
		healthScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.YESrefreshing));
		healthScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.UPrefreshing));

		healthScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Each pull starts a new PullToRefreshMultiTask on the scroll view; this
						// handler dispatches no data request itself.
						new PullToRefreshMultiTask(healthScrollView).execute(new Void[0]);
					}
				});

		// 轮播滚动数据源
		imageAdapter = new BannerAdapter(getActivity());
		// The banner gets its adapter and indicator, starts at page 0 and begins flipping with a
		// 3000 ms span before any image URLs exist; homehealthloginUI supplies them later.
		produce_viewpager.setAdapter(imageAdapter);
		produce_viewpager.setFlowIndicator(indic);
		produce_viewpager.setTimeSpan(3000L);
		produce_viewpager.setSelection(0); // 设置初始位置
		produce_viewpager.startFlipping();
		produce_viewpager.setmPager(null);
		initListView();
	}

	@Override
	protected void onRequest() {
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	public void onStart() {
		super.onStart();
		iscontent = true;
		// Exactly one of the two plan sections is shown: the plan grid when the user has a sid,
		// the add-plan entry otherwise.
		if (UserManager.getInstance().getUserData() != null
				&& UserManager.getInstance().getUserData().sid != null) {
			LL_show_healthplan.setVisibility(View.VISIBLE);
			LL_add_healthplan.setVisibility(View.GONE);
		} else {
			LL_show_healthplan.setVisibility(View.GONE);
			LL_add_healthplan.setVisibility(View.VISIBLE);
		}
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	private void loadDataEvent(URLLoadingState state) {
		// A request is sent only while loadStep is 0; onStop sets it back to 0.
		if (loadStep == 0) {
			if (UserManager.getInstance().getUserData() != null
					&& UserManager.getInstance().getUserData().sid != null)
				DispatchEvent(new RequestEvent(EventCode.homehealthlogin, state));
			else
				DispatchEvent(new RequestEvent(EventCode.homehealthnologin,
						state));
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// A reload reuses the same gated request path as onStart.
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts under the tag zxtb and onPause ends it with the same tag, so the
		// two strings have to match.
		MobclickAgent.onPageStart("zxtb");
	}

	/**
	 * Only the logged-out case is handled here, by showing the add-plan entry; the logged-in
	 * layout is left to onStart and the data handler.
	 */
	public void onReStart() {
		// 监测登录状态。。刷新健康计划。
		if (UserManager.getInstance().getUserData() == null
				|| UserManager.getInstance().getUserData().sid == null) {
			LL_show_healthplan.setVisibility(View.GONE);
			LL_add_healthplan.setVisibility(View.VISIBLE);
		}

		if (iscontent) {
			loadDataEvent(URLLoadingState.FULL_LOADING);
		}
	}

	/**
	 * 刷新的健康方案
	 */
	final void updataadapter() {
		// Each call flips the state: from collapsed it expands to all plays with the collapse
		// label and img314, and from expanded it returns to top plays with the full-list label and
		// img315.
		if (ishowmore) {
			ishowmore = false;
			plan_tv.setText("收起计划");
			img_more.setBackgroundResource(R.drawable.img314);
		} else {
			ishowmore = true;
			plan_tv.setText("全部计划");
			img_more.setBackgroundResource(R.drawable.img315);
		}

		// The adapter is created here if the data handler has not made it yet; homehealthloginUI
		// is where it is set on the plan grid.
		if (homeplanAdapter == null) {
			homeplanAdapter = new PlanListAdapter(getActivity(), 0);
		}
		if (!ishowmore) {
			homeplanAdapter
					.setItems(HealthController.getInstance().getAllPlays());
		} else {
			homeplanAdapter.setItems(HealthController.getInstance()
					.getTopPlays());
		}
		homeplanAdapter.notifyDataSetChanged();
	}

	/**
	 * Banner image URLs, rebuilt from HomeImgs on each data event.
	 */
	private List imgeUrlList = new ArrayList();// 轮播数据源
	private BannerAdapter imageAdapter;
	private List planList = new ArrayList();
	private PlanListAdapter homeplanAdapter;// 健康计划adapter

	private List HomeImgs = new ArrayList();
	private List s_healthTest = new ArrayList();// 测试
	private TestListAdapter healthTestAdapter;// 测试

	private List s_zixunlistitem = new ArrayList();// 饮食资讯
	private RegimenListAdapter regimenAdapter;

	/**
	 * Reads every list fresh from HealthController on each event, so the fields below hold
	 * whatever the controller returned last.
	 */
	@InjectEvent(EventCode.homehealthloginUI)
	public void homehealthloginUI(BaseEvent event) {
		planList = HealthController.getInstance().getPlays();
		s_healthTest = HealthController.getInstance().getTests();
		s_zixunlistitem = HealthController.getInstance().getHealthInfos();

		HomeImgs = HealthController.getInstance().getAdvertisements();
		// 健康计划列表
		if (UserManager.getInstance().getUserData() != null
				&& UserManager.getInstance().getUserData().sid != null) {
			// With a sid but no plans the add-plan entry replaces the empty grid; with 5 plans the
			// more-plans toggle is shown, with 3 it is hidden.
			if (planList.size() > 0) {
				LL_add_healthplan.setVisibility(View.GONE);
				LL_show_healthplan.setVisibility(View.VISIBLE);
				// 健康计划数大于三时显示更多计划
				if (planList.size() > 3) {
					LL_more_plan.setVisibility(View.VISIBLE);
				} else {
					LL_more_plan.setVisibility(View.GONE);
				}
				if (homeplanAdapter == null) {
					homeplanAdapter = new PlanListAdapter(getActivity(), 0);
				}
				// Each data event fills the grid with the top plays, whatever list updataadapter
				// showed before.
				homeplanAdapter.setItems(HealthController.getInstance()
						.getTopPlays());

				homeplanAdapter.notifyDataSetChanged();
				LvRecHis_plan.setAdapter(homeplanAdapter);
			} else {
				LL_show_healthplan.setVisibility(View.GONE);
				LL_add_healthplan.setVisibility(View.VISIBLE);
			}
		} else {
			LL_show_healthplan.setVisibility(View.GONE);
			LL_add_healthplan.setVisibility(View.VISIBLE);
		}

		// ************************************************
		if (HomeImgs.size() > 0) {
			// Each ad's image path is appended to IMAGE_BASE_URL; with 2 ads imgeUrlList holds 2
			// URLs and the side buffer is set to 2.
			imgeUrlList.clear();
			for (int i = 0; i < HomeImgs.size(); i++) {
				S_producrmain link = (S_producrmain) HomeImgs.get(i);
				imgeUrlList.add(AppConfig.IMAGE_BASE_URL + link.image);
			}
			imageAdapter.setImageUrls(imgeUrlList, 3);
			produce_viewpager.setmSideBuffer(imgeUrlList.size());
			imageAdapter.setItems(HomeImgs, 3);
		} else {
			// Without ads the banner gets a fixed four-entry array holding one repeated value, and
			// a side buffer of 4.
			String[] picture = new String[4];
			for (int i = 0; i < picture.length; i++) {
				picture[i] = "2130837565";
			}
			imageAdapter.setImageUrls(picture, 2);
			produce_viewpager.setmSideBuffer(picture.length);
		}

		// Adapters are created once and reused; later events only replace their items.
		if (healthTestAdapter == null) {
			healthTestAdapter = new TestListAdapter(getActivity(), 1);
		}
		// 测试列表
		if (s_healthTest.size() > 0) {
			ll_diet_cesh.setVisibility(View.VISIBLE);
			healthTestAdapter.setItems(s_healthTest);
			healthTestAdapter.notifyDataSetChanged();
			LvRecHis_ceshi.setAdapter(healthTestAdapter);
		} else {
			ll_diet_cesh.setVisibility(View.GONE);
		}

		if (regimenAdapter == null) {
			regimenAdapter = new RegimenListAdapter(getActivity(), 2);
		}
		// 饮食列表
		if (s_zixunlistitem.size() > 0) {
			ll_diet_zixun.setVisibility(View.VISIBLE);
			regimenAdapter.setItems(s_zixunlistitem);
			regimenAdapter.notifyDataSetChanged();
			LvRecHis_zixun.setAdapter(regimenAdapter);
		} else {
			ll_diet_zixun.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page tracking started in onResume.
		MobclickAgent.onPageEnd("zxtb");
	}

	/**
	 * 横竖屏切换时ViewFlow处理
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The new configuration is also forwarded to the banner view.
		produce_viewpager.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Resetting loadStep to 0 lets the next loadDataEvent call send a request again.
		loadStep = 0;
	}

}
