/*
 * Runs the refund application for one check-up order. onRequest asks for the order summary and the
 * refund reasons. MyOrdercancleUI fills the summary from HealthController's cancel detail and
 * reloads the reason list, clearing any earlier pick. Tapping a reason stores it and highlights
 * its row. Submit sends the order number and that reason's id to CANCEL_APPLY_URL.
 * MyOrdercancleapplyUI toasts the reply and, when it was accepted, closes both this page and the
 * unused-order page.
 */
package com.eldevan.picc.module.me.MyOrder;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CancelReasonAdapter;
import app.health.HealthController;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_CancleOrdeWhy;
import com.eldevan.picc.VO.S_CancleOrderDetail;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款: the unused check-up order (HealthController orderSn), a reason picked from the server's
 * list, then the refund application. The order then shows as 退款中.
 */
@InjectView(R.layout.main_cancle_order)
public class MainCancleOrderAct extends BaseControl {
	/** Refund application on the check-up server; takes uid, order_sn and cancle_id. */
	static final String CANCEL_APPLY_URL = "/app.php?s=Health/cancelOrderAction";

	@InjectView(R.id.cancel_order_img)
	private ImageView cancel_order_img;
	@InjectView(R.id.cancel_order_title)
	private TextView cancel_order_title;
	@InjectView(R.id.cancel_order_sub_title)
	private TextView cancel_order_sub_title;
	@InjectView(R.id.cancel_order_tip_title)
	private TextView cancel_order_tip_title;
	@InjectView(R.id.cancel_order_price)
	private TextView cancel_order_price;
	@InjectView(R.id.cancel_order_sn)
	private TextView cancel_order_sn;
	@InjectView(R.id.cancel_reason_list)
	private ListView cancel_reason_list;
	@InjectView(R.id.btn_cancel_submit)
	private Button btn_cancel_submit;

	/**
	 * The selection lives in two places that must agree: selectedReason for submitting and the
	 * adapter's selected index for drawing.
	 */
	private CancelReasonAdapter reasonAdapter;
	private S_CancleOrdeWhy selectedReason;

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		setTitle("申请退款");
		reasonAdapter = new CancelReasonAdapter(this);
		// Shows whatever reasons HealthController already holds until the fresh list arrives.
		reasonAdapter.setReasons(HealthController.getInstance().getCancelReasons());
		cancel_reason_list.setAdapter(reasonAdapter);
		cancel_reason_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the adapter, so the stored reason is the one
				// drawn at that row.
				selectedReason = (S_CancleOrdeWhy) parent.getItemAtPosition(position);
				reasonAdapter.setSelectedIndex(position);
				reasonAdapter.notifyDataSetChanged();
			}
		});
		btn_cancel_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting without a reason is stopped here, and no request is sent.
				if (selectedReason == null) {
					ToastUtil.showToastText("请选择退款原因");
					return;
				}
				Map params = new HashMap();
				// The order number is the one HealthController holds, the same order the detail
				// page showed.
				params.put("order_sn", HealthController.getInstance().getOrderSn());
				params.put("cancle_id", selectedReason.cancle_id);
				DispatchEvent(new RequestEvent(EventCode.MyOrderCancleapply, CANCEL_APPLY_URL, params,
						URLLoadingState.FULL_LOADING));
			}
		});
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.MyOrderCancle, URLLoadingState.FULL_LOADING));
	}

	@InjectEvent(EventCode.MyOrdercancleUI)
	public void MyOrdercancleUI(BaseEvent event) {
		S_CancleOrderDetail detail = HealthController.getInstance().getCancelOrderDetail();
		// With no detail, the summary keeps its layout text, but the reason list is still
		// refreshed.
		if (detail != null) {
			if (!StringUtil.isBlank(detail.img)) {
				ImageLoadHelper.getInstance().displayImage("http://" + detail.img, cancel_order_img);
			}
			cancel_order_title.setText(detail.title);
			cancel_order_sub_title.setText(detail.sub_title);
			cancel_order_tip_title.setText(detail.tip_title);
			cancel_order_price.setText("¥" + detail.total_fee);
			cancel_order_sn.setText(detail.order_sn);
		}
		// A refreshed list may differ from the old one, so the old pick and highlight are dropped
		// and the user must choose again.
		selectedReason = null;
		reasonAdapter.setSelectedIndex(-1);
		reasonAdapter.setReasons(HealthController.getInstance().getCancelReasons());
		reasonAdapter.notifyDataSetChanged();
	}

	@InjectEvent(EventCode.MyOrdercancleapplyUI)
	public void MyOrdercancleapplyUI(BaseEvent event) {
		// Only an accepted reply closes pages. Otherwise the toast shows and the user stays here
		// to retry.
		if (CheckupOrderDetailAct.toastReply(HealthController.getInstance().getOrderList(), "退款申请已提交",
				"退款申请失败")) {
			// The order is no longer unused, so its voucher page closes too.
			AppManager.getAppManager().finishActivity(MainOrderNoUseAct.class);
			onBackPressed();
		}
	}
}
