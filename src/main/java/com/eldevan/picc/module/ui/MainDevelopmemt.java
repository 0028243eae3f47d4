/*
 * Shows the layout_development screen and closes it when the LL_click_back row is tapped, by
 * routing the tap to the activity's normal back handling.
 */
package com.eldevan.picc.module.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

@InjectView(value = R.layout.layout_development)
public class MainDevelopmemt extends BaseControl{


    @InjectView(value = R.id.LL_click_back)
    private LinearLayout LL_click_back;

    @Override
    protected void onInitUI() {

        LL_click_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed so the tap acts like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onRequest() {

    }
}
