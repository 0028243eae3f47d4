/*
 * Fragment for the health file home: an entry to the user's own file, an entry to create a new
 * file, and a list and logged-in block that are shown only when user data exists. A HealthHome
 * request is dispatched from onRequest, on becoming visible, on restart and on reload.
 * setUserVisibleHint routes visibility changes to onVisible and onInvisible, which record them in
 * isvisb. HealthManager supplies the records and a collected flag that is consumed once in
 * onInitUI. setListViewHeightBasedOnChildren sizes a ListView to its whole content so it can sit
 * inside a ScrollView.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.RoundImageView;

import java.util.ArrayList;

@InjectView(R.layout.health_home)
public class HealthHome extends BaseFragment {
	private LinearLayout health_layout_me;// 用户个人健康档案入口
	private LinearLayout health_layout_add;// 新建健康档案入口
	private RoundImageView add_health_iv;
	private TextView add_health_tv;// 显示用户昵称或手机号
	private LinearLayout health_layout_id0111;// 个人用户已登录状态
	/**
	 * Refreshed from HealthManager on each click of the own-file entry.
	 */
	ArrayList healthfileList = new ArrayList();
	ArrayList healthfileListAdapter = new ArrayList();
	private LinearLayout health_layout_view;
	S_healthFile myHealthfil;
	private ScrollView sv_show;
	private ListView health_listview;
	private int loadIndex = 0;
	/**
	 * Written only by onVisible and onInvisible.
	 */
	public boolean isvisb = true;
	public int selectIndex = 0;

	/**
	 * Sends the HealthHome request with NO_SHOW only while loadIndex is 0; loadIndex starts at 0
	 * and nothing in this class changes it, whatever loadingState is passed.
	 */
	private void loadDataEvent(URLLoadingState loadingState) {
		if (loadIndex == 0)
			DispatchEvent(new RequestEvent(EventCode.HealthHome,
					URLLoadingState.NO_SHOW));
	}

	private void onVisible() {
		isvisb = true;
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	private void onInvisible() {
		isvisb = false;
	}

	@Override
	protected void onInitUI(View view) {
		health_listview = (ListView) view.findViewById(R.id.health_listview);
		health_layout_id0111 = (LinearLayout) view
				.findViewById(R.id.health_layout_id0111);
		health_layout_me = (LinearLayout) view
				.findViewById(R.id.health_layout_id011);
		health_layout_add = (LinearLayout) view
				.findViewById(R.id.health_layout_id01);
		add_health_tv = (TextView) view.findViewById(R.id.add_health_tv);
		add_health_iv = (RoundImageView) view.findViewById(R.id.add_health_iv);
		sv_show = (ScrollView) view.findViewById(R.id.sv_show);
		// Focusing the logged-in block inside the ScrollView brings it into view; the flag is
		// reset so this happens once each time it is set.
		if (HealthManager.getInstance().getCollected()) {
			health_layout_id0111.setFocusable(true);
			health_layout_id0111.setFocusableInTouchMode(true);
			health_layout_id0111.requestFocus();
			health_layout_id0111.requestFocusFromTouch();
			HealthManager.getInstance().setCollected(false);
		}
		health_layout_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With records, the user's own file opens by the first record's name; without any,
				// the entry starts a new file at basic info. The records are those of the last
				// HealthHome reply.
				healthfileList = HealthManager.getInstance().getHealthRecords();
				if (healthfileList.size() != 0) {
					String healthArchivename = ((S_healthFile) healthfileList
							.get(0)).name;
					PageNavigator.startPageWithNameNew(getActivity(),
							PageEnum.personfile, healthArchivename, 0, false,
							0);
				} else {
					PageNavigator.startPageWithNameNew(getActivity(),
							PageEnum.basicinfo, "", 0, true, 0);
				}
			}
		});
		health_layout_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the own-file entry, creating a new file runs the login check first.
				if (!ContextUtil.getInstance().isNeedLogin(getActivity())) {
					PageNavigator.startPageWithNameNew(getActivity(), PageEnum.basicinfo, "", 0, true,0);
				}
			}
		});
		// Must run after the findViewById calls above, since it sets visibility on those views.
		InitUserImg();
	}

	private void InitUserImg() {
		if (UserManager.getInstance().getUserData() != null) {
			health_listview.setVisibility(View.VISIBLE);// 已登录状态listview可见
			health_layout_id0111.setVisibility(View.VISIBLE);
			if (health_layout_view != null)
				health_layout_view.setVisibility(View.VISIBLE);
			// Falls back to the mobile number when the nickname is blank.
			String name = StringUtil.isBlank(UserManager.getInstance().getUserData().nickname) ? 
					UserManager.getInstance().getUserData().mobile : UserManager.getInstance().getUserData().nickname;
			add_health_tv.setText(name);
		} else {
			health_listview.setVisibility(View.GONE);
			health_layout_id0111.setVisibility(View.GONE);
			if (health_layout_view != null)
				health_layout_view.setVisibility(View.GONE);// 规范视图线
		}
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.HealthHome,
				URLLoadingState.NO_SHOW));

	}

	@Override
	protected void onInitEvent() {

	}

	/**
	 * 当ListView嵌套在ScrollView中时，根据所有子项的高度重新设置ListView的高度，使其完整显示
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// For example, 3 items of 100 px with a 2 px divider give 300 + 2 × 2 = 304; Math.max
		// keeps an empty adapter at 0 instead of minus one divider.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Both specs 0 mean UNSPECIFIED, so each item reports its natural height without width
			// constraints.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads back the value super just stored, so it equals isVisibleToUser.
		if (this.getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	/**
	 * Sends the same request as onVisible.
	 */
	public void onReStart() {
		loadDataEvent(URLLoadingState.NO_SHOW);
	}

	@Override
	public void onReload() {
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}
}
