/*
 * Shows one policy's details once OrderManager holds them. onRequest dispatches a myinsureddetail
 * request, and the matching myinsureddetailUI event runs the handler of that name. The content
 * scroll view stays hidden from onInitUI until a successful reply arrives. The handler then copies
 * order fields into text views and builds three multi-entry texts from S_deductible arrays:
 * coverage amounts, deductibles and payout ratios. Each of those rows is hidden when its text
 * comes out empty. All data is read from the OrderManager singleton, not from the event.
 */
package com.eldevan.picc.module.me.myInsured.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.OrderManager;
import app.health.WorkCodeRepository;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_deductible;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.ReboundScrollView;

/**
 * 我的保单的保单详情
 */
@InjectView(R.layout.my_insured_detail)
public class MyInsuredDetail extends BaseControl {
	/**
	 * Wraps the whole detail content: it is hidden at init and on failure, and shown once a
	 * successful reply arrives.
	 */
	@InjectView(R.id.no_use_scroll)
	private ReboundScrollView no_use_scroll;// 整体
	/** 产品名称 */
	@InjectView(R.id.order_title)
	public TextView order_title;
	/** 产品内容概要 */
	@InjectView(R.id.sub_title)
	public TextView sub_title;
	/**
	 * 产品图片
	 */
	@InjectView(R.id.img)
	private ImageView img;
	/** 被保险人姓名 */
	@InjectView(R.id.insured_name)
	public TextView insured_name;
	/** 被保险人证件号码 */
	@InjectView(R.id.tv_documentNumber)
	public TextView tv_documentNumber;
	/** 被保险人性别 */
	@InjectView(R.id.tv_sex)
	public TextView tv_sex;
	/** 被保险人职业 */
	@InjectView(R.id.tv_work)
	public TextView tv_work;
	/** 被保险人手机号 */
	@InjectView(R.id.tv_phonenum)
	public TextView tv_phonenum;
	/** 被保险人通信地址 */
	@InjectView(R.id.tv_address)
	public TextView tv_address;

	@InjectView(R.id.LL_tv_anfubilie)
	private LinearLayout LL_tv_anfubilie;// 按付比例
	@InjectView(R.id.LL_tv_mianpeie)
	private LinearLayout LL_tv_mianpeie;// 免赔额
	/**
	 * This row and LL_tv_order_amount2 are always shown or hidden together, based on the built
	 * responsibility text.
	 */
	@InjectView(R.id.LL_tv_order_amount)
	private LinearLayout LL_tv_order_amount;// 保险额
	@InjectView(R.id.LL_tv_order_amount2)
	private LinearLayout LL_tv_order_amount2;// 保险额
	/** 保费 */
	@InjectView(R.id.tv_insured_price)
	public TextView tv_insured_price;
	/** 购买份数 */
	@InjectView(R.id.tv_pay_num)
	public TextView tv_pay_num;
	/** 配送份数 */
	@InjectView(R.id.tv_insured_num)
	public TextView tv_insured_num;
	/** 受益人 */
	@InjectView(R.id.tv_beneficiary)
	public TextView tv_beneficiary;
	/** 保险金额 */
	@InjectView(R.id.tv_order_amount)
	public TextView tv_order_amount;
	/** 安付比例 */
	@InjectView(R.id.tv_anfubilie)
	public TextView tv_anfubilie;
	/** 免赔额 */
	@InjectView(R.id.tv_mianpeie)
	public TextView tv_mianpeie;
	/** 保险期间 */
	@InjectView(R.id.tv_order_time)
	public TextView tv_order_time;
	/**
	 * Row holding the insurance period; it is hidden unless both period dates are non-blank.
	 */
	@InjectView(R.id.ll_order_time)
	private LinearLayout ll_order_time;

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {
		// Hidden until myinsureddetailUI sees a successful reply, so no empty fields show while
		// the request runs.
		no_use_scroll.setVisibility(View.GONE);
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.myinsureddetail, URLLoadingState.FULL_LOADING));

	}

	/**
	 * These three arrays are refilled from OrderManager on each successful reply; when one is
	 * null, its rows keep their earlier visibility and text.
	 */
	private S_deductible[] s_proportion;// 按付比例
	private S_deductible[] s_compensate;// 免赔额
	private S_deductible[] s_responsibility;// 费用
	private S_MyOrderListItem s_myOrderListItem = null;// 保单详情

	/**
	 * On failure the whole view stays hidden and nothing else is read; getInsuredDetailUser() must not
	 * return null.
	 */
	@InjectEvent(EventCode.myinsureddetailUI)
	public void myinsureddetailUI(final BaseEvent event) {
		if (!OrderManager.getInstance().getInsuredDetailUser().success) {
			no_use_scroll.setVisibility(View.GONE);
			return;
		}

		no_use_scroll.setVisibility(View.VISIBLE);
		s_proportion = OrderManager.getInstance().getProportion();// 按付比例
		s_compensate = OrderManager.getInstance().getCompensate();// 免赔额
		s_responsibility = OrderManager.getInstance().getResponsibility();// 费用
		/** 反参 */
		s_myOrderListItem = OrderManager.getInstance().getOrder();
		// When the order is null, the order fields keep their earlier text but the coverage,
		// deductible and ratio rows below are still built. Each value is prefixed with an empty
		// string, so numbers become text and a null field shows as the word null.
		if (s_myOrderListItem != null) {
			/** 产品名称 */
			order_title.setText("" + s_myOrderListItem.goodsName);
			/** 产品内容概要 */
			sub_title.setText("" + s_myOrderListItem.goodsDesc);
			/** 保费 */
			tv_insured_price.setText("" + s_myOrderListItem.totalFee + "");
			/** 被保险人姓名 */
			insured_name.setText("" + s_myOrderListItem.name);// 被保险人姓名

			/** 被保险人证件号码 */
			tv_documentNumber.setText(""
					+ s_myOrderListItem.documentNumber);
			// sex must not be null, since equals is called on it. "0" shows 女, and any other
			// value, including an empty one, shows 男.
			String sex = "";
			if (s_myOrderListItem.sex.equals("0")) {
				sex = "女";
			} else {
				sex = "男";
			}
			/** 被保险人性别 */
			tv_sex.setText(sex);

			// industryCategory must parse as a decimal int, or Integer.parseInt throws
			// NumberFormatException. The same id looks up both the parent and child occupation
			// names, which are shown separated by two spaces.
			String parentName = WorkCodeRepository.getInstance().getParentName(
					Integer.parseInt(s_myOrderListItem.industryCategory));
			String childName = WorkCodeRepository.getInstance()
					.getNameById(
							Integer.parseInt(s_myOrderListItem.industryCategory));

			/** 被保险人职业 */
			tv_work.setText("" + parentName + "  " + childName);

			/** 被保险人手机号 */
			tv_phonenum.setText("" + s_myOrderListItem.phoneNumber);

			/** 被保险人通信地址 */
			tv_address.setText("" + s_myOrderListItem.contactAddress);
			/** 购买份数 */
			tv_pay_num.setText("" + s_myOrderListItem.quantity + "份");
			/** 配送份数 */
			tv_insured_num.setText("" + s_myOrderListItem.documentType + "份");
			/** 受益人 */
			tv_beneficiary.setText("法定");
			/** 保险期间 */
			if (!StringUtil.isBlank(s_myOrderListItem.insuranceStartTime)
					&& !StringUtil.isBlank(s_myOrderListItem.insuranceEndDate)) {
				// Both dates are passed through StringUtil.formatDashDate and joined with 至.
				ll_order_time.setVisibility(View.VISIBLE);
				tv_order_time.setText(""
						+ StringUtil.formatDashDate(s_myOrderListItem.insuranceStartTime)
						+ "至"
						+ StringUtil.formatDashDate(s_myOrderListItem.insuranceEndDate));
			} else {
				ll_order_time.setVisibility(View.GONE);
			}
			// A blank image name falls back to the bundled img56 drawable. Otherwise the name is
			// appended to AppConfig.USER_IMAGES_URL and loaded by ImageLoadHelper.
			if (StringUtil.isBlank(s_myOrderListItem.image)) {
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.img56));
			} else {

				ImageLoadHelper.getInstance().displayImage(
						AppConfig.USER_IMAGES_URL + s_myOrderListItem.image,
						img);
			}

		}

		// Builds one line per entry, either responsibility—amount万元 or just amount万元 when
		// responsibility is blank. A newline follows every entry except the last; for example,
		// entries (A, 10) and (blank, 5) give A—10万元, then 5万元 on the next line.
		String responsibility = "";
		if (s_responsibility != null) {
			for (int i = 0; i < s_responsibility.length; i++) {
				if (i == s_responsibility.length - 1) {
					responsibility = responsibility
							+ (StringUtil
									.isBlank(s_responsibility[i].responsibility) ? s_responsibility[i].amount
									+ "万元"
									: s_responsibility[i].responsibility
											+ "—"
											+ s_responsibility[i].amount + "万元");
				} else {
					responsibility = responsibility
							+ (StringUtil
									.isBlank(s_responsibility[i].responsibility) ? s_responsibility[i].amount
									+ "万元\n"
									: s_responsibility[i].responsibility
											+ "—"
											+ s_responsibility[i].amount
											+ "万元\n");
				}

			}
			// An empty array leaves the text empty, which hides both amount rows; a null array
			// skips this block and leaves both rows unchanged.
			if (responsibility.length() < 1) {// 为空隐藏
				LL_tv_order_amount.setVisibility(View.GONE);
				LL_tv_order_amount2.setVisibility(View.GONE);
			} else {
				LL_tv_order_amount.setVisibility(View.VISIBLE);
				LL_tv_order_amount2.setVisibility(View.VISIBLE);
				tv_order_amount.setText("" + responsibility);
			}
		}
		// Each entry is written as responsibility—deductible元, and entries are joined with no
		// separator. A blank responsibility gets no special case; for example, (X, 100) and (Y,
		// 200) give X—100元Y—200元.
		String compensate = "";
		if (s_compensate != null) {
			for (int i = 0; i < s_compensate.length; i++) {
				compensate = compensate + s_compensate[i].responsibility + "—"
						+ s_compensate[i].deductible + "元";
			}
			// Only an empty array can produce empty text here, because every entry adds at least
			// the dash and 元.
			if (compensate.length() < 1) {// 为空隐藏
				LL_tv_mianpeie.setVisibility(View.GONE);
			} else {
				LL_tv_mianpeie.setVisibility(View.VISIBLE);
				tv_mianpeie.setText("" + compensate);
			}
		}
		// Each ratio is multiplied by 100 and cast to int, which truncates: 0.8 gives 80% and
		// 0.555 gives 55%. Entries are joined with no separator.
		String proportion = "";
		if (s_proportion != null) {
			for (int i = 0; i < s_proportion.length; i++) {
				proportion = proportion + s_proportion[i].responsibility + "—"
						+ (int) (s_proportion[i].benefitRatio * 100.0) + "%";
			}
			// As with deductibles, only an empty array hides the ratio row; a null array skips
			// this block and leaves the row untouched.
			if (proportion.length() < 1) {// 为空隐藏
				LL_tv_anfubilie.setVisibility(View.GONE);
			} else {
				LL_tv_anfubilie.setVisibility(View.VISIBLE);
				tv_anfubilie.setText("" + proportion);
			}
		}

	}

}
