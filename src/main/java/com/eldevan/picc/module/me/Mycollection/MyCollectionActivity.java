/*
 * Hosts three collection fragments in a ViewPager with three tab buttons and keeps the highlighted
 * button in step with the selected page. A button click moves the pager without animation. The
 * page-change listener then resets every button to the plain style and highlights the one at the
 * new index using drawable. The button list and the fragment list are both indexed by page
 * position, so their orders must match. On activity restart, each fragment whose isvisb flag is
 * still set is asked to reload.
 */
package com.eldevan.picc.module.me.Mycollection;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import app.adapter.FragmentListAdapter;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.mycollection_layout)
public class MyCollectionActivity extends BaseControl {

	@InjectView(R.id.viewpager)
	private ViewPager viewpager;
	private List fragmentList;
	@InjectView(R.id.btn_baox)
	private Button btn_baox;
	@InjectView(R.id.btn_jiank)
	private Button btn_jiank;
	@InjectView(R.id.btn_zixun)
	private Button btn_zixun;
	private int currIndex = 0;
	/**
	 * Buttons in page order: index 0 is btn_baox, 1 is btn_zixun and 2 is btn_jiank;
	 * onPageSelected indexes this list by page number.
	 */
	List btnViews;
	private Button oldView;
	private MyInsuredCollectionFrag myOrderIsUseFag = null;
	private MyHealthCollectionFrag myOrderIsPaymentFag = null;
	private MyRegimenCollectionFrag myOrderIsAllFag = null;

	private void initView() {
		btnViews = new ArrayList();
		btnViews.add(btn_baox);
		btnViews.add(btn_zixun);
		btnViews.add(btn_jiank);
		btn_baox.setOnClickListener(new BtnListener(0));
		btn_zixun.setOnClickListener(new BtnListener(1));
		btn_jiank.setOnClickListener(new BtnListener(2));
	}

	/**
	 * Selected-state backgrounds indexed by page position; the array must hold one entry per page.
	 */
	int drawable[] = new int[] { R.drawable.img299, R.drawable.img300,R.drawable.img301 };

	class BtnListener implements View.OnClickListener {

		private int index;

		public BtnListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index, false);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * This moves the pager before initViewPager attaches the listener, so the move raises no
		 * onPageSelected call on this listener.
		 */
		public MyOnPageChangeListener(int index) {
			viewpager.setCurrentItem(index, false);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			initbtnBg();
			// After initbtnBg, the old button gets the plain text colour again, and currIndex then
			// moves to the new page.
			oldView = (Button) btnViews.get(currIndex);
			oldView.setTextColor(getResources().getColor(R.color.lightgreen));
			((Button) btnViews.get(index)).setTextColor(getResources()
					.getColor(R.color.white));
			((Button) btnViews.get(index)).setBackgroundResource(drawable[index]);
			currIndex = index;
		}
	}

	private void initViewPager() {
		fragmentList = new ArrayList();
		myOrderIsUseFag = new MyInsuredCollectionFrag();
		myOrderIsPaymentFag = new MyHealthCollectionFrag();
		myOrderIsAllFag = new MyRegimenCollectionFrag();
		// Page order is insured, regimen, health, matching btn_baox, btn_zixun and btn_jiank at
		// positions 0, 1 and 2.
		fragmentList.add(myOrderIsUseFag);
		fragmentList.add(myOrderIsAllFag);
		fragmentList.add(myOrderIsPaymentFag);
		viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
				fragmentList));
		viewpager.setCurrentItem(currIndex, false);
		// A limit equal to the page count keeps all three fragments alive, so their isvisb flags
		// and lists survive paging.
		viewpager.setOffscreenPageLimit(fragmentList.size());
		((Button) btnViews.get(currIndex)).setBackgroundResource(drawable[currIndex]);
		((Button) btnViews.get(currIndex)).setTextColor(getResources()
				.getColor(R.color.white));
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(
				currIndex));
	}

	private void initbtnBg() {
		btn_baox.setBackground(null);
		btn_zixun.setBackground(null);
		btn_jiank.setBackground(null);
		btn_baox.setTextColor(getResources().getColor(R.color.lightgreen));
		btn_zixun.setTextColor(getResources().getColor(R.color.lightgreen));
		btn_jiank.setTextColor(getResources().getColor(R.color.lightgreen));
	}

	@Override
	protected void onInitUI() {
		initView();
		initViewPager();
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onRequest() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A fragment is reloaded only if it exists and its isvisb flag is set.
		if(myOrderIsUseFag != null && myOrderIsUseFag.isvisb){
			myOrderIsUseFag.onReStart();
		}
		if(myOrderIsPaymentFag != null && myOrderIsPaymentFag.isvisb){
			myOrderIsPaymentFag.onReStart();
		}
		if(myOrderIsAllFag != null && myOrderIsAllFag.isvisb){
			myOrderIsAllFag.onReStart();
		}
	}
}
