/*
 * Lists the drugs of the chosen category in a pull-to-refresh list and opens a detail page for a
 * tapped drug. onRequest dispatches a drugList event, and the drugListUI handler fills the adapter
 * from HealthInfoRepo's medicine list or shows the empty-state layout. Paging state lives in the
 * HealthInfoRepo singleton: drugPageNo and drugLoaded are set by the group screen and read here on
 * pull-up. An item click stores the drug id into HealthManager and HealthInfoRepo before
 * navigating.
 */
package com.eldevan.picc.module.regimen.DrugGuide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.DrugAdapter;

import app.health.HealthInfoRepo;
import app.health.HealthManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_druglist;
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

@InjectView(R.layout.drug_list_layout)
public class MainDrugListAct extends BaseControl{
    private List slistlist=new ArrayList();
    private DrugAdapter drugItemAdapter;
    @InjectView(R.id.drug_list)PullToRefreshListView drug_list;
    /**
     * Empty-state layout; drugListUI shows it when the medicine list is empty and hides it
     * otherwise.
     */
    @InjectView(R.id.LLNull_order) private LinearLayout LLNull_order;

    @InjectEvent(EventCode.drugListUI)
    public void drugListUI(RequestEvent event){//查询药品列表以后，响应成功
        // Each response replaces the adapter content with this list as a whole; nothing is
        // appended here.
        slistlist=HealthInfoRepo.getInstance().getMedicineList();
        if(slistlist.size()>0){
            LLNull_order.setVisibility(View.GONE);

            if(drugItemAdapter==null){
                drugItemAdapter =new DrugAdapter(this);
            }
            drugItemAdapter.setItems(slistlist);
            drugItemAdapter.notifyDataSetChanged();
            // Ends the refreshing indicator once the new items are in the adapter.
            drug_list.onRefreshComplete();
            // The adapter is set on the first non-empty response only. It is the same instance
            // created in onInitUI.
            if(drug_list.getRefreshableView().getAdapter()==null){
                drug_list.setAdapter(drugItemAdapter);
            }

        }else {
            LLNull_order.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onInitUI() {
        setTitle(HealthInfoRepo.getInstance().getSearchText());
        // Created before any response arrives, so drugListUI finds it non-null and reuses this
        // instance.
        drugItemAdapter =new DrugAdapter(this);
        drug_list.setMode(PullToRefreshBase.Mode.BOTH);
        // Header labels use the (true,false) proxy and footer labels the (false,true) proxy.
        drug_list.getLoadingLayoutProxy(true,false).setPullLabel(getString(R.string.release_to_refresh));
        drug_list.getLoadingLayoutProxy(true,false).setRefreshingLabel(getString(R.string.YESrefreshing));
        drug_list.getLoadingLayoutProxy(true,false).setReleaseLabel(getString(R.string.UPrefreshing));
        drug_list.getLoadingLayoutProxy(false,true).setPullLabel(getString(R.string.pullup_to_load));
        drug_list.getLoadingLayoutProxy(false,true).setRefreshingLabel(getString(R.string.loading));
        drug_list.getLoadingLayoutProxy(false,true).setReleaseLabel(getString(R.string.release_to_load));
        drug_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new PullToRefreshMultiTask(drug_list).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // drugLoaded gates paging: when it is true the page number advances and another
                // drugList request is sent, e.g. after the group screen set drugPageNo to 1, the
                // first pull-up makes it 2 before dispatching.
                if(HealthInfoRepo.getInstance().drugLoaded){
                    HealthInfoRepo.getInstance().drugPageNo = HealthInfoRepo.getInstance().drugPageNo + 1;
                    DispatchEvent(new RequestEvent(EventCode.drugList, URLLoadingState.NO_SHOW));
                }else{
                    // With nothing more to load, only the footer's refreshing label changes and no
                    // request is dispatched.
                    refreshView.getLoadingLayoutProxy(false,true).setRefreshingLabel("无数据可加载");
                }
                // Runs in both branches, after any dispatch.
                new PullToRefreshMultiTask(drug_list).execute();
            }
        });
        drug_list.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    protected void onRequest() {

        // FULL_LOADING is the loading state for this first request, while pull-up requests pass
        // NO_SHOW.
        DispatchEvent(new RequestEvent(EventCode.drugList,URLLoadingState.FULL_LOADING));

    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast expects the adapter items to be S_druglist objects.
            S_druglist temp= (S_druglist) parent.getItemAtPosition(position);

            if(temp!=null){
                // Type id 3 is used both here and as the argument to findMethodByEvent, and
                // temp.drugId is stored as the product, statistics and medicine id before the
                // detail page opens.
                HealthManager.getInstance().setTypeId(3);
                HealthManager.getInstance().setProductId(temp.drugId);
                HealthInfoRepo.getInstance().findMethodByEvent(3);
                HealthInfoRepo.getInstance().setStatisticsId(temp.drugId);
                HealthInfoRepo.getInstance().setMedicineId(temp.drugId);
                PageNavigator.navigateToPage(MainDrugListAct.this,PageEnum.drugdetail);
            }

        }
    }
}
