/*
 * Gives the same delayed completion as PullToRefreshMultiTask, but for grid, list or scroll
 * pull-to-refresh views. The background step sleeps and returns an empty string, and onPostExecute
 * calls onRefreshComplete on the single widget set by the constructor used.
 */
package com.eldevan.picc.utility;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullToRefreshSimpleTask  extends AsyncTask
{
  private PullToRefreshGridView gridView;
  private PullToRefreshListView listView;
  private PullToRefreshScrollView scrollView;

  public PullToRefreshSimpleTask(PullToRefreshGridView paramPullToRefreshGridView)
  {
    this.gridView = paramPullToRefreshGridView;
  }

  public PullToRefreshSimpleTask(PullToRefreshListView paramPullToRefreshListView)
  {
    this.listView = paramPullToRefreshListView;
  }

  public PullToRefreshSimpleTask(PullToRefreshScrollView paramPullToRefreshScrollView)
  {
    this.scrollView = paramPullToRefreshScrollView;
  }

  /**
   * An interruption cuts the wait short but is only logged; the result is an empty string either
   * way.
   */
  protected String loadInBackground(Void... paramArrayOfVoid)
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
  
  protected void completeRefresh(String paramString)
  {
    if (this.scrollView != null)
      this.scrollView.onRefreshComplete();
    if (this.listView != null)
      this.listView.onRefreshComplete();
    if (this.gridView != null)
      this.gridView.onRefreshComplete();
  }
  
  /**
   * The execute arguments are ignored; the String from loadInBackground reaches onPostExecute as
   * an Object and is cast back there.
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
