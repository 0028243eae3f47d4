/*
 * Shows a paged disease list whose rows live in DiseaseManager. onRequest dispatches
 * GuanzhuduSearch with a full loading screen, and the GuanzhuduSearchUI event reaches loadData,
 * which redraws the adapter and ends the pull indicator. A pull-up raises followPage and requests
 * the next page unless DiseaseManager reports there is no more. Tapping a row records the
 * selection and primes DiseaseManager, HealthManager and HealthInfoRepo with the disease id before
 * opening the detail page.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.adapter.DiseaseListAdapter;

import app.health.DiseaseManager;
import app.health.HealthInfoRepo;
import app.health.HealthManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.utility.PullToRefreshSimpleTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

// 关注度排行
@InjectView(R.layout.guanzhudu_fragment)
public class MainFocusOnSortAct extends BaseControl {

	@InjectView(R.id.guanzhudu)
	PullToRefreshListView guanzhuduListView;
	/**
	 * The adapter is built with only the context and is given no list here, so refreshUI only
	 * tells it to redraw.
	 */
	DiseaseListAdapter guanZhuDuAdapter;

	@InjectView(R.id.top_search_img)
	private ImageView top_search_img;
	
	@Override
	protected void onInitUI() {
		top_search_img.setVisibility(View.VISIBLE);
		setTitle(DiseaseManager.getInstance().getKeywordFilter());
		guanZhuDuAdapter = new DiseaseListAdapter(this);
		guanzhuduListView.setAdapter(guanZhuDuAdapter);
		// Only pulling from the end, which loads more, is enabled, so the pull-down handler is not
		// reached in this mode.
		guanzhuduListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		guanzhuduListView.onRefreshComplete();
		guanzhuduListView.setScrollingWhileRefreshingEnabled(true);
		// The proxy for (true, false) is the start side and the one for (false, true) is the end
		// side. Each side uses one string for both its refreshing and release labels.
		guanzhuduListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.refreshing));
		guanzhuduListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.refreshing));
		guanzhuduListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		guanzhuduListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.loading));
		guanzhuduListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				S_SaosonDiseaseData obj = (S_SaosonDiseaseData) parent.getItemAtPosition(position);
				// 记录选中位置并刷新列表
				if (obj != null) {
					// The stored index is one less than the clicked list position, so position 3
					// is stored as 2. The following notifyDataSetChanged redraws the rows with the
					// new lastPosition.
					DiseaseManager.getInstance().lastPosition = position - 1;
					guanZhuDuAdapter.notifyDataSetChanged();
					// All of these singletons are set before navigating, because the detail page
					// is opened with only a PageEnum and carries no arguments.
					DiseaseManager.getInstance().findMethodByEvent(obj.Id);
					DiseaseManager.getInstance().setLastKeyword(obj.Name);
					// 跳转到疾病详情
					HealthManager.getInstance().setTypeId(2);
					HealthManager.getInstance().setProductId(obj.Id);
					HealthInfoRepo.getInstance().findMethodByEvent(2);
					HealthInfoRepo.getInstance().setStatisticsId(obj.Id);
					PageNavigator.navigateToPage(MainFocusOnSortAct.this,
							PageEnum.DiseaseDetailBase);
				}
			}
		});
		guanzhuduListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// This only runs the task on the list and sends no data request.
				PullToRefreshMultiTask task = new PullToRefreshMultiTask(guanzhuduListView);
				task.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When there are no more pages, the end label changes and the simple task closes
				// the indicator without a network request.
				if (DiseaseManager.getInstance().isGuanzhuHasNoMore()) {
					refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("无数据可加载");
					PullToRefreshSimpleTask task = new PullToRefreshSimpleTask(guanzhuduListView);
					task.execute();
				} else {
					// followPage is raised before dispatch so the request asks for the next page,
					// for example page 1 becomes 2. NO_SHOW keeps the full loading screen hidden
					// during paging.
					DiseaseManager.getInstance().followPage++;
					RequestEvent event = new RequestEvent(EventCode.GuanzhuduSearch, URLLoadingState.NO_SHOW);
					DispatchEvent(event);
				}
			}
		});
		
		top_search_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(
						DiseaseSearchActivity.class);
				PageNavigator.navigateToPage(MainFocusOnSortAct.this, PageEnum.diseasesearch);
			}
		});
		

	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onRequest() {
		// This is the first load. It shows the full loading screen, unlike the paging requests.
		DispatchEvent(new RequestEvent(EventCode.GuanzhuduSearch, URLLoadingState.FULL_LOADING));
	}
	
	@InjectEvent(EventCode.GuanzhuduSearchUI)
	public void loadData(BaseEvent event) {
		refreshUI();
	}

	public void refreshUI() {
		guanZhuDuAdapter.notifyDataSetChanged();
		// This ends the pull-up indicator that the paging request left running.
		guanzhuduListView.onRefreshComplete();
	}

	
}
