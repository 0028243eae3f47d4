/*
 * Builds the home screen from five fragments held in one pager and five text tabs kept in the same
 * order, so a tab's index is also its page index. onInitUI creates the fragments, sends tab clicks
 * and page swipes to selectTab, and picks the starting page from mIntentID. It also registers a
 * receiver that shows or hides the unread dot on the messages tab. selectTab keeps currIndex, the
 * tab colours and the base class's currentShow in step. onRestart reloads whichever fragment
 * reports itself visible, and onDestoryUI unregisters the receiver.
 */
package com.eldevan.picc.module.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.adapter.FragmentListAdapter;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.module.JPush.JpushActivity;
import com.eldevan.picc.module.ProduceIntro.ProduceIntro;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部五个标签 健康、保险、档案、消息、我。The "id" extra (mIntentID) picks the first tab;
 * 3 is the messages tab, which shows a dot while unread pushes exist.
 */
@InjectView(R.layout.main_activity)
public class MainActivity extends BaseControl {

	private static final int COLOR_NORMAL = Color.rgb(0x72, 0x72, 0x72);
	private static final int COLOR_SELECTED = Color.rgb(0x3C, 0xB3, 0x71);

	@InjectView(R.id.main_viewpager)
	private CustomViewPager viewpager;
	@InjectView(R.id.tab_health)
	private TextView tab_health;
	@InjectView(R.id.tab_product)
	private TextView tab_product;
	@InjectView(R.id.tab_record)
	private TextView tab_record;
	@InjectView(R.id.tab_message)
	private TextView tab_message;
	@InjectView(R.id.tab_me)
	private TextView tab_me;
	@InjectView(R.id.tab_message_badge)
	private View tab_message_badge;

	private MainhealthhomeFrag healthFrag;
	private ProduceIntro productFrag;
	private HealthGuideActivity recordFrag;
	private JpushActivity messageFrag;
	private ClinicalActivity meFrag;

	/**
	 * Fragments in page order; an index into this list matches tabViews, each TabListener and the
	 * pager position.
	 */
	private List fragmentList;
	private List tabViews;
	/**
	 * Index of the shown tab; it starts from mIntentID and is then set by every selectTab call.
	 */
	private int currIndex = 0;
	private BadgeReceiver badgeReceiver;

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		healthFrag = new MainhealthhomeFrag();
		productFrag = new ProduceIntro();
		recordFrag = new HealthGuideActivity();
		messageFrag = new JpushActivity();
		meFrag = new ClinicalActivity();
		fragmentList = new ArrayList();
		fragmentList.add(healthFrag);
		fragmentList.add(productFrag);
		fragmentList.add(recordFrag);
		fragmentList.add(messageFrag);
		fragmentList.add(meFrag);

		tabViews = new ArrayList();
		tabViews.add(tab_health);
		tabViews.add(tab_product);
		tabViews.add(tab_record);
		tabViews.add(tab_message);
		tabViews.add(tab_me);
		// Each listener keeps its own index, so a click on the fourth tab view opens page 3.
		for (int i = 0; i < tabViews.size(); i++)
			((View) tabViews.get(i)).setOnClickListener(new TabListener(i));

		// An id outside 0..4, such as -1 or 5, leaves the screen on tab 0.
		if (mIntentID >= 0 && mIntentID < fragmentList.size())
			currIndex = mIntentID;
		viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
		// Every tab stays alive, so onRestart can reach each one.
		viewpager.setOffscreenPageLimit(fragmentList.size());
		// false skips the scroll animation, so the chosen tab is shown at once.
		viewpager.setCurrentItem(currIndex, false);
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				selectTab(index);
				// The products tab loads when shown; onReStart asks only while no good reply is held.
				if (fragmentList.get(index) == productFrag)
					productFrag.onReStart();
			}
		});
		// The page listener was attached after setCurrentItem, so it did not fire for the first
		// page; the first selection and the product load are done here by hand.
		selectTab(currIndex);
		if (fragmentList.get(currIndex) == productFrag)
			productFrag.onReStart();

		badgeReceiver = new BadgeReceiver();
		IntentFilter filter = new IntentFilter("com.eldevan.picc.jpushUpdate2UIReceiver");
		// The three-argument form with RECEIVER_NOT_EXPORTED exists from API 33; older releases
		// take the two-argument call.
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(badgeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(badgeReceiver, filter);
		// The dot starts from the stored pushes this query returns. A null or empty result hides
		// it, and later changes come only through BadgeReceiver.
		List unread = ContextUtil.getInstance().dbHelper.queryByString(S_JpushData.class, "noread", "isRead");
		tab_message_badge.setVisibility(unread != null && unread.size() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onRequest() {
	}

	/**
	 * Called from page swipes, tab clicks and once at start. It does not move the pager, so
	 * TabListener moves it first.
	 */
	private void selectTab(int index) {
		currIndex = index;
		for (int i = 0; i < tabViews.size(); i++)
			((TextView) tabViews.get(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		// LoaderHandler shows loading in the shown tab.
		currentShow = (BaseFragment) fragmentList.get(index);
	}

	class TabListener implements View.OnClickListener {
		private final int index;

		TabListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// When the page changes, setCurrentItem also fires onPageSelected, so selectTab can
			// run twice for one click. That is harmless because it only sets state.
			viewpager.setCurrentItem(index, false);
			selectTab(index);
		}
	}

	/** "nomessag" = "hasmsg" shows the dot on the messages tab, "nomsg" hides it. */
	class BadgeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other value, or a missing extra, leaves the dot as it is.
			String state = intent.getStringExtra("nomessag");
			if ("hasmsg".equals(state))
				tab_message_badge.setVisibility(View.VISIBLE);
			else if ("nomsg".equals(state))
				tab_message_badge.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// isvisb follows each tab's visibility hint, so only the shown tab reloads.
		if (healthFrag != null && healthFrag.isvisb)
			healthFrag.onReStart();
		if (productFrag != null && productFrag.isvisb)
			productFrag.onReStart();
		if (recordFrag != null && recordFrag.isvisb)
			recordFrag.onreStart();
		if (messageFrag != null && messageFrag.isvisb)
			messageFrag.onreStart();
		if (meFrag != null && meFrag.isvisb)
			meFrag.onreStart();
	}

	@Override
	protected void onDestoryUI() {
		// Unregistering a receiver that was never registered throws, so this check matters if
		// onInitUI stopped before registration.
		if (badgeReceiver != null)
			unregisterReceiver(badgeReceiver);
	}
}
