/*
 * Payment-failure screen. On load it hides the scroll container and dispatches a request event for
 * the pay order. When the maingetpayorderUI event arrives, it reveals the container and fills the
 * goods name, fee, purchase time and order number from the order HealthManager holds. The retry
 * button logs a click, closes this screen through AppManager and opens the Alipay page. Page start
 * and end are reported to the analytics agent on resume and pause.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import app.health.HealthManager;
import app.health.StatisticsManager;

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
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.ReboundScrollView;
import com.umeng.analytics.MobclickAgent;

@InjectView(R.layout.pay_failure_layout)
public class InsuredPayFailureActivity extends BaseControl {

    @InjectView(R.id.tvTitle)
    private TextView tvTitle;//名称

    @InjectView(R.id.tvTotalFee)
    private TextView tvTotalFee; //价格：额

    @InjectView(R.id.tvBuyTime)
    private TextView tvBuyTime; //购买时间

    @InjectView(R.id.tvOrderSn)
    private TextView tvOrderSn; //订单号

    @InjectView(R.id.bt_failure)
    private Button play_bt; // 再支付
    @InjectView(R.id.fail_ll)
    private ReboundScrollView fail_ll;

    @Override
    protected void onInitUI() {
        // Kept hidden until maingetpayorderUI runs, so the labels are not seen blank before the
        // order event arrives.
        fail_ll.setVisibility(View.GONE);
        play_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131095, "click_fukuan");
                // Finishes this screen before navigating, so retrying does not leave the failure
                // page under the payment page.
                AppManager.getAppManager().finishActivity(InsuredPayFailureActivity.class);
                PageNavigator.navigateToPage(InsuredPayFailureActivity.this, PageEnum.alipay);

            }
        });
    }

    @Override
    protected void onInitEvent() {

    }

    @InjectEvent(EventCode.maingetpayorderUI)
    public void maingetpayorderUI(BaseEvent event) {
        // Revealed even when no order is held; in that case the labels keep their layout defaults.
        fail_ll.setVisibility(View.VISIBLE);
        S_orderMsg s_orderMsg = null;
        s_orderMsg = HealthManager.getInstance().getOrderMsg();
        if (s_orderMsg != null) {
            tvTitle.setText(s_orderMsg.goodsName + "");
            // The fee is formatted by StringUtil and prefixed with the yuan sign.
            tvTotalFee.setText("￥" + StringUtil.formatDecimal(s_orderMsg.totalFee));
            tvBuyTime.setText(StringUtil.formatDateTime(s_orderMsg.createTime) + "");
            tvOrderSn.setText(s_orderMsg.orderNo + "");
        }
    }

    @Override
    protected void onRequest() {
        // Requests the pay order with full-screen loading; the handler above listens for
        // maingetpayorderUI.
        DispatchEvent(new RequestEvent(EventCode.maingetpayorder, URLLoadingState.FULL_LOADING));

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("gmsb");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("gmsb");
    }
}
