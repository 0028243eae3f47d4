/*
 * Shows one health plan picked by list index from the repository's cached plans: its page loads in
 * a WebView, and the user can join or quit the plan, open a day's task and share the page.
 * onInitUI reads the intent index, picks the plan, wires the listeners and builds the day labels.
 * The page URL comes from cached system params, or from GetSystParamsUI after onRequest asks for
 * them. Join and quit both dispatch takecancelhealthplan; healthplanmeui and then
 * getTakeingPersonalPlanUI update the button bars and the plan's joinid, cycleWhere and endtime.
 * The share sheet and the day menu are popups built on first open and toggled by the same method.
 */
package com.eldevan.picc.module.HealthPlan;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.adapter.PlanDetailsAdapter;

import app.health.HealthRepository;
import app.health.UserManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.VO.S_healthPlanState;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.WeChatShareHelper;
import com.eldevan.picc.widget.NoScrollGridView;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class annotation gives the layout, and each annotated field is bound to the view id it
 * names; fields without it, such as the day menu views, are found by hand in ShowSlidingMune and
 * showshareUi.
 */
@InjectView(R.layout.plandetails)
public class PlanDetails extends BaseControl {
    @InjectView(R.id.webview)
    private WebView webview;
    @InjectView(R.id.plandeta_bt)
    private Button plandeta_bt;
    @InjectView(R.id.plandeta_ll_join)
    private LinearLayout plandeta_ll_join;
    @InjectView(R.id.plandeta_ll_nojoin)
    private LinearLayout plandeta_ll_nojoin;
    @InjectView(R.id.plandeta_bt_join)
    private Button plandeta_bt_join;
    @InjectView(R.id.plandeta_bt_cancel)
    private Button plandeta_bt_cancel;

    /**
     * Day menu popup; it stays null until the first ShowSlidingMune call, so onRestart checks it
     * for null before use.
     */
    private PopupWindow popupWindowSlindMune;
    private LinearLayout ll;
    private View otherview;
    PlanDetailsAdapter myadapter;
    /**
     * Day labels "第1天" to "第n天", one for each day of the plan's cycle and rebuilt by initmenudata;
     * for example, cycle 3 gives three labels, and index 0 is day 1.
     */
    List mylist = new ArrayList();
    private S_SystemParams systemParams;
    S_Healthplay s_healthplay;
    /**
     * Copy of cycleWhere taken once in onInitUI; later replies update s_healthplay.cycleWhere but
     * not this field.
     */
    int persition;
    /**
     * Outcome of the last join or quit reply, read from HealthRepository.isCancelled in
     * healthplanmeui.
     */
    boolean result;
    @InjectView(R.id.detail_ll)
    private LinearLayout detail_ll;
    NoScrollGridView plandetails_listview;
    FrameLayout popFll;
    /**
     * Chinese place-value names from index 0 (ones place, empty) up to index 12; numArray is
     * indexed by digit value, so numArray[3] is '三'.
     */
    static String[] units = {"", "十", "百", "千", "万",
            "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    static char[] numArray = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
    private List s_healthplaylist = new ArrayList();
    int cycle;
    @InjectView(R.id.homepage_slidlingMenu_img)
    private ImageView homepage_slidlingMenu_img;
    /**
     * The same map object that HealthRepository.getParams returns; the join and quit handlers
     * write "id" and "healthPlanId" into it just before dispatching takecancelhealthplan.
     */
    Map takecancelMap = HealthRepository.getInstance().getParams();
    /**
     * Index into the cached plan list, taken from the intent extra "id", not the plan's server id;
     * its default of 9999 makes onInitUI return early unless the list holds more than 9999 plans.
     */
    int healthPlanId;
    /**
     * True when the plan's endtime falls on today; it is recomputed before each navigation and
     * stays false while endtime is blank.
     */
    boolean istoday;
    S_healthPlanState sHealthPlanStates;
    @InjectView(R.id.top_search_img)
    private ImageView top_search_img;
    private PopupWindow popupWindow;
    private LinearLayout popLL;
    private View other;
    LinearLayout wechat;
    LinearLayout wechat_friend;
    private LinearLayout weibo;
    private Button btnCancel;
    /**
     * Stays null until the page URL is built, and the share handlers pass it on unchanged.
     */
    String shareurl;
    String title;
    String description;
    /**
     * Records the last button pressed: false after join and true after quit; both reply handlers
     * branch on it.
     */
    boolean isjoin;

    /**
     * 展示分享窗口
     */
    final void showshareUi() {
        // Options are reset to white on every toggle because their click handlers turn the tapped
        // one grey (blackc2); on the first call these fields are still null, since the views are
        // looked up only when the popup is built.
        if (wechat != null) {
            wechat.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (wechat_friend != null) {
            wechat_friend.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (weibo != null) {
            weibo.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Built once; it is focusable, and a background drawable is set so that touches outside it
        // can dismiss it.
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.about_share, null);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popLL = (LinearLayout) view.findViewById(R.id.popLL);
            other = view.findViewById(R.id.other);
            wechat = (LinearLayout) view.findViewById(R.id.wechat);
            wechat_friend = (LinearLayout) view.findViewById(R.id.wechat_friend);
            weibo = (LinearLayout) view.findViewById(R.id.weibo);
            btnCancel = (Button) view.findViewById(R.id.btnCancel);
            setShareListener();
        }
        // One method both opens and closes the sheet, so the cancel button and the dim area call
        // it to close.
        if (popupWindow.isShowing()) {
            popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
            popupWindow.dismiss();
        } else {
            popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            popupWindow.showAtLocation(detail_ll, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 分享窗口的监听处理
     */
    private void setShareListener() {
        // One API instance is created and registered when the sheet is first built, and both
        // WeChat handlers capture it.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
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
                wechat.setBackgroundColor(getResources().getColor(R.color.blackc2));
                if (api.isWXAppInstalled()) {
                    WeChatShareHelper wechathelper = new WeChatShareHelper();
                    // The two WeChat options differ only in this integer argument: 0 here and 1
                    // for wechat_friend.
                    wechathelper.shareWebpage(api, shareurl, "", 0, PlanDetails.this, title, description);
                } else {
                    showToast("您还未安装微信相关应用");
                }
            }
        });
        wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_friend.setBackgroundColor(getResources().getColor(R.color.blackc2));
                if (api.isWXAppInstalled()) {
                    WeChatShareHelper wechathelper = new WeChatShareHelper();
                    wechathelper.shareWebpage(api, shareurl, "", 1, PlanDetails.this, title, description);
                } else {
                    showToast("您还未安装微信相关应用");
                }
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo sharing goes through a separate activity that gets the title, URL,
                // description and an empty image URL as extras.
                Intent intent=new Intent(PlanDetails.this, WBShareActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("shareurl", shareurl);
                intent.putExtra("description", description);
                intent.putExtra("imagurl", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onInitUI() {
        homepage_slidlingMenu_img.setVisibility(View.VISIBLE);
        top_search_img.setVisibility(View.VISIBLE);
        systemParams = UserManager.getInstance().getSystemParams();
        healthPlanId = getIntent().getIntExtra("id", 9999);
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        // An empty list or an index past its end returns before any listener is wired, leaving the
        // page unloaded and the buttons without handlers.
        if (s_healthplaylist == null || s_healthplaylist.size() == 0 || healthPlanId >= s_healthplaylist.size()) {
            return;
        } else {
            s_healthplay = (S_Healthplay) s_healthplaylist.get(healthPlanId);
            persition = s_healthplay.cycleWhere;
            listener();
            // The repository receives the plan's server id (s_healthplay.id), not the list index
            // kept in healthPlanId.
            HealthRepository.getInstance().setHealthPlanId(s_healthplay.id);
            cycle = s_healthplay.cycle;
            // initmenudata reads s_healthplay.cycle, so it must run after s_healthplay is
            // assigned.
            initmenudata();
            // istoday is computed only for a non-blank endtime; otherwise it keeps its previous
            // value.
            if (s_healthplay.endtime != null && s_healthplay.endtime != "null" && !s_healthplay.endtime.equals("") && !StringUtil.isBlank(s_healthplay.endtime)) {
                istoday = StringUtil.isToday(s_healthplay.endtime);
            }
            // joinid 0 shows plandeta_ll_join, and any other value shows plandeta_ll_nojoin;
            // healthplanmeui flips the same pair after a reply.
            if (s_healthplay.joinid == 0) {
                plandeta_ll_join.setVisibility(View.VISIBLE);
                plandeta_ll_nojoin.setVisibility(View.GONE);
            } else {
                plandeta_ll_join.setVisibility(View.GONE);
                plandeta_ll_nojoin.setVisibility(View.VISIBLE);
            }
            // The page is loaded here when system params are already cached. Otherwise
            // GetSystParamsUI loads it once they arrive.
            if (systemParams != null) {
                String url = systemParams.healthServerIP + "res/plan/planDetails.html?id=" + s_healthplay.id;
                webview.getSettings().setJavaScriptEnabled(true);
                webview.loadUrl(url);
                // The share popup sends this page.
                shareurl = url;
            }
            // Title and description are kept for the share handlers.
            title = s_healthplay.title;
            description = s_healthplay.description;
            int liao = s_healthplay.difficultyDegree;
            if (!StringUtil.isBlank(liao + "")) {
                int endint = liao - 1;
                if (liao == 0) {
                } else {
                    // For difficulty N the loop runs N times; the first icon gets a 13 px left
                    // margin and the rest get 3. For example, N 3 gives margins 13, 3, 3, and N 0
                    // runs no loop at all.
                    for (int i = 0; i <= endint; i++) {//难度系数
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(22, 22);
                        if (i == 0) {
                            params.leftMargin = 13;
                        } else {
                            params.leftMargin = 3;
                        }
                        params.topMargin = 3;
                        ImageView imageview = new ImageView(this);
                        imageview.setImageResource(R.drawable.img225);
                    }
                }
            }
        }
    }

    @Override
    protected void onRequest() {
        // System params are requested only when none are cached; when they are cached, onInitUI
        // has already loaded the page.
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            RequestEvent event = new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW);
            DispatchEvent(event);
        }
    }

    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent event) {
        systemParams = UserManager.getInstance().getSystemParams();
        // s_healthplay is null when onInitUI returned early, and in that case no page is loaded.
        if (systemParams != null && s_healthplay != null) {
            String url = systemParams.healthServerIP + "res/plan/planDetails.html?id=" + s_healthplay.id;
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(url);
            shareurl = url;
        }
    }

    public void initdata() {
    }

    public void initmenudata() {
        mylist.clear();
        // Labels are 1-based while list positions are 0-based; a cycle of 0 or less leaves the
        // list empty.
        for (int i = 1; i <= s_healthplay.cycle; i++) {
            mylist.add("第" + i + "天");
        }
    }

    public void listener() {
        //点击主页上下滑动菜单
        homepage_slidlingMenu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSlidingMune();
            }
        });
        top_search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showshareUi();
            }
        });
        if (plandeta_bt_join != null) {
            plandeta_bt_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isNeedLogin returns true, this handler sends no request.
                    boolean flag = ContextUtil.getInstance().isNeedLogin(PlanDetails.this);
                    if (flag) {
                    } else {
                        if (s_healthplay != null) {
                            // "id" carries joinid, which is 0 for a plan not yet joined, and
                            // "healthPlanId" carries the server id s_healthplay.id rather than the
                            // field of the same name.
                            takecancelMap.put("id", s_healthplay.joinid + "");
                            takecancelMap.put("healthPlanId", s_healthplay.id + "");
                            // The plan tabs behind this page handle the same reply by position.
                            HealthRepository.getInstance().setPlanPosition(healthPlanId);
                            RequestEvent event = new RequestEvent(EventCode.takecancelhealthplan, URLLoadingState.FULL_LOADING);
                            DispatchEvent(event);
                            // false marks this as a join, so healthplanmeui shows the quit bar and
                            // fetches the new plan state.
                            isjoin = false;
                        }
                    }

                }
            });
        }
        if (plandeta_bt_cancel != null) {
            plandeta_bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This sends the same request and keys as join; isjoin true marks it as a
                    // quit.
                    takecancelMap.put("id", s_healthplay.joinid + "");
                    takecancelMap.put("healthPlanId", s_healthplay.id + "");
                    HealthRepository.getInstance().setPlanPosition(healthPlanId);
                    RequestEvent event = new RequestEvent(EventCode.takecancelhealthplan, URLLoadingState.FULL_LOADING);
                    DispatchEvent(event);
                    isjoin = true;
                }
            });
        }
        if (plandeta_bt != null) {
            plandeta_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the plan's endtime is today, the current day is already done, so the
                    // previous index is opened. For example, cycleWhere 3 opens index 2; otherwise
                    // index 3 is opened. endtime may have changed since the page was built.
                    if (s_healthplay.endtime != null && s_healthplay.endtime != "null" && !s_healthplay.endtime.equals("") && !StringUtil.isBlank(s_healthplay.endtime)) {
                        // endtime is re-read on each click because getTakeingPersonalPlanUI can
                        // replace it after a join.
                        istoday = StringUtil.isToday(s_healthplay.endtime);
                    }
                    if (istoday) {
                        PageNavigator.startPageWithPosition(PlanDetails.this, PageEnum.looktodaytask, healthPlanId, s_healthplay.cycleWhere - 1);
                    } else {
                        if (s_healthplay.cycleWhere == 0) {
                            PageNavigator.startPageWithPosition(PlanDetails.this, PageEnum.looktodaytask, healthPlanId, s_healthplay.cycleWhere);
                        } else {
                            PageNavigator.startPageWithPosition(PlanDetails.this, PageEnum.looktodaytask, healthPlanId, s_healthplay.cycleWhere);
                        }
                    }
                }
            });
        }
    }

    /**
     * 侧滑菜单点击监听
     */
    public void getSlingmenuListener() {
        // Runs once, when the day menu popup is first built. The selected index is set to
        // cycleWhere before the adapter is created with the labels, the plan object and false.
        if (mylist != null) {
            if (mylist != null) {
                if (s_healthplay != null) {
                    HealthRepository.getInstance().setSelectedIndex(s_healthplay.cycleWhere);
                    myadapter = new PlanDetailsAdapter(this, mylist, s_healthplay, false);
                }
                plandetails_listview.setAdapter(myadapter);
                plandetails_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Recomputed on each tap so that a new endtime set by a join reply is
                        // taken into account.
                        if (s_healthplay.endtime != null && s_healthplay.endtime != "null" && !s_healthplay.endtime.equals("") && !StringUtil.isBlank(s_healthplay.endtime)) {
                            istoday = StringUtil.isToday(s_healthplay.endtime);
                        }
                        // Taps are ignored while the user has not joined the plan (joinid 0).
                        if (s_healthplay.joinid != 0) {
                            if (s_healthplay.endtime != null && s_healthplay.endtime != "null" && !s_healthplay.endtime.equals("") && !StringUtil.isBlank(s_healthplay.endtime)) {
                                // Example with cycleWhere 2: if endtime is today, positions 0 and
                                // 1 open and position 2 shows "等待第3天的任务吧！！"; if it is not today,
                                // positions 0 to 2 open.
                                if (istoday) {
                                    if (position < s_healthplay.cycleWhere) {
                                        PageNavigator.startPageWithPosition(PlanDetails.this, PageEnum.looktodaytask, healthPlanId, position);
                                        HealthRepository.getInstance().setSelectedIndex(position);
                                    } else {
                                        showToast("等待第" + (position + 1) + "天的任务吧！！");
                                    }
                                } else {
                                    if (position <= s_healthplay.cycleWhere) {
                                        PageNavigator.startPageWithPosition(PlanDetails.this, PageEnum.looktodaytask, healthPlanId, position);
                                        HealthRepository.getInstance().setSelectedIndex(position);
                                    } else {
                                        showToast("等待第" + (position + 1) + "天的任务吧！！");
                                    }
                                }
                            } else {
                                // With no endtime only the first day can be opened.
                                if (position == 0) {
                                    PageNavigator.startPageWithPosition(PlanDetails.this, PageEnum.looktodaytask, healthPlanId, position);
                                    HealthRepository.getInstance().setSelectedIndex(position);
                                } else {
                                    showToast("等待第" + (position + 1) + "天的任务吧！！");
                                }

                            }
                        }

                    }
                });

            }
        }
        // Both the dim area and the outer layout close the menu through the same toggle.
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
     * 取消开始健康计划事件
     */
    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void healthplanmeui(BaseEvent event) {
        // A false result leaves the page unchanged for both join and quit.
        result = HealthRepository.getInstance().isCancelled();
        if (result) {
            // After a quit, the join bar shows again and joinid is cleared. After a join, the plan
            // id is stored and the personal plan state is requested, which
            // getTakeingPersonalPlanUI then applies.
            if (isjoin) {
                plandeta_ll_join.setVisibility(View.VISIBLE);
                plandeta_ll_nojoin.setVisibility(View.GONE);
                s_healthplay.joinid = 0;
                if (myadapter != null) {
                    myadapter.notifyDataSetChanged();
                }
            } else {
                plandeta_ll_join.setVisibility(View.GONE);
                plandeta_ll_nojoin.setVisibility(View.VISIBLE);
                HealthRepository.getInstance().setTakingPlanId(s_healthplay.id);
                DispatchEvent(new RequestEvent(EventCode.getTakeingPersonalPlan, 2, URLLoadingState.NO_SHOW));
            }
        }
    }

    @InjectEvent(EventCode.getTakeingPersonalPlanUIP)
    public void getTakeingPersonalPlanUI(BaseEvent event) {
        // The state fetched after a join is copied into the same plan object that was passed to
        // PlanDetailsAdapter, so notifyDataSetChanged redraws the day menu with the new joinid,
        // cycleWhere and endtime.
        sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
        if (sHealthPlanStates != null) {
            if (isjoin) {
                s_healthplay.joinid = 0;
            } else {
                s_healthplay.joinid = sHealthPlanStates.id;
                s_healthplay.cycleWhere = sHealthPlanStates.cycleWhere;
                s_healthplay.endtime = sHealthPlanStates.endTime;
                if (myadapter != null) {
                    myadapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 动态显示侧滑listview
     */
    final void ShowSlidingMune() {
        // The menu views are looked up and wired only on the first build; later calls just toggle
        // the popup with its slide animations.
        if (popupWindowSlindMune == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.slindingmune_layout, null);
            popupWindowSlindMune = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindowSlindMune.setBackgroundDrawable(new BitmapDrawable());
            popupWindowSlindMune.setOutsideTouchable(true);
            plandetails_listview = (NoScrollGridView) view.findViewById(R.id.plandetails_listview);
            popFll = (FrameLayout) view.findViewById(R.id.mysliding_ll);
            otherview = view.findViewById(R.id.otherview);
            ll = (LinearLayout) view.findViewById(R.id.LL);
            getSlingmenuListener();
        }
        if (popupWindowSlindMune.isShowing()) {
            popFll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_left));
            popupWindowSlindMune.dismiss();
        } else {
            popFll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right2));
            popupWindowSlindMune.showAtLocation(detail_ll, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back, for example from a day's task opened from the menu, an
        // open menu is closed through the toggle, so it plays its out animation.
        if (popupWindowSlindMune != null && popupWindowSlindMune.isShowing()) {
            ShowSlidingMune();
        }
    }
}
