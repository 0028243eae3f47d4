/*
 * Shows the outcome of a finished health test. onInitUI scores the answers held in the
 * repository's question list and wires the two buttons. onRequest sends the non-zero label ids of
 * those answers in a label request. When the labels arrive, type 1 labels fill two grid columns,
 * and type 2 labels fill a list that is hidden when it is empty. The question list is the one the
 * question page writes choice and lableid into, so this page depends on that page having run
 * first.
 */
package com.eldevan.picc.module.HealthTest;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.BackHealthAdapter;
import app.adapter.TestLabelAdapter;

import app.health.HealthRepository;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthTestLabel;
import com.eldevan.picc.VO.S_ProblemTest;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ListViewHeightUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.widget.NoScrollGridView;

import java.util.ArrayList;

@InjectView(R.layout.healthtest_result)
public class HealthTestResult extends BaseControl {
    TestLabelAdapter testResultAdapterleft;
    TestLabelAdapter testResultAdapterright;
    ArrayList s_healthTestLabel;
    ArrayList labelids = new ArrayList<>();
    ArrayList healthlist = new ArrayList<>();
    ArrayList healthlistleft = new ArrayList<>();
    ArrayList healthlisright = new ArrayList<>();
    ArrayList backhealthlist = new ArrayList<>();
    ArrayList s_choiceTest;
    ArrayList problemTests;
    BackHealthAdapter backAdapter;
    int count;
    @InjectView(R.id.point)
    private TextView point;
    @InjectView(R.id.result_cancel)
    private Button result_cancel;
    @InjectView(R.id.result_ok)
    private Button result_ok;

    @InjectView(R.id.back_listview)
    ListView back_listview;

    @InjectView(R.id.comment_tv)
    private TextView comment_tv;
    @InjectView(R.id.backhealth_ll)
    private LinearLayout backhealth_ll;

    /**
     * Each BackHealthAdapter built in this class receives this handler. Message 1 rebuilds that
     * adapter from backhealthlist, but only when one already exists, and re-measures the list
     * height.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (backAdapter != null) {
                        backAdapter = new BackHealthAdapter(HealthTestResult.this, backhealthlist, handler);
                        ListViewHeightUtil.setListViewHeight(back_listview);
                        back_listview.setAdapter(backAdapter);
                    }
                    break;
            }
        }
    };
    @InjectView(R.id.result_listview)
    private NoScrollGridView result_listview;
    @InjectView(R.id.result2_listview)
    private NoScrollGridView result2_listview;

    @InjectEvent(EventCode.getTestLabelListByLabelIdsUI)
    public void getTestLabelListByLabelIdsUI(BaseEvent event) {
        // Both partition lists are cleared before the loop, so a repeated event replaces the
        // previous labels instead of appending to them. Labels of any type other than 1 or 2 are
        // dropped.
        s_healthTestLabel = HealthRepository.getInstance().getTestLabels();
        if (s_healthTestLabel != null) {
            if (s_healthTestLabel.size() != 0) {
                int size = s_healthTestLabel.size();
                healthlist.clear();
                backhealthlist.clear();
                for (int i = 0; i < size; i++) {
                    if (((S_HealthTestLabel) s_healthTestLabel.get(i)).type == 1) {
                        healthlist.add(s_healthTestLabel.get(i));
                    } else if (((S_HealthTestLabel) s_healthTestLabel.get(i)).type == 2) {
                        backhealthlist.add(s_healthTestLabel.get(i));
                    }
                }
                // split type 1 labels into two columns; the left one takes the extra item
                healthlistleft.clear();
                healthlisright.clear();
                // For 4 labels, left gets indexes 0 to 1 and right gets 2 to 3. For 5 labels, left
                // gets 0 to 2 and right gets 3 to 4. An empty list is even, so both columns stay
                // empty.
                if (healthlist.size() % 2 == 0) {
                    for (int i = 0; i < healthlist.size() / 2; i++) {
                        healthlistleft.add(healthlist.get(i));
                    }
                    for (int i = healthlist.size() / 2; i < healthlist.size(); i++) {
                        healthlisright.add(healthlist.get(i));
                    }
                } else {
                    // Only a single label gives size / 2 == 0 here, so it goes to the left column
                    // and the right column stays empty.
                    if (healthlist.size() / 2 == 0) {
                        healthlistleft.add(healthlist.get(0));
                    } else {
                        for (int i = 0; i < (healthlist.size() / 2) + 1; i++) {
                            healthlistleft.add(healthlist.get(i));
                        }
                        for (int i = (healthlist.size() / 2) + 1; i < healthlist.size(); i++) {
                            healthlisright.add(healthlist.get(i));
                        }
                    }
                }
                init();
                // The back section is shown only when there is at least one type 2 label.
                // Otherwise the whole LinearLayout is removed from the layout.
                if (backhealthlist.size() != 0) {
                    backhealth_ll.setVisibility(View.VISIBLE);
                    backAdapter = new BackHealthAdapter(this, backhealthlist, handler);
                    back_listview.setAdapter(backAdapter);
                    ListViewHeightUtil.setListViewHeight(back_listview);
                } else {
                    backhealth_ll.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds each column's adapter only when that column has items. The boolean passed to the
     * adapter is true for the left grid and false for the right. When called from onInitUI, before
     * any labels arrive, both columns are empty and nothing is bound.
     */
    public void init() {
        result_listview.setVerticalSpacing(23);
        result2_listview.setVerticalSpacing(23);
        if (healthlistleft.size() != 0) {
            testResultAdapterleft = new TestLabelAdapter(this, healthlistleft, true);
            result_listview.setAdapter(testResultAdapterleft);
        }
        if (healthlisright.size() != 0) {
            testResultAdapterright = new TestLabelAdapter(this, healthlisright, false);
            result2_listview.setAdapter(testResultAdapterright);
        }
    }

    /**
     * Cancel leads to the diet plan page and OK leads to the health plan page. Neither button
     * depends on the labels having loaded.
     */
    public void listener() {
        result_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.navigateToPage(HealthTestResult.this, PageEnum.dietplan);
            }
        });
        result_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.navigateToPage(HealthTestResult.this, PageEnum.myhealthplan);
            }
        });
    }

    @Override
    protected void onInitEvent() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onInitUI() {
        // The score is computed from the answers already stored, so it does not wait for the label
        // request.
        problemTests = HealthRepository.getInstance().getProblemTests();
        if (problemTests != null) {
            // choice 2 scores 3 points, choice 3 scores 7 points
            for (int i = 0; i < problemTests.size(); i++) {
                if (((S_ProblemTest) problemTests.get(i)).choice == 2) {
                    count += 3;
                }
                if (((S_ProblemTest) problemTests.get(i)).choice == 3) {
                    count += 7;
                }
            }
            // Answers of 1, 2 and 3 give 0 + 3 + 7 = 10. Choice 1 and any other value add nothing.
            point.setText(count + "");
            init();
            // This pass adds every lableid, zeros included. onRequest clears the list and rebuilds
            // it, so earlier entries do not reach the request.
            for (int i = 0; i < problemTests.size(); i++) {
                labelids.add(((S_ProblemTest) problemTests.get(i)).lableid);
            }
        }
        listener();
    }

    @Override
    protected void onRequest() {
        // Zero label ids are skipped. An answer with no label adds nothing to the request, while
        // it still counts toward the score shown in onInitUI. The ids go through the repository,
        // where the request reads them.
        problemTests = HealthRepository.getInstance().getProblemTests();
        if (problemTests != null) {
            labelids.clear();
            for (int i = 0; i < problemTests.size(); i++) {
                if (((S_ProblemTest) problemTests.get(i)).lableid != 0) {
                    labelids.add(((S_ProblemTest) problemTests.get(i)).lableid);
                }
            }
            HealthRepository.getInstance().setLabelIds(labelids);
            DispatchEvent(new RequestEvent(EventCode.getTestLabelListByLabelIds, URLLoadingState.NO_SHOW));
        }
    }
}
