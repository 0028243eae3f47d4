/*
 * Fragment for the product home screen: an auto-scrolling banner carousel above a grid of
 * products, inside a pull-to-refresh scroll view. loadDataEvent and the refresh listener dispatch
 * a Mainproduct request, and MainproductUI then reads the result, ad list and product list from
 * HealthManager to fill the banner and the grid. MainproductUI sets MessageCodes.stateDefault to
 * 2, which onRequest requires before it requests again. The iscontent flag marks a failed or
 * missing load so that onReStart reloads quietly. Tapping a product stores it and its detail URL
 * in HealthManager and opens the web view page.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.adapter.BannerAdapter;
import app.adapter.ProductAdapter;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseFragment;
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
import com.eldevan.picc.widget.DebugLog;
import com.eldevan.picc.widget.viewflow.CircleFlowIndicator;
import com.eldevan.picc.widget.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.activity_produce_intro)
public class ProduceIntro extends BaseFragment {

	private LinearLayout btnback;
	private ProductAdapter productmainadapter;
	PullToRefreshScrollView healthScrollView;
	private List list = new ArrayList();
	/**
	 * Set to 0 only, at start and in onStop; loadDataEvent requests only while it is 0.
	 */
	private int pageIndex = 0;
	/**
	 * Tracks the fragment's visibility hint, updated through setUserVisibleHint.
	 */
	public boolean isvisb = true;
	public int selectIndex = 0;
	/**
	 * True after a failed or missing product result; onReStart reloads only while it is true.
	 */
	private boolean iscontent = false;
	private ViewFlow produce_viewpager;
	private BannerAdapter imageAdapter;
	private GridView LvRecHis;
	private CircleFlowIndicator indic;
	private List imgeUrlList = new ArrayList();
	private LinearLayout ll_header_main;

	private void initListView() {
		// The adapter is created here but attached to the grid only in MainproductUI after a
		// successful result.
		productmainadapter = new ProductAdapter(getActivity());
		LvRecHis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						65538,
						"click_jxbx");
				S_producrmain itemAtPosition = (S_producrmain) parent
						.getItemAtPosition(position);
				if (itemAtPosition != null) {
					// Product, id, name and type are stored in the shared HealthManager before
					// navigation, since startPage passes only the page and 0.
					HealthManager.getInstance().setMainProduct(itemAtPosition);
					HealthManager.getInstance().setProductId(itemAtPosition.id);
					HealthManager.getInstance().setName("产品详情");
					HealthManager.getInstance().setTypeId(0);
					HealthInfoRepo.getInstance()
							.findMethodByEvent(0);
					HealthInfoRepo.getInstance().setStatisticsId(
							itemAtPosition.id);

					// Ids 2 to 7 pick PRODUCT_DETAIL_URLS[id - 2], e.g. id 4 gives index 2; any
					// other id leaves the title as it was.
					if (itemAtPosition.id == 2) {
						HealthManager.getInstance()
								.setTitle(
										AppConfig.PRODUCT_DETAIL_URLS[0]);
					}
					if (itemAtPosition.id == 3) {
						HealthManager.getInstance()
								.setTitle(
										AppConfig.PRODUCT_DETAIL_URLS[1]);
					}
					if (itemAtPosition.id == 4) {
						HealthManager.getInstance()
								.setTitle(
										AppConfig.PRODUCT_DETAIL_URLS[2]);
					}

					if (itemAtPosition.id == 5) {
						HealthManager
								.getInstance()
								.setTitle(
										AppConfig.PRODUCT_DETAIL_URLS[3]);
					}
					if (itemAtPosition.id == 6) {
						HealthManager
								.getInstance()
								.setTitle(
										AppConfig.PRODUCT_DETAIL_URLS[4]);
					}
					if (itemAtPosition.id == 7) {
						HealthManager.getInstance()
								.setTitle(
										AppConfig.PRODUCT_DETAIL_URLS[5]);
					}

					HealthManager.getInstance().setName("产品详情");
					PageNavigator.startPage(ProduceIntro.this.getActivity(),
							PageEnum.mainWebViewActivity, 0);
				}
			}
		});

	}

	// 请求数据
	private void loadDataEvent(URLLoadingState state) {
		if (pageIndex == 0) {
			HealthManager.getInstance().getProductResult();
			DispatchEvent(new RequestEvent(EventCode.Mainproduct, state));
		}
	}

	private void onInvisible() {
		isvisb = false;
	}

	private void onVisible() {
		isvisb = true;
	}

	@InjectEvent(EventCode.MainproductUI)
	public void MainproductUI(BaseEvent event) {
		// After the first response onRequest may reload, because it checks for this value.
		MessageCodes.stateDefault = 2;
		S_OuterUser mOuterUser = HealthManager.getInstance()
				.getProductResult();
		List<S_producrmain> listtemp = HealthManager.getInstance().getAdList();
		List<S_producrmain> listproduct = HealthManager.getInstance()
				.getProductList();
		// Failure hides the header and sets iscontent, so onReStart tries again.
		if (mOuterUser.success) {

			iscontent = false;
			ll_header_main.setVisibility(View.VISIBLE);

			if (listtemp != null && listproduct != null) {

				ll_header_main.setVisibility(View.VISIBLE);
			}

			if (imgeUrlList != null) {
				// Cleared before refilling, so repeated responses do not pile up duplicate URLs.
				imgeUrlList.clear();

			}
			if (listtemp.size() > 0) {

				for (int i = 0; i < listtemp.size(); i++) {
					S_producrmain producrmain = listtemp.get(i);
					// Each banner URL is the configured image base followed by the item's image
					// path.
					imgeUrlList.add(AppConfig.USER_IMAGES_URL
							+ producrmain.image);
				}

				imageAdapter.setImageUrls(imgeUrlList, 1);
				// The carousel's side buffer matches the image count, e.g. 3 ads give a buffer of
				// 3.
				produce_viewpager.setmSideBuffer(imgeUrlList.size());
				imageAdapter.setBannerItems(listtemp, 1);

			} else {

				// With no ads, four copies of the same resource id string fill the banner, passed
				// with mode 2 instead of URLs.
				String[] imagearray = new String[4];
				for (int i = 0; i < 4; i++) {
					imagearray[i] = "2130837565";
				}

				imageAdapter.setImageResIds(imagearray, 2);
				produce_viewpager.setmSideBuffer(imagearray.length);

			}
			// Binding the adapter here shows the grid only once data has arrived.
			if (productmainadapter != null) {
				LvRecHis.setAdapter(productmainadapter);

				productmainadapter.setItems(listproduct);
			}

		} else {

			iscontent = true;
			ll_header_main.setVisibility(View.GONE);

		}

	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI(View v) {

		LvRecHis = (GridView) v.findViewById(R.id.LvRecHis);
		ll_header_main = (LinearLayout) v.findViewById(R.id.ll_header_main);
		btnback = (LinearLayout) v.findViewById(R.id.btnback);

		btnback.setVisibility(View.GONE);

		produce_viewpager = (ViewFlow) v.findViewById(R.id.produce_viewpager);
		indic = (CircleFlowIndicator) v.findViewById(R.id.produce_indic);

		healthScrollView = (PullToRefreshScrollView) v
				.findViewById(R.id.healthScrollView);

		ll_header_main.setVisibility(View.GONE);

		// Only pulling down from the top triggers a refresh.
		healthScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		healthScrollView.onRefreshComplete();

		// 设置刷新时是否可以滚动
		healthScrollView.setScrollingWhileRefreshingEnabled(true);

		healthScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.release_to_refresh));
		// 刷新是显示的文字
		healthScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.YESrefreshing));
		// 松开时显示的文字
		healthScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.UPrefreshing));
		healthScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// The loaded flag is cleared before the request, as in onReStart.
						HealthManager.getInstance().loaded = false;
						RequestEvent requestEvent = new RequestEvent(
								EventCode.Mainproduct, URLLoadingState.NO_SHOW); // 无屏幕loading动画
						DispatchEvent(requestEvent);

						// The async task is given the scroll view it works on, alongside the
						// request dispatched just above.
						new PullToRefreshMultiTask(healthScrollView).execute();

					}
				});

		imageAdapter = new BannerAdapter(getActivity());
		produce_viewpager.setAdapter(imageAdapter);

		produce_viewpager.setFlowIndicator(indic);
		// Slides advance every 3000 ms once startAutoFlow runs.
		produce_viewpager.setTimeSpan(3000);
		produce_viewpager.setSelection(0); // 设置初试位置
		produce_viewpager.startAutoFlow();
		produce_viewpager.setmPager(null);

		// Not focusable, so the grid does not take focus from the scroll view around it.
		LvRecHis.setFocusable(false);

		initListView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the carousel can handle the configuration change too.
		produce_viewpager.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("zxtb");

	}

	public void onReStart() {

		// A null result or one without success marks content as missing and triggers a reload
		// without a loading animation.
		S_OuterUser mOuterUser = HealthManager.getInstance()
				.getProductResult();
		if (mOuterUser != null && mOuterUser.success) {

		} else {
			iscontent = true;
		}

		if (iscontent) {
			HealthManager.getInstance().loaded = false;
			loadDataEvent(URLLoadingState.NO_SHOW);
		}

	}

	@Override
	public void onReload() {
		super.onReload();
		// Reloading from the base class shows the full-screen loading state.
		loadDataEvent(URLLoadingState.FULL_LOADING);

	}

	@Override
	protected void onRequest() {
		DebugLog.log("loadDataEvent::", "onRequestonRequest");
		// The flag is reset first, so only a fresh failure in MainproductUI sets it again.
		iscontent = false;
		if (MessageCodes.stateDefault == 2) {
			loadDataEvent(URLLoadingState.N0_LAYOUT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("zxtb");

	}

	@Override
	public void onStop() {
		super.onStop();
		// Resets paging so the next loadDataEvent call requests again.
		pageIndex = 0;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back after the super call, and only the isvisb flag follows it.
		if (getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

}
