/*
 * Shows a product introduction screen: a pull-to-refresh scroll view holding an auto-scrolling
 * banner and a grid of products. Loading is event-driven: onRequest, onReload and a pull-down each
 * dispatch a Mainproduct RequestEvent, and the MainproductUI handler later reads the result, ad
 * list and product list from the HealthManager singleton to fill the banner and grid. Tapping a
 * product writes it and its detail settings into HealthManager and HealthInfoRepo, all before
 * navigating to the web view page.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.adapter.BannerAdapter;
import app.adapter.ProductAdapter;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.MessageCodes;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.widget.viewflow.CircleFlowIndicator;
import com.eldevan.picc.widget.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.activity_produce_intro)
public class ProduceIntroAct extends BaseControl {
	private List list = new ArrayList();
	/**
	 * Full banner image URLs, rebuilt on every MainproductUI call; it is cleared first so a
	 * refresh replaces the previous URLs instead of appending to them.
	 */
	private List imgeUrlList = new ArrayList();
	private GridView LvRecHis;
	private LinearLayout ll_header_main;
	// 滚动广告
	private ViewFlow produce_viewpager;
	private CircleFlowIndicator indic;
	private BannerAdapter imageAdapter;

	private ProductAdapter productmainadapter;

	PullToRefreshScrollView healthScrollView;

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {
		LvRecHis = (GridView) findViewById(R.id.LvRecHis);
		ll_header_main = (LinearLayout) findViewById(R.id.ll_header_main);
		produce_viewpager = (ViewFlow) findViewById(R.id.produce_viewpager);
		indic = (CircleFlowIndicator) findViewById(R.id.produce_indic);
		healthScrollView = (PullToRefreshScrollView) findViewById(R.id.healthScrollView);
		// The header stays hidden until MainproductUI receives a successful result.
		ll_header_main.setVisibility(View.GONE);

		// Only pulling down from the top triggers a refresh.
		healthScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		healthScrollView.onRefreshComplete();
		healthScrollView.setScrollingWhileRefreshingEnabled(true);
		healthScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.release_to_refresh));
		healthScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.YESrefreshing));// 刷新时
		healthScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.UPrefreshing));
		// A pull clears HealthManager.loaded, re-requests the products without a loading
		// indicator, and hands the scroll view to PullToRefreshMultiTask.
		healthScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {

				HealthManager.getInstance().loaded = false;
				RequestEvent r = new RequestEvent(
						EventCode.Mainproduct, URLLoadingState.NO_SHOW);
				DispatchEvent(r);
				new PullToRefreshMultiTask(healthScrollView).execute();
			}
		});

		imageAdapter = new BannerAdapter(this);
		produce_viewpager.setAdapter(imageAdapter);
		produce_viewpager.setFlowIndicator(indic);
		// The interval is set before startAutoFlow begins cycling the banner.
		produce_viewpager.setTimeSpan(3000);
		produce_viewpager.setSelection(0);
		produce_viewpager.startAutoFlow();
		produce_viewpager.setmPager(null);

		// Keeps the grid from taking focus inside the scroll view.
		LvRecHis.setFocusable(false);
		initListView();
	}

	@Override
	protected void onRequest() {
		// The first load uses the N0_LAYOUT state; onReload uses FULL_LOADING instead.
		loadDataEvent(URLLoadingState.N0_LAYOUT);
	}

	private void initListView() {
		productmainadapter = new ProductAdapter(this);
		LvRecHis.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 65538, "click_jxbx");

				// The item comes from the grid's adapter at the tapped position; a null item ends
				// the tap without navigating.
				S_producrmain produrctPojo = (S_producrmain) parent
						.getItemAtPosition(position);
				if (produrctPojo != null) {
					HealthManager.getInstance().setMainProduct(produrctPojo);
					HealthManager.getInstance().setProductId(produrctPojo.id);
					HealthManager.getInstance().setName("产品详情");

					HealthManager.getInstance().setTypeId(0);
					HealthInfoRepo.getInstance().findMethodByEvent(0);
					HealthInfoRepo.getInstance().setStatisticsId(produrctPojo.id);

					// Ids 2 through 7 map to PRODUCT_DETAIL_URLS indexes 0 through 5 (index = id -
					// 2, so id 4 selects index 2); any other id leaves the title as it was.
					if (produrctPojo.id == 2) {
						HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[0]);
					}
					if (produrctPojo.id == 3) {
						HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[1]);
					}
					if (produrctPojo.id == 4) {
						HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[2]);
					}
					if (produrctPojo.id == 5) {
						HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[3]);
					}
					if (produrctPojo.id == 6) {
						HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[4]);
					}
					if (produrctPojo.id == 7) {
						HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[5]);
					}

					HealthManager.getInstance().setName("产品详情");
					PageNavigator.navigateToPage(ProduceIntroAct.this, PageEnum.mainWebViewActivity);

				}
			}
		});

	}

	// 加载数据 event
	private void loadDataEvent(URLLoadingState urlLoadingState) {

		// Shared by onRequest and onReload; only the loading state passed in differs.
		RequestEvent r = new RequestEvent(EventCode.Mainproduct, urlLoadingState);
		DispatchEvent(r);

	}

	/**
	 * Runs when a MainproductUI event arrives and reads only what was stored in HealthManager
	 * beforehand; rs is dereferenced, so it must be non-null.
	 */
	@InjectEvent(value = EventCode.MainproductUI)
	public void MainproductUI(BaseEvent ent) {
		MessageCodes.stateDefault = 2;
		S_OuterUser rs = HealthManager.getInstance().getProductResult();
		List listAd = HealthManager.getInstance().getAdList();
		List productList = HealthManager.getInstance().getProductList();

		if (rs.success) {
			ll_header_main.setVisibility(View.VISIBLE);
			S_producrmain producrmain;
			if (listAd != null && productList != null) {
				ll_header_main.setVisibility(View.VISIBLE);
			}

			if (null != (imgeUrlList))
				imgeUrlList.clear();
			// Each ad's image path is appended to USER_IMAGES_URL, so one ad with image "a.png"
			// yields USER_IMAGES_URL + "a.png".
			if (listAd.size() > 0) {
				for (int i = 0; i < listAd.size(); i++) {
					producrmain = (S_producrmain) listAd.get(i);
					imgeUrlList.add(AppConfig.USER_IMAGES_URL + producrmain.image);
				}
				imageAdapter.setImageUrls(imgeUrlList, 1);
				produce_viewpager.setmSideBuffer(imgeUrlList.size()); // 实际图片张数
				imageAdapter.setBannerItems(listAd, 1);
			} else {
				// With no ads, the banner is filled with four identical fixed entries through
				// setImageArray.
				String[] urls = new String[4];
				for (int i = 0; i < urls.length; i++) {
					urls[i] = "2130837565";
				}
				imageAdapter.setImageArray(urls, 2);
				produce_viewpager.setmSideBuffer(urls.length); // 实际图片张数
			}

			// The adapter is attached here rather than in initListView, so the grid stays empty
			// until the first successful result; each later success replaces its items.
			if (productmainadapter != null) {
				LvRecHis.setAdapter(productmainadapter);
				productmainadapter.setItems(productList);
			}
		} else {
			// A failed result hides the header again.
			ll_header_main.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	public void onConfigurationChanged(
			android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the configuration change on to the banner view.
		produce_viewpager.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause under the same "zxtb" key, so the two must
		// stay paired.
		MobclickAgent.onPageStart("zxtb");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("zxtb");
	}
}
