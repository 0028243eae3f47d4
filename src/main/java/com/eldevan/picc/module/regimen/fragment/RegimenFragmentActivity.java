/*
 * Hosts five article fragments in a ViewPager, one for each button in the top row, with a bar
 * under the buttons that follows the scroll. A button tap jumps to its page without animation, and
 * the page listener recolors the selected button and moves the bar. The pager is published in
 * HealthInfoRepo for other code and cleared there on destroy. onStop sets all five loaded flags in
 * the repo.
 */
package com.eldevan.picc.module.regimen.fragment;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import app.adapter.FragmentListAdapter;

import app.health.HealthInfoRepo;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.regimen_fragment_main_layout)
public class RegimenFragmentActivity extends BaseControl {
	@InjectView(R.id.topLL)
	LinearLayout topLL;
	@InjectView(R.id.viewBar)
	private View viewBar;
	@InjectView(R.id.viewpager)
	private ViewPager viewpager;
	
	@InjectView(R.id.btnFragment0)
	private Button yangshengBtn;
	@InjectView(R.id.btnFragment1)
	private Button yingyangBtn;
	@InjectView(R.id.btnFragment2)
	private Button liangxingBtn;
	@InjectView(R.id.btnFragment3)
	private Button zhongyiBtn;
	@InjectView(R.id.btnFragment4)
	private Button meirongBtn;
	


	/**
	 * Index i of btnViews and of fragmentList refer to the same page, so the two add orders must
	 * match.
	 */
	private List btnViews;
	private List fragmentList;
	private Button oldView;
	/**
	 * onPageScrolled uses it as the bar's base slot, and it changes only in onPageSelected.
	 */
	private int currIndex = 0;//当前页卡编号
	
	
	private void initView(){
		btnViews = new ArrayList();
		btnViews.add(yangshengBtn);
		btnViews.add(yingyangBtn);
		btnViews.add(liangxingBtn);
		btnViews.add(zhongyiBtn);
		btnViews.add(meirongBtn);
		
		//用于控制Button
		yangshengBtn.setOnClickListener(new BtnListener(0));
		yingyangBtn.setOnClickListener(new BtnListener(1));
		liangxingBtn.setOnClickListener(new BtnListener(2));
		zhongyiBtn.setOnClickListener(new BtnListener(3));
		meirongBtn.setOnClickListener(new BtnListener(4));
	}
	
	//初始化 ViewPager控制类
	private void initViewPager(){
		// Needs initView to have run first, because the starting button is colored through
		// btnViews. An offscreen limit equal to the page count keeps all five fragments alive.
		fragmentList = new ArrayList();
		YangshengFrag yangshengFrag = new YangshengFrag();
		YingyangFrag yingyangFrag = new YingyangFrag();
		LiangxingFrag liangxingFrag = new LiangxingFrag();
		ZhongyiFrag zhongyiFrag = new ZhongyiFrag();
		MeirongFrag meirongFrag = new MeirongFrag();
		
		fragmentList.add(yangshengFrag);
		fragmentList.add(yingyangFrag);
		fragmentList.add(liangxingFrag);
		fragmentList.add(zhongyiFrag);
		fragmentList.add(meirongFrag);

		currIndex = 0;
		viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
	    viewpager.setCurrentItem(currIndex,false);
		viewpager.setOffscreenPageLimit(fragmentList.size());
		((Button)btnViews.get(currIndex)).setTextColor(getResources().getColor(R.color.green8b));
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(currIndex));
	}
	
	/**
	 * 初始化viewbar动画
	 */
   public void initViewBar() {
	    DisplayMetrics dm = new DisplayMetrics(); 
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm); 
        
        ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
        ViewTreeObserver vto2 = topLL.getViewTreeObserver(); 
        // Runs before every draw and returns true so the draw goes on. It sets the bar to one
        // fifth of topLL's width minus 24; for example, a width of 1080 gives 216 - 24 = 192. The
        // 24 leaves a 12-pixel margin on each side, matching the +12 in onPageScrolled.
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        	public boolean onPreDraw(){
        	    topLL.getMeasuredHeight();
        	    int width = topLL.getMeasuredWidth();
        	    int num = 5;
				layoutParams.width = (width / num)-24;
        	    return true;
        	}
         });
        viewBar.setLayoutParams(layoutParams); 

	}

	@Override
	protected void onInitUI() {
		// initView must come before initViewPager, which reads btnViews.
		initView();
		initViewBar();
		initViewPager();
		HealthInfoRepo.getInstance().viewPager=viewpager;
	}

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onRequest() {
	}
	
	
	
	/**
	 * Each button jumps straight to its own page index.
	 */
	class BtnListener implements OnClickListener {
		private int position;
		public BtnListener(int pos) {
			position = pos;
		}
		public void onClick(View v) {
			viewpager.setCurrentItem(position,false);
		}
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public MyOnPageChangeListener(int position){
			viewpager.setCurrentItem(position,false);
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * The slot width is the bar width plus 24. While the page being dragged is currIndex,
		 * leftMargin = currIndex * w + offset * w + 12; for example, with w = 216, currIndex 1 and
		 * offset 0.5, the margin is 216 + 108 + 12 = 336.
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewBar.getLayoutParams();
			 final int width = viewBar.getWidth() +24; 
			if(currIndex == arg0)
	      	   layoutParams.leftMargin = (int) (currIndex * width+ (arg1 * width)+12);
	      	else if(currIndex>arg1)
	      	   layoutParams.leftMargin = (int) (currIndex*width-width*(1-arg1)+12);
			viewBar.setLayoutParams(layoutParams); 
		}

		public void onPageSelected(int position) {
			// The old button is read before currIndex is updated; reversing these steps would
			// recolor the new button black72.
			oldView = (Button) btnViews.get(currIndex); 
			oldView.setTextColor(getResources().getColor(R.color.black72));
			((Button) btnViews.get(position)).setTextColor(getResources().getColor(R.color.green8b));
			currIndex = position;
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
        HealthInfoRepo.getInstance().yangshengLoaded=true;
        HealthInfoRepo.getInstance().zhongyiLoaded=true;
        HealthInfoRepo.getInstance().liangxingLoaded=true;
        HealthInfoRepo.getInstance().meirongLoaded=true;
        HealthInfoRepo.getInstance().yingyangLoaded=true;
	}

	@Override
	protected void onDestroy() {
		// Clears the repo's pager only if it is still this activity's pager, so a newer instance's
		// pager is left in place.
		if (HealthInfoRepo.getInstance().viewPager == viewpager) {
			HealthInfoRepo.getInstance().viewPager = null;
		}
		super.onDestroy();
	}

}
