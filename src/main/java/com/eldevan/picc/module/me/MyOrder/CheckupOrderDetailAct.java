/*
 * Shared base for the check-up order detail screens. It requests the order detail on load, and
 * each subclass's MyOrderDetailUI handler calls showDetail once HealthController holds the reply.
 * showDetail reads two cached objects from HealthController, the outer result and the detail, and
 * either hides the whole scroll area or fills every field, hiding rows whose value is blank.
 * statusText maps a numeric status to its label. toastReply turns a command reply into one toast
 * and returns whether it was accepted.
 */
package com.eldevan.picc.module.me.MyOrder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.HealthController;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_OrderDetaiList;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_orderDetail;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;

/**
 * The detail of one check-up order (HealthController orderSn / orderStatus), as MainOrderNoUseAct
 * and MainOrderPreAboutAct show it. Subclasses carry the layout and the MyOrderDetailUI handler.
 */
public abstract class CheckupOrderDetailAct extends BaseControl {
	@InjectView(R.id.order_img)
	ImageView order_img;
	@InjectView(R.id.order_title)
	TextView order_title;
	@InjectView(R.id.order_sub_title)
	TextView order_sub_title;
	@InjectView(R.id.order_tip_title)
	TextView order_tip_title;
	@InjectView(R.id.order_price)
	TextView order_price;
	@InjectView(R.id.order_status)
	TextView order_status;
	@InjectView(R.id.order_sn)
	TextView order_sn;
	@InjectView(R.id.ll_check_code)
	LinearLayout ll_check_code;
	@InjectView(R.id.order_check_code)
	TextView order_check_code;
	@InjectView(R.id.order_medical)
	TextView order_medical;
	@InjectView(R.id.order_buy_time)
	TextView order_buy_time;
	@InjectView(R.id.ll_exp_date)
	LinearLayout ll_exp_date;
	@InjectView(R.id.order_exp_date)
	TextView order_exp_date;
	@InjectView(R.id.ll_appoint_day)
	LinearLayout ll_appoint_day;
	@InjectView(R.id.order_appoint_day)
	TextView order_appoint_day;
	@InjectView(R.id.ll_order_buttons)
	LinearLayout ll_order_buttons;
	@InjectView(R.id.btn_send_code)
	Button btn_send_code;
	@InjectView(R.id.btn_refund)
	Button btn_refund;
	@InjectView(R.id.order_detail_scroll)
	View order_detail_scroll;

	/** Check-up order status codes: 1 未使用 … 6 已过期. */
	static String statusText(int status) {
		// Example: statusText(3) gives 退款中. Unknown codes, including 0 and negative ones, give an
		// empty label.
		switch (status) {
		case 1:
			return "未使用";
		case 2:
			return "已预约";
		case 3:
			return "退款中";
		case 4:
			return "已退款";
		case 5:
			return "已使用";
		case 6:
			return "已过期";
		default:
			return "";
		}
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onRequest() {
		// The reply arrives through the MyOrderDetailUI event that each subclass handles by
		// calling showDetail.
		DispatchEvent(new RequestEvent(EventCode.MyOrderDetail, URLLoadingState.FULL_LOADING));
	}

	/** Toasts a reply: ok when accepted (status 1), else the server's msg, else failed. */
	static boolean toastReply(S_OrderDetaiList reply, String ok, String failed) {
		// Example: status 0 with msg "已过期" toasts 已过期 and returns false. A null reply toasts the
		// failed text.
		boolean accepted = reply != null && reply.status == 1;
		if (accepted) {
			ToastUtil.showToastText(ok);
		} else if (reply != null && !StringUtil.isBlank(reply.msg)) {
			ToastUtil.showToastText(reply.msg);
		} else {
			ToastUtil.showToastText(failed);
		}
		return accepted;
	}

	/**
	 * Fills the views from the order detail the server returned; hides them when there is none.
	 */
	void showDetail() {
		S_OuterUser result = HealthController.getInstance().getOuterUser();
		S_orderDetail detail = HealthController.getInstance().getOrderDetail();
		// A reply counts when either success is set or status is 1. A missing result or detail
		// hides the whole detail area.
		if (result == null || !(result.success || result.status == 1) || detail == null) {
			order_detail_scroll.setVisibility(View.GONE);
			hideLoading(1);
			return;
		}
		order_detail_scroll.setVisibility(View.VISIBLE);
		if (!StringUtil.isBlank(detail.img)) {
			// Check-up images come without the scheme, as in the order lists.
			ImageLoadHelper.getInstance().displayImage("http://" + detail.img, order_img);
		}
		order_title.setText(detail.package_title);
		order_sub_title.setText(detail.package_sub_title);
		order_tip_title.setText(detail.package_tip_title);
		// total_fee is shown as sent, after a yen sign, with no number formatting.
		order_price.setText("¥" + detail.total_fee);
		// The server's status, else the one the order list passed.
		int status = StringUtil.parseIntSafe(detail.order_status);
		// A negative result from parseIntSafe falls back to the status HealthController kept for
		// this order; example: "5" shows 已使用.
		order_status.setText(statusText(status >= 0 ? status : HealthController.getInstance().getOrderStatus()));
		order_sn.setText(detail.order_sn);
		order_check_code.setText(detail.check_code);
		order_medical.setText(detail.medical_title);
		order_buy_time.setText(detail.buy_time);
		order_exp_date.setText(detail.exp_date);
		order_appoint_day.setText(detail.appoint_day);
		// The optional rows hide when their value is blank, so an order with no appoint_day drops
		// that row entirely.
		ll_check_code.setVisibility(StringUtil.isBlank(detail.check_code) ? View.GONE : View.VISIBLE);
		ll_exp_date.setVisibility(StringUtil.isBlank(detail.exp_date) ? View.GONE : View.VISIBLE);
		ll_appoint_day.setVisibility(StringUtil.isBlank(detail.appoint_day) ? View.GONE : View.VISIBLE);
	}
}
