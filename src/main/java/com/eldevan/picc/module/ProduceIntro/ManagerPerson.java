/*
 * Shows the user's insured persons in a list, or an empty-state panel with a message when there
 * are none or loading failed. onRequest dispatches a person-list request, and @InjectEvent
 * handlers later read the result from the shared HealthManager singleton and rebuild the adapter.
 * Tapping a row either picks that person and reopens the safeguard page, or opens the person
 * editor, depending on the inherited mIntentID. Data passes between pages only through
 * HealthManager setters (search key, selected or editing person) called just before navigation.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.InsuredPersonAdapter2;

import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.manager_person)
public class ManagerPerson extends BaseControl implements
		AdapterView.OnItemClickListener {

	/**
	 * Only maindeletepersonUI writes this field; listcomparator and personlistUI use local lists
	 * of the same name instead.
	 */
	private List s_personInfos = new ArrayList();
	@InjectView(R.id.LLNull_order)
	private LinearLayout LLNull;
	@InjectView(R.id.top_search_text)
	private Button top_search_text;
	@InjectView(R.id.ll_mListviewId)
	private LinearLayout ll_mListviewId;
	@InjectView(R.id.top_search_text_1)
	private TextView managBut;
	/**
	 * Replaced by a new adapter on every list event rather than reused.
	 */
	private InsuredPersonAdapter2 personAdapter;

	@InjectView(R.id.tvNull)
	private TextView tvNull;
	@InjectView(R.id.mListviewId)
	private ListView mListviewId;

	/**
	 *  初始化数据
	 */
	@InjectEvent(EventCode.listcomparator)
	public void listcomparator(BaseEvent event) {
		// Unlike the other handlers, this one takes the unsorted list.
		List s_personInfos = HealthManager.getInstance().getInsuredPersons();

		if (s_personInfos != null && s_personInfos.size() > 0) {

			// Forces the first entry to be the default by setting the flag on the item object held
			// in the returned list, so an empty default never reaches the adapter.
			if (((S_insuredPersonItem) s_personInfos.get(0)).isdefault != 1) {
				((S_insuredPersonItem) s_personInfos.get(0)).isdefault = 1;
			}
			LLNull.setVisibility(View.GONE);
			ll_mListviewId.setVisibility(View.VISIBLE);
			// Always builds the adapter in mode 2 here, whatever mIntentID is.
			personAdapter = new InsuredPersonAdapter2(this, 2);
			mListviewId.setAdapter(personAdapter);
			personAdapter.setPersons(s_personInfos);
			personAdapter.notifyDataSetChanged();

		} else {
			// With a null or empty list the empty panel replaces the list view and shows the "no
			// insured person yet" text.
			LLNull.setVisibility(View.VISIBLE);
			ll_mListviewId.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无被保险人");

		}
	}

	/**
	 * 删除被保人事件
	 */
	@InjectEvent(EventCode.maindeletepersonUI)
	public void maindeletepersonUI(BaseEvent event) {
		// Same steps as listcomparator, but with the sorted list, which is kept in the field.
		s_personInfos = HealthManager.getInstance().getSortedInsuredPersons();
		if (s_personInfos != null && s_personInfos.size() > 0) {
			if (((S_insuredPersonItem) s_personInfos.get(0)).isdefault != 1) {
				((S_insuredPersonItem) s_personInfos.get(0)).isdefault = 1;
			}
			// mIntentID 0 selects adapter mode 1; any other value selects mode 2.
			if (mIntentID == 0) {

				personAdapter = new InsuredPersonAdapter2(this, 1);

			} else {
				personAdapter = new InsuredPersonAdapter2(this, 2);
			}
			mListviewId.setAdapter(personAdapter);
			personAdapter.setPersons(s_personInfos);
			personAdapter.notifyDataSetChanged();
		} else {
			LLNull.setVisibility(View.VISIBLE);
			ll_mListviewId.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("没有添加被保险人");

		}
	}

	/**
	 *  设置选中被保人事件
	 */
	@InjectEvent(EventCode.mainisdefaultUI)
	public void mainisdefaultUI(BaseEvent event) {
		if (mIntentID == 0) {

		}

	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		// The header text view serves as the "add" button.
		managBut.setVisibility(View.VISIBLE);
		managBut.setText("添加");
		top_search_text.setVisibility(View.GONE);
		mListviewId.setOnItemClickListener(this);

		managBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 
						131089,"click_tjbxr");
				// The search key is the only context the person page gets besides mode 2, so it
				// must be set before startPage.
				HealthManager.getInstance().setSearchKey("添加被保险人");
				PageNavigator.startPage(ManagerPerson.this, PageEnum.personinfor, 2);
			}
		});
	}

	/**
	 * 设置被保人事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 
				131087, "click_bjbxr");

		// The row is cast to S_insuredPersonItem; a null item makes the tap a no-op apart from the
		// tracked click.
		S_insuredPersonItem itemAtPosition = (S_insuredPersonItem) parent.getItemAtPosition(position);
		if (itemAtPosition != null) {
			if (mIntentID == 0) {
				// In pick mode the old safeguard page and this page are both finished, and a fresh
				// safeguard page is started with the chosen person stored as the editing person.
				AppManager.getAppManager().finishActivity(MySafeguard.class);
				HealthManager.getInstance().setEnabled(false);
				HealthManager.getInstance().setEditingPerson(itemAtPosition);
				AppManager.getAppManager().finishActivity(ManagerPerson.class);
				PageNavigator.startPage(this, PageEnum.mysafeguard, 0);
				ActivityTransition.getInstance(this).slideFromLeft();
			}

			if (mIntentID == 1) {

				// In edit mode the search key tells the editor whether the tapped person is the
				// default one (isdefault == 1).
				if (itemAtPosition.isdefault == 1) {
					HealthManager.getInstance().setSearchKey("修改默认被保险人");
				} else {
					HealthManager.getInstance().setSearchKey("修改被保险人");
				}
				HealthManager.getInstance().setSelectedPerson(itemAtPosition);
				PageNavigator.startPage(this, PageEnum.personinfor, 1);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("glbbxr");

	}

	@Override
	protected void onRequest() {
		// Full-screen loading; personlistUI, bound to EventCode.personlistUI, reads the result
		// from HealthManager.
		DispatchEvent(new RequestEvent(EventCode.personlist,
				URLLoadingState.FULL_LOADING));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-requests on return, so changes made on pages started from here show up in the list.
		onRequest();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("glbbxr");
	}

	/**
	 *  获取被保人
	 */
	@InjectEvent(EventCode.personlistUI)
	public void personlistUI(BaseEvent event) {

		// The success flag is checked first; on failure the empty panel shows "获取失败" instead of
		// the list.
		if (HealthManager.getInstance().getHadlRecordResult().success) {
			List s_personInfos = HealthManager.getInstance().getSortedInsuredPersons();

			if (s_personInfos != null && s_personInfos.size() > 0) {

				LLNull.setVisibility(View.GONE);
				ll_mListviewId.setVisibility(View.VISIBLE);

				if (mIntentID == 0) {
					personAdapter = new InsuredPersonAdapter2(this, 1);
				} else {
					personAdapter = new InsuredPersonAdapter2(this, 2);

				}
				personAdapter.notifyDataSetChanged();
				mListviewId.setAdapter(personAdapter);
				personAdapter.setPersons(s_personInfos);
				personAdapter.notifyDataSetChanged();
			} else {
				LLNull.setVisibility(View.VISIBLE);
				ll_mListviewId.setVisibility(View.GONE);
				tvNull.setVisibility(View.VISIBLE);
				tvNull.setText("没有添加被保险人");

			}
		} else {
			LLNull.setVisibility(View.VISIBLE);
			ll_mListviewId.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("获取失败");
		}

	}

}
