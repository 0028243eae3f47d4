/*
 * Fragment bound to the fragment_layout2 layout through InjectView; its UI setup, request and
 * event hooks are empty, so it only shows that layout.
 */
package com.eldevan.picc.module.homePage;

import android.view.View;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

/**
 * 新闻专版
 */
@InjectView(R.layout.fragment_layout2)
public class NewsActivity extends BaseFragment {


    @Override
    protected void onInitUI(View view) {

    }

    @Override
    protected void onRequest() {

    }

    @Override
    protected void onInitEvent() {

    }


}
