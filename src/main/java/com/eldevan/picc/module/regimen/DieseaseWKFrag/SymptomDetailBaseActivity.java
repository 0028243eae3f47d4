/*
 * Shows one symptom's detail page: four collapsible text sections, a list of similar symptoms,
 * collect and share counts, a collect toggle and a share sheet for WeChat and Weibo. onInitUI
 * wires the views and renders cached details for mIntentID at once. onRequest then dispatches the
 * detail, similar-symptom, collected-state and statistics requests. Each answer comes back through
 * an @InjectEvent handler that reads the result from a shared manager singleton (DiseaseManager,
 * HealthManager or HealthInfoRepo) and updates the views. The collect button, the share sheet and
 * the Weibo share result all work through the isinsured flag and the single lazily built
 * PopupWindow.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.SymptomAnalysisAdapter;

import app.health.DiseaseManager;
import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_SymptomContentData;
import com.eldevan.picc.VO.S_symIntroductionData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.ListViewHeightUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;
import com.eldevan.picc.utility.WeChatShareHelper;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import weiboshare.ShareCallbacks;
import weiboshare.ShareResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for the symptom whose id is mIntentID; its views are bound from
 * symptom_detail_layout by the injected ids below, and its request results arrive as events.
 */
@InjectView(R.layout.symptom_detail_layout)
public class SymptomDetailBaseActivity extends BaseControl implements ShareCallbacks.ResponseListener {
    /**
     * Share link for this symptom, built from mIntentID in onInitUI and passed unchanged to every
     * WeChat and Weibo share.
     */
    String urlhttp = "";

    /**
     * Each section has a header row (ll_click_*), an arrow image (img_*) and a body layout; the
     * header click toggles the body.
     */
    @InjectView(R.id.ll_click_gaishu)
    private LinearLayout ll_click_gaishu;
    @InjectView(R.id.other_layout)
    LinearLayout other_layout;
    @InjectView(R.id.img_gaishu)
    ImageView img_gaishu;
    /**
     * Expanded state of each section; false at start, so the first header click shows the body.
     */
    boolean isclickgaishu = false;
    @InjectView(R.id.ll_click_by)
    private LinearLayout ll_click_by;
    @InjectView(R.id.img_by)
    ImageView img_by;
    @InjectView(R.id.by_layout)
    LinearLayout by_layout;
    boolean isclickby = false;
    @InjectView(R.id.ll_click_zhenduan)
    private LinearLayout ll_click_zhenduan;
    @InjectView(R.id.img_zhenduan)
    ImageView img_zhenduan;
    @InjectView(R.id.zhenduan_layout)
    LinearLayout zhenduan_layout;
    boolean isclickzhenduan = false;
    @InjectView(R.id.ll_click_fangzhi)
    private LinearLayout ll_click_fangzhi;
    @InjectView(R.id.img_fangzhi)
    ImageView img_fangzhi;
    @InjectView(R.id.fangzhi_layout)
    LinearLayout fangzhi_layout;
    boolean isclickfangzhi = false;
    @InjectView(R.id.homepage_search)
    private LinearLayout homepage_search;
    @InjectView(R.id.top_search_text)
    private Button top_search_text;
    @InjectView(R.id.top_search_text1)
    private Button top_search_text1;
    /**
     * Shows the qty of the statistics entry with type 1.
     */
    @InjectView(R.id.top_tv_col_num)
    private TextView top_tv_col_num;
    /**
     * Shows the qty of the statistics entry with type 2.
     */
    @InjectView(R.id.top_search_text_1)
    private TextView top_search_text_1;
    @InjectView(R.id.LL_share_top)
    private LinearLayout LL_share_top;
    @InjectView(R.id.scrollView_dis)//主scrollview
    private ScrollView scrollView_dis;
    @InjectView(R.id.disease_Analysis_GridView)
    private ListView disease_Analysis_listview;
    private SymptomAnalysisAdapter symptomAnalysisAdapter;
    @InjectView(R.id.dep_tv)
    private TextView dep_tv;
    @InjectView(R.id.tv_disease_name)
    private TextView tv_disease_name;
    @InjectView(R.id.disease_tv)
    private TextView disease_tv;
    @InjectView(R.id.disease_name)
    private TextView disease_name;
    @InjectView(R.id.disease_namecount)
    private TextView disease_namecount;
    @InjectView(R.id.disease_by)
    private TextView disease_by;
    @InjectView(R.id.disease_zhenduan)
    private TextView disease_zhenduan;
    @InjectView(R.id.disease_fangzhi)
    private TextView disease_fangzhi;

    @InjectView(R.id.disease_top_by)
    private TextView disease_top_by;
    @InjectView(R.id.disease_top_zhenduan)
    private TextView disease_top_zhenduan;
    @InjectView(R.id.disease_top_fangzhi)
    private TextView disease_top_fangzhi;

    @InjectView(R.id.img_baoj)
    private ImageView img_baoj;//保健插画
    @InjectView(R.id.ll_click_baoj)
    private LinearLayout ll_click_baoj;//保健栏目

    @InjectView(R.id.ll_set)
    private LinearLayout ll_set;//分享弹出

    /**
     * Share title, description and image, filled only when uprefreshUI renders details; before
     * that a share sends nulls.
     */
    String title;
    String description;
    String imagurl;

    private boolean isclickbaoj = false;
    /**
     * Whether the current user has collected this symptom: set by iscollectedUI, flipped by
     * maincollectUI, and read by the collect click to pick the count direction.
     */
    private boolean isinsured = false;


    /**
     * Share sheet and its option views, created once on the first showshareUi call and reused
     * afterwards.
     */
    private PopupWindow popupWindow;
    private LinearLayout popLL;
    LinearLayout wechat;
    LinearLayout wechat_friend;
    LinearLayout weibo;
    private View other;
    private Button btnCancel;//取消

    /**
     * Details for mIntentID from DiseaseManager's cache; null until the detail request has filled
     * the cache.
     */
    private S_SymptomContentData s_symptomContentData;
    /**
     * Raw list from HealthInfoRepo; each element is cast to S_ActicleShareAndCollecton when it is
     * read.
     */
    private List acticleStatisticslist = new ArrayList<S_ActicleShareAndCollecton>();//收藏转发次数

    /**
     * Only creates the adapter and the click listener; the adapter is attached to the list later,
     * in uprefreshUI.
     */
    private void initListView() {//子列表
        symptomAnalysisAdapter = new SymptomAnalysisAdapter(this, mIntentID);
        disease_Analysis_listview.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * Binds the share button, the four section toggles and the collect button; onInitUI calls it
     * once.
     */
    private void listerclick() {
        LL_share_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showshareUi();
            }
        });
        ll_click_gaishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the flag first means the branch below shows the body with img245, or
                // hides it with img244.
                isclickgaishu = !isclickgaishu;
                if (isclickgaishu) {
                    other_layout.setVisibility(View.VISIBLE);
                    img_gaishu.setBackgroundResource(R.drawable.img245);
                } else {
                    other_layout.setVisibility(View.GONE);
                    img_gaishu.setBackgroundResource(R.drawable.img244);
                }

            }
        });
        ll_click_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isclickby = !isclickby;
                if (isclickby) {
                    by_layout.setVisibility(View.VISIBLE);
                    img_by.setBackgroundResource(R.drawable.img245);
                } else {
                    by_layout.setVisibility(View.GONE);
                    img_by.setBackgroundResource(R.drawable.img244);
                }

            }
        });
        ll_click_zhenduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isclickzhenduan = !isclickzhenduan;
                if (isclickzhenduan) {
                    zhenduan_layout.setVisibility(View.VISIBLE);
                    img_zhenduan.setBackgroundResource(R.drawable.img245);
                } else {
                    zhenduan_layout.setVisibility(View.GONE);
                    img_zhenduan.setBackgroundResource(R.drawable.img244);
                }

            }
        });
        ll_click_fangzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isclickfangzhi = !isclickfangzhi;
                if (isclickfangzhi) {
                    fangzhi_layout.setVisibility(View.VISIBLE);
                    img_fangzhi.setBackgroundResource(R.drawable.img245);
                } else {
                    fangzhi_layout.setVisibility(View.GONE);
                    img_fangzhi.setBackgroundResource(R.drawable.img244);
                }

            }
        });
        // Collect button: records a click statistic, then asks the server to toggle the
        // collection; the visible state changes only in maincollectUI.
        top_search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(
                        Statistical.STATISTICAL_MODULE.getValue(),
                        131078, "click_cpsc");
                // The request goes out only when isNeedLogin returns false.
                if (!ContextUtil.getInstance().isNeedLogin(SymptomDetailBaseActivity.this)) {
                    // The collect count moves the way this tap turns the collection.
                    HealthManager.getInstance().increment = isinsured ? -1 : 1;
                    // The answer arrives in maincollectUI.
                    RequestEvent event = new RequestEvent(EventCode.maincollect, URLLoadingState.N0_LAYOUT);//保健收藏
                    DispatchEvent(event);
                }
            }
        });
    }


    @Override
    protected void onInitEvent() {

    }

    /**
     * The scroll view stays hidden until uprefreshUI has details to show, so an empty page is
     * never displayed.
     */
    @Override
    protected void onInitUI() {
        scrollView_dis.setVisibility(View.GONE);
        top_search_text.setVisibility(View.VISIBLE);
        top_search_text1.setVisibility(View.VISIBLE);
        // Built here, before any share can happen, because the share sheet reads urlhttp.
        urlhttp = AppConfig.getSymptomDetailUrl(mIntentID);
        setTitle(DiseaseManager.getInstance().getSearchKeyword());
        ll_click_baoj.setVisibility(View.GONE);
        initListView();
        listerclick();
        disease_Analysis_listview.setFocusable(false);
        // A cache hit renders at once; otherwise loadData renders once the detail request returns.
        s_symptomContentData = (S_SymptomContentData) DiseaseManager.getInstance().getSymptomDetails().get(mIntentID);
        if (s_symptomContentData != null) {
            uprefreshUI();
        }
    }

    /**
     * The collected-state request is skipped when there is no user or no sid, so isinsured stays
     * false for logged-out users.
     */
    @Override
    protected void onRequest() {
        if (UserManager.getInstance().getUserData() != null && UserManager.getInstance().getUserData().sid != null) {
            DispatchEvent(new RequestEvent(EventCode.iscollected, URLLoadingState.NO_SHOW));//保健收藏
        }
        // The detail result is handled by loadData.
        DispatchEvent(new RequestEvent(EventCode.SymptomDetailBaseActivity, mIntentID, URLLoadingState.FULL_LOADING));//症状详情
        // The similar symptoms of this one, from their first page.
        DiseaseManager.getInstance().getSymptomIntros().clear();
        // The shared list and its paging state are reset before the similar-symptom request, so
        // its result starts from page 1 and is not appended to another symptom's items.
        DiseaseManager.getInstance().symptomIntroPage = 1;
        DiseaseManager.getInstance().symptomIntroEnded = false;
        DispatchEvent(new RequestEvent(EventCode.SymptomAnalysisFrag, mIntentID, URLLoadingState.NO_SHOW));//类似症状
        DispatchEvent(new RequestEvent(EventCode.getcaticleStatistics, URLLoadingState.NO_SHOW));//收藏转发次数
    }


    /**
     * Reads the statistics list and writes the quantities into the two counters, after making the
     * counters and the collect buttons visible.
     */
    @InjectEvent(EventCode.getcaticleStatisticsUI)
    public void getcaticleStatisticsUI(RequestEvent event) {
        // The list is HealthInfoRepo's own, which a page opened from here fills too: it is read,
        // not emptied.
        top_search_text.setVisibility(View.VISIBLE);
        top_search_text1.setVisibility(View.VISIBLE);
        acticleStatisticslist = HealthInfoRepo.getInstance()
                .getChildDrugClasses();//收藏转发次数
        homepage_search.setVisibility(View.VISIBLE);
        top_tv_col_num.setVisibility(View.VISIBLE);
        top_search_text_1.setVisibility(View.VISIBLE);
        // Each entry overwrites its counter, so when several entries share a type the last one is
        // shown; entries of other types are ignored.
        for (int i = 0; i < acticleStatisticslist.size(); i++) {
            S_ActicleShareAndCollecton s_ActicleShareAndCollecton = (S_ActicleShareAndCollecton) acticleStatisticslist
                    .get(i);
            if (s_ActicleShareAndCollecton.type == 1) {

                top_tv_col_num.setText(s_ActicleShareAndCollecton.qty
                        + "");
            }
            if (s_ActicleShareAndCollecton.type == 2) {

                top_search_text_1.setText(s_ActicleShareAndCollecton.qty + "");
            }
        }
    }

    /**
     * Sets the collected state from HealthManager's result: success gives img181, anything else
     * img180.
     */
    @InjectEvent(EventCode.iscollectedUI)
    public void iscollectedUI(BaseEvent event) {
        top_search_text.setVisibility(View.VISIBLE);
        top_search_text1.setVisibility(View.VISIBLE);
        S_OuterUser s_user = HealthManager.getInstance().getCollectedResult();
        // This is the state that the next collect click reverses.
        isinsured = s_user.success;
        if (s_user.success) {
            top_search_text.setBackgroundResource(R.drawable.img181);
        } else {
            top_search_text.setBackgroundResource(R.drawable.img180);
        }
    }

    /**
     * Handler for the detail request result.
     */
    @InjectEvent(EventCode.SymptomDetailBaseActivityUI)
    public void loadData(BaseEvent event) {
        // An existing object is kept, so the page uses the copy it already holds.
        if (s_symptomContentData == null) {
            s_symptomContentData = (S_SymptomContentData) DiseaseManager.getInstance()
                    .getSymptomDetails().get(mIntentID);
        }
        top_tv_col_num.setVisibility(View.VISIBLE);
        top_search_text_1.setVisibility(View.VISIBLE);

        uprefreshUI();


    }

    /**
     * Applies the toggle result and shows a centered toast with a message for one of three
     * outcomes.
     */
    @InjectEvent(EventCode.maincollectUI)
    public void maincollectUI(RequestEvent event) {
        String msg = "";
        if (HealthManager.getInstance().getCollectResult().success) {
            // isinsured changes only on success. For example, if it was true, the click had set
            // increment to -1; success makes it false, shows img180 and "取消收藏", and sets increment
            // to -1 again.
            isinsured = !isinsured;
            if (isinsured) {
                top_search_text.setBackgroundResource(R.drawable.img181);
                msg = "收藏成功";
                HealthManager.getInstance().increment = 1;
            } else {
                top_search_text.setBackgroundResource(R.drawable.img180);
                msg = "取消收藏";
                HealthManager.getInstance().increment = -1;
            }
        } else {
            // On failure the icon, isinsured and increment stay as they are.
            msg = "收藏失败";
        }
        ToastUtil.showIconToastCentered(msg);
    }

    /**
     * Renders the similar-symptom list and, when details are present, the header texts, the share
     * fields and the four sections; onInitUI and loadData both call it.
     */
    public void uprefreshUI() {
        // The adapter may not exist yet when this runs, so it is created here.
        if (symptomAnalysisAdapter == null)
            symptomAnalysisAdapter = new SymptomAnalysisAdapter(this, mIntentID);
        symptomAnalysisAdapter.setItems(DiseaseManager.getInstance()
                .getSymptomIntros());
        symptomAnalysisAdapter.notifyDataSetChanged();
        if (disease_Analysis_listview != null) {
            disease_Analysis_listview.setAdapter(symptomAnalysisAdapter);
            // The height is reset after the adapter is attached, so it matches the new items.
            ListViewHeightUtil.setListViewHeight(disease_Analysis_listview);
            disease_Analysis_listview.setFocusable(false);
        }
        // Without details, the empty layout is shown with error type 1 and the scroll view stays
        // hidden.
        if (s_symptomContentData == null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyLayout.setErrorType(1);

        } else {
            scrollView_dis.setVisibility(View.VISIBLE);

            if (this.emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            // The category is both the department label and the share description, and the search
            // keyword is both the name label and the share title.
            dep_tv.setText(DiseaseManager.getInstance().getCategory());
            description = DiseaseManager.getInstance().getCategory();
            tv_disease_name.setText(DiseaseManager.getInstance().getSearchKeyword());
            title = DiseaseManager.getInstance().getSearchKeyword();
            // A fixed string passed as the share image to both WeChat and Weibo.
            imagurl = "2130837634";
            disease_tv.setText(DiseaseManager.getInstance().getSearchKeyword());//顶部按钮栏目

            // Each section is shown only when its text is not blank; its body is rendered from
            // HTML through fromHtmlSafe.
            if (!StringUtil.isBlank(s_symptomContentData.Introduction)) {
                //什么是什么
                ll_click_gaishu.setVisibility(View.VISIBLE);
                disease_name.setText("什么是" + s_symptomContentData.Name);//概述名称
                disease_namecount.setText(StringUtil.fromHtmlSafe(s_symptomContentData.Introduction));//概述内容
            } else {
                ll_click_gaishu.setVisibility(View.GONE);
            }
            if (!StringUtil.isBlank(s_symptomContentData.Incentives)) {
                //病因
                ll_click_by.setVisibility(View.VISIBLE);

                disease_top_by.setText("病因");//病因标题
                disease_by.setText(StringUtil.fromHtmlSafe(s_symptomContentData.Incentives));//病因内容

            } else {
                ll_click_by.setVisibility(View.GONE);
            }
            if (!StringUtil.isBlank(s_symptomContentData.Diagnosis)) {
                //诊断和表现
                ll_click_zhenduan.setVisibility(View.VISIBLE);
                disease_top_zhenduan.setText(s_symptomContentData.Name + "的表现和诊断");//诊断标题
                disease_zhenduan.setText(StringUtil.fromHtmlSafe(s_symptomContentData.Diagnosis));//诊断内容

            } else {
                ll_click_zhenduan.setVisibility(View.GONE);
            }
            if (!StringUtil.isBlank(s_symptomContentData.Other)) {

                ll_click_fangzhi.setVisibility(View.VISIBLE);
                disease_top_fangzhi.setText(s_symptomContentData.Name + "怎么治疗");//治疗标题
                disease_fangzhi.setText(StringUtil.fromHtmlSafe(s_symptomContentData.Other));//治疗内容
            } else {
                ll_click_fangzhi.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Weibo share result: a null response or an unlisted code does nothing.
     */
    @Override
    public void onResponse(ShareResponse response) {

        if (response != null) {
            // Codes 0, 1 and 2 each show a toast, with code 2 adding errMsg. Each then calls
            // showshareUi, which hides the sheet if it is showing.
            switch (response.errCode) {
                case 0:
                    Toast.makeText(this,
                            R.string.weibosdk_demo_toast_share_success,
                            Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
                case 1:
                    Toast.makeText(this,
                            R.string.weibosdk_demo_toast_share_canceled,
                            Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
                case 2:
                    Toast.makeText(this,
                            getString(R.string.weibosdk_demo_toast_share_failed)
                                    + "Error Message: " + response.errMsg,
                            Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Opens a similar symptom as a new detail page with that item's id.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {//子item   分发item点击事件

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int p1, long id) {
            S_symIntroductionData item = (S_symIntroductionData) adapterView.getItemAtPosition(p1);
            // Emptying both DiseaseManager caches makes the new page's onInitUI find no cached
            // details, so it waits for its own request instead of rendering this symptom's data.
            DiseaseManager.getInstance().getSymptomIntros().clear();
            DiseaseManager.getInstance().getSymptomDetails().clear();
            DiseaseManager.getInstance().hasMethod(
                    item.Name);
            HealthManager.getInstance().setTypeId(2);
            HealthManager.getInstance().setProductId(item.Id);
            HealthInfoRepo.getInstance().findMethodByEvent(2);
            HealthInfoRepo.getInstance().setStatisticsId(item.Id);
            // The new page gets item.Id as its mIntentID and fills the shared managers again.
            PageNavigator.startPage(SymptomDetailBaseActivity.this, PageEnum.SymptomDetailBase,
                    item.Id);
        }
    }

    /**
     * Toggles the share sheet: it builds it on first use, then shows it above the bottom of ll_set
     * if hidden, or dismisses it if showing.
     */
    final void showshareUi() {

        // Resets the option highlights that the click handlers turned blackc2; the checks skip
        // this on the first call, before the options exist.
        if (wechat != null) {
            wechat.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (wechat_friend != null) {
            wechat_friend.setBackgroundColor(getResources().getColor(
                    R.color.white));
        }
        if (weibo != null) {
            weibo.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // The popup fills the screen and is focusable; its listeners are bound once, right after
        // the views are found.
        if (popupWindow == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.about_share,null);
            popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            // A background drawable is set together with setOutsideTouchable so that touches
            // outside the content reach the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popLL = (LinearLayout) layout.findViewById(R.id.popLL);
            other = layout.findViewById(R.id.other);
            wechat = (LinearLayout) layout.findViewById(R.id.wechat);
            wechat_friend = (LinearLayout) layout
                    .findViewById(R.id.wechat_friend);
            weibo = (LinearLayout) layout.findViewById(R.id.weibo);
            btnCancel = (Button) layout.findViewById(R.id.btnCancel);

            setTellPhoneListener();

        }
        // The slide-out animation starts on popLL just before the dismiss; the slide-in starts
        // before the show.
        if (popupWindow.isShowing()) {
            popLL.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popupWindow.dismiss();
        } else {
            popLL.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popupWindow.showAtLocation(ll_set,
                    Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Creates the WeChat API object and registers the app, then binds the sheet's cancel,
     * outside-area and three share options.
     */
    private void setTellPhoneListener() {
        final IWXAPI api;
        // api is final so the click handlers below can use it; every WeChat share on this page
        // goes through this one instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
                false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showshareUi();
            }
        });
        // A tap on the area outside the options closes the sheet, the same as cancel.
        other.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showshareUi();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechat.setBackgroundColor(getResources().getColor(
                        R.color.blackc2));
                // The share runs only when isWXAppInstalled returns true; otherwise a toast is
                // shown.
                if (api.isWXAppInstalled()) {
                    new WeChatShareHelper().shareWebpage(api, urlhttp, imagurl,
                            0, SymptomDetailBaseActivity.this, title, title
                                    + "\n" + description);
                } else {
                    showToast("您还未安装微信相关应用");
                }

            }
        });
        wechat_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechat_friend.setBackgroundColor(getResources().getColor(
                        R.color.blackc2));
                if (api.isWXAppInstalled()) {
                    // The same share as the wechat option, with 1 in place of 0 as the fourth
                    // argument.
                    new WeChatShareHelper().shareWebpage(api, urlhttp, imagurl,
                            1, SymptomDetailBaseActivity.this, title, title
                                    + "\n" + description);
                } else {
                    showToast("您还未安装微信相关应用");
                }

            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weibo.setBackgroundColor(getResources().getColor(R.color.blackc2));
                // The Weibo share runs in WBShareActivity, which gets the same title, link,
                // description and image as the WeChat shares.
                Intent intent = new Intent(SymptomDetailBaseActivity.this, WBShareActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("shareurl", urlhttp);
                intent.putExtra("description", description);
                intent.putExtra("imagurl", imagurl);
                startActivity(intent);
            }
        });
    }
}
