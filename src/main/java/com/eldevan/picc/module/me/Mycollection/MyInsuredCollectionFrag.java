/*
 * Shows the insured-product collections as a page fragment whose loads follow the user-visible
 * hint instead of onRequest. Becoming visible, onReStart and onReload call loadDataEvent, which
 * dispatches a maincollestion request only while loadEnabled is 0. The maincollestionUI event then
 * fills or empties the list from UserManager's insured collects. A pull refresh sends the request
 * directly. Tapping a row stores the product in HealthManager and HealthInfoRepo and opens the web
 * view page.
 */
package com.eldevan.picc.module.me.Mycollection;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.CollectListAdapter;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.myself_collection)
public class MyInsuredCollectionFrag extends BaseFragment {

    private List collectList = new ArrayList();
    private CollectListAdapter collectionlistAdapter;
    PullToRefreshListView lvJudge;
    private LinearLayout LLNull;
    private TextView tvNull;
    /**
     * Gates loadDataEvent, which dispatches only when this is 0; onStop sets it back to 0.
     */
    private int loadEnabled = 0;
    /**
     * Holds the last user-visible hint, true until a hint says otherwise; it is public, so other
     * classes can read it.
     */
    public boolean isvisb = true;

    @Override
    protected void onInitUI(View view) {

        // The views are looked up in the view passed in, not through the activity.
        lvJudge = (PullToRefreshListView) view.findViewById(R.id.lvJudge);
        LLNull = (LinearLayout) view.findViewById(R.id.LLNull_order);
        tvNull = (TextView) view.findViewById(R.id.tvNull);
        collectionlistAdapter = new CollectListAdapter(getActivity(), 10000);
        // PULL_FROM_START lets only a pull down from the top fire onRefresh, and the (true, false)
        // proxy applies the labels to the header only.
        lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvJudge.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.YESrefreshing));
        lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.UPrefreshing));
        lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // This path calls DispatchEvent directly, so it is not gated by loadEnabled the
                // way loadDataEvent is.
                HealthManager.getInstance().setTypeId(0);
                RequestEvent request = new RequestEvent(EventCode.maincollestion, URLLoadingState.NO_SHOW);
                DispatchEvent(request);
                new PullToRefreshMultiTask(lvJudge).execute();

            }
        });
        lvJudge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click is tracked before the null check, so taps that resolve to no item are
                // counted too.
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327713, "click_sclb");//收藏列表
                // The cast assumes the adapter holds S_producrmain rows; the null check skips
                // positions that give no item.
                S_producrmain item = (S_producrmain) adapterView.getItemAtPosition(i);
                if (item != null) {
                    // Type id 0 and findMethodByEvent(0) mark an insured product, matching the
                    // type id that loadDataEvent sets.
                    HealthManager.getInstance().setMainProduct(item);
                    HealthManager.getInstance().setProductId(item.id);
                    HealthManager.getInstance().setName("产品详情");
                    HealthManager.getInstance().setTypeId(0);
                    HealthInfoRepo.getInstance().findMethodByEvent(0);
                    HealthInfoRepo.getInstance().setStatisticsId(item.id);

                    // Ids 2 to 7 pick PRODUCT_DETAIL_URLS[id - 2], for example id 7 takes index 5.
                    // Any other id leaves the earlier title in place.
                    if(item.id == 2)
                    {
                        HealthManager.getInstance()
                                .setTitle(AppConfig.PRODUCT_DETAIL_URLS[0]);
                    }

                    if(item.id == 3)
                    {
                        HealthManager.getInstance()
                                .setTitle(AppConfig.PRODUCT_DETAIL_URLS[1]);
                    }

                    if(item.id == 4)
                    {
                        HealthManager.getInstance()
                                .setTitle(AppConfig.PRODUCT_DETAIL_URLS[2]);
                    }

                    if(item.id == 5)
                    {
                        HealthManager.getInstance()
                                .setTitle(AppConfig.PRODUCT_DETAIL_URLS[3]);
                    }

                    if(item.id == 6)
                    {
                        HealthManager.getInstance()
                                .setTitle(AppConfig.PRODUCT_DETAIL_URLS[4]);
                    }

                    if(item.id == 7)
                    {
                        HealthManager.getInstance()
                                .setTitle(AppConfig.PRODUCT_DETAIL_URLS[5]);
                    }
                    // getActivity() supplies the context for navigation, because a fragment is not
                    // itself a context.
                    PageNavigator.navigateToPage(getActivity(), PageEnum.mainWebViewActivity);
                }
            }
        });

    }

    @Override
    protected void onRequest() {

    }

    @Override
    protected void onInitEvent() {

    }

    @InjectEvent(EventCode.maincollestionUI)
    public void maincollestionUI(BaseEvent baseEvent) {
        // The success flag from getSpouseUser chooses the branch. Both an empty success and a
        // failure without emptyLayout show the same empty text.
        S_OuterUser spouseUser = UserManager.getInstance().getSpouseUser();
        collectList = UserManager.getInstance().getInsuredCollects();
        if (spouseUser.success) {
            if (collectList.size() == 0) {
                LLNull.setVisibility(View.VISIBLE);
                lvJudge.setVisibility(View.GONE);
                tvNull.setVisibility(View.VISIBLE);
                tvNull.setText("暂无保险收藏");
            } else {
                LLNull.setVisibility(View.GONE);
                tvNull.setVisibility(View.GONE);
                lvJudge.setVisibility(View.VISIBLE);
                if (collectionlistAdapter == null) {
                    collectionlistAdapter = new CollectListAdapter(getActivity(), 10000);
                }
                collectionlistAdapter.setItems(collectList);
                collectionlistAdapter.notifyDataSetChanged();
                lvJudge.setAdapter(collectionlistAdapter);
            }
        } else {
            lvJudge.setVisibility(View.GONE);
            // emptyLayout is inherited from BaseFragment, and error type 1 is passed on as is.
            if(emptyLayout!=null)
            {
                emptyLayout.setErrorType(1);
            }
            else {
                LLNull.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.VISIBLE);
                tvNull.setText("暂无保险收藏");
            }

        }
    }

    /**
     * Sets type id 0 and dispatches only while loadEnabled is 0. When the gate is closed, the call
     * does nothing and no UI event follows.
     */
    private void loadDataEvent(final URLLoadingState state) {
        if (loadEnabled == 0) {
            HealthManager.getInstance().setTypeId(0);
            DispatchEvent(new RequestEvent(EventCode.maincollestion, state));

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same page name for the analytics
        // page to be paired.
        MobclickAgent.onPageStart("wdsc");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("wdsc");
    }

    private void onInvisible() {
        isvisb = false;
    }

    private void onVisible() {
        // Sets the flag first and then requests through the loadEnabled gate with the full loading
        // state.
        isvisb = true;
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }

    /**
     * Public, so a host can ask for a reload; it uses NO_SHOW rather than the full loading state.
     */
    public void onReStart() {
        loadDataEvent(URLLoadingState.NO_SHOW);
    }

    @Override
    public void onReload() {
        super.onReload();
        // After the base reload handling, the list is requested again with the full loading state.
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reopens the loadEnabled gate when the fragment stops.
        loadEnabled = 0;
    }
}
