/*
 * Shows the start screen for one health test, picked by the list position passed in the intent
 * under "id". That position indexes the repository's personal plan list, or the controller's test
 * list when the plan list is not loaded. For the picked test, the screen shows its participant
 * count and stores its id for the question pages. The button opens the question page. Returning to
 * this screen resets the two repository values that the question page reads as its index and its
 * progress.
 */
package com.eldevan.picc.module.HealthTest;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.health.HealthController;
import app.health.HealthRepository;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthTest;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

import java.util.ArrayList;

@InjectView(R.layout.health_start)
public class HealthStart extends BaseControl {
    S_HealthTest healthTest;
    ArrayList s_healthTests;
    int position;
    @InjectView(R.id.manyperple)
    private TextView manyperple;

    @InjectView(R.id.textCreat)
    private Button textCreat;


    @Override
    protected void onInitUI() {
        // With the default 9999, the size check below fails for any shorter list, so no test is
        // picked and no test id is stored.
        position = getIntent().getIntExtra("id", 9999);
        s_healthTests = HealthRepository.getInstance().getPersonalPlan();
        // Opened from the home's test grid before the test list was loaded: the position is one
        // of the home's tests.
        if (s_healthTests == null) {
            s_healthTests = (ArrayList) HealthController.getInstance().getTests();
        }
        if (s_healthTests != null) {
            if (position < s_healthTests.size()) {
                healthTest = (S_HealthTest) s_healthTests.get(position);
                manyperple.setText(healthTest.realPartakeQty + "");
                // The question pages load this test's questions and options.
                HealthRepository.getInstance().setTestId(healthTest.id);
            }
        }
        textCreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.navigateToPage(HealthStart.this, PageEnum.healthtestone);
            }
        });
    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onRequest() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Setting both to 0 makes the next question page see position 0 and progress 0. It treats
        // that as a new run and fetches the questions and options again.
        HealthRepository.getInstance().setPlanType(0);
        HealthRepository.getInstance().setPlanFilter(0);
    }
}
