/*
 * Runs a one-second background wait and then, on the main thread, ends the refresh animation of
 * the pull-to-refresh widget it was built with. Each constructor sets exactly one of the five
 * widget fields, so only that widget is completed; the other fields stay null and are skipped.
 */
package com.eldevan.picc.utility;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class PullToRefreshMultiTask extends AsyncTask
{
  private PullToRefreshExpandableListView expandableListView;
  private PullToRefreshGridView gridView;
  private PullToRefreshListView listView;
  private PullToRefreshScrollView scrollView;
  private PullToRefreshWebView webView;

  public PullToRefreshMultiTask(PullToRefreshExpandableListView listView)
  {
    this.expandableListView = listView;
  }

  public PullToRefreshMultiTask(PullToRefreshGridView listView) {
    this.gridView = listView;
  }

  public PullToRefreshMultiTask(PullToRefreshListView listView)
  {
    this.listView = listView;
  }

  public PullToRefreshMultiTask(PullToRefreshScrollView listView)
  {
    this.scrollView = listView;
  }

  public PullToRefreshMultiTask(PullToRefreshWebView listView)
  {
    this.webView = listView;
  }

  /**
   * Ignores its arguments. An interrupted sleep is only logged, and the method still returns an
   * empty string.
   */
  protected String loadInBackground(Void... params)
  {
    try
    {
      Thread.sleep(1000L);
    }
    catch (InterruptedException localInterruptedException) {
      localInterruptedException.printStackTrace();
    }
    return "";
  }

  /**
   * The null checks let one method serve every constructor. The result is then passed on to
   * AsyncTask's own onPostExecute.
   */
  protected void completeRefresh(String result)
  {
	  if (this.scrollView != null)
	      this.scrollView.onRefreshComplete();
	    if (this.listView != null)
	      this.listView.onRefreshComplete();
	    if (this.gridView != null)
	      this.gridView.onRefreshComplete();
	    if (this.webView != null)
	      this.webView.onRefreshComplete();
	    if (this.expandableListView != null) {
	      this.expandableListView.onRefreshComplete();
	    }
	    super.onPostExecute(result);
  }
  
  /**
   * Uses raw AsyncTask types: the execute arguments are ignored, and the String result is cast
   * back in onPostExecute.
   */
  @Override
  protected Object doInBackground(Object[] paramArrayOfParams)
  {
	  return loadInBackground();
  }
  
  @Override
   protected void onPostExecute(Object paramObject)
   {
      completeRefresh((String) paramObject);
   }
  
}
