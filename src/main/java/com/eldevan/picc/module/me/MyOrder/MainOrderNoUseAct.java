/*
 * Detail screen for an unused check-up order: it turns on the action buttons, asks the server to
 * resend the voucher code by SMS, and opens the refund page.
 */
package com.eldevan.picc.module.me.MyOrder;

import android.view.View;
import android.view.View.OnClickListener;

import app.health.HealthController;

import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;

/**
 * 未使用的体检订单: the voucher code and the order, resend the code by SMS, apply for a refund.
 */
@InjectView(R.layout.checkup_order_detail)
public class MainOrderNoUseAct extends CheckupOrderDetailAct {

	@Override
	protected void onInitUI() {
		setTitle("订单详情");
		// Only this screen shows the button bar; the booked-order screen hides it.
		ll_order_buttons.setVisibility(View.VISIBLE);
		btn_send_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DispatchEvent(new RequestEvent(EventCode.MyOrderDetailSMS, URLLoadingState.FULL_LOADING));
			}
		});
		btn_refund.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refund page uses the same HealthController order number and closes this page
				// once the refund is accepted.
				PageNavigator.navigateToPage(MainOrderNoUseAct.this, PageEnum.MainCancleOrderAct);
			}
		});
	}

	@InjectEvent(EventCode.MyOrderDetailUI)
	public void MyOrderDetailUI(BaseEvent event) {
		showDetail();
	}

	@InjectEvent(EventCode.MyOrderDetailSMSUI)
	public void MyOrderDetailSMSUI(BaseEvent event) {
		// Only a toast reports the reply; the detail is not reloaded.
		toastReply(HealthController.getInstance().getCancelOrderList(), "验证码已发送", "发送失败");
	}
}
