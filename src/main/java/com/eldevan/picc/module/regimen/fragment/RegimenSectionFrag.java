package com.eldevan.picc.module.regimen.fragment;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ImageGalleryAdapter;
import app.adapter.RegimenListAdapter;
import app.health.HealthInfoRepo;
import app.health.HealthManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the health-information column (RegimenFragmentActivity): an ad gallery above the
 * section's article list, paged on pull-up. The five sections differ only in their type, events and
 * the HealthInfoRepo fields they read; each subclass names them and declares its two event handlers.
 */
public abstract class RegimenSectionFrag extends BaseFragment {

	/** Article type, ad tid and gallery mode: 1 养生, 2 营养, 3 两性, 4 中医, 5 美容. */
	private final int type;
	/** Clears the ads and loads them, then page 1 of the list. */
	private final EventCode sectionEvent;
	/** Loads the current page of the list only. */
	private final EventCode pageEvent;

	private Gallery gallery;
	private LinearLayout dotLayout;
	private PullToRefreshListView listView;
	private ImageGalleryAdapter galleryAdapter;
	private RegimenListAdapter listAdapter;
	/** The pages loaded so far; the repo list holds only the last page. */
	private List articles = new ArrayList();

	RegimenSectionFrag(int type, EventCode sectionEvent, EventCode pageEvent) {
		this.type = type;
		this.sectionEvent = sectionEvent;
		this.pageEvent = pageEvent;
	}

	abstract List getAds();

	abstract List getSections();

	abstract int getPage();

	abstract void setPage(int page);

	abstract boolean hasMore();

	/** The repo's xLoaded flag: true while the section still has to be (re)loaded. */
	abstract boolean isLoaded();

	abstract void setLoaded(boolean loaded);

	static HealthInfoRepo repo() {
		return HealthInfoRepo.getInstance();
	}

	@Override
	protected void onInitUI(View v) {
		gallery = (Gallery) v.findViewById(R.id.section_gallery);
		dotLayout = (LinearLayout) v.findViewById(R.id.section_dots);
		listView = (PullToRefreshListView) v.findViewById(R.id.section_list);
		galleryAdapter = new ImageGalleryAdapter(getActivity());
		listAdapter = new RegimenListAdapter(getActivity(), 0);
		listAdapter.setItems(articles);
		listView.setAdapter(listAdapter);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.YESrefreshing));
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.UPrefreshing));
		listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pullup_to_load));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				setPage(1);
				DispatchEvent(new RequestEvent(sectionEvent, URLLoadingState.NO_SHOW));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasMore()) {
					refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
					setPage(getPage() + 1);
					DispatchEvent(new RequestEvent(pageEvent, URLLoadingState.NO_SHOW));
				} else {
					refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("无数据可加载");
					new PullToRefreshMultiTask(listView).execute();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof S_healthListItem) {
					S_healthListItem article = (S_healthListItem) item;
					openArticle(article.id, article.title);
				}
			}
		});
		// The gallery sits inside the column's ViewPager: keep the pager from taking its drags.
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ViewPager pager = repo().viewPager;
				if (pager != null) {
					pager.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
							&& event.getAction() != MotionEvent.ACTION_CANCEL);
				}
				return false;
			}
		});
	}

	/** Same steps as the home tab's article list. */
	private void openArticle(int id, String title) {
		HealthManager.getInstance().setTypeId(1);
		HealthManager.getInstance().setProductId(id);
		HealthManager.getInstance().setContact(title);
		HealthManager.getInstance().setRemark(AppConfig.getInformationUrl(id));
		repo().findMethodByEvent(1);
		repo().setStatisticsId(id);
		PageNavigator.navigateToPage(getActivity(), PageEnum.healthacicledetail);
	}

	/** Loads page 1 with the ads when the section is shown and still flagged for loading. */
	private void loadIfNeeded() {
		if (listView != null && getUserVisibleHint() && isLoaded()) {
			setLoaded(false);
			setPage(1);
			DispatchEvent(new RequestEvent(sectionEvent, URLLoadingState.FULL_LOADING));
		}
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onRequest() {
		loadIfNeeded();
	}

	@Override
	public void onReload() {
		setLoaded(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// RegimenFragmentActivity.onStop flags every section, so the shown one reloads on return.
		loadIfNeeded();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadIfNeeded();
		}
	}

	/** Index 1: the ad request failed and no list came; 4: the list page arrived. */
	void onSectionUI(IndexedEvent event) {
		listView.onRefreshComplete();
		if (event.getIndex() == 1) {
			hideLoading(1);
			return;
		}
		hideLoading(4);
		if (getPage() <= 1) {
			articles.clear();
			showAds();
		}
		articles.addAll(getSections());
		listAdapter.notifyDataSetChanged();
	}

	private void showAds() {
		List ads = getAds();
		// The gallery adapter wraps positions by the list size, so it needs at least one ad.
		if (ads.isEmpty()) {
			gallery.setVisibility(View.GONE);
			dotLayout.setVisibility(View.GONE);
			return;
		}
		List paths = new ArrayList();
		List ids = new ArrayList();
		List titles = new ArrayList();
		dotLayout.removeAllViews();
		for (int i = 0; i < ads.size(); i++) {
			S_producrmain ad = (S_producrmain) ads.get(i);
			paths.add(AppConfig.USER_IMAGES_URL + ad.image);
			ids.add(String.valueOf(ad.insuredId));
			titles.add(ad.name);
			TextView dot = new TextView(getActivity());
			dot.setText("●");
			dot.setPadding(6, 0, 6, 0);
			dotLayout.addView(dot);
		}
		galleryAdapter.setImagePaths(paths, type);
		galleryAdapter.setLists(ids, titles);
		gallery.setAdapter(galleryAdapter);
		// Start mid-range, on the first ad, so the endless gallery scrolls both ways.
		int middle = Integer.MAX_VALUE / 2;
		gallery.setSelection(middle - middle % ads.size());
		gallery.setVisibility(View.VISIBLE);
		dotLayout.setVisibility(View.VISIBLE);
		onIndex(0);
	}

	/** Marks the dot of the ad the gallery bound last. */
	void onIndex(int page) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((TextView) dotLayout.getChildAt(i)).setTextColor(getResources().getColor(
					i == page ? R.color.green8b : R.color.blackc2));
		}
	}
}
