/*
 * Extends ScrollView to report its vertical scroll offset to a single listener on every touch
 * event. When the finger lifts, it also posts a message to a ScrollPollHandler after 5 ms.
 */
package com.eldevan.picc.utility;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
  Handler handler = new ScrollPollHandler(this);
  OnScrollListener scrollListener;
  int scrollY;

  public MyScrollView(Context paramContext)
  {
    this(paramContext, null);
  }

  public MyScrollView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public MyScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // The offset is read before the superclass handles the event, so it reflects the position
    // before this event is applied.
    if (this.scrollListener != null)
    {
      this.scrollY = getScrollY();
      this.scrollListener.onScroll(this.scrollY);
    }
    switch (paramMotionEvent.getAction())
    {
    default:
      break;
    case MotionEvent.ACTION_UP:
    	// Let the handler keep following the scroll position after the finger is lifted.
    	handler.sendMessageDelayed(this.handler.obtainMessage(), 5L);

      break;
    }

    // Always delegates to ScrollView, so normal scrolling and flinging still work.
    return super.onTouchEvent(paramMotionEvent);
  }

  public void setOnScrollListener(OnScrollListener paramOnScroller)
  {
    this.scrollListener = paramOnScroller;
  }

  
  public static abstract interface OnScrollListener
  {
    public abstract void onScroll(int scrollY);
  }
}
