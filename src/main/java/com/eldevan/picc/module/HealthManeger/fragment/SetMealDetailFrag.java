/*
 * Shows one checkup package: its header fields, a list of organizations, and a pull-to-refresh
 * scroll for paging more organizations. onRequest dispatches HealthCheckUpDetail, and its reply
 * builds the adapter and fills the header. That reply also stores the organization count and
 * prices on the HealthController singleton and announces the prices with HealthPassPrice. A
 * pull-up bumps the controller's currentPage and requests HalthPackageMedical. Its reply compares
 * the new list size with the stored count; when nothing was added it sets the controller's loading
 * flag, and from then on every pull-up only shows a no-data label. Page replies use the adapter,
 * so the detail reply must arrive first.
 */
package com.eldevan.picc.module.HealthManeger.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.HealthOrganizationAdapter;

import app.health.HealthController;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthMedical;
import com.eldevan.picc.VO.S_HealthMedicalInfoContent;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.HealthManeger.HealthPhysicalProjectActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.utility.PullToRefreshSimpleTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐详情
 */
@InjectView(R.layout.health_setmeal_detail_frag)
public class SetMealDetailFrag extends BaseFragment {
    private ListView lv_organization;
    /**
     * Null until the HealthCheckUpDetailUI reply creates it; the page reply handler calls it
     * without a check.
     */
    private HealthOrganizationAdapter adapter;
    /**
     * Replaced wholesale by the controller's list in both reply handlers rather than appended to.
     */
    private List s_healthMedicalList = new ArrayList<>();
    PullToRefreshScrollView scroll;
    private TextView title, person, intro, specials, items, medicalsize;
    private LinearLayout ll_physical_project;
    private S_HealthMedicalInfoContent s_healthMedicalInfoContent;

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onInitUI(View view) {
        lv_organization = (ListView) view.findViewById(R.id.lv_organization);
        scroll = (PullToRefreshScrollView) view.findViewById(R.id.scroll);
        lv_organization.setFocusable(false);
        title = (TextView) view.findViewById(R.id.title);
        person = (TextView) view.findViewById(R.id.person);
        intro = (TextView) view.findViewById(R.id.intro);
        specials = (TextView) view.findViewById(R.id.specials);
        items = (TextView) view.findViewById(R.id.items);
        medicalsize = (TextView) view.findViewById(R.id.medicalsize);
        ll_physical_project = (LinearLayout) view.findViewById(R.id.ll_physical_project);
        initListener();
        initListViewScroll();
    }

    final void Load() {
        // The page counter lives on the shared controller and goes up before the request is sent,
        // whatever the reply turns out to be.
        HealthController.getInstance().currentPage++;
        DispatchEvent(new RequestEvent(EventCode.HalthPackageMedical, URLLoadingState.NO_SHOW));
    }

    @Override
    protected void onRequest() {
        // The initial request uses FULL_LOADING, while paging in Load uses NO_SHOW, so only the
        // first fetch shows the full loading indicator.
        DispatchEvent(new RequestEvent(EventCode.HealthCheckUpDetail, URLLoadingState.FULL_LOADING));
    }

    private void initListViewScroll() {
        // Both ends until a page reply narrows it (the layout can't set the mode here).
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy arguments pick the ends: (true, false) is the pull-down header and (false,
        // true) is the pull-up footer.
        scroll.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        scroll.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        scroll.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        scroll.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                new PullToRefreshMultiTask(scroll).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // loading stays false until a page reply comes back with the same size as the
                // stored count; after that, pull-ups stop requesting.
                if (HealthController.getInstance().loading == false) {
                    Load();
                } else {
                    // The footer label is swapped for a no-data message, and the simple task
                    // finishes the refresh without a request.
                    refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("无数据可加载！");
                    new PullToRefreshSimpleTask(scroll).execute();
                }
            }
        });
    }


    private void initListener() {
        ll_physical_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 196619, "click_tjxm");
                // Asks AppManager to finish HealthPhysicalProjectActivity before navigating to
                // that page again.
                AppManager.getAppManager().finishActivity(HealthPhysicalProjectActivity.class);
                PageNavigator.navigateToPage(getActivity(), PageEnum.HealthPhysicalProject);
            }
        });
        // Row taps go through ItemClickListener, which reads the tapped S_HealthMedical from the
        // adapter.
        lv_organization.setOnItemClickListener(new ItemClickListener());
    }

    @InjectEvent(EventCode.HalthPackageMedicalUI)
    public void HalthPackageMedicalTo(BaseEvent event) {
        s_healthMedicalList = HealthController.getInstance().getCheckUpDetails();
        // medicalId holds the organization count from the detail reply. Example: the detail gave
        // 12; a page reply of 12 means nothing new, so loading becomes true; a reply of 20 moves
        // to the else branch.
        if (s_healthMedicalList.size() == HealthController.getInstance().getMedicalId()) {
            HealthController.getInstance().loading = true;
            scroll.onRefreshComplete();
        } else {
            scroll.onRefreshComplete();
            // Example: 20 organizations (at least 10) keeps pull-up paging enabled; 8 disables
            // both pulls.
            if (s_healthMedicalList.size() >= 10) {
                scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                scroll.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // The adapter reads the replaced list, and notifyDataSetChanged redraws the rows.
            adapter.setOrganizations(s_healthMedicalList);
            adapter.notifyDataSetChanged();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 196620, "click_syjg");
            S_HealthMedical s_healthMedical = (S_HealthMedical) parent.getItemAtPosition(position);
            // A null item skips navigation entirely.
            if (s_healthMedical != null) {
                // The remark and institution id go onto the shared controller before navigating;
                // the navigation call itself carries no id.
                HealthController.getInstance().setRemark("机构详情");
                HealthController.getInstance().setInstitutionId(s_healthMedical.medical_id);
                PageNavigator.navigateToPage(getActivity(), PageEnum.MainInstitutionsDetail);
            }
        }
    }

    @InjectEvent(EventCode.HealthCheckUpDetailUI)
    public void HealthCheckUpDetailTo(BaseEvent event) {
        s_healthMedicalList = HealthController.getInstance().getCheckUpDetails();
        s_healthMedicalInfoContent = HealthController.getInstance().getMedicalInfoContent();
        // The adapter is created only here, which is why the page reply handler depends on this
        // reply arriving first.
        adapter = new HealthOrganizationAdapter(getActivity());
        adapter.setOrganizations(s_healthMedicalList);
        lv_organization.setAdapter(adapter);
        title.setText(s_healthMedicalInfoContent.title);
        person.setText(s_healthMedicalInfoContent.person);
        intro.setText(s_healthMedicalInfoContent.intro);
        specials.setText(s_healthMedicalInfoContent.specials);
        // The package item count shows inside the label text; with 15 items the label reads
        // 体检项目(15项).
        items.setText("体检项目(" + s_healthMedicalInfoContent.items + "项)");
        medicalsize.setText("共" + s_healthMedicalList.size() + "家");
        // This count is the baseline HalthPackageMedicalTo compares against to tell whether a page
        // reply added organizations.
        HealthController.getInstance().setMedicalId(s_healthMedicalList.size());//共几家机构

        // The header reads the prices back with getTitle and getSubtitle. HealthPassPrice is
        // dispatched only after both are set.
        HealthController.getInstance().setTitle(s_healthMedicalInfoContent.true_price);  //真实价格
        HealthController.getInstance().setSubtitle(s_healthMedicalInfoContent.original_price); //原价格
        DispatchEvent(new BaseEvent(EventCode.HealthPassPrice));
    }
}
