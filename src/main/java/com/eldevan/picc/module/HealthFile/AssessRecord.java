/*
 * Lists a health-file owner's assessment reports in a pull-to-refresh grid and opens a chosen
 * report's document in a full-screen popup WebView. onInitUI reads the health-record position from
 * the intent and stores that record's id. onRequest and pull-to-refresh pass the id to
 * HealthManager and dispatch an assessrecord request, whose reply is handled by assessrecordUI.
 * That handler keeps records with status 2, switches between the empty view and the grid, and
 * binds clicks that join systemParams.docServerPath with each record's documentPath. When system
 * params are missing it requests them, and GetSystParamsUI binds the click handler once they
 * arrive.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.adapter.RecordListAdapter;
import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_AssessRcord;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.widget.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@InjectView(R.layout.assess_record_layout)
public class AssessRecord extends BaseControl{
	/**
	 * Read once when the activity is constructed; onInitUI and assessrecordUI index it with
	 * position, so it must hold an entry at that index.
	 */
	ArrayList healthfileList = HealthManager.getInstance().getHealthRecords();
	ArrayList assessrcordList = new ArrayList();
	/**
	 * Records from the latest reply whose status is 2; it is cleared and refilled on every reply
	 * and handed to the adapter, so grid clicks index into it.
	 */
	ArrayList myassessrcord = new ArrayList();
	String name;
	/**
	 * Intent extra "position", defaulting to 0 when absent.
	 */
	int position;
	/**
	 * Id of the health record at position; it is set on HealthManager before every assessrecord
	 * request.
	 */
	long id;
	S_healthFile myHealthfile;
	private LinearLayout ll_clear = null;
	private Button btn_know = null;
	private View other_view= null;
	private PopupWindow popupWindow = null;
	WebView tv_intro;
	private TextView tv_title;
	RecordListAdapter myadaper;
	
	@InjectView(R.id.healthScrollView)
	PullToRefreshScrollView healthScrollView;
	@InjectView(R.id.top_title)
	private RelativeLayout top_title;
	@InjectView(R.id.assrecord_list)
	private NoScrollGridView assrecord_list;
	@InjectView(R.id.personal_layout)
	private LinearLayout personal_layout;
	@InjectView(R.id.no_record)
	private LinearLayout no_record;
	@InjectView(R.id.assess_layout)
	private LinearLayout assess_layout;
	private Button btn_call;
	private PopupWindow popPhoneWindow;
	private LinearLayout popLL_phone;
	private View ohter_view;
	private TextView text_view;
	S_SystemParams systemParams;
	@InjectView(R.id.other_view)
	private View otherview;
	/**
	 * Builds the phone popup on the first call only, binding its call button and background view
	 * to call this method again, so each tap toggles it; those listeners keep the number passed on
	 * that first call.
	 */
	final void ShowBasicInfo(String orderTel)
	{

		if (popPhoneWindow==null)
		{
			View vPhone = LayoutInflater.from(this).inflate(R.layout.pupo_health, null);
			popPhoneWindow = new PopupWindow(vPhone, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popPhoneWindow.setBackgroundDrawable(new BitmapDrawable());
			popPhoneWindow.setOutsideTouchable(true);
			text_view = (TextView) vPhone.findViewById(R.id.text_view);
			popLL_phone = (LinearLayout) vPhone.findViewById(R.id.popLL_phone);
			ohter_view= vPhone.findViewById(R.id.ohter_view);
			btn_call = (Button) vPhone.findViewById(R.id.btn_call);
			setTellPhoneClickListener(orderTel);
			text_view.setText(orderTel);
		}

		// Slides the panel out and dismisses when showing, otherwise slides it in anchored to the
		// bottom of assess_layout; the label is refreshed with the given number either way.
		if (popPhoneWindow!=null&&popPhoneWindow.isShowing()){
			popLL_phone.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.out_from_bottom));
			popPhoneWindow.dismiss();
			text_view.setText(orderTel);
		}else {
			popLL_phone.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.in_from_bottom));
			popPhoneWindow.showAtLocation(assess_layout, Gravity.BOTTOM, 0, 0);
			text_view.setText(orderTel);
		}
	}
	private void initListener() {
		assrecord_list.setOnItemClickListener(new ItemClickListener());
	}
	/**
	 * Ignores clicks while no status-2 records are loaded; otherwise takes the record at one less
	 * than the clicked position and opens its document.
	 */
	class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
								long id) {
			if(myassessrcord.size()!=0){
				S_AssessRcord myassessrcord1 = (S_AssessRcord) myassessrcord.get(position-1);

				// No separator is inserted, so docServerPath must end where documentPath begins.
				String documentPath = systemParams.docServerPath
						+ myassessrcord1.documentPath;

				// tv_intro only exists after showPopWindow has built the popup once, so the URL is
				// loaded after this call.
				showPopWindow();
				if (tv_intro != null) {
					tv_intro.loadUrl(documentPath);
				}

			}
		}
	}



	/**
	 * Both the call button and the background view route back to ShowBasicInfo, which dismisses
	 * the popup when it is showing.
	 */
	private void setTellPhoneClickListener(final String orderTel) {
		btn_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowBasicInfo(orderTel);
			}
		});

		ohter_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowBasicInfo(orderTel);
			}
		});
	}

	/**
	 * Called once, right after the report popup is built; each of the three views calls
	 * showPopWindow, which dismisses the popup when it is showing.
	 */
	private void setUpListener() {
		if (btn_know != null) {
			btn_know.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showPopWindow();

				}
			});
		}

		if (ll_clear != null) {
			ll_clear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showPopWindow();
				}
			});
		}

		if (other_view != null) {
			other_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					showPopWindow();
				}
			});
		}
	}

	/**
	 * Creates the report popup on first use, then toggles it: dismiss when showing, otherwise show
	 * it below top_title.
	 */
	final void showPopWindow() {

		if (popupWindow == null) {

			//赋上布局
			View view = LayoutInflater.from(this).inflate(
					R.layout.health_physical_project_intro_view, null);
			popupWindow =new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			popupWindow.setOutsideTouchable(true);
			btn_know = (Button) view.findViewById(R.id.btn_know);
			ll_clear = (LinearLayout) view.findViewById(R.id.ll_clear);
			other_view = view.findViewById(R.id.other_view);

			tv_intro = (WebView) view.findViewById(R.id.tv_intro);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("评估报告");
		    // Runs after the findViewById calls so the null checks inside setUpListener see the
		    // new views.
		    setUpListener();
		}
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}else {
			popupWindow.showAsDropDown(top_title);
		}

	}
	
	/**
	 * Handles the reply to the GetSystParams request sent from assessrecordUI; when params are
	 * present it binds a click handler that indexes myassessrcord by the clicked position directly
	 * and records no statistics event.
	 */
	@InjectEvent(EventCode.GetSystParamsUI)
	public void GetSystParamsUI(RequestEvent e)
	{
		systemParams = UserManager.getInstance().getSystemParams();
	
		if (systemParams != null) {

			// 设置item做单击事件的监听，就会触发其中的方法所执行的内容
			assrecord_list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view,
										int position, long id) {
					S_AssessRcord myassessrcord1 = (S_AssessRcord) myassessrcord
							.get(position);

					String documentPath = systemParams.docServerPath
							+ myassessrcord1.documentPath;

					showPopWindow();
					if (tv_intro != null) {
						tv_intro.loadUrl(documentPath);
					}

				}

			});
		} 

		}
	
	@InjectEvent(EventCode.assessrecordUI)
	public void assessrecordUI(BaseEvent e)
	{
		HealthManager.getInstance().getLoading();
		systemParams = UserManager.getInstance().getSystemParams();
		
		// Replaces the local list with the full reply list on every response.
		assessrcordList=HealthManager.getInstance().getReplyList();//获取所有评估报告数据
	
		if(myassessrcord!=null){
			myassessrcord.clear();
		}
		// Status 2 marks a record whose report is ready; the other records only count toward the
		// total used in the checks below.
		for(int i=0;i<assessrcordList.size();i++){
			
			if(((S_AssessRcord)assessrcordList.get(i)).status==2){		
				myassessrcord.add(assessrcordList.get(i));
			}
		}
	
		// Three outcomes: no records gives the empty view with a not-submitted message; records
		// without any status 2 give the empty view with a please-wait message; otherwise the grid
		// is shown.
		if(assessrcordList.size()==0){
			showToast("您还未提交过个人档案");
			no_record.setVisibility(View.VISIBLE);
			assrecord_list.setVisibility(View.GONE);
			otherview.setVisibility(View.GONE);
			
		}else if(myassessrcord.size()==0){
			showToast("已经提交过个人档案，请等待评估报告");
			assrecord_list.setVisibility(View.GONE);
			no_record.setVisibility(View.VISIBLE);
			otherview.setVisibility(View.GONE);

		}else {
			no_record.setVisibility(View.GONE);
			otherview.setVisibility(View.VISIBLE);

			assrecord_list.setVisibility(View.VISIBLE);
			// 显示list列表项数据
			String fname=((S_healthFile)healthfileList.get(position)).name+"的评估报告";
			myadaper =new RecordListAdapter(this,R.layout.assessrecord_list, myassessrcord,fname);

			assrecord_list.setAdapter(myadaper);

			// Without system params no document URL can be built, so a silent params request is
			// sent instead and GetSystParamsUI binds the clicks later.
			if (systemParams != null) {

				// 设置item做单击事件的监听，就会触发其中的方法所执行的内容
				assrecord_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView parent, View view,
											int position, long id) {
						// Logs the grid-click statistics event with the module value, a numeric
						// code and the key "click_pgjllb" before opening the report.
						StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262167, "click_pgjllb");
						S_AssessRcord myassessrcord1 = (S_AssessRcord) myassessrcord
								.get(position);

						String documentPath = systemParams.docServerPath
								+ myassessrcord1.documentPath;

						showPopWindow();
						if (tv_intro != null) {
							tv_intro.loadUrl(documentPath);
						}

					}

				});
			} else {
				

				DispatchEvent(new RequestEvent(EventCode.GetSystParams,
						URLLoadingState.NO_SHOW));
				
			
			}

		}
	}
	
	
	/**
	 * Re-reads the health file: status 0 means not yet submitted, 1 means submitted and awaiting
	 * assessment; any other status requests the reports for id.
	 */
	@InjectEvent(EventCode.myhealthfileUI)
	public void myhealthfileUI(BaseEvent e)
	{
		myHealthfile=HealthManager.getInstance().getHealthFile();//再次获取个人体检档案
		
		if(myHealthfile.status==0){// 状态=0，未完成,此时在页面里显示“您还未提交过个人档案”
			no_record.setVisibility(View.VISIBLE);
			personal_layout.setVisibility(View.GONE);
			showToast("您还未提交过个人档案");
		}else if(myHealthfile.status==1){
			no_record.setVisibility(View.VISIBLE);
			personal_layout.setVisibility(View.GONE);
			showToast("已经提交过个人档案，请等待评估报告");
		}else{
			
			HealthManager.getInstance().setAssessRecordId(id);
			DispatchEvent(new RequestEvent(EventCode.assessrecord,URLLoadingState.FULL_LOADING));
		}
	}
	
	@Override
	protected void onInitEvent() {
	
	}

	@Override
	protected void onInitUI() {
		// position must be read from the intent before id, because id is looked up from
		// healthfileList at that position.
		myHealthfile=HealthManager.getInstance().getHealthFile();
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		position = intent.getIntExtra("position",0);
		id=((S_healthFile) healthfileList.get(position)).id;
		healthScrollView.setMode(Mode.PULL_FROM_START);
		healthScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.release_to_refresh));
		healthScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.YESrefreshing));
		healthScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.UPrefreshing));

		// A pull dispatches the same request as onRequest but with NO_SHOW loading, then runs
		// PullToRefreshMultiTask on the scroll view.
		healthScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				HealthManager.getInstance().setAssessRecordId(id);
				RequestEvent e1 = new RequestEvent(EventCode.assessrecord,URLLoadingState.NO_SHOW);
				DispatchEvent(e1);

				new PullToRefreshMultiTask(healthScrollView).execute();

			}
		});
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the "pgjl" page timing started in onResume.
		MobclickAgent.onPageEnd("pgjl");
	}

	@Override
	protected void onRequest() {
		// Initial load with the full loading indicator.
		HealthManager.getInstance().setAssessRecordId(id);
		DispatchEvent(new RequestEvent(EventCode.assessrecord,URLLoadingState.FULL_LOADING));
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("pgjl");
	}

	/**
	 * Sums each item's measured height plus one divider between each pair; e.g. 3 items of 100px
	 * with 2px dividers give 300 + 2*2 = 304. It then sets a 10px margin on every side.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Returns without changing the layout when the list has no adapter.
		if (listAdapter == null) {// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each item reports its natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
		mParams.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(mParams);
	}

}
