/*
 * Shows the failed-payment page and lets the user go back to the pay screen. onRequest dispatches
 * a MyOrderDetail request, and maingetpayorderUI copies the controller's order detail into the
 * views when MyOrderDetailUI arrives. The button records a click, finishes this activity and opens
 * the HealthPay page.
 */
package com.eldevan.picc.module.HealthManeger;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.health.HealthController;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_orderDetail;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付失败
 */
@InjectView(value = R.layout.pay_failure_layout)
public class HealthPayFailureActivity extends BaseControl {
	@InjectView(value = R.id.tvTitle)
	private TextView tvTitle;
	@InjectView(value = R.id.tvTotalFee)
	private TextView tvTotalFee;
	@InjectView(value = R.id.tvOrderSn)
	private TextView tvOrderSn;
	@InjectView(value = R.id.tvBuyTime)
	private TextView tvBuyTime;


	@InjectView(value = R.id.bt_failure)
	private Button play_bt;

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		play_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
						196636, "click_tjfk");
				// This page is finished before navigating, so it does not stay under the pay
				// screen.
				AppManager.getAppManager().finishActivity(HealthPayFailureActivity.class);
				PageNavigator.navigateToPage(HealthPayFailureActivity.this, PageEnum.HealthPay);
			}
		});
	}

	@InjectEvent(value = EventCode.MyOrderDetailUI)
	public void maingetpayorderUI(BaseEvent event) {
		S_orderDetail orderdetail = HealthController.getInstance().getOrderDetail();
		// If no detail is stored, the views keep their layout defaults.
		if (orderdetail != null) {
			// The appended "" turns a null title into the text "null" instead of passing null.
			tvTitle.setText(orderdetail.package_title + "");
			// Double.parseDouble throws if total_fee is null or not numeric.
			tvTotalFee.setText("￥" + StringUtil.formatDecimal(Double.parseDouble(orderdetail.total_fee)));
			tvBuyTime.setText(orderdetail.buy_time);
			tvOrderSn.setText(orderdetail.order_sn + "");
		}
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.MyOrderDetail, URLLoadingState.FULL_LOADING));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("tjsb");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("tjsb");
	}
}
