/*
 * Shows a member's health-check orders in three swipeable tabs (all, usable, used), with a sliding
 * underline bar under the tab buttons. onInitUI fills btnViews in initView before initViewPager
 * reads it. Taps on the buttons move the pager. The page listener slides the bar while scrolling
 * and recolors the selected button. currIndex is the shared record of the current tab. On restart,
 * each fragment whose isvisb flag is set asks for its list again.
 */
package com.eldevan.picc.module.me.Mymedical;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import app.adapter.FragmentListAdapter;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.mymedical_order)
public class MyMedicalOrderActivity extends BaseControl {

	@InjectView(R.id.viewBar)
	private View viewBar;

	@InjectView(R.id.btnFrag1)
	private Button btnFrag1;

	@InjectView(R.id.btnFrag2)
	private Button btnFrag2;

	/**
	 * Bound to the same id as btnFrag2, so initView registers tab 1's listener through this field.
	 */
	@InjectView(R.id.btnFrag2)
	private Button btnDoctorOut;
	@InjectView(R.id.btnFrag3)
	private Button btnFrag3;

	/**
	 * Bound to the same id as btnFrag1; initView uses it as tab 0.
	 */
	@InjectView(R.id.btnFrag1)
	Button btnProblemQuestion;
	/**
	 * Bound to the same id as btnFrag3; initView uses it as tab 2.
	 */
	@InjectView(R.id.btnFrag3)
	private Button btnSelfMessage;

	@InjectView(R.id.btnFrag4)
	private Button btnFrag4;

	@InjectView(R.id.viewpager)
	private ViewPager viewpager;
	/**
	 * Selected tab, 0 to 2. It starts on the all-orders page and changes only in onPageSelected.
	 */
	private int currIndex = 0;
	private List fragmentList;
	/**
	 * Buttons in tab order, parallel to fragmentList: index 0 is all, 1 usable, 2 used.
	 */
	List btnViews;
	@InjectView(R.id.topLL)
	LinearLayout topLL;
	/**
	 * The three page fragments are kept in fields so onRestart can reach them. They are null until
	 * initViewPager runs.
	 */
	private MyMedicalOrderIsUseFag myOrderIsUseFag = null;
	private MyMedicalOrderIsUsedFag myOrderIsPaymentFag = null;
	private MyMedicalOrderIsAllFag myOrderIsAllFag = null;

	private Button oldView;

	@Override
	protected void onInitUI() {
		// Only three pages exist, so the fourth header button is hidden.
		btnFrag4.setVisibility(View.GONE);
		btnFrag1.setText("全部体检");
		btnFrag2.setText("可使用");
		btnFrag3.setText("已使用");
		// Order matters: initViewPager highlights btnViews.get(currIndex), which needs initView to
		// have filled the list first.
		initView();
		initViewBar();
		initViewPager();
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onRequest() {

	}

	private void initView() {
		// The order of these adds fixes the index each BtnListener gets and the index
		// onPageSelected uses.
		btnViews = new ArrayList();
		btnViews.add(btnProblemQuestion);
		btnViews.add(btnDoctorOut);
		btnViews.add(btnSelfMessage);
		btnProblemQuestion.setOnClickListener(new BtnListener(0));
		btnDoctorOut.setOnClickListener(new BtnListener(1));
		btnSelfMessage.setOnClickListener(new BtnListener(2));
	}

	private void initViewPager() {
		fragmentList = new ArrayList();
		myOrderIsUseFag = new MyMedicalOrderIsUseFag();
		myOrderIsPaymentFag = new MyMedicalOrderIsUsedFag();
		myOrderIsAllFag = new MyMedicalOrderIsAllFag();
		// Page order (all, usable, used) matches the labels set in onInitUI.
		fragmentList.add(myOrderIsAllFag);
		fragmentList.add(myOrderIsUseFag);
		fragmentList.add(myOrderIsPaymentFag);
		viewpager.setAdapter(new FragmentListAdapter(
				getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(currIndex, false);
		// A limit equal to the page count keeps all three fragments alive, so switching tabs does
		// not rebuild them.
		viewpager.setOffscreenPageLimit(fragmentList.size());
		((Button) btnViews.get(currIndex)).setTextColor(getResources().getColor(
				R.color.green8b));
		// The listener's constructor sets the item before it is registered, so onPageSelected does
		// not fire for the first page; the first button is colored by hand above.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(currIndex));
	}

	public void initViewBar() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		final ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewBar
				.getLayoutParams();
		// The row's width is known only after layout, so the bar is sized in a pre-draw callback.
		topLL.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						int height = topLL.getMeasuredHeight();
						int width = topLL.getMeasuredWidth();
						btnProblemQuestion.setVisibility(View.VISIBLE);
						// Example: a 1080 px row gives a 360 px bar. A changed width is set on
						// viewBar again. The listener stays registered and returns true, so it
						// runs before every draw.
						if (layoutParams.width != width / 3) {
							layoutParams.width = width / 3;
							viewBar.setLayoutParams(layoutParams);
						}

						return true;
					}
				});
		viewBar.setLayoutParams(layoutParams);
	}

	/**
	 * 头标点击监听
	 */
	class BtnListener implements View.OnClickListener {
		/**
		 * Page index this button selects.
		 */
		private int i = 0;

		public BtnListener(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {

			// Each tab reports its own click event id before switching.
			if (i == 0) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327696, "click_tjqb");
			}
			if (i == 1) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327697, "click_tjksy");
			}
			if (i == 2) {
				StatisticsManager.getInstance().trackClick(
						Statistical.STATISTICAL_MODULE.getValue(),
						327698, "click_tjysy");
			}
			// Jumps without smooth scrolling; onPageSelected still runs when the page actually
			// changes.
			viewpager.setCurrentItem(i, false);
		}
	}

	/**
	 * 页卡切换监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public MyOnPageChangeListener(int i) {
			// Select the default frag;
			viewpager.setCurrentItem(i, false);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewBar
					.getLayoutParams();
			// Dragging forward from the current page keeps position equal to currIndex while the
			// offset goes from 0 to 1. Example: a 360 px bar on tab 0 at offset 0.5 gives
			// leftMargin 0*360 + 180 = 180.
			if (currIndex == position) {
				linearParams.leftMargin = (int) (currIndex
						* viewBar.getWidth() + (viewBar.getWidth() * positionOffset));
			} else if (currIndex > positionOffset) {
				// Dragging back from tab 1 reports position 0. At offset 0.25 with a 360 px bar,
				// leftMargin is 1*360 - 0.75*360 = 90.
				linearParams.leftMargin = (int) (currIndex * viewBar.getWidth() - (1 - positionOffset)
						* viewBar.getWidth());
			}
			viewBar.setLayoutParams(linearParams);
		}

		@Override
		public void onPageSelected(int arg0) {
			// The old button is read through currIndex, so currIndex must be updated last.
			oldView = (Button) btnViews.get(currIndex);
			oldView.setTextColor(getResources().getColor(R.color.black72));
			Button currentView = (Button) btnViews.get(arg0);
			currentView
					.setTextColor(getResources().getColor(R.color.green8b));
			currIndex = arg0;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng page timing that onResume starts, bracketing the time the screen is
		// shown.
		MobclickAgent.onPageEnd("wdtj");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("wdtj");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only pages marked visible reload, and the null checks guard against a restart before
		// initViewPager has run.
		if (myOrderIsUseFag != null && myOrderIsUseFag.isvisb) {
			myOrderIsUseFag.onReStart();
		}
		if (myOrderIsPaymentFag != null && myOrderIsPaymentFag.isvisb) {
			myOrderIsPaymentFag.onReStart();
		}
		if (myOrderIsAllFag != null && myOrderIsAllFag.isvisb) {
			myOrderIsAllFag.onReStart();
		}
	}

}
