/*
 * Insured-order detail screen. onRequest dispatches an InsuredOrderDetail request event with
 * full-screen loading; the InsuredOrderDetailUI handler reads the current user and the selected
 * order item from HealthController and fills the views. The scroll container is hidden in onInitUI
 * and shown only once that data is valid. Tapping the go-to-detail row records a click, configures
 * HealthManager and HealthInfoRepo from the order's bizId, and opens the web view page. Umeng page
 * timing for "bxdd" starts in onResume and ends in onPause.
 */
package com.eldevan.picc.module.me.MyOrder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.HealthController;
import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.ReboundScrollView;
import com.umeng.analytics.MobclickAgent;

/**  我的订单-保险详情页
 */
@InjectView(R.layout.myinsured_detail)
public class MainInsuredDetai extends BaseControl {
	/**
	 * Set when the UI event arrives and read later by the row click handler; null until then.
	 */
	S_MyOrderListItem s_myOrderListItem;

	@InjectView(R.id.no_use_scroll)
	private ReboundScrollView no_use_scroll;
	@InjectView(R.id.LL_gotoorderDetail)
	private LinearLayout LL_gotoorderDetail;
	@InjectView(R.id.img)
	private ImageView img_load;
	@InjectView(R.id.order_title)
	private TextView order_title; // 标题
	@InjectView(R.id.sub_title)
	private TextView sub_title; // 副标题
	@InjectView(R.id.true_price)
	private TextView true_price; // 价格
	@InjectView(R.id.order_title_status)
	private TextView order_title_status; // 订单状态
	@InjectView(R.id.order_num)
	private TextView order_num; // 份数
	@InjectView(R.id.order_number)
	private TextView order_number; // 订单编号
	@InjectView(R.id.order_total)
	private TextView order_total; // 金额
	@InjectView(R.id.order_address)
	private TextView order_address; // 下单时间
	
	@InjectEvent(EventCode.InsuredOrderDetailUI)
	public void InsuredOrderDetailUI(BaseEvent event) {
		S_OuterUser user = HealthController.getInstance().getMedicalUser();
		
		s_myOrderListItem = HealthController.getInstance().getMyOrderListItem();
		// Returns early, leaving the page hidden, when the user lookup failed or no order item is
		// held; user must be non-null because success is read directly.
		if (!user.success || s_myOrderListItem == null) {
			return;
		}
		no_use_scroll.setVisibility(View.VISIBLE);

		// 图片
		if (StringUtil.isBlank(s_myOrderListItem.image)) {
			// A blank image name falls back to the img56 drawable.
			img_load.setImageDrawable(getResources().getDrawable(R.drawable.img56));
		} else {
			// The item's image is a relative name appended to IMAGE_BASE_URL.
			ImageLoadHelper.getInstance().displayImage(AppConfig.IMAGE_BASE_URL + s_myOrderListItem.image, img_load);
		}
		// 标题
		order_title.setText(s_myOrderListItem.goodsName);
		// 描述
		sub_title.setText(s_myOrderListItem.goodsDesc);
		// 单价
		true_price.setText("￥" + s_myOrderListItem.price);
		// 订单编号
		order_number.setText(""+ s_myOrderListItem.orderNo);
		// 支付金额
		order_total.setText("￥" + s_myOrderListItem.totalFee);
		// 订单时间
		order_address.setText("" + StringUtil.formatDateTime(Long.parseLong(s_myOrderListItem.createTime)));
		// 份数
		order_num.setText("" + (int) (s_myOrderListItem.totalFee / s_myOrderListItem.price));
		// Status is always shown as completed. Above, createTime must parse as a long or parseLong
		// throws, and the count is totalFee divided by price truncated to int, e.g. 100 / 30 shows
		// 3.
		order_title_status.setText("已完成");
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		setTitle("订单详情");
		// Stays hidden until InsuredOrderDetailUI finds valid data.
		no_use_scroll.setVisibility(View.GONE);
		
		LL_gotoorderDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 
						327723, "click_bxxq");
				// Taps do nothing until order data has arrived; bizId must be a numeric string or
				// parseInt throws NumberFormatException.
				if (s_myOrderListItem != null) {
					HealthManager.getInstance().setProductId(Integer.parseInt(s_myOrderListItem.bizId));
					HealthManager.getInstance().setTypeId(0);
					HealthInfoRepo.getInstance().findMethodByEvent(0);
					HealthInfoRepo.getInstance().setStatisticsId(Integer.parseInt(s_myOrderListItem.bizId));
					// bizId values 2 to 7 map to BIZ_ITEMS indexes 0 to 5, e.g. bizId "4" sets
					// BIZ_ITEMS[2]; any other value leaves the HealthManager title as previously
					// set.
					if (s_myOrderListItem.bizId.equals("2")) {
						HealthManager.getInstance().setTitle(AppConfig.BIZ_ITEMS[0]);
					}
					if (s_myOrderListItem.bizId.equals("3")) {
						HealthManager.getInstance().setTitle(AppConfig.BIZ_ITEMS[1]);
					}
					if (s_myOrderListItem.bizId.equals("4")) {
						HealthManager.getInstance().setTitle(AppConfig.BIZ_ITEMS[2]);
					}
					if (s_myOrderListItem.bizId.equals("5")) {
						HealthManager.getInstance().setTitle(AppConfig.BIZ_ITEMS[3]);
					}
					if (s_myOrderListItem.bizId.equals("6")) {
						HealthManager.getInstance().setTitle(AppConfig.BIZ_ITEMS[4]);
					}
					if (s_myOrderListItem.bizId.equals("7")) {
						HealthManager.getInstance().setTitle(AppConfig.BIZ_ITEMS[5]);
					}
					HealthManager.getInstance().setName("产品详情");
					PageNavigator.navigateToPage(MainInsuredDetai.this, PageEnum.mainWebViewActivity);
				}
			}
		});
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.InsuredOrderDetail, URLLoadingState.FULL_LOADING));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-applies the title on restart, e.g. when coming back from the web view page opened by
		// the row tap.
		setTitle("订单详情");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("bxdd");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("bxdd");
	}
}
