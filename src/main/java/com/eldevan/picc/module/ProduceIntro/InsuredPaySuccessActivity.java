/*
 * Payment-success screen that requests the pay order the same way the failure screen does, then
 * shows its name, fee, order number and, when present, the purchase time. The order read in
 * maingetpayorderUI is kept in a field because both buttons and the back handler use it later.
 * Viewing the policy needs login and a loaded order; it passes the order number to OrderManager
 * and opens the policy detail page. Going back closes the safeguard and Alipay screens and this
 * one. If an order is held, it then sets up HealthManager and HealthInfoRepo for the product's
 * detail page and opens the web view with a slide-in transition.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.OrderManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_orderMsg;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.ReboundScrollView;
import com.umeng.analytics.MobclickAgent;

@InjectView(R.layout.pay_success_layout)
public class InsuredPaySuccessActivity extends BaseControl {

    @InjectView(R.id.bt_To_view)
    private Button bt_To_view; //查看保单

    @InjectView(R.id.bt_insured_balck)
    private Button bt_insured_balck; //返回


    @InjectView(R.id.succes_ll)
    private ReboundScrollView succes_ll;


    @InjectView(R.id.tvTitle)
    private TextView tvTitle;//名称

    @InjectView(R.id.tvTotalFee)
    private TextView tvTotalFee; //价格：额

    @InjectView(R.id.tvBuyTime)
    private TextView tvBuyTime; //购买时间

    @InjectView(R.id.tvOrderSn)
    private TextView tvOrderSn; //订单号

    @InjectView(R.id.ll_BuyTime)
    private LinearLayout ll_BuyTime;//购买时间所在的行


    /**
     * Stays null until the order event arrives; while it is null, the view button and goblack do
     * nothing.
     */
    S_orderMsg s_orderMsg = null;

    @Override
    protected void onInitUI() {
        // Hidden until the order event fills the labels.
        succes_ll.setVisibility(View.GONE);
        bt_insured_balck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Routes through onBackPressed, so the stack cleanup and the product redirect run
                // just as they do for the hardware back key.
                InsuredPaySuccessActivity.this.onBackPressed();

            }
        });


        bt_To_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131094, "click_ckbd");
                // Stops here when isNeedLogin reports true for this activity.
                if (ContextUtil.getInstance().isNeedLogin(InsuredPaySuccessActivity.this))
                    return;
                if (s_orderMsg == null)
                    return;
                // Hands the order number, as a string, to OrderManager before the detail page
                // opens.
                OrderManager.getInstance().hasMethodBoxed(s_orderMsg.orderNo + "");
                PageNavigator.navigateToPage(InsuredPaySuccessActivity.this,
                        PageEnum.myinsureddetail);
            }
        });

    }

    @Override
    protected void onInitEvent() {

    }

    @InjectEvent(EventCode.maingetpayorderUI)
    public void maingetpayorderUI(BaseEvent event) {
        succes_ll.setVisibility(View.VISIBLE);
        s_orderMsg = HealthManager.getInstance().getOrderMsg();

        if (s_orderMsg != null) {
            tvTitle.setText(s_orderMsg.goodsName + "");
            tvTotalFee.setText("￥" + StringUtil.formatDecimal(s_orderMsg.totalFee));
            // Hides the purchase-time row when isBlank reports the string form of createTime as
            // blank; otherwise shows the row with the formatted time.
            if (StringUtil.isBlank(s_orderMsg.createTime + "")) {
                ll_BuyTime.setVisibility(View.GONE);
            } else {
                ll_BuyTime.setVisibility(View.VISIBLE);
                tvBuyTime.setText(StringUtil.formatDateTime(s_orderMsg.createTime) + "");
            }
            tvOrderSn.setText(s_orderMsg.orderNo + "");
        }
    }

    @Override
    protected void onRequest() {
        // Same request as the failure screen: full-screen loading, answered through
        // maingetpayorderUI.
        DispatchEvent(new RequestEvent(EventCode.maingetpayorder, URLLoadingState.FULL_LOADING));

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("gmcg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("gmcg");
    }

    /**
     * 界面切换
     */

    @Override
    public void onBackPressed() {
        // Order matters: base back handling runs first, then the stack is cleared, then the
        // product page is opened.
        super.onBackPressed();
        closePreActivity();
        goblack();
    }

    /**
     * Maps bizId to a detail URL for setTitle: "2" uses index 0 up to "7" using index 5, so bizId
     * "4" picks PRODUCT_DETAIL_URLS[2]. Any other id sets no title but still navigates.
     */
    private void goblack() {
        if (s_orderMsg != null) {
            if (s_orderMsg.bizId.equals("2")) {
                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[0]);
            }
            if (s_orderMsg.bizId.equals("3")) {
                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[1]);
            }
            if (s_orderMsg.bizId.equals("4")) {
                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[2]);
            }
            if (s_orderMsg.bizId.equals("5")) {
                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[3]);
            }
            if (s_orderMsg.bizId.equals("6")) {
                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[4]);
            }
            if (s_orderMsg.bizId.equals("7")) {
                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[5]);
            }
            // bizId is parsed here as the product id and below as the statistics id; a non-numeric
            // value makes parseInt throw NumberFormatException.
            HealthManager.getInstance().setProductId(Integer.parseInt(s_orderMsg.bizId));
            HealthManager.getInstance().setName("产品详情");
            HealthManager.getInstance().setTypeId(0);
            HealthInfoRepo.getInstance().findMethodByEvent(0);
            HealthInfoRepo.getInstance().setStatisticsId(Integer.parseInt(s_orderMsg.bizId));
            PageNavigator.navigateToPage(InsuredPaySuccessActivity.this, PageEnum.mainWebViewActivity);
            // Applied right after the navigation call, so the transition animates that launch.
            ActivityTransition.getInstance(InsuredPaySuccessActivity.this).slideFromRight();
        }
    }

    /**
     * 清除栈
     */
    private void closePreActivity() {
        // Finishes the safeguard and Alipay screens by class and this instance, so backing out of
        // success does not return into the payment flow.
        AppManager.getAppManager().finishActivity(MySafeguard.class);
        AppManager.getAppManager().finishActivity(MainAlipay.class);
        AppManager.getAppManager().finishActivity(this);
    }


}
