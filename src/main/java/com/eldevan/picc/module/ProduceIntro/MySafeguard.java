/*
 * Runs the purchase screen for one insurance product. It shows the product, the chosen insured
 * person, a unit price and a copy count, and on submit it builds the order parameters. State is
 * shared through the HealthManager singleton: it supplies the main product, the price history, the
 * person list and the editing person, and it receives the total price, discount and pay
 * parameters. onInitUI wires the listeners. onRequest then either dispatches a person-list
 * request, answered in personlistUI, or takes the editing person directly. Both routes run
 * Initjudge, which sets price, maximum and eligibility before initView and initButtom redraw the
 * screen.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;
import app.health.WorkCodeRepository;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_InsuredDetails;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.IdCardUtils;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.WebViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectView(value = R.layout.activity_my_safeguard)
public class MySafeguard extends BaseControl {

	@InjectView(value = R.id.mSaveID01)
	private LinearLayout mSaveID01;// 现有被保人

	@InjectView(value = R.id.mAddPersonId)
	private LinearLayout mAddPersonId;// 添加被保人
	@InjectView(value = R.id.btnCancel)
	private Button btnCancel;// 添加被保人按钮

	@InjectView(value = R.id.mCheckBoxID)
	CheckBox mCheckBox; // 选择框

	@InjectView(value = R.id.insured_img)
	private ImageView insured_img;// 产品图片

	/**
	 * The insured person the order is for, or null when none is chosen yet; every eligibility and
	 * price rule reads it.
	 */
	S_insuredPersonItem isdefaultItem;

	@InjectView(value = R.id.tv_product_title)
	private TextView tv_product_title; // 产品名称

	@InjectView(value = R.id.product_miaoshu)
	private TextView product_miaoshu; // 产品描述

	@InjectView(value = R.id.safeIm01)
	private LinearLayout safeIm01; // 购买减份数

	@InjectView(value = R.id.safeIm02)
	private LinearLayout safeIm02; // 购份数增加

	@InjectView(value = R.id.tv_shenming)
	private TextView tv_shenming;// 查看投保声明

	@InjectView(value = R.id.safeId06)
	private TextView safeprice; // 单价
	
	@InjectView(value = R.id.safeId07)
	TextView safepriceAal; // 总价

	@InjectView(value = R.id.saveTv01)
	TextView buycountTv;

	@InjectView(value = R.id.SubOrder)
	Button SubOrder;

	@InjectView(value = R.id.bug_num_tv)
	private TextView bug_num_tv; // 每人最多能购买数

	@InjectView(R.id.carrer)
	private TextView mIntroCarrer;// 职业
	@InjectView(R.id.idcard)
	private TextView mIntroIdcard;// 身份证
	@InjectView(R.id.name)
	private TextView mIntroName;// 姓名
	/**
	 * Unit price found by Initjudge; it is 0 until a history entry or a product default sets it.
	 */
	double countPrice;
	/**
	 * Copy count the user chose; the stepper listeners keep it, so a later initView redraw
	 * restores it, clamped to num.
	 */
	int selectNum = 1;
	int buyCount;
	/**
	 * Total fee, always countPrice times the shown count; it is sent as totalFee and stored via
	 * setTotalPrice.
	 */
	double PriceAall;

	S_producrmain s_producrmain;

	// 下拉框
	private LinearLayout ll_clear;
	private View other_view;
	private LinearLayout popLL;
	private WebView tv_intro;// 描述
	private TextView tv_title;
	private PopupWindow popupWindow;
	private PopupWindow popupWindowbug;

	@InjectView(R.id.top_title)
	private RelativeLayout top_title;

	@InjectView(R.id.ll_relative)
	private RelativeLayout ll_relative;

	@InjectView(R.id.ll_contnet1)
	private LinearLayout ll_contnet1;

	@InjectView(R.id.no_click_title)
	private TextView no_click_title;

	private TextView bt_btnok;
	private TextView btn_cancle;
	 
	private String loadData = "";
	/**
	 * Maximum copies per person, taken from the matching history entry; it is reset to 1 only when
	 * no person is chosen.
	 */
	int num = 1;
	/**
	 * Eligibility flags, checked in this order on submit: age, then job type, then sex.
	 */
	boolean isYesBuy = true;
	boolean isYesBuysex = true;
	boolean isjobTypeId = true;
	/**
	 * Product codes compared with s_producrmain.code in Initjudge; the rule blocks test them in
	 * the order 0, 1, 2, 3, 5, 4.
	 */
	private String[] NameStr = { "AA", "BB", "CC", "DD", "EE", "FF" };

	private int age;
	private String birth;

 

	/**
	 * 判断产品规则
	 */
	private void Initjudge() {
		// Each run judges the current person afresh (onRestart runs it again after a person was
		// added or picked).
		isYesBuy = true;
		isjobTypeId = true;
		isYesBuysex = true;
		countPrice = 0;
		if (isdefaultItem != null) {
			mSaveID01.setVisibility(View.VISIBLE);
			mAddPersonId.setVisibility(View.GONE);
			// substring(6, 10) needs a document number of at least 10 characters, or it throws.
			birth = isdefaultItem.documentNumber.substring(6, 10);
			Calendar ca = Calendar.getInstance();
			int year = ca.get(Calendar.YEAR);// 获取年份
			age = IdCardUtils.getAge(isdefaultItem.documentNumber);
			mIntroName.setText("" + isdefaultItem.name);
			mIntroIdcard.setText("" + isdefaultItem.documentNumber);
			String carrer1 = WorkCodeRepository.getInstance().getParentName(
					isdefaultItem.industryCategoryId);
			String carrer2 = WorkCodeRepository.getInstance().getNameById(
					isdefaultItem.industryCategoryId);
			// The career line is the parent category name and the category name, joined by a
			// space.
			mIntroCarrer.setText(carrer1 + " " + carrer2);
		} else {
			mSaveID01.setVisibility(View.GONE);
			mAddPersonId.setVisibility(View.VISIBLE);
			// With no person, the maximum falls back to 1 copy.
			num = 1;
		}
		// 初始化页面显示数据
		s_producrmain = HealthManager.getInstance().getMainProduct();
		List<S_InsuredDetails> historyList = HealthManager.getInstance()
				.getHistoryList();
		// Every history entry whose band covers the age overwrites the price and maximum, so the
		// last match in the list wins. An entry without a two-part "min-max" limit, or any entry
		// while age is 0 or less, applies unconditionally. Example: entries "0-17" at 30 and
		// "18-65" at 60 with age 30 give price 60. Non-numeric band ends make parseInt throw.
		if (historyList != null) {
			for (int i = 0; i < historyList.size(); i++) {
				S_InsuredDetails s_InsuredDetails = historyList.get(i);
				String[] ages = StringUtil.splitString(
						s_InsuredDetails.insuredAgeLimit, "-");
				if (ages != null && ages.length == 2 && age > 0) {
					if (age >= Integer.parseInt(ages[0])
							&& age <= Integer.parseInt(ages[1])) {
						countPrice = s_InsuredDetails.price;
						num = s_InsuredDetails.maxNumber;
					}
				} else {
					countPrice = s_InsuredDetails.price;
					num = s_InsuredDetails.maxNumber;
				}
			}
		}
		if (s_producrmain != null) {
			String producrname = s_producrmain.code;

			// For these codes, job type 6 or a missing person marks the job as ineligible. Ages 3
			// to 65 pass and any other age fails; the two age branches give the same result.
			if (producrname.equals(NameStr[0])) {
				if (isdefaultItem != null && isdefaultItem.jobTypeId != 6) {
					if (age >= 3 && age <= 17) {
						isYesBuy = true;
					} else if (age >= 18 && age <= 65) {
						isYesBuy = true;
					} else {
						isYesBuy = false;
					}
				} else {
					isjobTypeId = false;
				}
				// A price found in history is kept. The default applies only while it is still 0
				// or NaN.
				if (countPrice == 0 || Double.isNaN(countPrice)) {
					countPrice = 50;
				}
			}
			if (producrname.equals(NameStr[1])) {
				if (isdefaultItem != null && isdefaultItem.jobTypeId != 6) {
					if (age >= 3 && age <= 17) {
						isYesBuy = true;
					} else if (age >= 18 && age <= 65) {
						isYesBuy = true;
					} else {
						isYesBuy = false;
					}
				} else {
					isjobTypeId = false;
				}
				if (countPrice == 0 || Double.isNaN(countPrice)) {
					countPrice = 100;
				}
			}
			if (producrname.equals(NameStr[2])) {
				if (isdefaultItem != null && isdefaultItem.jobTypeId != 6) {
					if (age >= 3 && age <= 17) {
						isYesBuy = true;
					} else if (age >= 18 && age <= 65) {
						isYesBuy = true;
					} else {
						isYesBuy = false;
					}
				} else {
					isjobTypeId = false;
				}
				if (countPrice == 0 || Double.isNaN(countPrice)) {
					countPrice = 200;
				}
			}

			// This product checks only age (18 to 65) and never the job type or the person's
			// presence.
			if (producrname.equals(NameStr[3])) {
				if (age >= 18 && age <= 65) {
					isYesBuy = true;
				} else {
					isYesBuy = false;
				}
				if (countPrice == 0 || Double.isNaN(countPrice)) {
					countPrice = 100;
				}
			}

			// Same as the first three products, except that job type 5 is excluded too.
			if (producrname.equals(NameStr[5])) {
				if (isdefaultItem != null && isdefaultItem.jobTypeId != 6
						&& isdefaultItem.jobTypeId != 5) {
					if (age >= 3 && age <= 17) {
						isYesBuy = true;
					} else if (age >= 18 && age <= 65) {
						isYesBuy = true;
					} else {
						isYesBuy = false;
					}
				} else {
					isjobTypeId = false;
				}
				if (countPrice == 0 || Double.isNaN(countPrice)) {
					countPrice = 100;
				}
			}

			// Only a document whose gender reads "F" passes. The default price depends on the
			// band: 16 to 40 gives 50 and 41 to 65 gives 95. Outside both bands no default is set
			// and the age check fails.
			if (producrname.equals(NameStr[4])) {
				// 仅限女性投保
				if (isdefaultItem != null) {
					String gender = IdCardUtils
							.getGender(isdefaultItem.documentNumber);
					if (isdefaultItem != null && gender.equals("F")) {
						if (age >= 16 && age <= 40) {
							if (countPrice == 0 || Double.isNaN(countPrice)) {
								countPrice = 50;
							}
							isYesBuy = true;
						} else if (age > 40 && age <= 65) {
							if (countPrice == 0 || Double.isNaN(countPrice)) {
								countPrice = 95;
							}
							isYesBuy = true;
						} else {
							isYesBuy = false;
						}
					} else {
						isYesBuysex = false;
					}
				} else {
					isYesBuysex = false;
				}
			}
			// The screen redraws only when a main product exists; otherwise the previous display
			// stays.
			initView();
		}
	}

	boolean isinitInt = false;
	private int isone = 0;

	/**
	 * Submit is styled active only when the statement box is ticked, an insured person has been
	 * loaded and the product rules pass.
	 */
	private void initButtom() {
		// This only restyles the button. The submit listener repeats the same checks and shows the
		// reason that blocks the order.
		if (mCheckBox.isChecked() && isinitInt && isYesBuy && isjobTypeId
				&& isYesBuysex) {
			SubOrder.setBackgroundResource(R.drawable.img44);
			SubOrder.setTextColor(getResources().getColor(R.color.white));
		} else {
			SubOrder.setBackgroundResource(R.drawable.img43);
			SubOrder.setTextColor(getResources().getColor(R.color.lightgreen));
		}
	}

	/**
	 * 初始化初始化页面数据
	 */
	private void initView() {
		initButtom();
		// The shown count must parse as an integer; for a found product it is then replaced by
		// selectNum.
		buyCount = Integer.parseInt(buycountTv.getText().toString());

		if (s_producrmain == null) {
			s_producrmain = HealthManager.getInstance().getMainProduct();
		}
		if (s_producrmain != null) {
			ll_relative.setVisibility(View.VISIBLE);
			// The chosen count is clamped to the current maximum. Example: selectNum 3 with num 2
			// and price 100 shows a count of 2 and a total of 200.
			if (selectNum > num) {
				selectNum = num;
			}
			buyCount = selectNum;
			PriceAall = countPrice * selectNum;
			tv_product_title.setText(s_producrmain.name);
			product_miaoshu.setText(s_producrmain.description);
			safeprice.setText(countPrice + "");
			safepriceAal.setText(PriceAall + "");
			buycountTv.setText(selectNum + "");
			bug_num_tv.setText("当前最多可购买" + num + "份");
			// A blank image name shows the bundled placeholder; otherwise the name is appended to
			// the image base URL.
			if (StringUtil.isBlank(s_producrmain.image)) {
				insured_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img56));
			} else {
				ImageLoadHelper.getInstance().displayImage(
						AppConfig.USER_IMAGES_URL + s_producrmain.image,
						insured_img);
			}
			// The unit price is stored as the discount, next to the total, for the later payment
			// step.
			HealthManager.getInstance().setMainProduct(s_producrmain);
			HealthManager.getInstance().setTotalPrice(PriceAall);
			HealthManager.getInstance().setDiscount(countPrice);
		} else {
			ll_relative.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置监听事件
	 */
	private void setUpListener() {
		// ll_clear and other_view exist only after showPopWindow has inflated its layout, so this
		// must run there and not before.
		ll_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
		other_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
	}

	/**
	 * 显示或隐藏添加被保险人提示框
	 */
	final void showPhoneUi() {

		// The popup is built once and reused. Each later call toggles it: it animates popLL out
		// and dismisses it when showing, or animates popLL in and shows it at the bottom of
		// ll_contnet1.
		if (popupWindowbug == null) {

			View layout = LayoutInflater.from(this).inflate(
					R.layout.insured_no_bug, null);

			// 创建PopupWindow实例
			popupWindowbug = new PopupWindow(layout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 设置PopupWindow外部区域是否可触摸
			popupWindowbug.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
			popupWindowbug.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸

			popLL = (LinearLayout) layout.findViewById(R.id.popLLbug);

			bt_btnok = (TextView) layout.findViewById(R.id.bt_btnok);
			btn_cancle = (TextView) layout.findViewById(R.id.btn_cancle);
			bt_btnok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Calling this method again first closes the popup, then the add-person page
					// opens.
					showPhoneUi();
					HealthManager.getInstance().setSearchKey("添加被保险人");
					PageNavigator.startPage(MySafeguard.this,
							PageEnum.personinfor, 0);
				}
			});
			btn_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPhoneUi();
				}
			});
		}

		if (popupWindowbug.isShowing()) {
			popLL.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.out_from_bottom));
			popupWindowbug.dismiss();
		} else {
			popLL.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.in_from_bottom));
			popupWindowbug.showAtLocation(ll_contnet1, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * 显示或隐藏投保申明
	 */
	final void showPopWindow() {
		// This is built lazily, so tv_intro stays null until the first call. The statement
		// listener calls this method before it loads the page.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.health_physical_project_intro_view, null);
			popupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
			popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
			ll_clear = (LinearLayout) view.findViewById(R.id.ll_clear);
			other_view = (View) view.findViewById(R.id.other_view);
			tv_intro = (WebView) view.findViewById(R.id.tv_intro);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("投保申明");
			setUpListener();
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(top_title);
		}
	}

	/**
	 * 提交
	 */
	final void subMit() {
		if (s_producrmain == null) {
			s_producrmain = HealthManager.getInstance().getMainProduct();
		}
		Map<String, String> params = new HashMap<String, String>();
		// sid is sent only when the user data has one, and insuredpersonId only when a person is
		// chosen.
		if (UserManager.getInstance().getUserData().sid != null) {
			params.put("sid", UserManager.getInstance().getUserData().sid + "");
		}
		params.put("bizType", "1");
		params.put("bizId", s_producrmain.id + "");
		params.put("tradeType", "0");
		if (isdefaultItem != null) {
			params.put("insuredpersonId", isdefaultItem.id + "");
		}
		// Price, total and quantity come from the fields that the stepper and initView last set.
		params.put("price", countPrice + "");
		params.put("totalFee", PriceAall + "");
		params.put("quantity", buyCount + "");
		params.put("goodsDesc", s_producrmain.description + "");
		params.put("goodsName", s_producrmain.name + "");
		params.put("disCount", "0");
		params.put("sellerId", "0");
		params.put("feeType", "0");
		params.put("imgUrl", s_producrmain.image + "");

		// The parameters are kept in HealthManager, so the retry in mySafeguardUI can dispatch the
		// same event without rebuilding them.
		HealthManager.getInstance().setPayParams(params);
		RequestEvent event2 = new RequestEvent(EventCode.mySafeguard,
				URLLoadingState.FULL_LOADING);
		DispatchEvent(event2);

	}

	/**
	 * 生成订单接口
	 * 
	 * @param event
	 */
	@InjectEvent(EventCode.mySafeguardUI)
	public void mySafeguardUI(BaseEvent event) {
		S_OuterUser outPerson = HealthManager.getInstance().getPersonResult();
		boolean payReady = HealthManager.getInstance().payReady;
		// This re-enables the button that the submit listener disabled before calling subMit.
		if (SubOrder != null) {
			SubOrder.setEnabled(true);
		}
		if (outPerson.success) {
			// isone makes the payment page open at most once until onStop or a failure resets it.
			// Any MainAlipay activity already open is finished first.
			if ((isone == 0) & payReady) {
				isone = 1;
				AppManager.getAppManager().finishActivity(MainAlipay.class);
				PageNavigator.navigateToPage(MySafeguard.this, PageEnum.alipay);
			}

		} else {
			isone = 0;
			showToast("订单提交失败");
			// On failure the error layout offers a retry that re-dispatches the order request, but
			// only while it reports clickEnable.
			if (emptyLayout != null) {
				emptyLayout.setErrorType(1);
				emptyLayout.setListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (emptyLayout.clickEnable) {
							RequestEvent event2 = new RequestEvent(
									EventCode.mySafeguard,
									URLLoadingState.FULL_LOADING);
							DispatchEvent(event2);
						}
					}
				});
			}
		}
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		// The statement box starts ticked, so only eligibility and the person gate the submit
		// button at first.
		mCheckBox.setChecked(true);
		SubOrder.setEnabled(true);
		// 初始化页面显示数据
		if (s_producrmain == null) {
			s_producrmain = HealthManager.getInstance().getMainProduct();
		}
		ll_relative.setVisibility(View.GONE);
		// 选择被保人。
		mSaveID01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(), 131080,
						"click_xzbxr");
				PageNavigator.navigateToPage(MySafeguard.this,
						PageEnum.managerperson);

			}
		});

		/**
		 * 添加被保人按钮
		 */
		mAddPersonId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(), 131079,
						"click_tibxr");
				HealthManager.getInstance().setSearchKey("添加被保险人");
				PageNavigator.startPage(MySafeguard.this,
						PageEnum.personinfor, 0);

			}
		});
		/**
		 * 添加被保人
		 */
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HealthManager.getInstance().setSearchKey("添加被保险人");
				PageNavigator.startPage(MySafeguard.this,
						PageEnum.personinfor, 0);
			}
		});
		/**
		 * 减少购买份数
		 */
		safeIm01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both stepper buttons work only once a person is chosen. Each reads the count
				// back from the text view and writes the new count to selectNum, so a later redraw
				// keeps it.
				if (isdefaultItem != null) {
					StatisticsManager.getInstance().trackClick(
							Statistical.STATISTICAL_MODULE.getValue(), 131081,
							"click_gmfs");
					buyCount = Integer.parseInt(buycountTv.getText().toString());
					// The count never drops below 1; at 1 the total is redrawn but not stored
					// again in HealthManager.
					if (buyCount <= 1) {
						buyCount = 1;
						PriceAall = countPrice * buyCount;
						safepriceAal.setText(PriceAall + "");
						buycountTv.setText("1");
					} else {
						buyCount--;
						PriceAall = countPrice * buyCount;
						safepriceAal.setText(PriceAall + "");
						buycountTv.setText(buyCount + "");
						HealthManager.getInstance().setTotalPrice(PriceAall);
					}
					selectNum = buyCount;
				} else {
					showToast("请选择或添加被保险人");
				}
			}
		});
		/**
		 * 购买份数增加
		 */
		safeIm02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isdefaultItem != null) {
					StatisticsManager.getInstance().trackClick(
							Statistical.STATISTICAL_MODULE.getValue(), 131081,
							"click_gmfs");
					buyCount = Integer.parseInt(buycountTv.getText().toString());
					// The count rises only while it is below num. Example: with num 3 and a count
					// of 3, the toast shows and the count stays 3.
					if (buyCount < num) {
						buyCount++;
						PriceAall = countPrice * buyCount;
						safepriceAal.setText(PriceAall + "");
						buycountTv.setText(buyCount + "");
						HealthManager.getInstance().setTotalPrice(PriceAall);
					} else {
						showToast("很抱歉，您已超出最大购买份数");
					}
					selectNum = buyCount;
				} else {
					showToast("请选择或添加被保险人");
				}
			}
		});

		/**
		 * 我已阅读投保声明
		 */
		mCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initButtom();
			}
		});

		/**
		 * 提交订单
		 */
		SubOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(), 131083,
						"click_tjdd");
				// A person must be loaded and the box ticked; after that the age, job and sex
				// reasons are checked one at a time.
				if (mCheckBox.isChecked() && isinitInt) {
					if (!isYesBuy) {
						showToast("很抱歉，您的年龄无法购买此保险");
					} else {
						if (!isjobTypeId) {
							showToast("很抱歉，您目前的职业无法购买此保险");
						} else {
							if (!isYesBuysex) {
								showToast("很抱歉，您的性别无法购买此保险");
							} else {
								// Disabling the button before subMit stops a second tap from
								// sending a duplicate order until a reply or a restart enables it
								// again.
								SubOrder.setEnabled(false);
								subMit();
							}
						}
					}
				} else if (!mCheckBox.isChecked()) {
					showToast("请阅读投保申明");
				} else if (!isinitInt) {
					showToast("请选择或添加被保险人");
				}
			}
		});

		/**
		 * 查看投保声明
		 */
		tv_shenming.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(), 131082,
						"click_cktbsm");
				if (s_producrmain == null) {
					s_producrmain = HealthManager.getInstance().getMainProduct();
				}
				if (s_producrmain != null) {
					showPopWindow();
					// tv_intro exists here because showPopWindow has just inflated the layout; the
					// declaration page is the base URL plus the product's insuranceDeclaration
					// path.
					if (tv_intro != null) {
						WebViewHelper.getInstance().loadWebPage(
								AppConfig.BSS_URL
										+ s_producrmain.insuranceDeclaration,
								tv_intro);
					}
				}
			}
		});

	}

	@Override
	protected void onRequest() {
		SubOrder.setEnabled(true);
		// When HealthManager is enabled, the person list is fetched and personlistUI finishes the
		// setup. Otherwise the editing person is used directly and marked as loaded.
		if (HealthManager.getInstance().getEnabled()) {
			RequestEvent event = new RequestEvent(EventCode.personlist,
					URLLoadingState.FULL_LOADING);
			DispatchEvent(event);
		} else {
			isinitInt = true;
			isdefaultItem = HealthManager.getInstance().getEditingPerson();
			Initjudge();
		}
		// HealthManager.initialized mirrors whether a person was loaded; on the fetch route it
		// keeps the value from before the reply.
		HealthManager.getInstance().initialized = isinitInt;
		initButtom();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the person pages runs the whole request again, so a newly added or picked
		// person gets judged afresh.
		onRequest();
		SubOrder.setEnabled(true);
		mCheckBox.setChecked(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing isone here lets the payment page open again on the next successful order.
		isone = 0;
		mCheckBox.setChecked(true);
	}

	/**
	 * 获取被保人列表
	 * 
	 * @param event
	 */
	@InjectEvent(EventCode.personlistUI)
	public void personlistUI(BaseEvent event) {
		List<S_insuredPersonItem> listThree = HealthManager.getInstance()
				.getSortedInsuredPersons();
		// The last pass of the loop decides the person: it is that item if it is the default one,
		// and otherwise the first item. Example: [A default, B] picks A, [A, B default] picks B,
		// and [B default, A, C] picks B because C is the first item's fallback.
		if (listThree.size() > 0) {
			mSaveID01.setVisibility(View.VISIBLE);
			mAddPersonId.setVisibility(View.GONE);
			for (int i = 0; i < listThree.size(); i++) {
				S_insuredPersonItem personItem = listThree.get(i);
				if (personItem.isdefault == 1) {
					isdefaultItem = personItem;
					isinitInt = true;
				} else {
					isdefaultItem = listThree.get(0);
					isinitInt = true;
				}
			}
		} else {
			// With no persons, the add-person prompt opens and Initjudge shows the add-person row.
			isinitInt = false;
			isdefaultItem = null;
			mSaveID01.setVisibility(View.GONE);
			mAddPersonId.setVisibility(View.VISIBLE);
			showPhoneUi();
		}
		Initjudge();
		
		HealthManager.getInstance().initialized = isinitInt;
	}

	@Override
	public void onResume() {
		super.onResume();
		// These analytics page-start and page-end calls must stay paired across onResume and
		// onPause.
		MobclickAgent.onPageStart("tbxx");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("tbxx");
	}
}
