/*
 * Shows a pull-to-refresh list of dishes filtered by three dropdown tabs, and opens a dish's
 * detail page when a row is tapped. Each tab toggles a shared overlay holding a grid of
 * second-level types for big type 1, 2 or 3. Picking one stores its id as the first, second or
 * third filter on the DietPlanManager singleton, resets paging to page 1 and dispatches a
 * dietplanlist request. Replies arrive as injected events that refill either the list or the grid.
 * The grid's highlighted position for each tab is kept on HealthController, so it survives closing
 * the overlay, and it is reset when the screen stops.
 */
package com.eldevan.picc.module.me.dietplan;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.DietPlanAdapter;
import app.adapter.DietPlanSubAdapter;

import app.health.DietPlanManager;
import app.health.HealthController;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_dietPlanSelectsecond;
import com.eldevan.picc.VO.S_dishesdetail;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.dietplan_checkup_layout_test)
public class MainDietPlanCkeckAct extends BaseControl{
    @InjectView(R.id.top_search_img)
    private ImageView top_search_img;
    @InjectView(R.id.ll_area)
    private  LinearLayout ll_area;
    @InjectView(R.id.tv_area)
     TextView tv_area;
    @InjectView(R.id.arrow_area)
    private ImageView arrow_area;

    @InjectView(R.id.ll_crowd)
    private LinearLayout ll_crowd;
    @InjectView(R.id.tv_crowd)
    TextView tv_crowd;
    @InjectView(R.id.arrow_crowd)
    private ImageView arrow_crowd;

    @InjectView(R.id.ll_composite)
    private LinearLayout ll_composite;
    @InjectView(R.id.tv_composite)
    TextView tv_composite;
    @InjectView(R.id.arrow_composite)
    private ImageView arrow_composite;

    @InjectView(R.id.lvHealthCheckUp)
    PullToRefreshListView lvHealthCheckUp;

    @InjectView(R.id.fl_alert)
    private FrameLayout fl_alert;
    @InjectView(R.id.alert_view)
    private View alert_view;
    @InjectView(R.id.lv_select)
    private GridView lv_select;
    @InjectView(R.id.LLNull_order)
    private LinearLayout LLNull_order;
    @InjectView(R.id.frame)
    private FrameLayout frame;
    /**
     * Label and arrow of the tab opened last. updateTop always sets both together, so oldTextView
     * is non-null whenever oldImageView is, which the null checks on oldImageView rely on.
     */
    private ImageView oldImageView;
    private TextView oldTextView;
    private DietPlanAdapter dietPlanListAdapter;
    private List s_dishesdetails=new ArrayList();
    DietPlanSubAdapter dietPlanGridAdapter;
    /**
     * Which tab's overlay is open. updateTop clears the other two whenever it sets one, and
     * GoneView clears all three, so at most one is true. The grid click and updateSelectList
     * branch on these flags and fall to the composite case when neither of the first two is set.
     */
    boolean IS_AREA=false;
    boolean IS_CROWD=false;
    private boolean IS_COMPOSITE=false;
    /**
     * True from onRequest until the first pull. showDishList checks it to decide whether to attach
     * the list adapter.
     */
    boolean isFirst=true;
    /**
     * Current filter ids, sent as the first, second and third type. They start at 1, 2 and 3, and
     * onRequest sends their current values rather than resetting them.
     */
    int gongxID=1;
    int caixiID=2;
    int shicaiID=3;
    /**
     * Second-level items shown in the grid for the tab that is open.
     */
    private List s_healthSelectDataList=new ArrayList();

    /**
     * Closes the overlay and restores the idle color and arrow on the last opened tab, leaving the
     * filter ids untouched. It runs when the dim alert_view is tapped and after a grid pick.
     */
    final void GoneView(){
        if (oldImageView != null) {
            oldTextView.setTextColor(getResources().getColor(R.color.black72));
            oldImageView.setBackgroundResource(R.drawable.img111);
        }
        fl_alert.setVisibility(View.GONE);
        IS_AREA=false;
        IS_CROWD=false;
        IS_COMPOSITE=false;
    }
    /**
     * RequestEvent carries only the event code and the loading state, so callers set page, hasMore
     * and the three type ids on DietPlanManager before calling this.
     */
    final void Load(URLLoadingState loadingState){
        DispatchEvent(new RequestEvent(EventCode.dietplanlist,loadingState));
    }
    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onInitUI() {
        setTitle(DietPlanManager.getInstance().getNote());
        top_search_img.setVisibility(View.VISIBLE);
        // The grid adapter is created here, and updateSelectList only recreates it if it is still
        // null.
        dietPlanGridAdapter = new DietPlanSubAdapter(this);
        initListener();
    }

    @Override
    protected void onRequest() {
        // Initial load with FULL_LOADING. isFirst is set so that the reply attaches the list
        // adapter.
        isFirst=true;
        DietPlanManager.getInstance().setSecondType(caixiID);
        DietPlanManager.getInstance().setFirstType(gongxID);
        DietPlanManager.getInstance().setThirdType(shicaiID);
        DietPlanManager.getInstance().page=1;
        DietPlanManager.getInstance().hasMore=false;
        Load(URLLoadingState.FULL_LOADING);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Clears the remembered grid positions, so the highlight for each tab starts from
        // HealthController's reset state on the next visit.
        HealthController.getInstance().resetSelection();
    }
    private void initListener(){
        top_search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.navigateToPage(MainDietPlanCkeckAct.this, PageEnum.dietsearch);
            }
        });
        ll_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three tabs passes its own view id to updateTop, and that id later
                // selects the big type for the grid.
                updateTop(R.id.ll_area);
            }
        });
        ll_crowd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTop(R.id.ll_crowd);
            }
        });

        ll_composite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTop(R.id.ll_composite);
            }
        });
        alert_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoneView();
            }
        });
/**
 * 选择子目
 */
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The clicked item's id becomes the filter for the open tab: area sets gongxID
                // (first type, big type 1), crowd sets caixiID (second, big type 2), and otherwise
                // shicaiID (third, big type 3) is set.
                S_dietPlanSelectsecond dietPlanSelectsecond= (S_dietPlanSelectsecond) adapterView.getItemAtPosition(position);
                if(IS_AREA){
                    HealthController.getInstance().selectedIndex = position;
                    tv_area.setText(dietPlanSelectsecond.name);
                    gongxID=dietPlanSelectsecond.id;
                }
                else  if(IS_CROWD){
                    HealthController.getInstance().selectedSubIndex = position;
                    tv_crowd.setText(dietPlanSelectsecond.name);
                    caixiID=dietPlanSelectsecond.id;
                }
                else{
                    HealthController.getInstance().selectedOption = position;
                    tv_composite.setText(dietPlanSelectsecond.name);
                    shicaiID=dietPlanSelectsecond.id;
                }
                // All three types are sent again, not only the one that changed, so the request
                // combines the new pick with the other tabs' earlier picks or their defaults.
                DietPlanManager.getInstance().setSecondType(caixiID);
                DietPlanManager.getInstance().setFirstType(gongxID);
                DietPlanManager.getInstance().setThirdType(shicaiID);
                dietPlanGridAdapter.setSelectedIndex(position);
                dietPlanGridAdapter.notifyDataSetChanged();
                GoneView();
                // A new filter starts from the first page, and clearing hasMore lets pull-up
                // paging request again.
                DietPlanManager.getInstance().page=1;
                DietPlanManager.getInstance().hasMore=false;
                Load(URLLoadingState.FULL_LOADING);
            }
        });
/**
 * 列表点击事件
 */
        lvHealthCheckUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                S_dishesdetail s_dishesdetail= (S_dishesdetail) adapterView.getItemAtPosition(i);
                // A row that yields no dish is ignored.
                if(s_dishesdetail!=null){
                    // The dish id, a detail URL built from that id, and the title are stored on
                    // the shared DietPlanManager before navigation.
                    DietPlanManager.getInstance().setMealId(Integer.valueOf(s_dishesdetail.s_dishesdetailbol.id));
                    DietPlanManager.getInstance().hasMethod(AppConfig.getDishesDetailUrl(s_dishesdetail.s_dishesdetailbol.id));
                    DietPlanManager.getInstance().hasMethodBoxed(s_dishesdetail.s_dishesdetailbol.title);
                    PageNavigator.navigateToPage(MainDietPlanCkeckAct.this, PageEnum.dietplandetail);
                }
            }
        });
        lvHealthCheckUp.onRefreshComplete();
        lvHealthCheckUp.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down on the header proxy (true, false) and pull-up on the footer proxy
        // (false, true). The labels below are set for each proxy separately.
        lvHealthCheckUp.setMode(PullToRefreshBase.Mode.BOTH);
        lvHealthCheckUp.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.release_to_refresh));
        lvHealthCheckUp.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.refreshing));
        lvHealthCheckUp.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.release_to_refresh));

        lvHealthCheckUp.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pullup_to_load));
        lvHealthCheckUp.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        lvHealthCheckUp.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));
        lvHealthCheckUp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Clearing isFirst makes the reply reuse the adapter already attached instead of
                // setting it again.
                isFirst=false;
                // A pull-down loads the list again from page 1.
                DietPlanManager.getInstance().page=1;
                DietPlanManager.getInstance().hasMore=false;
                Load(URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(lvHealthCheckUp).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                    // Once an empty page came back (hasMore set), no request is made; the footer
                    // label is set to a no-data message instead.
                    if (!DietPlanManager.getInstance().hasMore) {
                        isFirst = false;
                        // Paging advances DietPlanManager.page and reloads with the NO_SHOW state.
                        DietPlanManager.getInstance().page++;
                        Load(URLLoadingState.NO_SHOW);
                    } else {
                        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("无数据可加载！");
                        new PullToRefreshMultiTask(lvHealthCheckUp).execute();
                    }

            }
        });
    }
    /**
     * Fills the grid for the tab recorded in selectID: ll_area lists big type 1, ll_crowd lists
     * type 2, and any other id, including the initial 0, lists type 3. It is called straight from
     * updateTop when second-level types are already loaded, or from dietplansecondUI once they
     * arrive.
     */
    private void initupdateSelectList() {
        s_healthSelectDataList.clear();
        if(selectID==R.id.ll_area)
            s_healthSelectDataList=DietPlanManager.getInstance().getSecondLevelTypesByBigType(1);
        else if(selectID==R.id.ll_crowd)
            s_healthSelectDataList=DietPlanManager.getInstance().getSecondLevelTypesByBigType(2);
        else
            s_healthSelectDataList=DietPlanManager.getInstance().getSecondLevelTypesByBigType(3);
        updateSelectList(s_healthSelectDataList);
    }
    /**
     * Sets the items, restores the remembered position for the open tab from HealthController, and
     * attaches the adapter to the grid on every call.
     */
    private void updateSelectList(List list) {
        if (dietPlanGridAdapter == null) {
            dietPlanGridAdapter = new DietPlanSubAdapter(this);
        }
        dietPlanGridAdapter.setItems(list);
        if(IS_AREA)
            dietPlanGridAdapter.setSelectedIndex(HealthController.getInstance().selectedIndex);
        else if(IS_CROWD){
            dietPlanGridAdapter.setSelectedIndex(HealthController.getInstance().selectedSubIndex);
        }else {
            dietPlanGridAdapter.setSelectedIndex(HealthController.getInstance().selectedOption);
        }
        lv_select.setAdapter(dietPlanGridAdapter);
    }
    /**
     * Last tab id passed to updateTop. It is kept in a field because the grid may only be filled
     * later, when an asynchronous dietplansecond reply comes back.
     */
    private int selectID=0;
    /**
     * Toggles a tab's overlay: tapping the open tab closes it, and tapping another one opens it
     * and closes the rest. Example: with area open, a tap on crowd resets area's label and arrow
     * through the old views, highlights crowd, and leaves IS_CROWD true and IS_AREA false.
     */
    final void updateTop(int id){
        selectID=id;
        frame.setVisibility(View.VISIBLE);
        // The previous highlight is reset first so that switching tabs leaves only the new tab
        // highlighted.
        if (oldImageView != null) {
            oldTextView.setTextColor(getResources().getColor(R.color.black72));
            oldImageView.setBackgroundResource(R.drawable.img111);
        }
        if(id==R.id.ll_area){
            if(IS_AREA){
                fl_alert.setVisibility(View.GONE);
                tv_area.setTextColor(getResources().getColor(R.color.black72));
                arrow_area.setBackgroundResource(R.drawable.img111);
                IS_AREA=false;
            }else {
                fl_alert.setVisibility(View.VISIBLE);
                oldTextView=tv_area;
                oldImageView=arrow_area;
                tv_area.setTextColor(getResources().getColor(R.color.green8b));
                arrow_area.setBackgroundResource(R.drawable.img112);
                IS_AREA=true;
                IS_COMPOSITE=false;
                IS_CROWD=false;
            }
        }else  if(id==R.id.ll_crowd){
            if(IS_CROWD){
                fl_alert.setVisibility(View.GONE);
                tv_crowd.setTextColor(getResources().getColor(R.color.black72));
                arrow_crowd.setBackgroundResource(R.drawable.img111);
                IS_CROWD=false;
            }
            else {
                fl_alert.setVisibility(View.VISIBLE);
                oldTextView=tv_crowd;
                oldImageView=arrow_crowd;
                tv_crowd.setTextColor(getResources().getColor(R.color.green8b));
                arrow_crowd.setBackgroundResource(R.drawable.img112);
                IS_CROWD=true;
                IS_AREA=false;
                IS_COMPOSITE=false;
            }
        }
        else {
            if(IS_COMPOSITE){
                fl_alert.setVisibility(View.GONE);
                tv_composite.setTextColor(getResources().getColor(R.color.black72));
                arrow_composite.setBackgroundResource(R.drawable.img111);
                IS_COMPOSITE=false;
            }
            else {
                fl_alert.setVisibility(View.VISIBLE);
                oldTextView=tv_composite;
                oldImageView=arrow_composite;
                tv_composite.setTextColor(getResources().getColor(R.color.green8b));
                arrow_composite.setBackgroundResource(R.drawable.img112);
                IS_COMPOSITE=true;
                IS_AREA=false;
                IS_CROWD=false;
            }
        }

        // Second-level types are fetched only when none are loaded yet. The grid is rebuilt on
        // every tap, either here or when dietplansecondUI fires, even when the tap closed the tab.
        if(DietPlanManager.getInstance().getSecondLevelTypes().size()<=0)
            DispatchEvent(new RequestEvent(EventCode.dietplansecond,URLLoadingState.NO_SHOW));
        else
            initupdateSelectList();
    }
    public void showDishList(){
        // Every reply ends a pull, whichever branch below runs.
        lvHealthCheckUp.onRefreshComplete();
        // The list shown is whatever DietPlanManager currently holds for the active filters and
        // page.
        s_dishesdetails=DietPlanManager.getInstance().getDishSelections();
        // An empty result hides the list frame and shows the empty placeholder instead.
        if(s_dishesdetails.size()>0){
            frame.setVisibility(View.VISIBLE);
            LLNull_order.setVisibility(View.GONE);

            // With an adapter already present, only its items are swapped and the list is
            // notified.
            if(dietPlanListAdapter!=null){
                dietPlanListAdapter.setItems(s_dishesdetails);
                dietPlanListAdapter.notifyDataSetChanged();
            }
            else {
                if(dietPlanListAdapter==null)
                    dietPlanListAdapter=new DietPlanAdapter(this);
                dietPlanListAdapter.setItems(s_dishesdetails);
                lvHealthCheckUp.onRefreshComplete();
                // The new adapter is set on the list, which has none yet, even when the first load
                // came back empty.
                if (isFirst || lvHealthCheckUp.getRefreshableView().getAdapter() == null) {
                    lvHealthCheckUp.setAdapter(dietPlanListAdapter);
                } else {
                    dietPlanListAdapter.notifyDataSetChanged();
                }
            }
        }
        else {
            frame.setVisibility(View.GONE);
            LLNull_order.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Handler for the dietplanlistUI event, the reply path after Load; it redraws the list.
     */
    @InjectEvent(EventCode.dietplanlistUI)
    public void dietplanlistUI(RequestEvent event){
        showDishList();
    }

    /**
     * Handler for the reply to the dietplansecond request in updateTop. It uses selectID to build
     * the grid for the tab that was tapped.
     */
    @InjectEvent(EventCode.dietplansecondUI)
    public void dietplansecondUI(RequestEvent event){
        initupdateSelectList();
    }
    /**
     * The getDietPlanUI event also redraws the list through showDishList.
     */
    @InjectEvent(EventCode.getDietPlanUI)
    public void getDietPlanUI(RequestEvent event){
        showDishList();
    }

}
