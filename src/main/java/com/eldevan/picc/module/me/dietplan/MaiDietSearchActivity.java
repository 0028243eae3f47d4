/*
 * Dish search screen. It shows saved search history while the box is empty and paged search
 * results once a search runs. A search starts from the keyboard's search action or the confirm
 * button. It saves the trimmed keyword to history, resets DietPlanManager.searchPage to 1, stores
 * the keyword through setSearchName and dispatches DietSearch. The DietSearchUI event then calls
 * refreshUI, which reads the results back from DietPlanManager. Pulling up increments searchPage
 * and requests the next page while DietPlanManager.available is true, and refreshUI uses
 * searchPage to choose between attaching the adapter and notifying it. Tapping a result sets the
 * detail URL, id and title on DietPlanManager and opens the dish detail page. Tapping a history
 * entry re-runs that keyword, and the footer deletes this screen's history after a confirmation
 * dialog.
 */
package com.eldevan.picc.module.me.dietplan;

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

import app.adapter.DishSearchAdapter;
import app.adapter.SearchHistoryAdapter;

import app.health.DietPlanManager;
import app.health.SearchHistoryManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_SearchHistory;
import com.eldevan.picc.VO.S_dishesdetailbol;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.regimen.DieseaseWKFrag.DiseaseDetailBaseActivity;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 饮食搜索
 *
 */
@InjectView(R.layout.ask_layout_search)
public class MaiDietSearchActivity extends BaseControl {

    @InjectView(R.id.LLback)
    private LinearLayout LLback;
    @InjectView(R.id.edit_text)
    EditText edit_text;
    @InjectView(R.id.btnConfirm)
    Button btnConfirm;
    /**
     * Assigned only inside the timer task in setListener, 200 ms after setup. The handlers that
     * hide the keyboard all use it.
     */
    InputMethodManager inputManager; 
    /**
     * Holds the last trimmed search text. SearchListener, the pull-up handler and history taps all
     * reassign it.
     */
    String keyword="";
    @InjectView(R.id.questionlist)
    PullToRefreshListView lvQuestionlist;
    @InjectView(R.id.tvNull)
    TextView tvNull;
    private DishSearchAdapter searchDiseaseAdapter;
    private List searchDiseaseDatas = new ArrayList();
    @InjectView(R.id.questionlistHistory)
	private ListView lvQuestionlistHistory;
    /**
     * The same value is passed to SearchHistoryManager before history is read or saved, and is
     * used as the "type" value when history is deleted.
     */
    String HISTORY_TYPE="dietplan";
    SearchHistoryAdapter historyAdapter;
    List searchHistories=new ArrayList();
    @InjectView(R.id.history_ll) LinearLayout history_ll;
    @InjectView(R.id.myfootView) private LinearLayout footView;//脚部
    @InjectView(R.id.myheadView) private LinearLayout headView;//头部
    @Override
    protected void onInitEvent() {
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onInitUI() {
    	edit_text.setHint("搜索");
    	searchDiseaseAdapter = new DishSearchAdapter(this);
        setListener();
        initListView();
    }
    /**
     * Moves the caret to the end of non-blank text. For example, "egg" puts the selection at index
     * 3.
     */
    final void cursor(){
    	CharSequence text = edit_text.getText();   
        if (text.toString().trim().length() != 0) {    
            if (text instanceof Spannable) {    
                Spannable spanText = (Spannable) text;    
                Selection.setSelection(spanText, text.length());    
            }    
        } 
    }
    /**
     * Switches to the history view. The first call creates the history adapter and attaches it.
     * Later calls reuse that adapter and update it only when history is non-empty, leaving
     * history_ll as it was when history is empty.
     */
    final void ListViewHistory(){
    	tvNull.setVisibility(View.GONE);
    	lvQuestionlist.setVisibility(View.GONE);
    	lvQuestionlistHistory.setVisibility(View.VISIBLE);
		SearchHistoryManager.getInstance().hasMethod(HISTORY_TYPE);
		searchHistories.clear();
		searchHistories = SearchHistoryManager.getInstance().getHistories();
		if(historyAdapter!=null){
			if(searchHistories.size()!=0){
				history_ll.setVisibility(View.VISIBLE);
				historyAdapter.setHistories(searchHistories);
				historyAdapter.notifyDataSetChanged();
			}
		}else{
		historyAdapter = new SearchHistoryAdapter(this);
		historyAdapter.setHistories(searchHistories);
		lvQuestionlistHistory.setAdapter(historyAdapter);
		
		if(searchHistories.size()!=0){
			history_ll.setVisibility(View.VISIBLE);
		}else{
			history_ll.setVisibility(View.GONE);
		}
		}
		lvQuestionlist.setVisibility(View.GONE);
    }
    /**
     * Starts a new search. The IME path passes NO_SHOW and the button passes FULL_LOADING. A blank
     * keyword only shows a toast and sends no request.
     */
    final void SearchListener(URLLoadingState IS){
    	inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
    	 lvQuestionlist.setAdapter(null);//先把上次的数据清空
    	 // Resetting to page 1 makes refreshUI attach the adapter anew instead of notifying it.
    	 DietPlanManager.getInstance().searchPage=1;
    	 keyword = edit_text.getText()
    	    		.toString().trim();
				if (keyword != null && !"".equals(keyword)) {
				//保存搜索历史
					SearchHistoryManager.getInstance().hasMethod(HISTORY_TYPE);
					SearchHistoryManager.getInstance().hasMethodBoxed(keyword);
    		getData(keyword, IS);
    		    btnConfirm.setVisibility(View.GONE);
				lvQuestionlist.setVisibility(View.VISIBLE);
				history_ll.setVisibility(View.GONE);
    	} else {
			showToast(getString(R.string.keywordnull));
		}
    }
    /**
     * Does not change searchPage. Callers set it first: SearchListener and history taps set it to
     * 1, and pull-up increments it.
     */
    final void getData(String keyword,URLLoadingState IS){
    	btnConfirm.setVisibility(View.GONE);
		lvQuestionlist.setVisibility(View.VISIBLE);
		history_ll.setVisibility(View.GONE);
			DietPlanManager.getInstance().setSearchName(keyword);
			DispatchEvent(new RequestEvent(EventCode.DietSearch, IS));

    }
    /**
     * History is removed only after the user confirms. historyAdapter is non-null by then, because
     * onInitUI runs ListViewHistory, which creates it.
     */
    final void DeleteHistory(){
		 CustomDialog.DialogBuilder cimbuilder = new CustomDialog.DialogBuilder(this,
					R.layout.msg_top_layout);
			cimbuilder.setMessage("您确定要删除搜索历史吗?");
			cimbuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes the S_SearchHistory rows whose "type" column equals
							// HISTORY_TYPE, then empties the in-memory list and hides the panel.
							SearchHistoryManager.getInstance().database.deleteByString(S_SearchHistory.class, HISTORY_TYPE, "type");
							searchHistories.clear();
							historyAdapter.notifyDataSetChanged();
							history_ll.setVisibility(View.GONE);
							dialog.dismiss();
						}
					});
			cimbuilder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			cimbuilder.create().show();

    }
    private void initListView() {
    	ListViewHistory();//先设置历史记录
    	// PULL_FROM_END enables only the footer gesture, so paging runs through onPullUpToRefresh.
    	lvQuestionlist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    	lvQuestionlist.onRefreshComplete();
		lvQuestionlist.setScrollingWhileRefreshingEnabled(true);
		lvQuestionlist.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.refreshing));
		lvQuestionlist.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.refreshing));
		lvQuestionlist.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		lvQuestionlist.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.loading));
		// 下拉刷新数据监听
		lvQuestionlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new PullToRefreshMultiTask(lvQuestionlist).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            	String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
    					DateUtils.FORMAT_SHOW_TIME
    							| DateUtils.FORMAT_SHOW_DATE
    							| DateUtils.FORMAT_ABBREV_ALL);
            	// When more data is available, the page goes up (for example 1 to 2) and the
            	// current text is searched without an indicator. refreshUI then sees page 2 and
            	// notifies the adapter. Otherwise the footer label changes and a
            	// PullToRefreshSimpleTask runs on the list.
            	if(DietPlanManager.getInstance().available){
            		DietPlanManager.getInstance().searchPage++;//页码加1
            		keyword = edit_text.getText()
            	    		.toString().trim();
            		getData(keyword,URLLoadingState.NO_SHOW);
            	}else{
            		refreshView.getLoadingLayoutProxy(
    						false, true).setRefreshingLabel("无数据可加载！");
    				new PullToRefreshSimpleTask(lvQuestionlist).execute();
            	}
			}
		});
    }
	private void setListener() {
		LLback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaiDietSearchActivity.this.onBackPressed();
			}
		});
		edit_text.setFocusableInTouchMode(true);
		edit_text.requestFocus();
		// The task runs on the Timer's own thread after 200 ms. It obtains the input service,
		// shows the keyboard and moves the caret to the end.
		new Timer().schedule(new TimerTask() {
			@Override 
			public void run() {
				inputManager = (InputMethodManager) edit_text.getContext() .getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.showSoftInput(edit_text, 0);
			cursor();
			}
			}, 200);	
		
		edit_text.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box returns to the history view and hides the confirm button. Any
				// text shows the button.
				if(s.length() == 0){
					tvNull.setVisibility(View.GONE);
					btnConfirm.setVisibility(View.GONE);
					ListViewHistory();
				}else{
					btnConfirm.setVisibility(View.VISIBLE);							
				}
				ActivityTransition.getInstance(MaiDietSearchActivity.this).slideFromLeft();
			}

	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
		});
		edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean handled = false; 
                // Only the IME search action is handled. Returning false for other actions leaves
                // them to default handling.
                if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
                	SearchListener(URLLoadingState.NO_SHOW);
                    handled = true;
                }
                return handled;
            }
        });
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchListener(URLLoadingState.FULL_LOADING);
			}
		});
		lvQuestionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppManager.getAppManager().finishActivity(DiseaseDetailBaseActivity.class);
				inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
				S_dishesdetailbol bol = (S_dishesdetailbol) parent
						.getItemAtPosition(position);
				if (bol != null) {
					// Stores the detail URL built from bol.id, the meal id and the title on
					// DietPlanManager before navigating to dietplandetail.
					DietPlanManager.getInstance().hasMethod(
							AppConfig.getDishesDetailUrl(bol.id));
					DietPlanManager.getInstance().setMealId(bol.id);
					DietPlanManager.getInstance().hasMethodBoxed(bol.title);
					PageNavigator.navigateToPage(MaiDietSearchActivity.this, PageEnum.dietplandetail);
				}
			}

		});
		lvQuestionlistHistory.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
				S_SearchHistory bol = (S_SearchHistory) parent.getItemAtPosition(position);
					if(bol != null){	
					// setText fires afterTextChanged, which shows the confirm button for the
					// non-empty text. getData then hides it again. Unlike SearchListener, this
					// path does not save the keyword to history again.
					keyword=bol.history;
					edit_text.setText(keyword);
					DietPlanManager.getInstance().searchPage=1;
					getData(keyword, URLLoadingState.FULL_LOADING);
				}
				}
			
		});
		footView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DeleteHistory();	
			}});
		headView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}});
	}
	@Override
	protected void onPause() {
		super.onPause();
		
	}
    @Override
    protected void onRequest() {
    }

    @InjectEvent(EventCode.DietSearchUI)
    public void loadData(BaseEvent event) {
		refreshUI();
	}
   
	/**
	 * Reads the current results from DietPlanManager. When there are none, it shows tvNull and
	 * returns before touching the adapter or the refresh state.
	 */
	public void refreshUI() {
		searchDiseaseDatas = DietPlanManager.getInstance().getSearchResults();
		if (searchDiseaseDatas.size() == 0) {
			tvNull.setVisibility(View.VISIBLE);
			lvQuestionlist.setVisibility(View.GONE);
			return;
		} else {
			tvNull.setVisibility(View.GONE);
			lvQuestionlist.setVisibility(View.VISIBLE);
			//本地数据的传入
			searchDiseaseAdapter.setItems(searchDiseaseDatas);
			lvQuestionlist.onRefreshComplete();
			// On page 1 (a fresh search) the adapter is attached again. On later pages it is only
			// notified, so the list keeps its position.
			if (DietPlanManager.getInstance().searchPage > 1) {
				searchDiseaseAdapter.notifyDataSetChanged();
			} else {
				lvQuestionlist.setAdapter(searchDiseaseAdapter);
			}
		}
	}

}
