/*
 * Shows private_doctors_layout and closes the screen when private_img is tapped, by handing the
 * tap to the activity's normal back handling.
 */
package com.eldevan.picc.module.ui;

import android.view.View;
import android.widget.ImageView;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

@InjectView(value = R.layout.private_doctors_layout)
public class MainPrivateDoctors extends BaseControl {


    @InjectView(value = R.id.private_img)
    private ImageView private_img;

    @Override
    protected void onInitUI() {
        private_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts like the system back key.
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
