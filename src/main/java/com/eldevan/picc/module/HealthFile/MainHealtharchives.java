/*
 * Main health-archives screen: it shows health records in a grid, plus a me entry, an add entry
 * and pull-to-refresh. Records come from HealthManager. onInitUI fills the grid from cached
 * records unless the collected flag is set. onRequest and onRestart dispatch a full-loading
 * HealthHome request when records are null or the flag is set, clearing the flag. The
 * HealthHomeUIO handler reloads records, saves each into its own SharedPreferences file and
 * rebuilds the grid.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import app.adapter.HealthFileAdapter;

import app.health.HealthManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.widget.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 健康档案主页面
 */
@InjectView(R.layout.main_health_home)
public class MainHealtharchives extends BaseControl {
    File file;
    /**
     * Package-visible so ArchivesRefreshListener can hand it to the refresh task.
     */
    @InjectView(R.id.healthScrollView)
    PullToRefreshScrollView healthScrollView;
    @InjectView(R.id.health_layout_id0111)
    private LinearLayout health_layout_id0111;
    @InjectView(R.id.health_listview)
    private NoScrollGridView health_listview;
    @InjectView(R.id.health_layout_id01)
    private LinearLayout health_layout_add;
    @InjectView(R.id.sv_show)
    private ScrollView sv_show;
    @InjectView(R.id.health_layout_id011)
    private LinearLayout health_layout_me;
    /**
     * Raw list of S_healthFile records shared with the listeners, which index it by grid position
     * and cast each entry. It is replaced, not edited, on each reload.
     */
    ArrayList healthfileList = new ArrayList();
    HealthFileAdapter HealthAdapter;
    S_healthFile myHealthfile;
    SharedPreferences.Editor myed;
    public static final String DATA_URL = "/data/data/";
    String path = "";
    /**
     * Value of the intent extra "id", 0 when absent; onBackPressed acts only when it is 2.
     */
    int form;
    /**
     * Cached copy of HealthManager's collected flag; while true, the grid isn't filled from cache
     * and a full-loading request is sent instead.
     */
    boolean iscreat;
    /**
     * 初始化个人档案和下列列表
     */
    private void InitUserImg()
    {
        // An empty result attaches nothing, leaving the grid as laid out.
        healthfileList = HealthManager.getInstance().getHealthRecords();
        if(healthfileList.size()!=0) {
            HealthFileAdapter t_ = new HealthFileAdapter(this, R.layout.add_health_person_item, healthfileList);
            t_.notifyDataSetChanged();
            health_listview.setAdapter(t_);
            // Uses the statistics-tracking row listener, unlike HealthHomeUIO.
            health_listview.setOnItemClickListener(new ArchivesItemStatsListener(this));
        }
    }
    /**
     * Runs on a HealthHomeUIO event. It reloads records, adds each unseen id to the list returned
     * by getRecordList, and writes each record to SharedPreferences, then rebuilds the grid with
     * the non-tracking row listener. With no records the grid keeps its previous adapter.
     */
    @InjectEvent(EventCode.HealthHomeUIO)
     public  void HealthHomeUIO(BaseEvent event){
        healthfileList = HealthManager.getInstance().getHealthRecords();
        ArrayList tlist= HealthManager.getInstance().getRecordList();
        if(healthfileList.size()!=0) {
            path=this.getPackageName().toString();
            for(int i=0;i<healthfileList.size();i++)
            {
                String filename="Information_"+((S_healthFile)healthfileList.get(i)).id;
                if(!tlist.contains(((S_healthFile)healthfileList.get(i)).id)){
                    tlist.add(Long.valueOf(((S_healthFile)healthfileList.get(i)).id));
                }
                // Mode 0 is Context.MODE_PRIVATE, and each record gets its own file, e.g. id 7
                // writes Information_7.
                myed=getSharedPreferences(filename, 0).edit();
                myHealthfile=(S_healthFile)healthfileList.get(i);
                myed.putString("name",myHealthfile.name);
                // Non-string fields are stored as text via +"", so readers must parse them back.
                myed.putString("sex",myHealthfile.sex+"");
                myed.putString("birthDate",myHealthfile.birthDate+"");
                myed.putString("heigth",myHealthfile.heigth+"");
                myed.putString("weight",myHealthfile.weight+"");
                myed.putString("maritalStatus",myHealthfile.maritalStatus+"");
                myed.putString("physicalExaminationHabits",myHealthfile.physicalExaminationHabits+"");
                myed.putString("physicalExaminationPeriod",myHealthfile.physicalExaminationPeriod+"");
                myed.putString("jobType",myHealthfile.jobType+"");
                myed.putString("workingHours",myHealthfile.workingHours+"");
                // commit writes synchronously, so each record's file is saved before the next
                // record is handled.
                myed.commit();
            }
            HealthFileAdapter t_ = new HealthFileAdapter(this, R.layout.add_health_person_item, healthfileList);
            health_listview.setAdapter(t_);
            health_listview.setOnItemClickListener(new ArchivesItemListener(this));
        }
    }

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onInitUI() {
        // The flag is read before the cache decision below and before onRequest uses it.
        iscreat= HealthManager.getInstance().getCollected();
        form=getIntent().getIntExtra("id",0);
        health_layout_me.setOnClickListener(new ArchivesMeClickListener(this));
        health_layout_add.setOnClickListener(new ArchivesAddClickListener(this));
        // When the flag is set the cache is skipped, and onRequest fetches fresh data instead.
        if(!iscreat)
            InitUserImg();
        // Only a pull from the top triggers ArchivesRefreshListener.
        healthScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        healthScrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));// 刚下拉时，显示的提示
        healthScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.YESrefreshing));// 刷新时
        healthScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.UPrefreshing));// 下来达到一定距离时，显示的提示
        healthScrollView.setOnRefreshListener(new ArchivesRefreshListener(this));

    }

    @Override
    public void onBackPressed() {
        // super runs first, so this screen is already finishing when the personfile page is
        // started.
        super.onBackPressed();
        if(form!=1){
            // With form 2 and at least one record, the first record's personfile is reopened after
            // finishing PersonFile; any other form value just closes the screen.
            if(form==2){
                if(healthfileList.size()!=0){
                    AppManager.getAppManager().finishActivity(PersonFile.class);
                    PageNavigator.startPageWithNameNew(this, PageEnum.personfile, ((S_healthFile)healthfileList.get(0)).name, 0,false, 3);
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("gdda");
    }

    @Override
    protected void onRequest() {
        healthfileList = HealthManager.getInstance().getHealthRecords();
        // A null list means nothing is cached, so a full-loading request is sent.
        if(healthfileList==null){
            DispatchEvent(new RequestEvent(EventCode.HealthHome,2, URLLoadingState.FULL_LOADING));
        }
        // The flag is cleared before dispatching, so the forced reload happens once.
        if(iscreat){
            HealthManager.getInstance().setCollected(false);
            DispatchEvent(new RequestEvent(EventCode.HealthHome,2, URLLoadingState.FULL_LOADING));
        }

    }

    /**
     * 根据子项动态设置ListView高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Sums each item's measured height and adds dividers between items. For example, three
        // 50px items with a 2px divider give 150 + 2*2 = 154. Each item is built with a null
        // convertView and measured with measure(0,0), meaning an unspecified size.
        int TotalViewHeight = 0;
        if (listAdapter == null) {
            // Without an adapter the height is left unchanged.
            return;
        }
        for (int i = 0; i<listAdapter.getCount(); i++) {

            View listItem = listAdapter.getView(i,null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);

            // 计算所有子项的高度
            TotalViewHeight = TotalViewHeight + listItem.getMeasuredHeight();
        }

        // The params must be MarginLayoutParams, because the cast below throws otherwise; margins
        // of 10px are then set on every side.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = TotalViewHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the flag on every restart; a set flag is cleared and triggers one full-loading
        // HealthHome request.
        iscreat= HealthManager.getInstance().getCollected();
        if(iscreat){
            HealthManager.getInstance().setCollected(false);
            DispatchEvent(new RequestEvent(EventCode.HealthHome,2, URLLoadingState.FULL_LOADING));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start for "gdda" pairs with the page end in onPause for Umeng page timing.
        MobclickAgent.onPageStart("gdda");
    }
}
