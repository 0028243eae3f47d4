/*
 * Lists insured persons so the user can pick one. onRequest, and again onRestart, dispatches a
 * personlist request; personlistUI then renders the sorted list from HealthManager, or an
 * empty-state message, and sets HealthManager's enabled flag from whether the person being edited
 * is still in that list. Tapping a row stores that person with enabled set to false, finishes
 * MySafeguard and this screen, and opens the mysafeguard page with a slide transition; the "管理"
 * text opens the management page.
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
public class SelectPersen extends BaseControl {
	@InjectView(R.id.top_search_text_1)
	private TextView top_search_text;

	@InjectView(R.id.LLNull_order)
	private LinearLayout LLNull;

	@InjectView(R.id.tvNull)
	private TextView tvNull;
	private ArrayList personList = new ArrayList();
	/**
	 * Ids of the current list, rebuilt on every personlistUI call and used only for the membership
	 * check on the edited person.
	 */
	private List ls = new ArrayList();
	@InjectView(R.id.mListviewId)
	private ListView mListviewId;
	@InjectView(R.id.ll_mListviewId)
	private LinearLayout ll_mListviewId;
	@InjectView(R.id.managBut)
	private Button managBut;

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {

		// The button is hidden; the top text view takes its role as the manage entry.
		managBut.setVisibility(View.GONE);
		top_search_text.setVisibility(View.VISIBLE);
		top_search_text.setText("管理");
		top_search_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131085, "click_glan");
				PageNavigator.startPage(SelectPersen.this, PageEnum.managerperson, 0);
			}
		});

		mListviewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131084, "click_bbxrlb");

				// The person is read from HealthManager's sorted list by position, not from the
				// adapter, so this relies on the adapter showing that same list in the same order.
				S_insuredPersonItem person = (S_insuredPersonItem) HealthManager.getInstance()
						.getSortedInsuredPersons().get(position);
				if (person != null) {
					// MySafeguard and this screen are finished through AppManager before a new
					// mysafeguard page is opened.
					AppManager.getAppManager().finishActivity(MySafeguard.class);

					HealthManager.getInstance().setEnabled(false);
					HealthManager.getInstance().setEditingPerson(person);
					AppManager.getAppManager().finishActivity(SelectPersen.class);
					PageNavigator.navigateToPage(SelectPersen.this, PageEnum.mysafeguard);
					ActivityTransition.getInstance(SelectPersen.this).slideFromLeft();
				}
			}
		});
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.personlist, URLLoadingState.FULL_LOADING));
	}

	@InjectEvent(value = EventCode.personlistUI)
	public void personlistUI(BaseEvent en) {

		List list = HealthManager.getInstance()
				.getSortedInsuredPersons();
		// An empty list shows the "暂无被保险人" message instead of the list view.
		if (list.size() > 0) {

			S_insuredPersonItem s = HealthManager.getInstance().getEditingPerson();
			ls.clear();
			for (int i = 0; i < list.size(); i++) {
				S_insuredPersonItem s_insuredPersonItem = (S_insuredPersonItem) list.get(i);
				ls.add(s_insuredPersonItem.id);

			}
			// Enabled is false only when an edited person exists and its id is in ls; for example,
			// edited id 5 with list ids [3, 5] gives false, while ids [3, 7] or no edited person
			// give true.
			if (s != null) {
				if (ls.contains(s.id)) {
					HealthManager.getInstance().setEnabled(false);
				} else {
					HealthManager.getInstance().setEnabled(true);
				}
			} else {
				HealthManager.getInstance().setEnabled(true);
			}

			LLNull.setVisibility(View.GONE);
			ll_mListviewId.setVisibility(View.VISIBLE);
			// A new adapter is built on each result, so the list always shows the latest fetch.
			InsuredPersonAdapter2 myQuoteAdapter = new InsuredPersonAdapter2(this, 0);
			myQuoteAdapter.setPersons(list);
			mListviewId.setAdapter(myQuoteAdapter);
		} else {
			LLNull.setVisibility(View.VISIBLE);
			ll_mListviewId.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无被保险人");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches whenever the activity returns from the stopped state, for example after the
		// manage page, so edits made there show up.
		onRequest();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics end here and start in onResume under the same "xzbbxr" key.
		MobclickAgent.onPageEnd("xzbbxr");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("xzbbxr");
	}

}
