/*
 * Handles the top-level drug group response. It replaces presenter.drugGroups with the parsed
 * "list" and keeps the parsed array in presenter.drugGroupChildren. For each group in array order,
 * it starts presenter.loadDrugClass with the stored event and that group's id. onComplete and
 * onError do nothing.
 */
package app.health;

import com.eldevan.picc.VO.S_drugGroupChild;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugGroupHandler implements LoaderCallback {
    final HealthInfoRepo presenter;
    final RequestEvent event;

    DrugGroupHandler(HealthInfoRepo presenter, RequestEvent event) {
        this.presenter = presenter;
        this.event = event;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(ErrorCode result) {

    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray) {


        try {

            if (response.getBoolean("success")) {
                JSONObject attributes = response.getJSONObject("attributes");


                // A null or missing "list" leaves drugGroups and drugGroupChildren as they were
                // and starts no further loads.
                if (!attributes.isNull("list")) {

                    if (presenter.drugGroups != null)
                        presenter.drugGroups.clear();
                    jsonArray = attributes.getJSONArray("list");

                    presenter.drugGroupChildren = (S_drugGroupChild[]) JsonBeanMapper.toArray(jsonArray, S_drugGroupChild.class);
                    if (presenter.drugGroupChildren != null) {
                        presenter.drugGroups.addAll(Arrays.asList(presenter.drugGroupChildren));

                        //从service获取药物子类数据
                        for (int i = 0; i < presenter.drugGroupChildren.length; i++) {
                            // drugGroups is filled before these loads start, so
                            // DrugGroupChildHandler's size check compares against the complete
                            // group count.
                            presenter.loadDrugClass(event, presenter.drugGroupChildren[i].id);
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }

    }
}
