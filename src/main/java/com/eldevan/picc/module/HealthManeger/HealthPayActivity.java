/*
 * Shows the payment screen for a health order and starts a payment request for it. The order comes
 * from one of two places, chosen by HealthController's needsRefresh flag. When the flag is false,
 * onInitUI and onRestart read the stored order directly. When it is true, onRequest dispatches a
 * HealthBuyInfo request, and HealthBuyInfoTo fills the views once the HealthBuyInfoUI event
 * arrives. Both paths set order_sn, which the pay button sends and the result callback hands back
 * to HealthController. Every payment outcome re-enables the pay button and ends on either the
 * success page or the failure page.
 */
package com.eldevan.picc.module.HealthManeger;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.health.HealthController;
import app.health.StatisticsManager;
import app.health.UserManager;

import payment.PayResult;
import payment.PayResultCallback;
import payment.PaymentRequester;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_HealthOrderBuyInfo;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付
 */
@InjectView(value = R.layout.health_pay_layout)
public class HealthPayActivity extends BaseControl {
	@InjectView(value = R.id.ll_pay_way_treasure)
	private LinearLayout ll_pay_way_treasure;
	@InjectView(value = R.id.ivState)
	private ImageView ivState;
	@InjectView(value = R.id.tvNeedPay)
	private TextView tvNeedPay;
	@InjectView(value = R.id.btnPay)
	Button btnPay;

	@InjectView(value = R.id.llAll)
	private LinearLayout llAll;
	@InjectView(value = R.id.tvTitle)
	private TextView tvTitle;
	@InjectView(value = R.id.tvTruePrice)
	private TextView tvTruePrice;

	private S_HealthOrderBuyInfo s_healthOrderBuyInfo;
	private S_HealthOrder s_healthOrderFromMy;
	private PopupWindow popCancel;
	private Button btnEnable;
	/**
	 * Starts true and is then overwritten with needsRefresh; true means the order is fetched over
	 * the network, false means it is taken from the controller's stored order.
	 */
	private boolean canInternet = true;
	private LinearLayout llEnd;
	private PopupWindow popWindowLoading;

	// 支付宝支付参数相关
	int PAY_TYPE = 1;
	/**
	 * Stays empty until one of the two order loaders fills it; while it is blank, tapping pay only
	 * shows the "数据异常" toast.
	 */
	String order_sn = "";
	/**
	 * Each outcome re-enables btnPay, which was disabled when the request went out, and records
	 * order_sn for the result page. It then closes any open instance of that result page before
	 * opening it again.
	 */
	PayResultCallback handler = new PayResultCallback() {

		@Override
		public void Success(PayResult result) {
			btnPay.setEnabled(true);
			HealthController.getInstance().setOrderSn(order_sn);
			AppManager.getAppManager().finishActivity(HealthPaySuccessActivity.class);
			PageNavigator.navigateToPage(HealthPayActivity.this, PageEnum.HealthPaySuccess);
		}

		@Override
		public void WaitPay(PayResult result) {
			btnPay.setEnabled(true);
			HealthController.getInstance().setOrderSn(order_sn);
			AppManager.getAppManager().finishActivity(HealthPayFailureActivity.class);
			PageNavigator.navigateToPage(HealthPayActivity.this, PageEnum.HealthPayfailure);
		}

		@Override
		public void Faild(PayResult result) {
			// This is the only outcome that also shows a toast.
			showToast("支付失败");
			btnPay.setEnabled(true);
			HealthController.getInstance().setOrderSn(order_sn);
			AppManager.getAppManager().finishActivity(HealthPayFailureActivity.class);
			PageNavigator.navigateToPage(HealthPayActivity.this, PageEnum.HealthPayfailure);
		}

		@Override
		public void Cancel(PayResult result) {
			btnPay.setEnabled(true);
			HealthController.getInstance().setOrderSn(order_sn);
			AppManager.getAppManager().finishActivity(HealthPayFailureActivity.class);
			PageNavigator.navigateToPage(HealthPayActivity.this, PageEnum.HealthPayfailure);
		}

		@Override
		public void CheckFlag(Boolean flag) {
			btnPay.setEnabled(true);
			HealthController.getInstance().setOrderSn(order_sn);
			AppManager.getAppManager().finishActivity(HealthPayFailureActivity.class);
			PageNavigator.navigateToPage(HealthPayActivity.this, PageEnum.HealthPayfailure);
		}

		@Override
		public void NetworkError(PayResult result) {
			btnPay.setEnabled(true);
			HealthController.getInstance().setOrderSn(order_sn);
			AppManager.getAppManager().finishActivity(HealthPayFailureActivity.class);
			PageNavigator.navigateToPage(HealthPayActivity.this, PageEnum.HealthPayfailure);

		}
	};

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		// If login is still needed, neither the views nor the listeners are set up here.
		if (!ContextUtil.getInstance().isNeedLogin(this)) {
			setTitle("支付");
			canInternet = HealthController.getInstance().needsRefresh;
			if (!canInternet) {
				s_healthOrderFromMy = HealthController.getInstance().getOrder();
				tvTitle.setText(s_healthOrderFromMy.title);
				// Double.parseDouble throws if true_price is null or not numeric; for example,
				// "199.5" is passed to formatDecimal as 199.5.
				tvTruePrice.setText("￥" + StringUtil.formatDecimal(Double.parseDouble(s_healthOrderFromMy.true_price)));
				tvNeedPay.setText("￥" + StringUtil.formatDecimal(Double.parseDouble(s_healthOrderFromMy.true_price)));
				order_sn = s_healthOrderFromMy.order_sn;
			}
			initListener();
		}
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		ivState.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the state icon only records a click statistic and leaves PAY_TYPE
				// unchanged.
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
						196632, "click_zfbzf");
			}
		});
		btnPay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
						196633, "click_zfqr");
				// Login is checked again at tap time, because the session may have changed since
				// the screen was built.
				if (ContextUtil.getInstance().isNeedLogin(HealthPayActivity.this)) {
					return;
				} else {
					if (PAY_TYPE == 1) {
						if (!StringUtil.isBlank(order_sn)) {
							// Disabling the button blocks a second request while one is in flight;
							// every callback in handler turns it back on.
							btnPay.setEnabled(false);
							String APPURL = AppConfig.FAMILY_DOCTOR_URL + "/app.php?s=Health/orderBuyAction";
							// The user id is turned into a string by concatenation; the result
							// arrives through handler.
							PaymentRequester.requestPayment(HealthPayActivity.this, 0, UserManager.getInstance().getUserData().uid + "", order_sn, APPURL, handler);
						} else {
							showToast("数据异常");
						}
					}
				}
			}
		});

	}

	/**
	 * 监听事件设置
	 */
	private void setLintener() {
		// A tap on llEnd calls hideLoading(1), then showLoad, which dismisses the loading popup
		// because it is already showing, and then toggles the cancel popup.
		llEnd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLoading(1);
				showLoad();
				showCancel();
			}
		});
	}

	private void setCancelLintener() {
		btnEnable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
						196634, "click_zfqx");
				showCancel();
			}
		});
	}

	/**
	 * The popup is built on the first call only, and its button listener is attached once. Each
	 * later call toggles it: it is shown if hidden and dismissed if showing.
	 */
	final void showCancel() {
		if (popCancel == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View pview = layoutInflater.inflate(R.layout.load_cancel, null);
			popCancel = new PopupWindow(pview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popCancel.setBackgroundDrawable(new BitmapDrawable());
			popCancel.setOutsideTouchable(true);
			btnEnable = (Button) pview.findViewById(R.id.btnEnable);
			setCancelLintener();
		}

		if (popCancel.isShowing()) {
			popCancel.dismiss();
		} else {
			// The full-screen popup is anchored to the bottom of the root layout llAll.
			popCancel.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Uses the same lazy build-then-toggle pattern as showCancel, for the loading popup and its
	 * llEnd area.
	 */
	final void showLoad() {
		if (popWindowLoading == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View pview = layoutInflater.inflate(R.layout.load_dialog, null);
			popWindowLoading = new PopupWindow(pview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popWindowLoading.setBackgroundDrawable(new BitmapDrawable());
			popWindowLoading.setOutsideTouchable(true);
			llEnd = (LinearLayout) pview.findViewById(R.id.llEnd);
			setLintener();
		}

		if (popWindowLoading.isShowing()) {
			popWindowLoading.dismiss();
		} else {
			popWindowLoading.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
		}
	}

	@InjectEvent(value = EventCode.HealthBuyInfoUI)
	public void HealthBuyInfoTo(BaseEvent event) {
		s_healthOrderBuyInfo = HealthController.getInstance().getBuyInfo();
		tvTitle.setText(s_healthOrderBuyInfo.title);
		// Here true_price is passed straight to formatDecimal without parsing, unlike the
		// stored-order path.
		tvTruePrice.setText("¥" + StringUtil.formatDecimal(s_healthOrderBuyInfo.true_price));

		tvNeedPay.setText("¥" + StringUtil.formatDecimal(s_healthOrderBuyInfo.true_price));// 小数点

		// Overwrites any order_sn taken from the stored order, so a network response always wins.
		order_sn = s_healthOrderBuyInfo.order_sn;
	}

	@Override
	protected void onRequest() {
		// The network request runs only when needsRefresh was true at the last init or restart.
		if (canInternet) {
			DispatchEvent(new RequestEvent(EventCode.HealthBuyInfo, URLLoadingState.FULL_LOADING));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the page's visible time is recorded under the
		// same name.
		MobclickAgent.onPageEnd("zhifu");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("zhifu");
	}

	@Override
	protected void onStart() {
		super.onStart();
		PAY_TYPE = 1;
	}

	@Override
	protected void onRestart() {
		// Repeats the onInitUI steps, without the login check, so that the views follow the
		// controller's current order on return. setOnClickListener replaces the earlier listeners
		// rather than adding to them.
		super.onRestart();
		setTitle("支付");
		canInternet = HealthController.getInstance().needsRefresh;
		if (!canInternet) {
			s_healthOrderFromMy = HealthController.getInstance().getOrder();
			tvTitle.setText(s_healthOrderFromMy.title);
			tvTruePrice.setText("￥" + StringUtil.formatDecimal(Double.parseDouble(s_healthOrderFromMy.true_price)));
			tvNeedPay.setText("￥" + StringUtil.formatDecimal(Double.parseDouble(s_healthOrderFromMy.true_price)));
			order_sn = s_healthOrderFromMy.order_sn;
		}
		initListener();
	}
}
