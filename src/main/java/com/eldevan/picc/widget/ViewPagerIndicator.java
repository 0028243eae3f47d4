/*
 * A horizontal strip of text tabs for a ViewPager. setTabItemTitles builds one tab per title, and
 * a tab tap moves the pager to that page. setViewPager listens for page changes and highlights the
 * selected tab. It also asks the enclosing BounceScrollView to bring that tab toward the middle.
 * Titles must be set before setViewPager, because select only colours and scrolls tabs that
 * already exist.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A strip of tab titles for a ViewPager, inside a horizontal BounceScrollView: a tap selects the
 * page, the selected title is highlighted and scrolled into view.
 */
public class ViewPagerIndicator extends LinearLayout
{
	private static final int COLOR_NORMAL = Color.rgb(0x72, 0x72, 0x72);
	private static final int COLOR_SELECTED = Color.rgb(0x3C, 0xB3, 0x71);

	private ViewPager viewPager;
	private BounceScrollView scrollView;

	public ViewPagerIndicator(Context context)
	{
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabItemTitles(List<String> titles)
	{
		// Old tabs are removed first, so a second call replaces the strip and does not add to it.
		removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++)
		{
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(COLOR_NORMAL);
			tab.setPadding(pad, 0, pad, 0);
			// Each tab keeps its own index in a final copy; a tap made before setViewPager has
			// been called does nothing.
			final int index = i;
			tab.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (viewPager != null)
						viewPager.setCurrentItem(index);
				}
			});
			addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void setViewPager(ViewPager pager, BounceScrollView scroll, int startPos)
	{
		viewPager = pager;
		scrollView = scroll;
		// The pager's page-change listener is replaced by this one, so later page changes, whether
		// by swipe or by tab tap, reach select.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				select(position);
			}
		});
		pager.setCurrentItem(startPos);
		// select is also called directly, so the starting tab is highlighted without waiting for a
		// page-change callback.
		select(startPos);
	}

	private void select(int position)
	{
		for (int i = 0; i < getChildCount(); i++)
			((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		// A position past the last tab returns no child, and the scroll step is then skipped.
		View tab = getChildAt(position);
		// The target x puts the tab in the middle of the scroll view, with a floor of 0. With a
		// 300px-wide scroll view and a 100px tab whose left edge is at 400, the target is 400 -
		// 100 = 300.
		if (tab != null && scrollView != null)
			scrollView.setScrolledTo(Math.max(0, tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2), 0);
	}
}
