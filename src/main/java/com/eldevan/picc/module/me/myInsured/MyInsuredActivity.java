/*
 * Shows the user's policies in four tabs, each a button over one page of a ViewPager that holds
 * four fragments. btnViews and fragmentList share indexes, so a button's index is also its page.
 * currIndex holds the selected index; the page listener reads it to recolor buttons and to place
 * the underline bar, which is sized to a quarter of the tab row. onInitUI must run initView before
 * initViewPager, because initViewPager colors btnViews.get(currIndex). onRestart forwards
 * onReStart to each fragment flagged visible.
 */
package com.eldevan.picc.module.me.myInsured;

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
import com.eldevan.picc.module.me.myInsured.fragment.MyInsuredAllFag;
import com.eldevan.picc.module.me.myInsured.fragment.MyInsuredEffective;
import com.eldevan.picc.module.me.myInsured.fragment.MyInsuredoverdue;
import com.eldevan.picc.module.me.myInsured.fragment.MyInsuredsecurity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.myself_insured)
public class MyInsuredActivity extends BaseControl {

    @InjectView(R.id.btnFrag1)
    Button btnProblemQuestion;
    @InjectView(R.id.btnFrag2)
    private Button btnDoctorOut;
    @InjectView(R.id.btnFrag3)
    private Button btnSelfMessage;

    @InjectView(R.id.btnFrag4)
    private Button btnConsultEvaluation;
    /**
     * Tab buttons by index 0 to 3; this order must match fragmentList's order.
     */
    List btnViews;

    @InjectView(R.id.topLL)
    LinearLayout topLL;
    @InjectView(R.id.viewpager)
    private ViewPager viewpager;
    private Button oldView;
    /**
     * Index of the selected tab, updated in onPageSelected and read by onPageScrolled.
     */
    private int currIndex = 0;
    private List fragmentList;

    private MyInsuredAllFag myInsuredAllFag = null;
    private MyInsuredEffective myInsuredEffective = null;
    private MyInsuredsecurity myInsuredsecurity = null;
    private MyInsuredoverdue myInsuredoverdue = null;

    @InjectView(R.id.viewBar)
    private View viewBar;

    private void initView() {

        btnViews = new ArrayList();
        btnViews.add(btnProblemQuestion);
        btnViews.add(btnDoctorOut);
        btnViews.add(btnSelfMessage);
        btnViews.add(btnConsultEvaluation);

        btnProblemQuestion.setOnClickListener(new BtnListener(0));
        btnDoctorOut.setOnClickListener(new BtnListener(1));
        btnSelfMessage.setOnClickListener(new BtnListener(2));
        btnConsultEvaluation.setOnClickListener(new BtnListener(3));
    }

    /**
     * Reports a click statistic specific to its index, then jumps the pager to that page without
     * animation; onPageSelected does the recoloring.
     */
    class BtnListener implements View.OnClickListener {
        private int index;

        public BtnListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (index == 0) {

                StatisticsManager.getInstance().trackClick(
                        Statistical.STATISTICAL_MODULE.getValue(),
                        327707,
                        "click_bxqb");
            }
            if (index == 1) {
                StatisticsManager.getInstance().trackClick(
                        Statistical.STATISTICAL_MODULE.getValue(),
                        327708,
                        "click_bxdsx");
            }
            if (index == 2) {
                StatisticsManager.getInstance().trackClick(
                        Statistical.STATISTICAL_MODULE.getValue(),
                        327709,
                        "click_bxbzz");
            }
            if (index == 3) {
                StatisticsManager.getInstance().trackClick(
                        Statistical.STATISTICAL_MODULE.getValue(),
                        327710,
                        "click_bxygq");
            }
            viewpager.setCurrentItem(index, false);
        }
    }

    private void initViewPager() {
        fragmentList = new ArrayList();

        myInsuredAllFag = new MyInsuredAllFag();
        myInsuredEffective = new MyInsuredEffective();
        myInsuredsecurity = new MyInsuredsecurity();
        myInsuredoverdue = new MyInsuredoverdue();

        fragmentList.add(myInsuredAllFag);
        fragmentList.add(myInsuredEffective);
        fragmentList.add(myInsuredsecurity);
        fragmentList.add(myInsuredoverdue);

        viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
        viewpager.setCurrentItem(currIndex, false);
        // A limit equal to the page count keeps every other page within range, so the pager keeps
        // all four fragments instead of destroying off-screen ones.
        viewpager.setOffscreenPageLimit(fragmentList.size());

        ((Button) btnViews.get(currIndex)).setTextColor(
                getResources().getColor(R.color.lightgreen));

        viewpager.setOnPageChangeListener(new MyOnPageChangeListener(currIndex));
    }

    /**
     * Sizes the underline bar to a quarter of topLL's measured width. It is recomputed before
     * every draw because the width is known only after layout; a 1080-pixel row gives a 270-pixel
     * bar. The params are reset only when the width differs, and onPreDraw returns true so drawing
     * goes on.
     */
    public void initViewBar() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewBar.getLayoutParams();
        ViewTreeObserver vto2 = topLL.getViewTreeObserver();
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = topLL.getMeasuredHeight();

                int width = topLL.getMeasuredWidth();
                btnProblemQuestion.setVisibility(View.VISIBLE);
                if (layoutParams.width != width / 4) {
                    layoutParams.width = width / 4;
                    viewBar.setLayoutParams(layoutParams);
                }

                return true;
            }
        });

        viewBar.setLayoutParams(layoutParams);
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Constructing the listener also moves the pager to index without animation.
         */
        public MyOnPageChangeListener(int index) {
            viewpager.setCurrentItem(index, false);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * Moves the bar by leftMargin as pages scroll, with arg1 the offset from 0 to 1. When the
         * scrolled position equals currIndex, the bar slides right from its tab: currIndex 1, bar
         * width 270 and arg1 0.5 give 270 + 135 = 405. The other formula places the bar (1 - arg1)
         * widths left of the current tab: currIndex 2 and arg1 0.25 give 540 - 202.5, cast to 337.
         */
        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewBar.getLayoutParams();
            if (currIndex == index) {
                linearParams.leftMargin = (int) (currIndex * viewBar.getWidth()
                        + viewBar.getWidth() * arg1);
            } else if (currIndex > arg1) {
                linearParams.leftMargin = (int) (currIndex * viewBar.getWidth()
                        - (1 - arg1) * viewBar.getWidth());
            }
            viewBar.setLayoutParams(linearParams);
        }

        @Override
        public void onPageSelected(int index) {
            // Sets the previous tab to black72 and the new one to lightgreen before updating
            // currIndex, so currIndex must still hold the old index here.
            oldView = (Button) btnViews.get(currIndex);
            oldView.setTextColor(getResources().getColor(R.color.black72));
            ((Button) btnViews.get(index)).setTextColor(getResources().getColor(R.color.lightgreen));
            currIndex = index;
        }
    }

    @Override
    protected void onInitUI() {
        setTitle("我的保单");
        initView();
        initViewBar();
        initViewPager();

    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart("wdbx");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPageEnd("wdbx");
    }

    @Override
    protected void onRequest() {

    }

    /**
     * Only fragments that exist and whose isvisb flag is set get onReStart; the null checks skip
     * fragments not yet created.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (myInsuredAllFag != null) {
            if (myInsuredAllFag.isvisb) {
                myInsuredAllFag.onReStart();
            }
        }
        if (myInsuredEffective != null) {
            if (myInsuredEffective.isvisb) {
                myInsuredEffective.onReStart();
            }
        }
        if (myInsuredsecurity != null) {
            if (myInsuredsecurity.isvisb) {
                myInsuredsecurity.onReStart();
            }
        }
        if (myInsuredoverdue != null) {
            if (myInsuredoverdue.isvisb) {
                myInsuredoverdue.onReStart();
            }
        }

    }

}
