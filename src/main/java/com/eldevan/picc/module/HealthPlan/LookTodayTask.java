/*
 * Shows one day of a health plan: the day's web page in a WebView, the plan title, participant
 * count and day label, and a finish button that is enabled only on one day. onInitUI reads a plan
 * index and a day index from the Intent, takes the plan list from HealthRepository and calls
 * initData. onRequest dispatches a plan-detail request, plus a system-params request when none are
 * cached. Replies arrive through the @InjectEvent handlers, which rerun initData, reload the page,
 * or record a finished day. Three PopupWindows (day menu, share sheet, finish notice) are each
 * inflated on first use and then opened or closed on every later call.
 */
package com.eldevan.picc.module.HealthPlan;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.PlanDetailsAdapter;

import app.health.HealthRepository;
import app.health.UserManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.WeChatShareHelper;
import com.eldevan.picc.widget.NoScrollGridView;
import com.eldevan.picc.widget.ReboundScrollView;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectView(R.layout.today_task)
public class LookTodayTask extends BaseControl {

    @InjectView(R.id.homepage_slidlingMenu_img)
    private ImageView homepage_slidlingMenu_img;
    @InjectView(R.id.top_search_img)
    private ImageView top_search_img;
    @InjectView(R.id.finish_bt)
    private Button finish_bt;
    @InjectView(R.id.finish_listview)
    private NoScrollGridView finish_listview;
    @InjectView(R.id.title)
    public TextView mytitle;
    @InjectView(R.id.person_some)
    public TextView person_some;
    @InjectView(R.id.day_tv)
    public TextView day_tv;
    @InjectView(R.id.dayrun_tv)
    public TextView dayrun_tv;
    @InjectView(R.id.tv_intro)
    public WebView tv_intro;
    private Button btnCancel;
    String description;
    @InjectView(R.id.homepageScrollView)
    private ReboundScrollView detail_ll;
    private View other;
    private Button myfinish_bt;
    LinearLayout wechat;
    LinearLayout wechat_friend;
    private LinearLayout weibo;
    private LinearLayout ll;
    String title;
    private View otherview;
    String shareurl;
    FrameLayout popFll;
    private PopupWindow popupWindow;
    private PopupWindow popupWindowSlindMune;
    private PopupWindow popupWindowfinish;
    private LinearLayout popLL;
    /**
     * Not a plan id but an index into s_healthplaylist, read from the "id" extra; with the default
     * 9999, initData does nothing unless the list has more than 9999 entries.
     */
    int healthPlanId;
    int positon;
    int persition;
    int newsition;
    boolean finishresult;
    /**
     * Whether the plan's endtime falls on today according to StringUtil.isToday; the menu uses it
     * to decide whether the day at cycleWhere may be opened.
     */
    boolean istoday;
    NoScrollGridView plandetails_listview;
    private S_SystemParams systemParams;
    FrameLayout finishpopFll;
    /**
     * Number of days in the plan; initmenudata makes one menu label per day.
     */
    int cycle;
    private View finishotherview;
    private List s_healthplaylist = new ArrayList();
    /**
     * Day labels that back the menu adapter; initmenudata clears and refills this same list, so
     * the adapter built over it sees the new rows.
     */
    List mylist = new ArrayList();
    PlanDetailsAdapter myadapter;
    /**
     * initData replaces this with the map returned by HealthRepository.getFinishParams(), so the
     * finish tap writes its keys into whichever map that call last returned.
     */
    public Map finishplanMap = new HashMap();
    /**
     * The plan being shown; it stays null until initData finds a valid index, and the click
     * handlers read its fields.
     */
    S_Healthplay s_healthplay;


    /**
     * Toggles the day menu. The first call inflates it and calls getSlingmenuListener once, so the
     * adapter is built with the s_healthplay set at that moment; later changes reach the grid only
     * through mylist and notifyDataSetChanged.
     */
    final void ShowSlidingMune() {
        if (null == popupWindowSlindMune) {
            View popupWindowView = LayoutInflater.from(this).inflate(
                    R.layout.slindingmune_layout, null);
            popupWindowSlindMune = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // An empty drawable is set as the background so that setOutsideTouchable(true) lets
            // outside touches dismiss the window.
            BitmapDrawable bm = new BitmapDrawable();
            popupWindowSlindMune.setBackgroundDrawable(bm);
            popupWindowSlindMune.setOutsideTouchable(true);
            plandetails_listview = (NoScrollGridView) popupWindowView.findViewById(R.id.plandetails_listview);
            popFll = (FrameLayout) popupWindowView.findViewById(R.id.mysliding_ll);
            otherview = popupWindowView.findViewById(R.id.otherview);
            ll = (LinearLayout) popupWindowView.findViewById(R.id.LL);
            getSlingmenuListener();
        }
        if (popupWindowSlindMune.isShowing()) {
            Animation aa = AnimationUtils.loadAnimation(this, R.anim.out_from_left);
            popFll.startAnimation(aa);
            popupWindowSlindMune.dismiss();

        } else {
            popFll.startAnimation(AnimationUtils.loadAnimation(
                    this, R.anim.in_from_right2));// 显示
            // detail_ll only supplies the window to attach to; with MATCH_PARENT width and height
            // the popup covers the screen.
            popupWindowSlindMune.showAtLocation(detail_ll, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Same toggle pattern for the completion notice: finishPersonalPlanUI calls it to open the
     * notice, and myfinish_bt calls it again to close it.
     */
    final void Showfinish() {
        if (null == popupWindowfinish) {
            View popupWindowView = LayoutInflater.from(this).inflate(
                    R.layout.healthplan_finish, null);
            popupWindowfinish = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            BitmapDrawable bm = new BitmapDrawable();
            popupWindowfinish.setBackgroundDrawable(bm);
            popupWindowfinish.setOutsideTouchable(true);
            finishpopFll = (FrameLayout) popupWindowView.findViewById(R.id.fininsh_ll);
            finishotherview = popupWindowView.findViewById(R.id.other);
            myfinish_bt = (Button) popupWindowView.findViewById(R.id.myfinish_bt);
            getFinishListener();
        }
        if (popupWindowfinish.isShowing()) {

            Animation aa = AnimationUtils.loadAnimation(this, R.anim.out_from_left);
            finishpopFll.startAnimation(aa);
            popupWindowfinish.dismiss();

        } else {
            finishpopFll.startAnimation(AnimationUtils.loadAnimation(
                    this, R.anim.in_from_right2));// 显示
            popupWindowfinish.showAtLocation(detail_ll, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Runs once, when the share sheet is first inflated. Cancel and the outer area close the sheet
     * by calling showshareUi again. The two WeChat rows differ only in the integer passed to
     * shareWebpage (0 or 1).
     */
    private void setShareListener() {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showshareUi();
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showshareUi();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tapped row; showshareUi resets all rows to white the next time it
                // runs.
                wechat.setBackgroundColor(getResources().getColor(R.color.blackc2));
                if (iwxapi.isWXAppInstalled()) {

                    WeChatShareHelper wx = new WeChatShareHelper();
                    // shareurl is the day page last loaded by initData or GetSystParamsUI, and it
                    // is unset if system params have not arrived.
                    wx.shareWebpage(iwxapi, shareurl, "", 0, LookTodayTask.this, title, description);
                } else {
                    showToast("您还未安装微信相关应用");
                }
            }
        });
        wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_friend.setBackgroundColor(getResources().getColor(R.color.blackc2));
                if (iwxapi.isWXAppInstalled()) {

                    WeChatShareHelper wx = new WeChatShareHelper();
                    wx.shareWebpage(iwxapi, shareurl, "", 1, LookTodayTask.this, title, description);
                } else {
                    showToast("您还未安装微信相关应用");
                }
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Passes title, url and description to WBShareActivity as extras, with an empty
                // image url.
                Intent intent = new Intent(com.eldevan.picc.module.HealthPlan.LookTodayTask.this, WBShareActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("shareurl", shareurl);
                intent.putExtra("description", description);
                intent.putExtra("imagurl", "");
                startActivity(intent);
            }
        });

    }

    /**
     * The row backgrounds are reset before the toggle. The null checks are needed because the rows
     * exist only after the sheet has been inflated once.
     */
    final void showshareUi() {
        if (wechat != null) {
            wechat.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (wechat_friend != null) {
            wechat_friend.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (weibo != null) {
            weibo.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (null == popupWindow) {
            View popupWindowView = LayoutInflater.from(this).inflate(
                    R.layout.about_share, null);
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            BitmapDrawable bm = new BitmapDrawable();
            popupWindow.setBackgroundDrawable(bm);
            popupWindow.setOutsideTouchable(true);
            popLL = (LinearLayout) popupWindowView.findViewById(R.id.popLL);
            other = popupWindowView.findViewById(R.id.other);
            wechat = (LinearLayout) popupWindowView.findViewById(R.id.wechat);
            wechat_friend = (LinearLayout) popupWindowView.findViewById(R.id.wechat_friend);
            weibo = (LinearLayout) popupWindowView.findViewById(R.id.weibo);
            btnCancel = (Button) popupWindowView.findViewById(R.id.btnCancel);
            setShareListener();

        }
        if (popupWindow.isShowing()) {

            Animation aa = AnimationUtils.loadAnimation(this, R.anim.out_from_bottom);
            popLL.startAnimation(aa);
            popupWindow.dismiss();

        } else {
            popLL.startAnimation(AnimationUtils.loadAnimation(
                    this, R.anim.in_from_bottom));// 显示
            popupWindow.showAtLocation(detail_ll, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Runs when the system-params reply arrives and builds the same URL as initData from
     * persition, e.g. persition 2 loads cycleWhere=3. It does nothing while s_healthplay is null,
     * that is, when initData found no plan.
     */
    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent event) {
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null && s_healthplay != null) {
            int day = persition + 1;
            String url = systemParams.healthServerIP + "res/plan/daily.html?healthPlanId=" + s_healthplay.id + "&cycleWhere=" + day;
            tv_intro.loadUrl(url);
            shareurl = url;
        }
    }

    /**
     * When the repository reports the plan saved, this advances cycleWhere locally and stamps
     * endtime with the current time in milliseconds as a string. Later isToday checks then return
     * true, so the menu opens only days below the new cycleWhere. Example: finishing day index 2
     * with cycleWhere 2 gives cycleWhere 3, and the menu then accepts positions 0 to 2.
     */
    @InjectEvent(EventCode.finishPersonalPlanUI)
    public void finishPersonalPlanUI(BaseEvent event) {
        finishresult = HealthRepository.getInstance().isPlanSaved();
        if (finishresult) {
            s_healthplay.cycleWhere = s_healthplay.cycleWhere + 1;
            long ml = new Date().getTime();
            String m = ml + "";
            s_healthplay.endtime = m;
            // Gives the button the same disabled look that initData uses for days other than
            // cycleWhere.
            finish_bt.setEnabled(false);
            finish_bt.setBackgroundResource(R.drawable.img43);
            finish_bt.setTextColor(getResources().getColor(R.color.lightgreen));
            if (myadapter != null) {
                myadapter.notifyDataSetChanged();
            }
            Showfinish();

        }
    }

    /**
     * Attached by initData only on the day whose index equals cycleWhere, and each such call
     * replaces the earlier listener. The three values are put into finishplanMap before the
     * finishPersonalPlan event is dispatched.
     */
    public void finishlistener() {
        finish_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored as strings; "Id" carries joinid, not the plan id.
                finishplanMap.put("cycleWhere", s_healthplay.cycleWhere + "");
                finishplanMap.put("healthPlanId", s_healthplay.id + "");
                finishplanMap.put("Id", s_healthplay.joinid + "");
                RequestEvent event = new RequestEvent(EventCode.finishPersonalPlan,
                        URLLoadingState.FULL_LOADING);
                DispatchEvent(event);
            }
        });
    }

    /**
     * Wires the notice's button so that tapping it closes the finish notice again.
     */
    public void getFinishListener() {
        myfinish_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Showfinish();
            }
        });
    }

    /**
     * Builds the menu adapter over mylist and sets the rules for which day can be opened. A tap
     * loads a day only when the user has joined (joinid not 0).
     */
    public void getSlingmenuListener() {
        if (mylist != null) {
            if (mylist != null) {
                if (s_healthplay != null) {
                    myadapter = new PlanDetailsAdapter(this, mylist, s_healthplay, true);
                }
                plandetails_listview.setAdapter(myadapter);
                plandetails_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // istoday is only reassigned when endtime is non-empty and not
                        // blank. Otherwise it keeps its previous value.
                        if (s_healthplay.endtime != null && s_healthplay.endtime != "null" && !s_healthplay.endtime.equals("")) {
                            if (!StringUtil.isBlank(s_healthplay.endtime)) {
                                istoday = StringUtil.isToday(s_healthplay.endtime);
                            }
                        }
                        // Example with cycleWhere 2: if endtime is today, positions 0 and 1 open;
                        // if endtime is another day, positions 0 to 2 open; if there is no
                        // endtime, only position 0 opens. Any other tap shows a toast naming the
                        // 1-based day.
                        if (s_healthplay.joinid != 0) {
                            if (s_healthplay.endtime != null && s_healthplay.endtime != "null" && !s_healthplay.endtime.equals("")
                                    && !StringUtil.isBlank(s_healthplay.endtime)) {
                                if (istoday) {
                                    if (position < s_healthplay.cycleWhere) {
                                        // The repository receives the plan id and the 1-based day
                                        // before the request is sent; persition then records the
                                        // 0-based day that plandetailbyhealthplanidUI passes to
                                        // initData.
                                        HealthRepository.getInstance().setHealthPlanId(s_healthplay.id);
                                        HealthRepository.getInstance().setCycleWhere(position + 1);
                                        RequestEvent event = new RequestEvent(
                                                EventCode.plandetailbyhealthplanid,
                                                URLLoadingState.FULL_LOADING);
                                        DispatchEvent(event);
                                        HealthRepository.getInstance().setSelectedIndex(position);
                                        persition = position;
                                    } else {
                                        showToast("等待第" + (position + 1) + "天的任务吧！！");
                                    }
                                } else {
                                    if (position <= s_healthplay.cycleWhere) {
                                        HealthRepository.getInstance().setHealthPlanId(s_healthplay.id);
                                        HealthRepository.getInstance().setCycleWhere(position + 1);
                                        RequestEvent event = new RequestEvent(
                                                EventCode.plandetailbyhealthplanid,
                                                URLLoadingState.FULL_LOADING);
                                        DispatchEvent(event);
                                        HealthRepository.getInstance().setSelectedIndex(position);
                                        persition = position;
                                    } else {
                                        showToast("等待第" + (position + 1) + "天的任务吧！！");
                                    }
                                }
                            } else {
                                // When no finish time has been recorded, only the first day can be
                                // opened.
                                if (position == 0) {
                                    HealthRepository.getInstance().setHealthPlanId(s_healthplay.id);
                                    HealthRepository.getInstance().setCycleWhere(position + 1);
                                    RequestEvent event = new RequestEvent(
                                            EventCode.plandetailbyhealthplanid,
                                            URLLoadingState.FULL_LOADING);
                                    DispatchEvent(event);
                                    HealthRepository.getInstance().setSelectedIndex(position);
                                    persition = position;
                                } else {
                                    showToast(
                                            "等待第" + (position + 1) + "天的任务吧！！");
                                }
                            }
                            // The grid is refreshed after every tap that passes the joinid check,
                            // whether or not the day was opened.
                            myadapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
        // Both the outer area and the LL container close the menu, because ShowSlidingMune
        // toggles.
        otherview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSlidingMune();
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSlidingMune();
            }
        });
    }

    /**
     * position is a 0-based day. The method selects the plan by healthPlanId, loads that day's
     * page, fills the texts, rebuilds the menu labels and sets the finish button's state. If the
     * list is empty or the index is out of range, nothing changes.
     */
    public void initData(int position) {
        if (s_healthplaylist != null && s_healthplaylist.size() != 0) {
            if (healthPlanId < s_healthplaylist.size()) {
                s_healthplay = (S_Healthplay) s_healthplaylist.get(healthPlanId);
                // Header listeners are set again on every call; this has no extra effect, because
                // each call replaces the earlier listener.
                listener();
                if (systemParams != null) {
                    String url = systemParams.healthServerIP + "res/plan/daily.html?healthPlanId=" + s_healthplay.id + "&cycleWhere=" + ( position + 1);
                    tv_intro.loadUrl(url);
                    // The share popup sends this day's page.
                    shareurl = url;
                }
                title = s_healthplay.title;
                description = s_healthplay.description;
                mytitle.setText(s_healthplay.title);
                newsition = s_healthplay.cycleWhere;

                day_tv.setText("第" + (position + 1) + "天");
                person_some.setText(s_healthplay.realPartakeQty + "");

                cycle = s_healthplay.cycle;
                // Only refills mylist; the grid shows the change at its next notifyDataSetChanged.
                initmenudata();
                finishplanMap = HealthRepository.getInstance().getFinishParams();
                // istoday is refreshed here too, so the first menu tap already uses the current
                // endtime.
                if (s_healthplay.endtime != null && !"null".equals(s_healthplay.endtime) && !s_healthplay.endtime.equals("")) {
                    if (!StringUtil.isBlank(s_healthplay.endtime)) {
                        istoday = StringUtil.isToday(s_healthplay.endtime);
                    }
                }
                // The button is enabled only when the 0-based shown day equals cycleWhere, e.g.
                // cycleWhere 2 enables it only on "第3天".
                if (position == s_healthplay.cycleWhere) {
                    finishlistener();
                    finish_bt.setEnabled(true);
                    finish_bt.setTextColor(getResources().getColor(R.color.white));
                    finish_bt.setBackgroundResource(R.drawable.img44);
                } else {
                    finish_bt.setEnabled(false);
                    finish_bt.setBackgroundResource(R.drawable.img43);
                    finish_bt.setTextColor(getResources().getColor(R.color.lightgreen));
                }
            }
        }
    }

    /**
     * Example: cycle 3 gives three labels, from "第1天" to "第3天"; cycle 0 or less leaves the list
     * empty.
     */
    public void initmenudata() {
        mylist.clear();
        for (int i = 1; i <= cycle; i++) {
            String day = "第" + i + "天";
            mylist.add(day);
        }
    }

    /**
     * The menu icon opens the day menu and the search icon opens the share sheet.
     */
    public void listener() {
        homepage_slidlingMenu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowSlidingMune();
            }
        });
        top_search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showshareUi();
            }
        });
    }

    @Override
    protected void onInitEvent() {

    }

    /**
     * Reads the extras and the cached data, then draws the first day synchronously through
     * initData.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onInitUI() {
        homepage_slidlingMenu_img.setVisibility(View.VISIBLE);
        top_search_img.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Both extras default to 9999 when missing; an out-of-range index makes initData skip
        // everything.
        healthPlanId = intent.getIntExtra("id", 9999);
        positon = intent.getIntExtra("position", 9999);
        // positon keeps the day the screen was opened on, while persition follows later accepted menu taps.
        // Both are 0-based day indexes: index 2 is shown as "第3天" and sent as cycleWhere=3.
        persition = positon;
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        systemParams = UserManager.getInstance().getSystemParams();
        // JavaScript is enabled before initData calls loadUrl, so the day page's scripts run on
        // the first load.
        tv_intro.getSettings().setJavaScriptEnabled(true);
        initData(positon);

    }

    /**
     * Asks for plan details using whatever plan and day the repository already holds. System
     * params are requested only when none are cached; their reply reaches GetSystParamsUI.
     */
    @Override
    protected void onRequest() {
        RequestEvent event = new RequestEvent(EventCode.plandetailbyhealthplanid,
                URLLoadingState.FULL_LOADING);
        DispatchEvent(event);
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            RequestEvent event1 = new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW);
            DispatchEvent(event1);
        }
    }

    /**
     * Redraws the screen for the day in persition, so an accepted menu tap ends with the page,
     * label and button switched to that day.
     */
    @InjectEvent(EventCode.plandetailbyhealthplanidUI)
    public void plandetailbyhealthplanidUI(BaseEvent event) {
        // the menu popup only exists once it has been opened
        if (popupWindowSlindMune != null && popupWindowSlindMune.isShowing()) {
            ShowSlidingMune();
        }
        initData(persition);
    }
}
