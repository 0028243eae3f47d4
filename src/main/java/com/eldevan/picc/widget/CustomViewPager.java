/*
 * A ViewPager whose swiping stays off until setPagingEnabled(true). While it is off, both touch
 * hooks return false without reaching ViewPager, so swipes do not turn pages and children keep
 * their touches.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 区域ViewPager
 */

public class CustomViewPager extends ViewPager {

    //用来设定是否可以滑动，默认为false
    private boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
