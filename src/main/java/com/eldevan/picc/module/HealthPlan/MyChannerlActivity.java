/*
 * Shows the user's channel list in a grid backed by the S_Channel table, and seeds twelve default
 * channels on first use. onInitUI reads every stored row through the shared DatabaseHelper. An
 * empty table triggers init, which inserts the defaults and hands the same in-memory list to the
 * ChannelAdapter; a non-empty table is shown as stored. The category button opens the health plan
 * page and finishes this activity, and the back key finishes it too.
 */
package com.eldevan.picc.module.HealthPlan;

import android.view.View;
import android.widget.ImageView;

import app.adapter.ChannelAdapter;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_Channel;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.DatabaseHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.mychannel)
public class MyChannerlActivity extends BaseControl {

    public DatabaseHelper dbHelper;
    ChannelAdapter adapter;
    /**
     * Filled only by init, so the adapter gets this list rather than re-reading the table after
     * the insert.
     */
    ArrayList ChannelList;

    @InjectView(R.id.userGridView)
    private NoScrollGridView userGridView;

    @InjectView(R.id.my_category)
    private ImageView my_category;

    private List mychannerlist;

    @Override
    protected void onInitUI() {
        dbHelper = ContextUtil.getInstance().dbHelper;
        ChannelList = new ArrayList();

        // A null result skips adapter setup and leaves the grid empty, but the click listener
        // below is still attached.
        mychannerlist = dbHelper.queryAll(S_Channel.class);
        if (mychannerlist != null) {

            if (mychannerlist.size() == 0) {
                // Empty table: for example, a fresh install shows 最热 through 营养 in id order 0 to
                // 11.
                init();
                adapter = new ChannelAdapter(this, ChannelList, dbHelper);
                userGridView.setAdapter(adapter);
            } else {
                adapter = new ChannelAdapter(this, mychannerlist, dbHelper);
                userGridView.setAdapter(adapter);
            }
        }
        my_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageNavigator.navigateToPage(MyChannerlActivity.this, PageEnum.myhealthplan);
                AppManager.getAppManager().finishActivity(MyChannerlActivity.class);
            }
        });

    }

    /**
     * Each default passes 0 as its third constructor argument, where the seed in MyHealthPlan
     * passes 1. All twelve rows go in through a single insertAll call after the list is built.
     */
    public void init() {
        S_Channel s_channel = new S_Channel(0, "最热",0);
        S_Channel s_channel1 = new S_Channel(1, "减肥",0);
        S_Channel s_channel2 = new S_Channel(2, "运动",0);
        S_Channel s_channel3 = new S_Channel(3,"美容",0);
        S_Channel s_channel4 = new S_Channel(4, "护肤",0);
        S_Channel s_channel5 = new S_Channel(5, "母婴",0);
        S_Channel s_channel6 = new S_Channel(6,"育儿",0);
        S_Channel s_channel7 = new S_Channel(7,"心理",0);
        S_Channel s_channel8 = new S_Channel(8,"女性",0);
        S_Channel s_channel9 = new S_Channel(9,"男性",0);
        S_Channel s_channel10 = new S_Channel(10, "两性",0);
        S_Channel s_channel11 = new S_Channel(11, "营养",0);

        ChannelList.add(s_channel);
        ChannelList.add(s_channel1);
        ChannelList.add(s_channel2);
        ChannelList.add(s_channel3);
        ChannelList.add(s_channel4);
        ChannelList.add(s_channel5);
        ChannelList.add(s_channel6);
        ChannelList.add(s_channel7);
        ChannelList.add(s_channel8);
        ChannelList.add(s_channel9);
        ChannelList.add(s_channel10);
        ChannelList.add(s_channel11);

        dbHelper.insertAll(ChannelList, S_Channel.class);
    }

    @Override
    protected void onRequest() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also asks AppManager to finish this class after the default back handling.
        AppManager.getAppManager().finishActivity(MyChannerlActivity.class);
    }

    @Override
    protected void onInitEvent() {

    }
}
