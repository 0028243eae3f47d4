/*
 * Lists the user's health tests in a grid. onRequest resets the list page to 1 and dispatches the
 * getTestList request with no loading indicator. When the matching UI event arrives, getTestListUI
 * reads the list from the repository and binds it to the grid. Tapping a test opens the start page
 * with the tapped position, which that page uses as an index into the same repository list.
 */
package com.eldevan.picc.module.HealthTest;

import android.view.View;
import android.widget.AdapterView;

import app.adapter.TestListAdapter;
import app.health.HealthRepository;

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
import com.eldevan.picc.widget.NoScrollGridView;

import java.util.ArrayList;

@InjectView(R.layout.health_test)
public class HealthTest extends BaseControl {
    TestListAdapter healthTestAdapter;
    ArrayList s_healthTests;
    @InjectView(R.id.healthtest_listview)
    private NoScrollGridView healthtest_listview;

    @InjectEvent(EventCode.getTestListUI)
    public void getTestListUI(BaseEvent event) {
        s_healthTests = HealthRepository.getInstance().getPersonalPlan();
        // A null list leaves the grid as it was. On a later event the existing adapter is kept,
        // and only its items are replaced.
        if (s_healthTests != null) {
            if (healthTestAdapter == null) {
                healthTestAdapter = new TestListAdapter(this, 0);
            }
            healthTestAdapter.setItems(s_healthTests);
            healthtest_listview.setAdapter(healthTestAdapter);
            healthtest_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // The grid position is passed on unchanged, so it matches the index of the
                    // same item in getPersonalPlan().
                    PageNavigator.startPage(HealthTest.this, PageEnum.healthstart, position);
                }
            });
        }
    }

    @Override
    protected void onInitUI() {
    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onRequest() {
        HealthRepository.getInstance().setTestListPage(1);
        DispatchEvent(new RequestEvent(EventCode.getTestList, URLLoadingState.NO_SHOW));
    }
}
