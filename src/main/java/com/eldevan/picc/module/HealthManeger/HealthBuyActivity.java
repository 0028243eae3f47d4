package com.eldevan.picc.module.HealthManeger;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.HealthOrganizationAdapter;
import app.health.HealthController;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthMedical;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 填写订单. Shows the package with its default institution (payOrder), lets the user pick another
 * of the package's institutions (Order4Medical), the hope day, the buyer and the phone. Submit
 * hands them to HealthController and opens the pay page, whose HealthBuyInfo request creates the
 * order on the server.
 */
@InjectView(R.layout.health_buy_activity)
public class HealthBuyActivity extends BaseControl {
	@InjectView(R.id.img)
	private ImageView img;
	@InjectView(R.id.tvTitle)
	private TextView tvTitle;
	@InjectView(R.id.tvSubTitle)
	private TextView tvSubTitle;
	@InjectView(R.id.tvTruePrice)
	private TextView tvTruePrice;
	@InjectView(R.id.tvOriginalPrice)
	private TextView tvOriginalPrice;
	@InjectView(R.id.llMedical)
	private LinearLayout llMedical;
	@InjectView(R.id.tvMedical)
	private TextView tvMedical;
	@InjectView(R.id.llHopeDay)
	private LinearLayout llHopeDay;
	@InjectView(R.id.tvHopeDay)
	private TextView tvHopeDay;
	@InjectView(R.id.etBuyer)
	private EditText etBuyer;
	@InjectView(R.id.etBuyerTel)
	private EditText etBuyerTel;
	@InjectView(R.id.btnSubmit)
	private Button btnSubmit;

	/**
	 * The chosen institution: the package's default one from payOrder until the user picks another.
	 */
	private S_HealthMedical medical;
	/**
	 * yyyy-MM-dd, empty until a day is picked.
	 */
	private String hopeDay = "";

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		setTitle("填写订单");
		initListener();
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.HealthPayOrder, URLLoadingState.FULL_LOADING));
	}

	private void initListener() {
		llMedical.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is fetched on each open; HealthMedicalListTo shows the choice.
				DispatchEvent(new RequestEvent(EventCode.HealthMedicalList, URLLoadingState.FULL_LOADING));
			}
		});
		llHopeDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHopeDay();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ContextUtil.getInstance().isNeedLogin(HealthBuyActivity.this)) {
					submit();
				}
			}
		});
	}

	/**
	 * The day picker starts at the chosen day, else today; days before today can't be picked.
	 */
	final void showHopeDay() {
		Calendar day = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				hopeDay = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
				tvHopeDay.setText(hopeDay);
			}
		}, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		if (!StringUtil.isBlank(hopeDay)) {
			String[] ymd = hopeDay.split("-");
			dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}
		// From the start of today: a later minimum than the shown day makes the picker throw.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		dialog.getDatePicker().setMinDate(day.getTimeInMillis());
		dialog.show();
	}

	/**
	 * Checks the fields in screen order and stops at the first empty one.
	 */
	final void submit() {
		String buyer = etBuyer.getText().toString().trim();
		String buyerTel = etBuyerTel.getText().toString().trim();
		if (medical == null) {
			showToast("请选择体检机构");
		} else if (StringUtil.isBlank(hopeDay)) {
			showToast("请选择体检日期");
		} else if (StringUtil.isBlank(buyer)) {
			showToast("请填写体检人姓名");
		} else if (StringUtil.isBlank(buyerTel)) {
			showToast("请填写联系电话");
		} else if (!StringUtil.isTelephone(buyerTel)) {
			showToast("请填写正确的联系电话");
		} else {
			HealthController controller = HealthController.getInstance();
			controller.setInstitutionId(medical.medical_id);
			controller.setHopeDay(hopeDay);
			controller.setBuyer(buyer);
			controller.setBuyerTel(buyerTel);
			// The pay page creates this order rather than paying a cached one from My orders.
			controller.needsRefresh = true;
			AppManager.getAppManager().finishActivity(HealthPayActivity.class);
			PageNavigator.navigateToPage(this, PageEnum.HealthPay);
		}
	}

	@InjectEvent(EventCode.HealthPayOrderUI)
	public void HealthPayOrderTo(BaseEvent event) {
		S_HealthOrder order = HealthController.getInstance().getHealthOrder();
		if (order == null) {
			return;
		}
		tvTitle.setText(order.title);
		tvSubTitle.setText(order.sub_title);
		tvTruePrice.setText("¥" + order.true_price);
		tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvOriginalPrice.setText("¥" + order.original_price);
		if (!StringUtil.isBlank(order.img)) {
			ImageLoadHelper.getInstance().displayImage("http://" + order.img, img);
		}
		if (medical == null && HealthController.getInstance().getMedical() != null) {
			setMedical(HealthController.getInstance().getMedical());
		}
	}

	@InjectEvent(EventCode.HealthMedicalListUI)
	public void HealthMedicalListTo(BaseEvent event) {
		final List list = HealthController.getInstance().getMedicalList();
		if (list.size() == 0) {
			showToast("暂无可选的体检机构");
			return;
		}
		HealthOrganizationAdapter adapter = new HealthOrganizationAdapter(this);
		// Mode 1 hides the row arrow: a row here picks, it doesn't open a page.
		adapter.setDisplayMode(1);
		adapter.setOrganizations(list);
		new AlertDialog.Builder(this).setTitle("选择体检机构")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setMedical((S_HealthMedical) list.get(which));
					}
				}).show();
	}

	private void setMedical(S_HealthMedical medical) {
		this.medical = medical;
		tvMedical.setText(medical.title);
	}
}
