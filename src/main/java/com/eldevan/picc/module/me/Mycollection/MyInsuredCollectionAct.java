/*
 * Shows the insured-product collections in a pull-to-refresh list on a standalone screen.
 * onRequest and onReload call loadDataEvent, which sets the HealthManager type id to 0 and
 * dispatches a maincollestion request. The maincollestionUI event, bound through InjectEvent, then
 * rebuilds the screen from UserManager's insured collects: the list, the empty text, or an error.
 * Tapping a row stores the product in the HealthManager and HealthInfoRepo singletons and opens
 * the web view page.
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
import com.eldevan.picc.Control.BaseControl;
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

/**
 * The layout is bound through InjectView on the class, so onInitUI can look its views up with
 * findViewById.
 */
@InjectView(R.layout.myself_collection_act)
public class MyInsuredCollectionAct extends BaseControl {

    /**
     * Replaced as a whole by the list that UserManager returns on each UI event; it starts empty
     * so the field is never null before the first response.
     */
    private List collectList = new ArrayList();
    /**
     * Built in onInitUI; maincollestionUI creates a new one only if this is still null.
     */
    private CollectListAdapter collectionlistAdapter;
    PullToRefreshListView lvJudge;
    private LinearLayout LLNull;
    private TextView tvNull;

    @Override
    protected void onInitUI() {
        // maincollestionUI writes to lvJudge, LLNull and tvNull, so it relies on this lookup
        // having run first.
        lvJudge = (PullToRefreshListView) findViewById(R.id.lvJudge);
        LLNull = (LinearLayout) findViewById(R.id.LLNull_order);
        tvNull = (TextView) findViewById(R.id.tvNull);
        collectionlistAdapter = new CollectListAdapter(this, 10000);
        // All collections (insurance, articles, health) in their tabs.
        findViewById(R.id.top_search_text_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.navigateToPage(MyInsuredCollectionAct.this, PageEnum.maincollectlist);
            }
        });
        // PULL_FROM_START lets only a pull down from the top fire onRefresh, and the (true, false)
        // proxy applies the three labels to the header only.
        lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvJudge.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.YESrefreshing));
        lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.UPrefreshing));
        lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Repeats the steps of loadDataEvent but passes NO_SHOW instead of FULL_LOADING;
                // the result still arrives through maincollestionUI.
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
                    // Type id 0 and findMethodByEvent(0) mark an insured product; the information
                    // list uses 1 for its articles.
                    HealthManager.getInstance().setMainProduct(item);
                    HealthManager.getInstance().setProductId(item.id);
                    HealthManager.getInstance().setName("产品详情");
                    HealthManager.getInstance().setTypeId(0);
                    HealthInfoRepo.getInstance().findMethodByEvent(0);
                    HealthInfoRepo.getInstance().setStatisticsId(item.id);

                    // Ids 2 to 7 pick PRODUCT_DETAIL_URLS[id - 2], for example id 5 takes index 3.
                    // Any other id leaves the HealthManager title as an earlier tap left it.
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

                    // Navigation happens for every non-null item, whether or not one of the id
                    // checks set a title.
                    PageNavigator.navigateToPage(MyInsuredCollectionAct.this, PageEnum.mainWebViewActivity);
                }
            }
        });

    }

    @Override
    protected void onRequest() {
        // This screen loads as soon as its request hook runs, with the full loading state, unlike
        // the page fragments, which wait for the visibility hint.
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }

    @Override
    protected void onInitEvent() {
    }

    /**
     * There are three outcomes. Success with no items shows the empty text and hides the list.
     * Success with items shows the list. Failure hides the list and shows the base class's
     * emptyLayout with error type 1, or the failure text when there is no emptyLayout.
     */
    @InjectEvent(EventCode.maincollestionUI)
    public void maincollestionUI(BaseEvent baseEvent) {
        // The success flag of the S_OuterUser from getSpouseUser decides between the success and
        // failure branches.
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
                    collectionlistAdapter = new CollectListAdapter(this, 10000);
                }
                collectionlistAdapter.setItems(collectList);
                collectionlistAdapter.notifyDataSetChanged();
                // The same adapter is bound again on every non-empty result, after its items were
                // replaced and it was notified.
                lvJudge.setAdapter(collectionlistAdapter);
            }
        } else {
            lvJudge.setVisibility(View.GONE);
            // emptyLayout is inherited from BaseControl, and the error type 1 is passed on as is.
            if(emptyLayout!=null)
            {
                emptyLayout.setErrorType(1);
            }
            else {
                LLNull.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.VISIBLE);
                tvNull.setText("获取失败");
            }

        }
    }

    /**
     * Each load path except the pull refresh goes through here.
     */
    private void loadDataEvent(final URLLoadingState state) {
        HealthManager.getInstance().setTypeId(0);
        DispatchEvent(new RequestEvent(EventCode.maincollestion, state));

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

    @Override
    public void onReload() {
        super.onReload();
        // After the base reload handling, the list is requested again with the full loading state.
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }
}
