/*
 * Lists the user's insured persons. onRequest dispatches a personlist request with full-screen
 * loading, and the personlistUI event handler then reads the result from HealthManager. A
 * successful, non-empty list fills the ListView through InsuredPersonAdapter2 built with 2. An
 * empty list or a failed request shows the empty panel with a message instead. The manage button
 * opens the personinfor page with argument 2.
 */
package com.eldevan.picc.module.me.myInsured;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.InsuredPersonAdapter2;
import app.health.HealthManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;

import java.util.List;

@InjectView(R.layout.myinsured_manager)
public class InsuredManager extends BaseControl {

	@InjectView(R.id.LvRecHis)
	private ListView LvRecHis;

	@InjectView(R.id.tvNull)
	private TextView tvNull;

	@InjectView(R.id.managBut)
	private Button managBut;

    @InjectView(R.id.LLNull_order)
    private LinearLayout LLNull;


	@Override
	protected void onInitUI() {

        managBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the person-info page with 2 as its third argument, the same value later
                // passed to the adapter.
                PageNavigator.startPage(InsuredManager.this, PageEnum.personinfor, 2);
            }
        });
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.personlist, URLLoadingState.FULL_LOADING));
	}

	@InjectEvent(EventCode.maindeletepersonUI)
	public void maindeletepersonUI(BaseEvent event) {

	}

	@InjectEvent(EventCode.mainisdefaultUI)
	public void mainisdefaultUI(BaseEvent event) {

	}

	@InjectEvent(EventCode.personlistUI)
	public void personlistUI(BaseEvent event) {
		if (HealthManager.getInstance().getHadlRecordResult().success) {
			List persons = HealthManager.getInstance().getSortedInsuredPersons();
			// A null list and an empty one are treated alike and show 没有添加投保人 in place of the
			// list; a failed request shows 获取失败 in the same panel.
			if (persons == null || persons.size() <= 0) {
                LLNull.setVisibility(View.VISIBLE);
                LvRecHis.setVisibility(View.GONE);
                tvNull.setVisibility(View.VISIBLE);
                tvNull.setText("没有添加投保人");
            } else {
                InsuredPersonAdapter2 ihaAdapter = new InsuredPersonAdapter2(InsuredManager.this,2);
                ihaAdapter.setPersons(persons);
                LvRecHis.setAdapter(ihaAdapter);
            }
		} else {
            LLNull.setVisibility(View.VISIBLE);
            LvRecHis.setVisibility(View.GONE);
            tvNull.setVisibility(View.VISIBLE);
            tvNull.setText("获取失败");
		}
	}
}
