/*
 * Shows a tree list of health-check types and opens a detail page when a leaf is tapped. The data
 * comes from the HealthCheckRepo cache in two parts: child types and a child list. Both are
 * appended to s_physicallist in that order. init builds the tree at once when both parts are
 * cached. Otherwise onRequest dispatches requests, and the matching @InjectEvent handlers append
 * the results and build the adapter once the child list is present. A leaf tap turns the node id
 * into an int and passes it to the physicalmain page.
 */
package com.eldevan.picc.module.Physical;

import android.os.Handler;
import android.widget.ListView;

import app.health.HealthCheckRepo;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.module.Physical.bean.SimpleTreeAdapter;
import com.eldevan.picc.module.Physical.bean.TreeListViewAdapter;
import com.eldevan.picc.module.Physical.bean.Node;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;

import android.widget.Toast;

import java.util.ArrayList;

@InjectView(R.layout.mytactivity_main)
public class MyainActivity extends BaseControl {

    private TreeListViewAdapter mAdapter;
    @InjectView(R.id.id_tree)
    private ListView mTree;
    /**
     * Flat node source for the tree adapter, filled only by appends. Child types are always added
     * before the child list.
     */
    ArrayList s_physicallist = new ArrayList();
    ArrayList mychildlist;
    ArrayList childlist;
    String readid;
    ArrayList typelist;
    public static Handler handler;

    private void initDatast() {
        try {
            // The tree is built with expand level 1. The constructor can throw
            // IllegalArgumentException or IllegalAccessException. These are caught below, after
            // which the list is still given whatever mAdapter holds.
            mAdapter = new SimpleTreeAdapter<Node>(mTree, MyainActivity.this, s_physicallist, 1);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    if (node.isLeaf()) {
                        Toast.makeText(getApplicationContext(), node.getName(), Toast.LENGTH_SHORT)
                                .show();
                        // An id containing T anywhere loses its first character, so "T12" becomes
                        // "12". The result must parse as an int for the page argument.
                        if (node.getId().indexOf("T") == -1) {
                            readid = node.getId();
                        } else {
                            readid = node.getId().substring(1, node.getId().length());
                        }
                        PageNavigator.startPage(MyainActivity.this, PageEnum.physicalmain, Integer.parseInt(readid));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTree.setAdapter(mAdapter);
    }

    @InjectEvent(EventCode.getChildCheckTypeListByCheckTypeIdAllUI)
    public void getChildCheckTypeListByCheckTypeIdAllUI(BaseEvent event) {
        mychildlist = HealthCheckRepo.getInstance().getAllChildTypes();
        typelist = HealthCheckRepo.getInstance().getChildList();
         // When the child types are missing, nothing is appended or shown. When only the child
         // list is missing, a second request is sent and getChildListByCheckTypeIdUI finishes the
         // build.
         if (mychildlist != null) {
            s_physicallist.addAll(mychildlist);
             if (typelist == null) {
                 DispatchEvent(new RequestEvent(EventCode.getChildListByCheckTypeId, URLLoadingState.FULL_LOADING));
             } else {
                 s_physicallist.addAll(typelist);
                 initDatast();
             }
        }
    }


    @InjectEvent(EventCode.getChildListByCheckTypeIdUI)
    public void getChildListByCheckTypeIdUI(BaseEvent event) {
        typelist = HealthCheckRepo.getInstance().getChildList();
         // A null child list leaves the tree unbuilt, even though the child types were already
         // appended.
         if (typelist != null) {
            s_physicallist.addAll(typelist);
            initDatast();
        }
    }

    @Override
    protected void onRequest() {
        // Fetches child types when not yet cached, or only the child list when that alone is missing.
        mychildlist = HealthCheckRepo.getInstance().getAllChildTypes();
         if (mychildlist == null) {
           DispatchEvent(new RequestEvent(EventCode.getChildCheckTypeListByCheckTypeIdAll, URLLoadingState.FULL_LOADING));
        } else if (HealthCheckRepo.getInstance().getChildList() == null) {
            s_physicallist.addAll(mychildlist);
            DispatchEvent(new RequestEvent(EventCode.getChildListByCheckTypeId, URLLoadingState.FULL_LOADING));
        }
    }

    public void init() {
        mychildlist = HealthCheckRepo.getInstance().getAllChildTypes();
        typelist = HealthCheckRepo.getInstance().getChildList();
        // The tree is built here only when both parts are already cached. Otherwise onRequest and
        // the event handlers do it.
        if (mychildlist != null && typelist != null) {
            s_physicallist.addAll(mychildlist);
             s_physicallist.addAll(typelist);
            if (s_physicallist != null && s_physicallist.size() != 0) {
                initDatast();
            }
        }
    }

    @Override
    protected void onInitUI() {
        init();
    }

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
