/*
 * Shows a check-up package detail page with three tab buttons, each backed by a fragment in a
 * ViewPager. The page also has an underline bar under the selected tab, the original and current
 * prices, and a buy button. onInitUI and onRestart both run initView, initViewBar, initViewPager
 * and initListener in that order. initView sets currIndex from HealthController and fills
 * btnViews, which initViewPager then needs to highlight the starting tab. Tab buttons move the
 * pager, and the page-change listener recolours the tabs, updates currIndex and slides the bar;
 * the pre-draw listener places the bar from currIndex on each draw. Prices arrive through the
 * HealthPassPrice event.
 */
package com.eldevan.picc.module.HealthManeger.fragment;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.FragmentListAdapter;

import app.health.HealthController;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.HealthManeger.HealthBuyActivity;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.health_checkup_detail_layout)
public class CheckUpDetailFragmentActivity extends BaseControl{

	@InjectView(R.id.title)
	 protected TextView title;
	@InjectView(R.id.original_price)
	 protected TextView original_price;
	@InjectView(R.id.true_price)
	 protected TextView true_price;
	@InjectView(R.id.btnFrag2)
	 protected Button btnSetmealDetail;
	@InjectView(R.id.btnFrag3)
	 protected Button btnReportread;
	@InjectView(R.id.btnFrag4)
	 protected Button btnPhysical;
	@InjectView(R.id.btnBuy)
	 protected Button btnBuy;

	@InjectView(R.id.view)
	protected View view;
	@InjectView(R.id.viewBardrug)
	protected View viewBar;
	@InjectView(R.id.topLL_drug)
	 protected LinearLayout topLL;
	@InjectView(R.id.llTab)
	 protected LinearLayout llTab;
	protected Button oldView;
	@InjectView(R.id.viewpager_drug)
	protected ViewPager viewpager;
	protected List fragmentList;
	List btnViews;
	/**
	 * Index of the selected tab, from 0 to 2; read by the bar positioning code and replaced in
	 * onPageSelected.
	 */
	protected int currIndex=0;
	private ViewTreeObserver.OnPreDrawListener viewBarPreDrawListener;

	// 初始化控件
	protected void initView() {
		// The starting tab comes from HealthController and has to be 0, 1 or 2, because it indexes
		// btnViews and the fragment list.
		currIndex =HealthController.getInstance().getMode();
		// The order in which buttons are added fixes each one's index and has to match the
		// fragment order in initViewPager.
		btnViews = new ArrayList();
		btnViews.add(btnSetmealDetail);
		btnViews.add(btnReportread);
		btnViews.add(btnPhysical);
		btnSetmealDetail.setOnClickListener(new BtnListener(0));
		btnReportread.setOnClickListener(new BtnListener(1));
		btnPhysical.setOnClickListener(new BtnListener(2));
	}

	class BtnListener implements View.OnClickListener {
		protected int index;

		public BtnListener(final int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (index==0) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),196616,"click_tcxq");
			}
			if (index==1) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),196617,"click_bgjd");
			}
			if (index==2) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),196618,"click_tjxz");
			}
			viewpager.setCurrentItem(index,false);
		}
	}

	protected void initViewPager() {
		fragmentList = new ArrayList();
		final SetMealDetailFrag saleFrag = new SetMealDetailFrag();
		final ReportreadFrag couponFragment = new ReportreadFrag();
		final PhysicalFrag collectionFrag = new PhysicalFrag();

		fragmentList.add(saleFrag);
		fragmentList.add(couponFragment);
		fragmentList.add(collectionFrag);

		viewpager
		.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
				fragmentList));
		viewpager.setCurrentItem(currIndex,false);
		// A limit of 3 keeps all three fragments alive, since the limit counts pages on each side
		// of the current one.
		viewpager.setOffscreenPageLimit(fragmentList.size());
		((Button) btnViews.get(currIndex)).setTextColor(getResources().getColor(R.color.green8b));
		// Constructing the listener calls setCurrentItem again before it is attached, so the
		// starting highlight comes from the line above, not from onPageSelected.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(currIndex));
	}

	/**
	 * 初始化下划线width标签中的width
	 * **/
	public void initViewBar() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both variables hold the same LayoutParams object, read twice; lp is its FrameLayout
		// view, used for the margin.
		ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
		android.widget.FrameLayout.LayoutParams	lp = (android.widget.FrameLayout.LayoutParams) viewBar.getLayoutParams();
		// This runs before every draw and is only replaced on the next call, so the bar snaps back to the tab at
		// currIndex on each frame. Example: topLL 720, tab 200 and bar 100 give p_space 60,
		// b_space 50 and step 200, so tab 1 starts at 60+50+200 = 310.
		if (viewBarPreDrawListener != null) {
			// Removing the previous listener keeps only one registered when onRestart runs this
			// again.
			topLL.getViewTreeObserver().removeOnPreDrawListener(viewBarPreDrawListener);
		}
		viewBarPreDrawListener =
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						int p_width =topLL.getMeasuredWidth();
						int v_width = viewBar.getMeasuredWidth();
						final int l_width = btnSetmealDetail.getMeasuredWidth();
						final int p_space = (p_width-(l_width*3))/2;
						final int b_space = (l_width-v_width)/2  ;
						// Set only on a change: setLayoutParams asks for another layout and draw,
						// which runs this again, without end.
						if (layoutParams.width != v_width
								|| lp.leftMargin != p_space+b_space+(v_width+(b_space*2))*currIndex) {
						layoutParams.width = viewBar.getMeasuredWidth();
						lp.leftMargin = p_space+b_space+(v_width+(b_space*2))*currIndex ;

						viewBar.setLayoutParams(lp);
						}
						return true;
					}
				};
		topLL.getViewTreeObserver().addOnPreDrawListener(viewBarPreDrawListener);

		// Applies the params once now; the listener above corrects width and margin after the
		// views are measured.
		viewBar.setLayoutParams(layoutParams);

	}

	@Override
	protected void onInitUI() {
		initView();
		initViewBar();
		initViewPager();
		initListener();
		super.setTitle("体检套餐详情");
	}

	protected void initListener() {
		btnBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),196621,"click_ljgm");
				// The buy flow starts only when isNeedLogin returns false. A HealthBuyActivity is
				// finished through AppManager first, then the HealthBuy page is opened.
				if (!ContextUtil.getInstance().isNeedLogin(CheckUpDetailFragmentActivity.this)) {
					AppManager.getAppManager().finishActivity(HealthBuyActivity.class);
					PageNavigator.navigateToPage(CheckUpDetailFragmentActivity.this, PageEnum.HealthBuy);
				}
				
			}
		});
	}

	@InjectEvent(EventCode.HealthPassPrice)
	public void HealthPassPriceTo(BaseEvent event) {
		// OR-ing keeps the existing paint flags and adds strike-through for the old price.
		original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加删除线
		// The original price is the subtitle with a ¥ prefix and the current price is the title,
		// both read from HealthController when the event arrives.
		original_price.setText("¥"+HealthController.getInstance().getSubtitle());
		true_price.setText(HealthController.getInstance().getTitle());
	}

	@Override
	protected void onRequest() {
	}

	// 初始化事件监听
	@Override
	protected void onInitEvent() {
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the whole setup, so a restarted activity gets a new fragment list, adapter and
		// set of listeners.
		initView();
		initViewBar();
		initViewPager();
		initListener();
		super.setTitle("体检套餐详情");
	}
	
	@Override  
    protected void onStop() {  
        super.onStop();  
        // Each stop leaves the buy button enabled again.
        btnBuy.setEnabled(true); 
    }
	
	// viewpager监听事件
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public MyOnPageChangeListener(final int index) {
			viewpager.setCurrentItem(index,false);
		}

		// 当前正在滑动的页面
		@Override
		public void onPageScrolled(final int position,
				final float positionOffset, final int positionOffsetPixels) {
			FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) viewBar
					.getLayoutParams();
			final int p_width =topLL.getMeasuredWidth();
			final int v_width = viewBar.getMeasuredWidth();
			final int l_width = btnSetmealDetail.getMeasuredWidth();
			final int p_space = (p_width-(l_width*3))/2;
			final int b_space = (l_width-v_width)/2  ;


			// Equals one tab step: with a tab of 200 and a bar of 100, b_space is 50 and width is
			// 100+2*50 = 200.
			final int width = v_width+(b_space*2);
			System.out.println("hello111--------" + positionOffset);
			// Dragging toward the next page moves the bar forward by the offset: with currIndex 0
			// and offset 0.5 the margin is 60+50+0+200*0.5 = 210. Dragging toward the previous
			// page moves it back from the current spot: with currIndex 1, position 0 and offset
			// 0.25 it is 310-200*0.75 = 160. Any other position leaves the margin as it was.
			if (currIndex == position) {
				lp.leftMargin = (int) (p_space+b_space+width * currIndex + ((l_width)* positionOffset));

			} else if (position < currIndex) {
				lp.leftMargin = (int) (p_space+b_space+  width * currIndex - ((l_width) * (1.0f - positionOffset)));
			}

			viewBar.setLayoutParams(lp);

		}

		@Override
		public void onPageScrollStateChanged(final int state) {
		}

		// 当前选中页面
		@Override
		public void onPageSelected(final int index) {
			// The old button is read before currIndex is overwritten; swapping these steps would
			// turn the new tab black instead of the old one.
			oldView = (Button) btnViews.get(currIndex);
			oldView.setTextColor(getResources().getColor(R.color.black72));
			((Button) btnViews.get(index)).setTextColor(getResources().getColor(R.color.green8b));
			currIndex = index;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing starts here and ends in onPause.
		MobclickAgent.onPageStart("tjtcxq");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("tjtcxq");
	}
}
