/*
 * Builds the health plan screen, with one pager page per channel and a scrolling indicator that
 * shows the channel names as tab titles. initUI asks the DatabaseHelper for the S_Channel rows
 * matching "1" for "selected", and it seeds the twelve defaults only if the whole table is empty.
 * initFragment then maps each channel name to a cached fragment, initDatas wraps that fragment
 * list in an adapter, and the indicator is bound to the pager in that order. The add button opens
 * the channel page. On restart, each fragment that is currently visible is told to refresh through
 * its onReStart.
 */
package com.eldevan.picc.module.HealthPlan;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.FragmentListAdapter;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_Channel;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.BabyFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.BeautifyFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.BothSexFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.ChildRaiseFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.ExerciseFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.HostFrament;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.InHeartFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.LostWeightFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.ManFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.PabulumFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.SkinCareFragment;
import com.eldevan.picc.module.HealthPlan.HealthPlanFragment.WomanFragment;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.DatabaseHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.widget.BounceScrollView;
import com.eldevan.picc.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康计划主页面
 */
@InjectView(R.layout.vp_indicator)
public class MyHealthPlan extends BaseControl {

    @InjectView(R.id.id_indicator)
    private ViewPagerIndicator mIndicator;
    @InjectView(R.id.id_vp)
    private ViewPager mViewPager;
    @InjectView(R.id.id_scrollview)
    private BounceScrollView mScrollView;
    @InjectView(R.id.health_plan_add)
    private LinearLayout health_plan_add;

    /**
     * Scratch reference to the channel being mapped in initFragment's loop; after the loop it
     * holds the last channel.
     */
    S_Channel s_channel ;
    /**
     * Taken from the launching intent's "id" extra, and 99 when the extra is absent.
     */
    int id;

    /**
     * One cached instance per channel, created lazily in initFragment and reused when the tab list
     * is rebuilt. onrestart checks each for null because channels that never became tabs never get
     * an instance.
     */
    HostFrament hostFrament;
    LostWeightFragment lostWeightFragment;
    ExerciseFragment exerciseFragment;
    BeautifyFragment beautifyFragment;
    SkinCareFragment skinCareFragment;
    BabyFragment babyFragment;
    ChildRaiseFragment childRaiseFragment;
    InHeartFragment inHeartFragment;
    WomanFragment womanFragment;
    ManFragment manFragment;
    BothSexFragment bothSexFragment;
    PabulumFragment pabulumFragment;

    /**
     * Seed buffer for init; it becomes mychannerlist when the table was empty.
     */
    ArrayList ChannelList;
    public DatabaseHelper dbHelper;
    /**
     * Channels to show as tabs, in the order the query returns them, or ids 0 to 11 right after
     * seeding.
     */
    private List mychannerlist;

    /**
     * Tab titles kept index-aligned with fragmentList, so entry i of each belongs to the same
     * channel.
     */
    private List<String> mDatas = new ArrayList<String>();
    private ArrayList fragmentList = new ArrayList<>();
    private FragmentListAdapter mAdapter;

    /**
     * Must run after initFragment so the adapter is built over the filled fragment list.
     */
    private void initDatas() {
        mAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);
    }

    public void init() {
        // Cleared first so the buffer holds exactly the twelve defaults for this insert.
        ChannelList.clear();
        // Each default passes 1 as its third constructor argument, where the seed in
        // MyChannerlActivity passes 0.
        S_Channel s_channel = new S_Channel(0, "最热",1);
        S_Channel s_channel1 = new S_Channel(1, "减肥",1);
        S_Channel s_channel2 = new S_Channel(2, "运动",1);
        S_Channel s_channel3 = new S_Channel(3, "美容",1);
        S_Channel s_channel4 = new S_Channel(4, "护肤",1);
        S_Channel s_channel5 = new S_Channel(5,"母婴",1);
        S_Channel s_channel6 = new S_Channel(6, "育儿",1);
        S_Channel s_channel7 = new S_Channel(7,"心理",1);
        S_Channel s_channel8 = new S_Channel(8,"女性",1);
        S_Channel s_channel9 = new S_Channel(9,"男性",1);
        S_Channel s_channel10 = new S_Channel(10, "两性",1);
        S_Channel s_channel11 = new S_Channel(11, "营养",1);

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

    /**
     * Rebuilds both lists from scratch, so a second call replaces the tabs rather than appending
     * to them. Names are matched exactly against the twelve default names, and a row with any
     * other name gets no tab. Example: rows 运动 then 最热 give fragmentList [ExerciseFragment,
     * HostFrament] and mDatas [运动, 最热], so tab order follows row order, not id.
     */
    public void initFragment() {
        fragmentList.clear();
        mDatas.clear();
        for(int i =0 ; i<mychannerlist.size();i++){
        s_channel = (S_Channel) mychannerlist.get(i);
            switch(s_channel.name){
                case "最热":
                    // Reuse keeps a channel's fragment instance across rebuilds instead of
                    // creating a new one each time.
                    if (hostFrament == null) {
                        hostFrament = new HostFrament();
                    }
                    fragmentList.add(hostFrament);
                    mDatas.add(s_channel.name);
                    break;
                case "减肥":
                    if (lostWeightFragment == null) {
                       lostWeightFragment = new LostWeightFragment();
                    }
                    fragmentList.add(lostWeightFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "运动":
                    if (exerciseFragment == null) {
                       exerciseFragment = new ExerciseFragment();
                    }
                    fragmentList.add(exerciseFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "美容":
                    if (beautifyFragment == null) {
                       beautifyFragment = new  BeautifyFragment();
                    }
                    fragmentList.add(beautifyFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "护肤":
                    if (skinCareFragment == null) {
                       skinCareFragment = new SkinCareFragment();
                    }
                    fragmentList.add(skinCareFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "母婴":
                    if (babyFragment == null) {
                       babyFragment = new BabyFragment();
                    }
                    fragmentList.add(babyFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "育儿":
                    if (childRaiseFragment == null) {
                        childRaiseFragment = new ChildRaiseFragment();
                    }
                    fragmentList.add(childRaiseFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "心理":
                    if (inHeartFragment == null) {
                        inHeartFragment = new InHeartFragment();
                    }
                    fragmentList.add(inHeartFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "女性":
                    if (womanFragment == null) {
                        womanFragment = new WomanFragment();
                    }
                    fragmentList.add(womanFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "男性":
                    if (manFragment == null) {
                        manFragment = new ManFragment();
                    }
                    fragmentList.add(manFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "两性":
                    if (bothSexFragment == null) {
                        bothSexFragment = new BothSexFragment();
                    }
                    fragmentList.add(bothSexFragment);
                    mDatas.add(s_channel.name);
                    break;
                case "营养":
                    if (pabulumFragment == null) {
                        pabulumFragment = new PabulumFragment();
                    }
                    fragmentList.add(pabulumFragment);
                    mDatas.add(s_channel.name);
                    break;
            }
           }
    }

    public void initUI() {
        id = getIntent().getIntExtra("id",99);
        dbHelper = ContextUtil.getInstance().dbHelper;
        ChannelList = new ArrayList();

        // A null result skips everything below, so no tabs, adapter or add-button listener are set
        // up.
        mychannerlist = dbHelper.queryByString(S_Channel.class, "1", "selected");
        if (mychannerlist != null) {
            // An empty table: seed the defaults once and use the in-memory list directly instead
            // of querying again.
            if (mychannerlist.size() == 0 && dbHelper.queryAll(S_Channel.class).size() == 0) {
                // Reached only when the table has no rows at all. If rows exist but none match the
                // query, nothing is seeded and the pager gets zero pages.
                init();
               mychannerlist = ChannelList;
            }
            initFragment();
            initDatas();
            // Titles come from mDatas, which initFragment filled in the same order as the
            // fragments, so tab i and page i match.
            mIndicator.setTabItemTitles(mDatas);
            mViewPager.setAdapter(mAdapter);

            // Done after setAdapter, once the pager already has its pages.
            mIndicator.setViewPager(mViewPager, mScrollView,0);
            listener();
        }
    }

    @Override
    protected void onInitUI() {
        initUI();
    }

    public void listener(){

        health_plan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyChannerlActivity navigates back here from its category button and finishes
                // itself.
                PageNavigator.navigateToPage(MyHealthPlan.this, PageEnum.mychannerlactivity);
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
        // Runs whenever this activity comes back from being stopped, for example on return from
        // the channel page, so the shown fragments can refresh.
        onrestart();
    }

    public void onrestart(){
        // Fragment.isVisible is true only while the fragment is added, not hidden, and its view is
        // attached and visible, so channels that were never created are skipped. Several fragments
        // may pass at once, because the pager keeps neighbouring pages attached.
        if(hostFrament!=null&&hostFrament.isVisible()){
            hostFrament.onReStart();
        }

        if(lostWeightFragment!=null&&lostWeightFragment.isVisible()){
            lostWeightFragment.onReStart();
        }

        if(exerciseFragment!=null&&exerciseFragment.isVisible()){
            exerciseFragment.onReStart();
        }

        if(beautifyFragment!=null&&beautifyFragment.isVisible()){
            beautifyFragment.onReStart();
        }

        if(skinCareFragment!=null&&skinCareFragment.isVisible()){
            skinCareFragment.onReStart();
        }

        if(babyFragment!=null&&babyFragment.isVisible()){
            babyFragment.onReStart();
        }

        if(childRaiseFragment!=null&&childRaiseFragment.isVisible()){
            childRaiseFragment.onReStart();
        }

        if(inHeartFragment!=null&&inHeartFragment.isVisible()){
            inHeartFragment.onReStart();
        }

        if(womanFragment!=null&&womanFragment.isVisible()){
            womanFragment.onReStart();
        }

        if(manFragment!=null&&manFragment.isVisible()){
            manFragment.onReStart();
        }

        if(bothSexFragment!=null&&bothSexFragment.isVisible()){
            bothSexFragment.onReStart();
        }

        if(pabulumFragment!=null&&pabulumFragment.isVisible()){
            pabulumFragment.onReStart();
        }
    }
}
