/*
 * Runs a disease keyword search with paging and a stored search history. While the box is empty
 * the history list is shown. A search from the keyboard, the confirm button or a history row
 * resets DiseaseManager.analysisPage to 1 and dataLoaded to false, stores the paging and keyword
 * parameters in DiseaseManager and dispatches a DiseaseSearch request. The answer arrives as a
 * DiseaseSearchUI event, and refreshUI reads the results back from DiseaseManager. Pulling up asks
 * for the next page until DiseaseManager reports dataLoaded, and tapping a result hands its Id to
 * DiseaseManager, HealthManager and HealthInfoRepo before the detail page opens.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.DiseaseSearchAdapter;
import app.adapter.SearchHistoryAdapter;

import app.health.DiseaseManager;
import app.health.HealthManager;
import app.health.HealthInfoRepo;
import app.health.SearchHistoryManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.VO.S_SearchHistory;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.utility.PullToRefreshSimpleTask;
import com.eldevan.picc.widget.CustomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

@InjectView(R.layout.ask_layout_search)
public class DiseaseSearchActivity extends BaseControl {
	
	@InjectView(R.id.tvNull)
	TextView tvNull;
	
	/**
	 * Created on the first ListViewHistory call and reused after that.
	 */
	SearchHistoryAdapter historyAdapter;
	
	/**
	 * InputMethodManager();
	 */
	InputMethodManager inputManager;
	
	/**
	 * String HISTORY_TYPE
	 */
	String HISTORY_TYPE="disease";
	
	/**
	 * 引入的搜索历史的list集合
	 */
	List s_searchHistorieList  = new ArrayList();
	/**
	 * 搜索词
	 */
	@InjectView(R.id.edit_text)
	EditText edit_text;
	/**
	 * 返回
	 */

	@InjectView(R.id.LLback)
	private LinearLayout LLback;
	/**
	 * 搜索可加载的listView
	 */
	@InjectView(R.id.questionlist)
	PullToRefreshListView lvQuestionlist;
	/**
	 * 历史记录列表
	 */
	@InjectView(R.id.questionlistHistory)
	private ListView lvQuestionlistHistory;
	
	/**
	 * 确定删除的历史记录数据
	 */
	@InjectView(R.id.myfootView)
	private LinearLayout footView;
	
	/**
	 * 静止删除的历史记录数据
	 */
	@InjectView(R.id.myheadView)
	private LinearLayout headView;
	
	 /**
	  * Made visible only by ListViewHistory when stored history exists; it is hidden again
	  * whenever a search runs, when the history is deleted, or when none is stored.
	  */
	 @InjectView(R.id.history_ll)
	 LinearLayout history_ll;
	/**
	 * 搜索按钮
	 */
	@InjectView(R.id.btnConfirm)
	Button btnConfirm;
	
	/**
	 * 关键词搜索出来的适配的数据
	 */
	private DiseaseSearchAdapter searchDiseaseAdapter;
	/**
	 * 所有的可搜索的信息的数据
	 */
	private List s_saosonDiseaseDatas = new ArrayList();
	/**
	 * keyword: 输入的关键词
	 */
	String keyword="";
	
	@Override
	protected void onInitUI() {
		edit_text.setHint(R.string.serach_tip);
		searchDiseaseAdapter = new DiseaseSearchAdapter(this);
		setListener();
		// initListView calls ListViewHistory first, so the screen opens on the stored history
		// rather than on results.
		initListView();  
	}
	
	/**
	 * 删除历史记录
	 */
	final void DeleteHistory(){
		CustomDialog.DialogBuilder dialogBuilder = null;
		dialogBuilder = new CustomDialog.DialogBuilder(this, R.layout.msg_top_layout);
		dialogBuilder.setMessage("您确定要删除搜索历史吗?");
		dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				// Deletes every S_SearchHistory row whose type column equals HISTORY_TYPE, then
				// empties the in-memory list and hides the history block so the screen matches the
				// database.
				SearchHistoryManager.getInstance().database.deleteByString(S_SearchHistory.class, HISTORY_TYPE, "type");
				s_searchHistorieList.clear();
				historyAdapter.notifyDataSetChanged();
				history_ll.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogBuilder.create().show();
		
	}
	/**
	 * 展示listViews控件 
	 */
	
	final void ListViewHistory() {
		tvNull.setVisibility(View.GONE);
		lvQuestionlist.setVisibility(View.GONE);
		lvQuestionlistHistory.setVisibility(View.VISIBLE);
			// 获取搜索历史list数据
		SearchHistoryManager.getInstance().hasMethod(HISTORY_TYPE);

		s_searchHistorieList.clear();
		s_searchHistorieList = SearchHistoryManager.getInstance().getHistories();

		// On later calls the existing adapter is handed the new list only when that list has
		// entries.
		if (historyAdapter != null) {
			if (s_searchHistorieList.size()!=0) {
				history_ll.setVisibility(View.VISIBLE);
				historyAdapter.setHistories(s_searchHistorieList);
				historyAdapter.notifyDataSetChanged();
			}
		} else {
			historyAdapter = new SearchHistoryAdapter(this); 
			historyAdapter.setHistories(s_searchHistorieList);
			lvQuestionlistHistory.setAdapter(historyAdapter);
			if (s_searchHistorieList.size()!=0) {
				history_ll.setVisibility(View.VISIBLE);
			}else {
				history_ll.setVisibility(View.GONE);
			}
		}
		lvQuestionlist.setVisibility(View.GONE);
		return;
	}
	
	
	final void SearchListener(URLLoadingState d) {
		
		//隐藏键盘
		inputManager.hideSoftInputFromWindow(edit_text
				.getWindowToken(), 0);

		// Detaching the adapter clears the old results at once; refreshUI attaches it again when
		// page 1 arrives.
		lvQuestionlist.setAdapter(null);
		
		DiseaseManager.getInstance().analysisPage = 1;
		// A new search may page again, whatever the last one reached.
		DiseaseManager.getInstance().dataLoaded = false;
		// The trimmed text is what gets searched and stored, so "  cold " is sent as "cold". Blank
		// text only shows a toast, although the page and dataLoaded have already been reset.
		keyword = edit_text.getText().toString().trim();
		if (keyword != null && !"".equals(keyword)) {
			//添加搜索历史
			SearchHistoryManager.getInstance().hasMethod(HISTORY_TYPE);
			SearchHistoryManager.getInstance().hasMethodBoxed(keyword);
			getData(keyword,d);
			btnConfirm.setVisibility(View.GONE);
			lvQuestionlist.setVisibility(View.VISIBLE);
			history_ll.setVisibility(View.GONE);
		} else {
			showToast(getString(R.string.keywordnull));
		}
		return;
	}

	//获取光标
	final void cursor(){
		Editable etable = edit_text.getText();
		// The caret moves to the end only when the text has non-space characters.
		if (etable.toString().trim().length() != 0 && etable instanceof Spannable) {
			Selection.setSelection((Spannable) etable, etable
					.length());
		} 
	}	
	
	
	final void getData(String ketWord,URLLoadingState d) {
		btnConfirm.setVisibility(View.GONE);
		lvQuestionlist.setVisibility(View.VISIBLE);
		history_ll.setVisibility(View.GONE);
		// TreeMap keeps its keys in String order: Page, Size, keyword, listtype. Page is
		// analysisPage as text, for example "2" on the first pull-up, and Size is fixed at "20".
		Map mapParams = new TreeMap();
		mapParams.put("Page", DiseaseManager.getInstance().analysisPage + "");
		mapParams.put("listtype", "so");
		mapParams.put("Size", "20");
		mapParams.put("keyword", ketWord);
		DiseaseManager.getInstance().setDiseaseSearchParams(mapParams);
		// d is passed through to the request: FULL_LOADING from the confirm button and history
		// rows, NO_SHOW from the keyboard search action and from paging.
		DispatchEvent(new RequestEvent(EventCode.DiseaseSearch, d));
		return;
	}
	
	// 初始化listview控件
	private void initListView() {
		ListViewHistory();
		// 设置可以刷新
		lvQuestionlist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvQuestionlist.onRefreshComplete();
		lvQuestionlist.setScrollingWhileRefreshingEnabled(true);
		lvQuestionlist.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.refreshing));
		lvQuestionlist.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.refreshing));
		lvQuestionlist.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		lvQuestionlist.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.loading));

		lvQuestionlist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new PullToRefreshMultiTask(lvQuestionlist).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								DiseaseSearchActivity.this.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Example: after a search, analysisPage is 1. A pull-up makes it 2 and
						// requests page 2 with the box's current trimmed text, and refreshUI then
						// only notifies the adapter. Once dataLoaded is true, the footer shows the
						// no-data label and PullToRefreshSimpleTask runs instead of a request.
						if (DiseaseManager.getInstance().dataLoaded == false) {
							DiseaseManager.getInstance().analysisPage++;
							keyword = edit_text.getText().toString().trim();
							getData(keyword,URLLoadingState.NO_SHOW);
						} else {
							refreshView
									.getLoadingLayoutProxy(false, true)
									.setRefreshingLabel("无数据可加载！");
							new PullToRefreshSimpleTask(lvQuestionlist).execute();
						}
					}
				});
	}
	
	private void setListener() {
		//返回
		LLback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiseaseSearchActivity.this.onBackPressed();

			}
		});
		
		edit_text.setFocusableInTouchMode(true);
		edit_text.requestFocus();
		//开启定时器弹出键盘
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// inputManager is assigned only in this task, which runs about 200 ms after setup
				// on the Timer's thread. The keyboard-hiding code in the other handlers uses the
				// instance stored here.
				inputManager = (InputMethodManager) edit_text
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_text, 0);
				cursor();
			}
		}, 200);
		
		
		edit_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// Emptying the box returns to the history view and hides the confirm button; any
				// other edit shows the button so the new text can be searched.
				if (arg0.length()==0) {
					//当内容长度为零时
					tvNull.setVisibility(View.GONE);
					btnConfirm.setVisibility(View.GONE);
						ListViewHistory();
				} else {
					btnConfirm.setVisibility(View.VISIBLE);
				}
				ActivityTransition.getInstance(DiseaseSearchActivity.this).slideFromLeft();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		//软键盘监听搜索框内容
		edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the search action; any other IME action is left to the
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					SearchListener(URLLoadingState.NO_SHOW);
					return true;
				}
				return false;
			}

		});
		//搜索按钮监听
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchListener(URLLoadingState.FULL_LOADING);
			}
		});
		
		//itme的点击事件
		lvQuestionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	
            	// Any open DiseaseDetailBaseActivity is finished through AppManager before a new
            	// one is opened for this result.
            	AppManager.getAppManager().finishActivity(DiseaseDetailBaseActivity.class);
        		
            	//隐藏键盘
        		inputManager.hideSoftInputFromWindow(edit_text
        				.getWindowToken(), 0);			
        		
                S_SaosonDiseaseData diseaseInfo = (S_SaosonDiseaseData) parent
                        .getItemAtPosition(position);
                // Rows that yield null are ignored.
                if (diseaseInfo != null) {
                	//置对象类型
                	DiseaseManager.getInstance().findMethodByEvent(diseaseInfo.Id);
                	DiseaseManager.getInstance().setLastKeyword(diseaseInfo.Name);
                	HealthManager.getInstance().setTypeId(2);
                	HealthManager.getInstance().setProductId(diseaseInfo.Id);
                	HealthInfoRepo.getInstance().findMethodByEvent(2);
                	HealthInfoRepo.getInstance().setStatisticsId(diseaseInfo.Id);
                	
                	PageNavigator.navigateToPage(DiseaseSearchActivity.this,
                    		PageEnum.DiseaseDetailBase);
                }
            }
        });
		
		//itme的点击事件(历史记录)
		lvQuestionlistHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		//隐藏键盘
        		inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);			
                S_SearchHistory divisionData = (S_SearchHistory)parent.getItemAtPosition(position);
                if (divisionData != null) {
                	//置对象类型
                	keyword = divisionData.history;
            		// setText fires the TextWatcher, which shows the confirm button; getData runs
            		// afterwards and hides it again. Unlike SearchListener, this path does not add
            		// the keyword to the history.
            		edit_text.setText(keyword);
                	DiseaseManager.getInstance().analysisPage = 1;
                	DiseaseManager.getInstance().dataLoaded = false;
                	getData(keyword,URLLoadingState.FULL_LOADING);
                }
            }
        });
		
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteHistory();
			}
		});
		
		
		// The empty listener still makes the header clickable, so taps on it do nothing.
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	@InjectEvent(EventCode.DiseaseSearchUI)
	public void loadData(BaseEvent evt) {
		// Every DiseaseSearchUI answer, whether for the first page or a later one, goes through
		// refreshUI.
		refreshUI();
	}
	
	public void refreshUI() {
		s_saosonDiseaseDatas = DiseaseManager.getInstance().getAnalysisList();
		// An empty result list shows tvNull in place of the results list.
		if (s_saosonDiseaseDatas.size() == 0) {
			tvNull.setVisibility(View.VISIBLE);
			lvQuestionlist.setVisibility(View.GONE);
		} else {
			tvNull.setVisibility(View.GONE);
			lvQuestionlist.setVisibility(View.VISIBLE);
			searchDiseaseAdapter.setItems(s_saosonDiseaseDatas);
			lvQuestionlist.onRefreshComplete();
			//分页加载时只刷新数据
			if (DiseaseManager.getInstance().analysisPage > 1) {  
				searchDiseaseAdapter.notifyDataSetChanged();
			} else {
				lvQuestionlist.setAdapter(searchDiseaseAdapter);
			}
		}
	}
	
	
	@Override
	public void setTitle(String title){
		super.setTitle(title);
	}

	/**
	 * Nothing is requested when the screen opens; every search starts from user input or a history
	 * row.
	 */
	@Override
	protected void onRequest() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onInitEvent() {
		
	}
}
