/*
 * Payment confirmation screen. It shows the main product name and total price from HealthManager,
 * and the confirm button starts an Alipay payment for the order number held there. The
 * PayResultCallback turns every result into navigation: success opens the success page, while
 * failure, pending, cancel, network error and the flag check open the failure page. Each callback
 * first finishes any existing instance of its target screen, so only one copy stays on the stack.
 * The confirm button is disabled when a request starts and re-enabled in each callback. Two lazily
 * built popups, loading and cancel, are toggled from each other's controls.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import payment.PayResult;
import payment.PayResultCallback;
import payment.PaymentRequester;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;

@InjectView(R.layout.activity_alipay)
public class MainAlipay extends BaseControl {

    @InjectView(R.id.safeId_name)
    private TextView safeId_name;// 名称
    @InjectView(R.id.safeId_allprice)
    private TextView safeId_allprice;// 总价
    @InjectView(R.id.mAlipay_price)
    private TextView mAlipay_price; // 次重要的总价
    @InjectView(R.id.llAll)
    private LinearLayout llAll;
    @InjectView(R.id.play_bt)
    Button play_bt;
    @InjectView(R.id.use_buy)
    private ImageView use_buy;

    /**
     * Found inside the loading popup's layout on the first showLoad; null until then.
     */
    private LinearLayout llEnd;
    /**
     * Built on the first showCancel and reused afterwards.
     */
    private PopupWindow popCancel;

    private PopupWindow popWindowLoading;

    /**
     * 支付结果回调
     */
    PayResultCallback handler = new PayResultCallback() {
        // Closes any existing success screen before opening a new one, so repeated payments leave
        // a single success page.
        @Override
        //支付成功
        public void Success(PayResult result) {
            showToast("支付成功");
            play_bt.setEnabled(true);
            AppManager.getAppManager().finishActivity(InsuredPaySuccessActivity.class);
            PageNavigator.navigateToPage(MainAlipay.this, PageEnum.InsuredPaySuccess);
        }

        @Override
        public void CheckFlag(Boolean flag) {
            play_bt.setEnabled(true);
            AppManager.getAppManager().finishActivity(InsuredPayFailureActivity.class);
            PageNavigator.navigateToPage(MainAlipay.this, PageEnum.InsuredPayfailure);
        }

        @Override
        //支付结果确认中
        public void WaitPay(PayResult result) {
            play_bt.setEnabled(true);
            showToast("支付结果确认中");
            AppManager.getAppManager().finishActivity(InsuredPayFailureActivity.class);
            PageNavigator.navigateToPage(MainAlipay.this, PageEnum.InsuredPayfailure);
        }

        @Override
        //支付失败
        public void Faild(PayResult result) {
            play_bt.setEnabled(true);
            showToast("支付失败");
            AppManager.getAppManager().finishActivity(InsuredPayFailureActivity.class);
            PageNavigator.navigateToPage(MainAlipay.this, PageEnum.InsuredPayfailure);
        }

        @Override
        //取消支付
        public void Cancel(PayResult result) {
            // Cancel and network error go to the failure page without a toast, unlike success,
            // pending and failure.
            AppManager.getAppManager().finishActivity(InsuredPayFailureActivity.class);
            PageNavigator.navigateToPage(MainAlipay.this, PageEnum.InsuredPayfailure);
            play_bt.setEnabled(true);
        }

        @Override
        //网络错误
        public void NetworkError(PayResult result) {
            play_bt.setEnabled(true);
            AppManager.getAppManager().finishActivity(InsuredPayFailureActivity.class);
            PageNavigator.navigateToPage(MainAlipay.this, PageEnum.InsuredPayfailure);
        }

    };

    private void initListener() {
        // This image only logs a click; payment starts from play_bt.
        use_buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 196632, "click_zfbzf");
            }
        });

        // initListener runs again from onRestart, so the button is reset to enabled and its
        // listener is replaced rather than stacked.
        play_bt.setEnabled(true);
        play_bt.setOnClickListener(new OnClickListener() {
            @Override
            /**
             * 支付宝支付整个流程
             */
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 196633, "click_zfqr");
                if (ContextUtil.getInstance().isNeedLogin(MainAlipay.this))
                    return;
                // With no order number held, no payment request is made and only a toast is shown.
                String outTradeNo = HealthManager.getInstance().getOrderNo();
                if (outTradeNo != null) {
                    // Disabled before the request so repeated taps cannot start a second payment;
                    // each callback re-enables it.
                    play_bt.setEnabled(false);
                    // Arguments are this activity, 1, the user's sid as a string, the order
                    // number, the payOrder endpoint built from API_BASE_URL, and the callback
                    // above.
                    PaymentRequester.requestPayment(MainAlipay.this, 1, UserManager.getInstance().getUserData().sid + "", outTradeNo, AppConfig.API_BASE_URL + "/tc/trade/payOrder", handler);
                } else {
                    showToast("数据异常");
                }
            }
        });
    }

    @Override
    protected void onInitUI() {

        // The name is set only when the product and its name are non-null; the two prices are
        // filled either way.
        S_producrmain s_producrmain = HealthManager.getInstance().getMainProduct();
        if (s_producrmain != null) {
            if (s_producrmain.name != null)
                safeId_name.setText(s_producrmain.name + "");
        }
        // Both price views show the same formatted total.
        mAlipay_price.setText(StringUtil.formatDecimal(HealthManager.getInstance().getTotalPrice()));
        safeId_allprice.setText(StringUtil.formatDecimal(HealthManager.getInstance().getTotalPrice()));
        initListener();

    }

    @Override
    protected void onInitEvent() {

    }

    /**
     * Taken from the cancel popup's layout on the first showCancel.
     */
    private Button btnEnable;

    private void setCancelLintener() {
        // Toggles the cancel popup (closing it, since it is showing when tapped), then replaces
        // any failure screen with a new one.
        btnEnable.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showCancel();
                AppManager.getAppManager().finishActivity(InsuredPayFailureActivity.class);
                PageNavigator.navigateToPage(MainAlipay.this, PageEnum.InsuredPayfailure);
            }
        });
    }

    private void setLintener() {
        llEnd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loading popup is showing when llEnd is tapped, so the two toggles close it
                // and open the cancel popup.
                hideLoading(1);
                showLoad();
                showCancel();
            }
        });
    }

    /**
     * 切换取消弹窗的显示
     */
    final void showCancel() {
        // Built once: -1 width and height mean MATCH_PARENT, and it is focusable. A background
        // drawable is set along with outside-touchable so that touches outside dismiss it.
        if (popCancel == null) {

            View cancel_layout = LayoutInflater.from(this).inflate(
                    R.layout.load_cancel, null);

            popCancel = new PopupWindow(cancel_layout, -1, -1, true);
            popCancel.setBackgroundDrawable(new BitmapDrawable());
            popCancel.setOutsideTouchable(true);
            btnEnable = (Button) cancel_layout.findViewById(R.id.btnEnable);
            setCancelLintener();
        }

        // Each call flips visibility: dismiss if showing, otherwise show at the bottom of llAll
        // with zero offset.
        if (popCancel.isShowing()) {
            popCancel.dismiss();
        } else {
            popCancel.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 切换加载弹窗的显示
     */
    final void showLoad() {
        // Same lazy build and toggle as showCancel, using the loading layout.
        if (popWindowLoading == null) {

            View load_layout = LayoutInflater.from(this).inflate(
                    R.layout.load_dialog, null);

            popWindowLoading = new PopupWindow(load_layout, -1, -1, true);
            popWindowLoading.setBackgroundDrawable(new BitmapDrawable());
            popWindowLoading.setOutsideTouchable(true);

            // llEnd exists only after this inflation, so setLintener must come after it.
            llEnd = (LinearLayout) load_layout.findViewById(R.id.llEnd);

            setLintener();

        }

        if (popWindowLoading.isShowing()) {
            popWindowLoading.dismiss();
        } else {
            popWindowLoading.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onRequest() {
    }

    /**
     * Repeats the onInitUI fill, so returning to this screen shows the current HealthManager name
     * and totals and resets the listeners.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        S_producrmain s_producrmain = HealthManager.getInstance().getMainProduct();
        if (s_producrmain != null) {
            if (s_producrmain.name != null)
                safeId_name.setText(s_producrmain.name + "");
        }
        mAlipay_price.setText(StringUtil.formatDecimal(HealthManager.getInstance().getTotalPrice()));
        safeId_allprice.setText(StringUtil.formatDecimal(HealthManager.getInstance().getTotalPrice()));
        initListener();
    }
}
