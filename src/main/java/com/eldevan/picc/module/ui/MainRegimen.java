/*
 * Shows regimen_layout and binds private_img through InjectView; no listener is attached, and the
 * request and event hooks do nothing.
 */
package com.eldevan.picc.module.ui;

import android.widget.ImageView;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

@InjectView(value = R.layout.regimen_layout)
public class MainRegimen extends BaseControl {


    @InjectView(value = R.id.private_img)
    private ImageView private_img;

    @Override
    protected void onInitUI() {

    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onRequest() {

    }
}
