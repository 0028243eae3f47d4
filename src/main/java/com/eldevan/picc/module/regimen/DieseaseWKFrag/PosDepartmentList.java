/*
 * Shows a left list of body positions read from R.array.position and a right, paged list of
 * diseases for the chosen position. Choosing a position resets the paging state in DiseaseManager
 * and in this fragment. lvLeftLintener then stores the request parameters in DiseaseManager and
 * dispatches DepartmentListposition. The reply arrives through the DepartmentListpositionUI event
 * in loadData, which appends the cached page for the current page number and position name. A
 * pull-up raises departmentPage and repeats the request until hasNoMoreDepartments is set. The
 * singleton fields selectedTab, lastPosition, departmentPage and hasNoMoreDepartments are shared
 * with DiseaseManager.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.AskDialogAdapter;
import app.adapter.AskDialogAdapter2;

import app.health.DiseaseManager;
import app.health.HealthInfoRepo;
import app.health.HealthManager;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.utility.PullToRefreshSimpleTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// 部位疾病查询
@InjectView(R.layout.threedepartment_list)
public class PosDepartmentList extends BaseFragment {

	protected ListView lv_left;
	protected PullToRefreshListView lv_right;

	protected AskDialogAdapter adapter;
	protected AskDialogAdapter2 adapterRight;

	protected List level_left;
	protected List level_right;
	protected List saoItemList;
	/**
	 * This list accumulates the rows of every page appended for the current position. It is
	 * cleared when another position is picked.
	 */
	protected List saosonList = new ArrayList();
	/** The last page appended to saosonList; 0 while it is empty. */
	private int appendedPage = 0;
	/**
	 * This holds the selected position label, which is sent as the request keyword and also used
	 * as the cache key in loadData.
	 */
	protected String diseaseName = null;
	
	private boolean toDisease = false;

	@Override
	protected void onInitUI(View container) {

		lv_left = (ListView) container.findViewById(R.id.lvDLeft);
		lv_right = (PullToRefreshListView) container.findViewById(R.id.lvDRight);
		// The fragment opens on the position index already chosen in DiseaseManager.selectedIndex.
		// A value of -1 in lastPosition means no disease row is selected.
		DiseaseManager.getInstance().selectedTab = DiseaseManager.getInstance().selectedIndex;
		DiseaseManager.getInstance().lastPosition = -1;
		adapterRight = new AskDialogAdapter2(getActivity());
		lv_right.setAdapter(adapterRight);
		level_left = new ArrayList();
		level_right = new ArrayList();
		saoItemList = new ArrayList();

		String[] positionArr = this.getResources().getStringArray(R.array.position);
		int index = 0;
		if (level_left != null) {
			level_left.clear();
		}
		for (int i = 0; i < positionArr.length; i++) {
			level_left.add(positionArr[index++]);
		}
		// A negative selectedTab falls back to the first position, so -1 becomes 0. selectedTab
		// must also be below the array length, or get throws.
		diseaseName = (String) level_left.get(DiseaseManager.getInstance().selectedTab < 0 ? 0
				: DiseaseManager.getInstance().selectedTab);
		adapter = new AskDialogAdapter(getActivity(), level_left, true);
		lv_left.setAdapter(adapter);
		lv_left.setSelection(DiseaseManager.getInstance().selectedTab < 0 ? 0
				: DiseaseManager.getInstance().selectedTab);
		// A position's diseases start from their first page.
		DiseaseManager.getInstance().departmentPage = 1;
		DiseaseManager.getInstance().hasNoMoreDepartments = false;
		// This is the initial page 1 request for the starting position.
		lvLeftLintener(adapter, (DiseaseManager.getInstance().selectedTab < 0 ? 0
				: DiseaseManager.getInstance().selectedTab));
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View convertView, int pos, long id) {
				diseaseName = (String) level_left.get(pos);
				// The list and appendedPage are reset together. Page 1 then differs from
				// appendedPage 0, so the next loadData appends the new position's first page
				// instead of skipping it.
				saosonList.clear();
				appendedPage = 0;
				adapterRight.notifyDataSetChanged();
				lv_right.onRefreshComplete();
				DiseaseManager.getInstance().lastPosition = -1;
				DiseaseManager.getInstance().departmentPage = 1;
				DiseaseManager.getInstance().hasNoMoreDepartments = false;
				// The end label is restored because an earlier no-more pull may have replaced it
				// with the no-data text.
				lv_right.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
				lvLeftLintener(adapter, pos);

			}
		});

		lv_right.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_right.onRefreshComplete();
		lv_right.setScrollingWhileRefreshingEnabled(false);
		lv_right.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.refreshing));
		lv_right.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_refresh));
		lv_right.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		lv_right.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		lv_right.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshMultiTask task = new PullToRefreshMultiTask(lv_right);
				task.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (DiseaseManager.getInstance().hasNoMoreDepartments) {
					refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("无数据可加载！");
					PullToRefreshSimpleTask task = new PullToRefreshSimpleTask(lv_right);
					task.execute();
				} else {
					// The page number is raised before the parameters are built, so the Page value
					// carries the new number, for example 2 after the first page.
					DiseaseManager.getInstance().departmentPage++;
					Map<String, String> param = new TreeMap<String, String>();
					// 设置dep或者pos
					param.put("listtype", "position");
					param.put("keyword", diseaseName);
					// A size of 20 matches the threshold in loadData that disables further
					// pulling.
					param.put("Size", "20");
					param.put("id", "0");
					param.put("Page", "" + DiseaseManager.getInstance().departmentPage);
					// DiseaseManager sends its stored params, not the event's.
					DiseaseManager.getInstance().setDepartmentParams(param);
					RequestEvent event = new RequestEvent(EventCode.DepartmentListposition,
							"/DataCenter/Disease/_search", param,
							URLLoadingState.NO_SHOW);
					DispatchEvent(event);
				}
			}
		});

		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView, int pos, long id) {
				S_SaosonDiseaseData obj = (S_SaosonDiseaseData) parent.getItemAtPosition(pos);
				// 记录选中位置并刷新列表
				DiseaseManager.getInstance().lastPosition = pos -1;
				adapterRight.notifyDataSetChanged();
				if (obj != null) {
					DiseaseManager.getInstance().findMethodByEvent(obj.Id);
					DiseaseManager.getInstance().setLastKeyword(obj.Name);
					// 跳转到疾病详情
					HealthManager.getInstance().setTypeId(2);
					HealthManager.getInstance().setProductId(obj.Id);
					HealthInfoRepo.getInstance().findMethodByEvent(2);
					HealthInfoRepo.getInstance().setStatisticsId(obj.Id);
					PageNavigator.navigateToPage(getActivity(),
							PageEnum.DiseaseDetailBase);
				}
			}
		});

	}

	public void lvLeftLintener(AskDialogAdapter adapter,
			final int position) {
		// The clamped pos is used only for selectedTab. The request itself relies on diseaseName,
		// which callers set beforehand.
		int pos = position;
		if (position < 0) {
			pos = 0;
		}
		Map<String, String> param = new TreeMap<String, String>();
		// 设置dep或者pos
		param.put("listtype", "position");
		param.put("keyword", diseaseName);
		param.put("id", "0");
		param.put("Size", "20");
		// The page number is read from DiseaseManager, so onReload asks again for the page
		// currently reached rather than for page 1.
		param.put("Page", "" + DiseaseManager.getInstance().departmentPage);
		DiseaseManager.getInstance().setDepartmentParams(param);
		DispatchEvent(new RequestEvent(EventCode.DepartmentListposition,
				URLLoadingState.FULL_LOADING));
		// selectedTab is updated after the dispatch, and the left adapter is then redrawn with it.
		DiseaseManager.getInstance().selectedTab = pos;

		adapter.notifyDataSetChanged();

	}

	@InjectEvent(EventCode.DepartmentListpositionUI)
	public void loadData(BaseEvent event) {
		// Appends the cached page for the current page number and name, so saosonList grows across
		// pages. An empty last page steps departmentPage back to a page already shown, which is
		// not appended again.
		if (DiseaseManager.getInstance().departmentPage != appendedPage) {
			// For example, with departmentPage 2 and appendedPage 1 the second page is appended
			// and appendedPage becomes 2. A repeated event for page 2 adds nothing.
			saosonList.addAll(DiseaseManager.getInstance().getCachedPage(DiseaseManager.getInstance().departmentPage, diseaseName));
			appendedPage = DiseaseManager.getInstance().departmentPage;
		}
		// setItems is skipped while nothing has been appended, so an empty reply does not replace
		// the adapter's items.
		if (saosonList.size() > 0) {
			adapterRight.setItems(saosonList);
			adapterRight.notifyDataSetChanged();
		}
		// The check counts the whole accumulated list, not the last page. For example, 15 rows
		// after page 1 disables pulling, while 40 rows after page 2 keeps pulling enabled.
		if (saosonList.size() < 20) {
			lv_right.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			lv_right.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		lv_right.onRefreshComplete();
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	public void onReload() {
		super.onReload();
		// A reload repeats the request for the current tab and page without clearing saosonList.
		lvLeftLintener(adapter,
				(DiseaseManager.getInstance().selectedTab < 0 ? 0
						: DiseaseManager.getInstance().selectedTab));
	}

	@Override
	protected void onRequest() {
	}
}
