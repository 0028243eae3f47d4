/*
 * Loads the child check types for the repository's current checkTypeId into its childTypes list
 * when the response reports success.
 */
package app.health;

import com.eldevan.picc.VO.S_Physical;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 子级枚举回调
 */
class ChildCheckTypeCallback implements LoaderCallback {

    final HealthCheckRepo owner;

    ChildCheckTypeCallback(HealthCheckRepo owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response, JSONArray raw) {
        try {
            if (response.getBoolean("success")) {
                JSONObject attr = response.getJSONObject("attributes");
                // The list is replaced rather than refilled, so if the array mapper yields null
                // the field ends up as an empty list and the previous results are gone.
                owner.childTypes = new ArrayList();
                S_Physical[] freeCat = (S_Physical[]) JsonBeanMapper.toArray(attr.getJSONArray("list"), S_Physical.class);
                if (freeCat != null) {
                    owner.childTypes.clear();
                    owner.childTypes.addAll(Arrays.asList(freeCat));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorCode errorType) {

    }

    /**
     * Unlike the other check callbacks, completion dispatches no UI event, so nothing is told when
     * childTypes changes.
     */
    @Override
    public void onComplete() {

    }
}
