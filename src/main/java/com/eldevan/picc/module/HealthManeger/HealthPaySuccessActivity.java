/*
 * Shows the paid order's details and offers three actions: view the order list, go back, or open a
 * phone-consult popup to place a call. onRequest dispatches MyOrderDetail, and MyOrderDetailTo
 * fills the views from HealthController when MyOrderDetailUI arrives. Going back, by button or by
 * the system key, first finishes the purchase-flow activities, so backing out does not return into
 * them. showPhoneUi builds the phone popup on first use and toggles it after that. The popup's
 * cancel button, its outer area and the number itself all call it again, which closes the popup.
 */
package com.eldevan.picc.module.HealthManeger;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.eldevan.picc.module.HealthManeger.fragment.CheckUpDetailFragmentActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付成功
 * 
 */
@InjectView(value = R.layout.health_pay_success_layout)
public class HealthPaySuccessActivity extends BaseControl {
	@InjectView(value = R.id.btn_Back)
	private Button btn_Back;
	@InjectView(value = R.id.btnViewOrder)
	private Button btnViewOrder;
	@InjectView(value = R.id.tvTitle)
	private TextView tvTitle;
	@InjectView(value = R.id.tvTotalFee)
	private TextView tvTotalFee;
	@InjectView(value = R.id.tvOrderSn)
	private TextView tvOrderSn;
	@InjectView(value = R.id.tvBuyTime)
	private TextView tvBuyTime;
	@InjectView(value = R.id.tvMedicalTitle)
	private TextView tvMedicalTitle;
	@InjectView(value = R.id.tvExpDate)
	private TextView tvExpDate;

	@InjectView(value = R.id.llTellPhone)
	private LinearLayout llTellPhone;
	@InjectView(value = R.id.llAll)
	private LinearLayout llAll;

	private LinearLayout popLL;
	/**
	 * Stays null until the detail event has arrived with data; the view-order button checks it
	 * before use.
	 */
	S_orderDetail s_orderDetail;

	private PopupWindow popWindowPhone;
	private Button btn_call;
	private Button btnCancel;
	private View other;
	TextView tv_phone_num;

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.MyOrderDetail, URLLoadingState.FULL_LOADING));
	}

	@InjectEvent(value = EventCode.MyOrderDetailUI)
	public void MyOrderDetailTo(BaseEvent event) {
		s_orderDetail = null;
		s_orderDetail = HealthController.getInstance().getOrderDetail();
		// If the controller has no detail, the views are left as they are.
		if (s_orderDetail != null) {
			tvTitle.setText(s_orderDetail.package_title);
			// Double.parseDouble throws if total_fee is null or not numeric.
			tvTotalFee.setText("￥" + StringUtil.formatDecimal(Double.parseDouble(s_orderDetail.total_fee)));// 小数点
			tvOrderSn.setText(s_orderDetail.order_sn);
			tvBuyTime.setText(s_orderDetail.buy_time);
			tvMedicalTitle.setText(s_orderDetail.medical_title);
			tvExpDate.setText(s_orderDetail.exp_date);
		}
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		initListener();
	}

	private void initListener() {
		llTellPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneUi();
			}
		});

		btn_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnViewOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
						196635, "click_cgtjdd");
				// The order number is copied only once the detail has loaded, but the status is
				// set to 1 in every case before the order page opens.
				if (s_orderDetail != null) {
					HealthController.getInstance().setOrderSn(s_orderDetail.order_sn);
				}
				HealthController.getInstance().setOrderStatus(1);
				PageNavigator.navigateToPage(HealthPaySuccessActivity.this, PageEnum.MainOrderNoUseAct);

			}
		});
	}

	@Override
	public void onBackPressed() {
		// The flow activities are finished before super closes this one, so the back step does not
		// land on them.
		returnBtn();
		super.onBackPressed();
	}

	/**
	 * 返回按钮事件
	 */
	private void returnBtn() {
		// AppManager is asked to close these four activity classes; any of them not open are
		// skipped by the same call pattern used throughout this flow.
		AppManager.getAppManager().finishActivity(HealthBuyActivity.class);
		AppManager.getAppManager().finishActivity(HealthPayActivity.class);
		AppManager.getAppManager().finishActivity(CheckUpDetailFragmentActivity.class);
		AppManager.getAppManager().finishActivity(HealthCheckUpActivity.class);
	}

	/**
	 * 事件监听
	 */
	private void initUpListener() {
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneUi();
			}
		});
		other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneUi();
			}
		});
		// 拨号
		tv_phone_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed first, then the call is placed directly to the number
				// shown. That number was set from R.string.phone_contact_num, and ACTION_CALL
				// needs the CALL_PHONE permission.
				showPhoneUi();
				Intent intent = new Intent("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + tv_phone_num.getText().toString()));
				startActivity(intent);
				ActivityTransition.getInstance(HealthPaySuccessActivity.this).slideFromRight();
			}
		});
	}

	/**
	 * Only the first call inflates the popup and attaches its listeners; later calls reuse it.
	 */
	final void showPhoneUi() {
		if (popWindowPhone == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View pview = layoutInflater.inflate(R.layout.me_phone_consult, null);
			popWindowPhone = new PopupWindow(pview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popWindowPhone.setBackgroundDrawable(new BitmapDrawable());
			popWindowPhone.setOutsideTouchable(true);
			tv_phone_num = (TextView) pview.findViewById(R.id.tv_phone_num);
			tv_phone_num.setText(getResources().getString(R.string.phone_contact_num));
			// 动画
			popLL = (LinearLayout) pview.findViewById(R.id.popLL);
			other = pview.findViewById(R.id.other);
			btn_call = (Button) pview.findViewById(R.id.btn_call);
			btn_call.setText("免费预约电话");
			btnCancel = (Button) pview.findViewById(R.id.btnCancel);
			initUpListener();
		}

		if (popWindowPhone.isShowing()) {
			// The out animation is started on the inner panel just before the popup is dismissed.
			Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.out_from_bottom);
			popLL.startAnimation(outAnimation);
			popWindowPhone.dismiss();
		} else {
			Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
			popLL.startAnimation(inAnimation);
			// The in animation starts on the panel, and the full-screen popup is anchored to the
			// bottom of llAll.
			popWindowPhone.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("tjcg");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("tjcg");
	}
}
