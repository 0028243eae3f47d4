/*
 * Hosts four order-list fragments in a ViewPager under a row of four tab buttons, with a sliding
 * bar under the selected tab and a drop-down that picks an order type. onInitUI fills the type
 * labels and builds the drop-down. It then wires the buttons, sizes the bar and creates the pager,
 * in that order, because the pager setup colours a button taken from btnViews. Page changes are
 * tracked in currIndex and pushed to OrderManager's tab index. A type choice is stored as
 * HealthController's page number and forwarded to every fragment whose isvisb flag is set.
 */
package com.eldevan.picc.module.me.MyOrder;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.FragmentListAdapter;
import app.adapter.SpinnerAdapter;

import app.health.HealthController;
import app.health.OrderManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.widget.SpinnerPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 我的订单
 */
@InjectView(R.layout.myself_order)
public class MyOrderActivity extends BaseControl implements
        SpinnerAdapter.SpinnerItemClickListener {

    @InjectView(R.id.viewpager)
    private ViewPager viewpager;
    @InjectView(R.id.topLL)
    LinearLayout topLL;
    @InjectView(R.id.btnFrag1)
    Button btnProblemQuestion;
    @InjectView(R.id.btnFrag2)
    private Button btnDoctorOut;
    @InjectView(R.id.btnFrag3)
    private Button btnSelfMessage;
    @InjectView(R.id.btnFrag4)
    private Button btnConsultEvaluation;
    @InjectView(R.id.viewBar)
    private View viewBar;
    @InjectView(R.id.tv_value)
    private TextView mTView;
    @InjectView(R.id.bt_dropdown)
    private RelativeLayout bt_dropdown;
    /**
     * Holds the four tab buttons in page order, so index i in this list matches page i of the
     * pager; filled by initView.
     */
    List btnViews;
    /**
     * Index of the selected page; it starts at 0 so the first tab opens, and after that only
     * onPageSelected changes it.
     */
    private int currIndex = 0;
    private List fragmentList;
    private Button oldView;
    private MyOrderIsUseFag myOrderIsUseFag = null;
    private MyOrderIsPaymentFag myOrderIsPaymentFag = null;
    private MyOrderIsCancleFag myOrderIsCancleFag = null;
    private MyOrderIsAllFag myOrderIsAllFag = null;
    private List mListType =new ArrayList<>();

    private SpinnerAdapter mAdapter;

    private SpinnerPopWindow mSpinerPopWindow;

    private void initView() {
        // This must run before initViewPager, which reads btnViews.get(currIndex) to colour the
        // starting tab.
        btnViews = new ArrayList();

        btnViews.add(btnProblemQuestion);
        btnViews.add(btnDoctorOut);
        btnViews.add(btnSelfMessage);
        btnViews.add(btnConsultEvaluation);

        // Each listener carries the page index of its button, so clicking the third button (index
        // 2) shows page 2.
        btnProblemQuestion.setOnClickListener(new BtnListener(0));
        btnDoctorOut.setOnClickListener(new BtnListener(1));
        btnSelfMessage.setOnClickListener(new BtnListener(2));
        btnConsultEvaluation.setOnClickListener(new BtnListener(3));
    }

    private void initViewPager() {
        fragmentList = new ArrayList();
        myOrderIsUseFag = new MyOrderIsUseFag();
        myOrderIsPaymentFag = new MyOrderIsPaymentFag();
        myOrderIsCancleFag = new MyOrderIsCancleFag();
        myOrderIsAllFag = new MyOrderIsAllFag();

        // The add order sets the page positions: 0 is the all-orders list, then payment, use and
        // cancel. The button order in initView has to match it.
        fragmentList.add(myOrderIsAllFag);
        fragmentList.add(myOrderIsPaymentFag);
        fragmentList.add(myOrderIsUseFag);
        fragmentList.add(myOrderIsCancleFag);
        viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
        viewpager.setCurrentItem(currIndex, false);
        // A limit equal to the page count keeps all four fragments alive while swiping, so their
        // isvisb flags and bound lists survive.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        ((Button) btnViews.get(currIndex)).setTextColor(getResources().getColor(R.color.lightgreen));
        // The listener's constructor also moves the pager to currIndex.
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener(currIndex));

    }

    @Override
    protected void onInitUI() {
    	setTitle("我的订单");

		String[] type = new String[]{ "全部订单", "保险订单", "体检订单" };

		for (int i = 0; i < type.length; i++) {
			mListType.add(type[i]);
		}

		// The stored page number indexes the three labels, so it has to be 0 to 2 here; the
		// drop-down itself starts with item 0 selected.
		int page = HealthController.getInstance().getPageNo();

		mTView.setText(type[page]);

        mAdapter = new SpinnerAdapter(this, mListType);
		mAdapter.setData(mListType, 0);

		mSpinerPopWindow = new SpinnerPopWindow(this);
		mSpinerPopWindow.setAdapter(mAdapter);
		mSpinerPopWindow.setItemClickListener(this);

        initView();
        initViewBar();
        initViewPager();

        bt_dropdown.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),327714, "click_ddlx");

                showSpinWindow();
            }
        });
    }

    @Override
	protected void onInitEvent() {

	}

    @Override
    protected void onRequest() {
    }
    
    /**
     * Click handler for one tab button: it reports a click event whose id depends on the button's
     * index, then jumps to that page.
     */
    class BtnListener implements View.OnClickListener {
        private int i;

        public BtnListener(int i) {
            super();
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            if (i == 0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327715, "click_ddqb");
            }
            if (i==1)
            {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327716, "click_dddfk");
            }
            if (i==2)
            {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327717, "click_ddywc");
            }
            if (i==3)
            {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327718, "click_ddyqx");

            }
            // Passing false skips the scroll animation; onPageSelected still fires for a changed
            // page and recolours the tabs.
            viewpager.setCurrentItem(i, false);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public MyOnPageChangeListener(int position) {
            viewpager.setCurrentItem(position, false);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Fired repeatedly during a drag; arg0 is the left-most visible page and arg1 the
            // fraction scrolled toward the next one.
            OrderManager.getInstance().setTabIndex(arg0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewBar.getLayoutParams();
            if (currIndex == arg0) {
                // The bar follows the finger: with a bar width of 270 px, currIndex 1 and offset
                // 0.5, leftMargin is 270 + 135 = 405.
                lp.leftMargin = (int) (currIndex * viewBar.getWidth() + viewBar.getWidth() * arg1);
            } else if (currIndex > arg1) {
                // With width 270, currIndex 2 and offset 0.25, leftMargin is 540 - 0.75 * 270 =
                // 337 after the cast to int.
                lp.leftMargin = (int) (currIndex * viewBar.getWidth() - (1 - arg1) * viewBar.getWidth());
            }

            viewBar.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int arg0) {
            // The previous tab is reset to the normal colour before the new one is highlighted, so
            // only one tab is green at a time.
            oldView = (Button) btnViews.get(currIndex);
            oldView.setTextColor(getResources().getColor(R.color.black72));
            ((Button) btnViews.get(arg0)).setTextColor(getResources().getColor(R.color.lightgreen));
            currIndex = arg0;
            OrderManager.getInstance().setTabIndex(arg0);
        }
    }
    
    /**
     * Callback from the drop-down with the chosen type index, in the order of the labels built in
     * onInitUI.
     */
    public void onItemClick(int selectIndex)
	{
		if (selectIndex >= 0 && selectIndex <= mListType.size())
        {
			Object o = mListType.get(selectIndex);
            String s=o.toString();

            mTView.setText(s);
        }
		
		// Only fragments with isvisb set are refreshed right away; the others read the type later
		// from HealthController's page number, which is written at the end.
		if (myOrderIsUseFag !=null &&myOrderIsUseFag.isvisb )
		{
			myOrderIsUseFag.selectIndex = selectIndex;
			myOrderIsUseFag.setTypeDataAdapter(selectIndex);
		}
		
		if (myOrderIsPaymentFag != null &&  myOrderIsPaymentFag.isvisb)
		{
			myOrderIsPaymentFag.selectIndex = selectIndex;
			myOrderIsPaymentFag.setTypeDataAdapter(selectIndex);
		}

		if (myOrderIsCancleFag !=null &&myOrderIsCancleFag.isvisb)
		{
			myOrderIsCancleFag.selectIndex = selectIndex;
			myOrderIsCancleFag.setTypeDataAdapter(selectIndex);
		}
		
		if (myOrderIsAllFag !=null && myOrderIsAllFag.isvisb)
		{
			myOrderIsAllFag.selectIndex = selectIndex;
			myOrderIsAllFag.setTypeDataAdapter(selectIndex);
		}
		
		// Stored last, so loads that run after this, such as a fragment's loadData, filter by the
		// new type.
		HealthController.getInstance().setPageNo(selectIndex);
	}
	
	final void showSpinWindow()
	{
		if (mSpinerPopWindow == null)
		{
			mSpinerPopWindow = new SpinnerPopWindow(this);
		}
        // The popup is made 60 pixels wider than the label it drops from.
        mSpinerPopWindow.setWidth(mTView.getWidth() + 60 );
		mSpinerPopWindow.showAsDropDown(mTView);
	}
	
	public void initViewBar()
	{
		DisplayMetrics  metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewBar.getLayoutParams();

        // The measured width is only known after layout, so the bar is sized in a pre-draw pass; a
        // 1080 px wide row gives a 270 px bar, one tab wide.
        topLL.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw()
            {
                int height = topLL.getMeasuredHeight();
                int width = topLL.getMeasuredWidth(); // 获取宽度
                
                btnProblemQuestion.setVisibility(View.VISIBLE);
                // Comparing first avoids setting layout params, and so another layout pass, on
                // every frame. The listener stays registered, so the bar follows later width
                // changes.
                if (layoutParams.width != width / 4) {
                    layoutParams.width = width / 4;
                    viewBar.setLayoutParams(layoutParams);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });


        viewBar.setLayoutParams(layoutParams);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Paired with onPageEnd under the same page name in onPause, so the analytics library can
		// time the visit.
		MobclickAgent.onPageStart("wddd");
	}
	
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("wddd");
	}
	
	@Override
  	protected void onRestart()
  	{
  		super.onRestart();
  		
  		// On return from another screen, every fragment flagged visible reloads without a loading
  		// indicator.
  		if (myOrderIsUseFag != null && myOrderIsUseFag.isvisb)
  		{
  			myOrderIsUseFag.onReStart();
  		}
  		
  		if (myOrderIsPaymentFag != null && myOrderIsPaymentFag.isvisb)
  		{
  			myOrderIsPaymentFag.onReStart();
  		}

  		if (myOrderIsCancleFag != null && myOrderIsCancleFag.isvisb)
  		{
  			myOrderIsCancleFag.onReStart();
  		}

  		if (myOrderIsAllFag != null && myOrderIsAllFag.isvisb)
  		{
  			myOrderIsAllFag.onReStart();
  		}
  	}
}
