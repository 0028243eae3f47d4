package com.eldevan.picc.module.me.MyOrder;

import android.view.View;

import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;

/**
 * A check-up order that is booked, refunding, refunded, used or expired (statuses 2 to 6): its
 * detail with the booked day.
 */
@InjectView(R.layout.checkup_order_detail)
public class MainOrderPreAboutAct extends CheckupOrderDetailAct {

	@Override
	protected void onInitUI() {
		setTitle("订单详情");
		ll_order_buttons.setVisibility(View.GONE);
	}

	@InjectEvent(EventCode.MyOrderDetailUI)
	public void MyOrderDetailUI(BaseEvent event) {
		showDetail();
	}
}
