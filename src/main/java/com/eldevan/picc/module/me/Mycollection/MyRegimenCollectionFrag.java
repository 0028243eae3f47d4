/*
 * Shows the health-information collections as a pull-to-refresh page fragment. Becoming visible, a
 * pull refresh, onReStart and onReload all call loadDataEvent, which dispatches a
 * mainregimencollestion request only while loadEnabled is 0. The mainregimencollestionUI event
 * then fills the list from UserManager's health collects, or shows the empty text or an error.
 * Tapping an item stores its id, title and information URL in HealthManager with type id 1 and
 * opens the health article detail page.
 */
package com.eldevan.picc.module.me.Mycollection;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.RegimenListAdapter;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.myself_collection)
public class MyRegimenCollectionFrag extends BaseFragment {

    /**
     * Replaced as a whole by UserManager's health collects on each UI event; it starts empty so
     * the field is not null before the first response.
     */
    private List s_zixuncollectionlistitems = new ArrayList();
    private RegimenListAdapter regimenAdapter;
    PullToRefreshListView lvJudge;
    private LinearLayout LLNull;
    private TextView tvNull;
    /**
     * Gates loadDataEvent, which dispatches only when this is 0; onStop sets it back to 0.
     */
    private int loadEnabled = 0;
    /**
     * Holds the last user-visible hint, true until a hint says otherwise.
     */
    public boolean isvisb = true;

    @Override
    protected void onInitUI(View view) {

        lvJudge = (PullToRefreshListView) view.findViewById(R.id.lvJudge);
        LLNull = (LinearLayout) view.findViewById(R.id.LLNull_order);
        tvNull = (TextView) view.findViewById(R.id.tvNull);
        // The adapter is built with the activity and 0; maincollestionUI builds a new one only if
        // this is null.
        regimenAdapter = new RegimenListAdapter(getActivity(), 0);
        lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvJudge.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.YESrefreshing));
        lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.UPrefreshing));
        // Unlike the insured page, the pull refresh here goes through loadDataEvent, so a closed
        // loadEnabled gate blocks it too.
        lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // A pull refresh runs the refresh task and sends a request through loadDataEvent.
                loadDataEvent(URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(lvJudge).execute();

            }
        });
        lvJudge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast assumes the adapter holds S_healthListItem rows; the null check skips
                // positions that give no item.
                S_healthListItem item = (S_healthListItem) adapterView.getItemAtPosition(i);
                if (item != null && item != null) {
                    // Type id 1 and findMethodByEvent(1) mark an information item. The title goes
                    // in as the contact, and the URL that AppConfig.getInformationUrl builds from
                    // the id goes in as the remark.
                    HealthManager.getInstance().setTypeId(1);
                    HealthManager.getInstance().setProductId(item.id);
                    HealthManager.getInstance().setContact(item.title);
                    HealthManager.getInstance().setRemark(AppConfig.getInformationUrl(item.id));
                    HealthInfoRepo.getInstance().findMethodByEvent(1);
                    HealthInfoRepo.getInstance().setStatisticsId(item.id);
                    // Navigation comes after all the HealthManager and HealthInfoRepo state for
                    // the item has been set.
                    PageNavigator.navigateToPage(getActivity(), PageEnum.healthacicledetail);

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

    @InjectEvent(EventCode.mainregimencollestionUI)
    public void maincollestionUI(BaseEvent baseEvent) {
        // The success flag from getChildUser chooses between the list or empty-text branch and the
        // error branch.
        S_OuterUser childUser = UserManager.getInstance().getChildUser();
        s_zixuncollectionlistitems = UserManager.getInstance().getHealthCollects();
        if (childUser.success) {
            if (s_zixuncollectionlistitems.size() == 0) {
                LLNull.setVisibility(View.VISIBLE);
                lvJudge.setVisibility(View.GONE);
                tvNull.setVisibility(View.VISIBLE);
                tvNull.setText("暂无资讯收藏");
            } else {
                LLNull.setVisibility(View.GONE);
                tvNull.setVisibility(View.GONE);
                lvJudge.setVisibility(View.VISIBLE);
                if (regimenAdapter == null) {
                    regimenAdapter = new RegimenListAdapter(getActivity(), 0);
                }
                regimenAdapter.setItems(s_zixuncollectionlistitems);
                regimenAdapter.notifyDataSetChanged();
                // The same adapter is bound again on every non-empty result, after its items were
                // replaced.
                lvJudge.setAdapter(regimenAdapter);
            }
        } else {
            lvJudge.setVisibility(View.GONE);
            // emptyLayout is inherited from BaseFragment, and error type 1 is passed on as is.
            // Without it, the empty text is shown.
            if(emptyLayout!=null)
            {
                emptyLayout.setErrorType(1);
            }
            else {
                LLNull.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.VISIBLE);
                tvNull.setText("暂无资讯收藏");
            }

        }
    }

    /**
     * Unlike the insured loaders, this does not set a type id, so HealthManager keeps whichever
     * value was set last.
     */
    private void loadDataEvent(final URLLoadingState state) {
        if (loadEnabled == 0) {
            DispatchEvent(new RequestEvent(EventCode.mainregimencollestion, state));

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

    private void onInvisible() {
        isvisb = false;
    }

    private void onVisible() {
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
