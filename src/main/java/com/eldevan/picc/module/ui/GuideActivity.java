/*
 * Shows a three-page swipe guide whose pages are inflated layouts, each holding an ImageView. Each
 * ImageView is filled from a remote welcome image when welcome data is cached in UserManager.
 * onInitUI builds the page list before the dot indicators, because initDots sizes its dot array
 * from that list. Page-selection events from the ViewPager then move the selected state between
 * dots through setCurrentDot, with currentIndex remembering which dot is selected.
 */
package com.eldevan.picc.module.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_welcome;
import com.eldevan.picc.module.ui.adapter.ViewPagerAdapter;
import com.eldevan.picc.utility.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用开始引导，第一次使用时显示
 */
@InjectView(value = R.layout.guide)
public class GuideActivity extends BaseControl implements ViewPager.OnPageChangeListener {

	/**
	 * Bound to the viewpager id through InjectView; it has to be set before initViews calls
	 * setAdapter on it.
	 */
	@InjectView(value = R.id.viewpager)
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Raw list of the three page views; its size also sets the dot count and the upper bound
	 * checked in setCurrentDot.
	 */
	private List views;

	// 底部小点图片
	private ImageView[] dots;

	// 记录当前选中位置
	private int currentIndex;

	private ImageView welcomone_tv, welcomtwo_tv, welcomthree_tv;

	/**
	 * Welcome data read from UserManager; when it is null no remote image is requested.
	 */
	private S_welcome s_welcome;

	@Override
	protected void onInitUI() {
		// Order matters: initDots reads views.size(), so the page list must exist first.
		initViews();
		initDots();
	}

	/**
	 * 初始化底部小点
	 */
	private void initDots() {
		// Dots are existing children of the ll container, so it must hold at least one ImageView
		// child per page; child i is paired with page i.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[views.size()];

		// 循环取得小点图片
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
		}
		currentIndex = 0;
		// A disabled dot marks the selected page, so all start enabled and dot 0 is then disabled
		// to match the first page.
		dots[currentIndex].setEnabled(false);// 选中状态
	}

	/**
	 * 设置当前的小点的位置
	 *
	 * @param positon
	 */
	private void setCurrentDot(int positon) {
		// With three pages, a position of -1 or 3 is ignored, and selecting 1 while currentIndex
		// is already 1 changes nothing.
		if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
			return;
		}

		// The new dot is disabled and the old one re-enabled, so exactly one dot shows as
		// selected.
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	/**
	 * 来自引导页和启动页的图片
	 */
	private void initViews() {
		s_welcome = UserManager.getInstance().getWelcome();
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList();

		// Inflated without a parent; the adapter attaches the pages when the pager asks for them.
		View view_one = inflater.inflate(R.layout.what_new_one, null);
		welcomone_tv = (ImageView) view_one.findViewById(R.id.welcomone_tv);
		// 欢迎
		View view_two = inflater.inflate(R.layout.what_new_two, null);
		welcomtwo_tv = (ImageView) view_two.findViewById(R.id.welcomtwo_tv);
		// 欢迎
		View view_three = inflater.inflate(R.layout.what_new_four, null);
		welcomthree_tv = (ImageView) view_three.findViewById(R.id.welcomthree_tv);


		views.add(view_one);
		views.add(view_two);
		views.add(view_three);

		if (s_welcome != null) {
			// Each image address is the configured base URL followed by the matching welcome
			// field.
			ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL + s_welcome.welcome1, welcomone_tv);
			ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL + s_welcome.welcome2, welcomtwo_tv);
			ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL + s_welcome.welcome3, welcomthree_tv);
		}

		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter(views, this, s_welcome);

		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);

	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onRequest() {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dot indicator in step with the page the user swiped to.
		setCurrentDot(arg0);
	}

}
