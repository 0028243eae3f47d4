/*
 * Shows medicine groups in a pull-to-refresh expandable list and opens the drug list page for a
 * chosen child entry. onRequest dispatches a maindrugGroupList event, and the handler annotated
 * for maindrugGroupListUI then reads the groups and their child lists from the HealthInfoRepo
 * singleton and attaches the adapter. A child click writes the chosen category and paging state
 * into the same singleton before navigating, so the drug list page reads its starting state from
 * there.
 */
package com.eldevan.picc.module.regimen.DrugGuide;

import android.view.View;
import android.widget.ExpandableListView;

import app.adapter.DrugGroupAdapter;

import app.health.HealthInfoRepo;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_drugGroupChild;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.drug_exlist)
public class MainDrugGuideAct extends BaseControl {

    /**
     * Injected from the drug_exlist layout; every list setting below goes through
     * getRefreshableView(), the ExpandableListView this widget wraps.
     */
    @InjectView(R.id.expand_list)PullToRefreshExpandableListView mExpandList;
    private boolean inclickgroup=false;
    private DrugGroupAdapter expandableAdapter;
    private List groupList = new ArrayList();
    /**
     * Expected to hold one list per group, each holding S_drugGroupChild items, since the child
     * click handler indexes it first by group position and then by child position.
     */
    List childListData=new ArrayList();

    @InjectEvent(EventCode.maindrugGroupListUI)
    public void maindrugGroupListUI(RequestEvent event){
        groupList=HealthInfoRepo.getInstance().getDrugGroups();
        childListData=HealthInfoRepo.getInstance().getDrugGroupLists();
        // The adapter is built and attached only on the first event, so a repeated event does not
        // attach a second adapter to the list.
        if(expandableAdapter==null){
            expandableAdapter=new DrugGroupAdapter(groupList,childListData,this);
            ((ExpandableListView)mExpandList.getRefreshableView()).setAdapter(expandableAdapter);
        }

    }
    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onInitUI() {
        // BOTH enables the pull-down and pull-up gestures; the header layout (true,false) and the
        // footer layout (false,true) get separate labels below.
        mExpandList.setMode(PullToRefreshBase.Mode.BOTH);
        ((ExpandableListView)mExpandList.getRefreshableView()).setGroupIndicator(null);
        ((ExpandableListView)mExpandList.getRefreshableView()).setDivider(null);
        ((ExpandableListView)mExpandList.getRefreshableView()).setSelector(android.R.color.transparent);
        mExpandList.getLoadingLayoutProxy(true,false).setPullLabel(getString(R.string.release_to_refresh));
        mExpandList.getLoadingLayoutProxy(true,false).setRefreshingLabel(getString(R.string.YESrefreshing));
        mExpandList.getLoadingLayoutProxy(true,false).setReleaseLabel(getString(R.string.UPrefreshing));
        mExpandList.getLoadingLayoutProxy(false,true).setPullLabel(getString(R.string.pullup_to_load));
        mExpandList.getLoadingLayoutProxy(false,true).setRefreshingLabel(getString(R.string.loading));
        mExpandList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        // Both directions only run PullToRefreshMultiTask on the list; neither dispatches a new
        // maindrugGroupList request.
        mExpandList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                new PullToRefreshMultiTask(mExpandList).execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

                new PullToRefreshMultiTask(mExpandList).execute();
            }
        });
        ((ExpandableListView)mExpandList.getRefreshableView()).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                System.out.println("hello");
                parent.getItemAtPosition(groupPosition);
                // Reads childListData as it is at click time, e.g. groupPosition 1 and
                // childPosition 2 pick the third child of the second group; the cast fails if that
                // entry is not an S_drugGroupChild.
                S_drugGroupChild temp= (S_drugGroupChild) ((List)childListData.get(groupPosition)).get(childPosition);

                if(temp!=null){
                    HealthInfoRepo.getInstance().hasMethod(temp.name);
                    // The drug list shows this class from its first page.
                    HealthInfoRepo.getInstance().setDrugCategoryId(temp.id);
                    HealthInfoRepo.getInstance().drugPageNo = 1;
                    // Setting drugLoaded to true lets the drug list page request further pages on
                    // pull-up.
                    HealthInfoRepo.getInstance().drugLoaded = true;
                }
                // Navigation happens even when temp is null, in which case the repository keeps
                // whatever category and page it held before.
                PageNavigator.navigateToPage(MainDrugGuideAct.this, PageEnum.druglist);
                // Returning false reports the click as not consumed.
                return false;

            }
        });
    }

    @Override
    protected void onRequest() {
        // NO_SHOW is the loading state for this request, unlike the FULL_LOADING used by the drug
        // list page's first request.
        DispatchEvent(new RequestEvent(EventCode.maindrugGroupList,URLLoadingState.NO_SHOW));
    }
}
