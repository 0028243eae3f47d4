/*
 * Loads the child entries of one drug group, the one at the position passed when the handler was
 * built. It stores them in presenter.drugGroupItems under that position. Each onComplete compares
 * the number of stored entries with the size of presenter.drugGroups. It dispatches
 * maindrugGroupListUI only when the two counts are equal, so the list view is told to refresh once
 * every group has its entry.
 */
package app.health;

import com.eldevan.picc.VO.S_drugGroupChild;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugGroupChildHandler implements LoaderCallback {
    final HealthInfoRepo presenter;
    /**
     * Key under which this response's children go in presenter.drugGroupItems.
     */
    final int groupIndex;

    DrugGroupChildHandler(HealthInfoRepo presenter, int groupPos) {

        this.presenter = presenter;
        groupIndex = groupPos;
    }

    @Override
    public void onComplete() {

        // dispatch only once every group has its children loaded
        if (presenter.drugGroupItems.size() == presenter.drugGroups.size()
                )
            presenter.DispatchEvent(new RequestEvent(EventCode.maindrugGroupListUI));
    }

    @Override
    public void onError(ErrorCode result) {

    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray){

        try {

            if (response.getBoolean("success")) {
                JSONObject attributes = response.getJSONObject("attributes");


                // A null or missing "list" gives this group no entry, which keeps the map size
                // below the group count in onComplete.
                if (!attributes.isNull("list")) {

                    jsonArray = attributes.getJSONArray("list");

                    List<S_drugGroupChild> temp = new ArrayList<S_drugGroupChild>();
                    temp.clear();
                    S_drugGroupChild[] childClasses = (S_drugGroupChild[]) JsonBeanMapper.toArray(jsonArray, S_drugGroupChild.class);
                    if (childClasses != null) {
                        temp.addAll(Arrays.asList(childClasses));
                    }

                    // A second response for the same index replaces the earlier entry rather than
                    // adding one, so the map size still counts groups.
                    presenter.drugGroupItems.put(groupIndex, temp);
                }
            }

        } catch (Exception ex) {
        }
    }
}
