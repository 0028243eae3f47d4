/*
 * Parses an article statistics response into the shared list presenter.childDrugClasses, replacing
 * its old contents with the "statistics" entries, and passes that list to
 * HealthManager.applyStatistics. When loading finishes, onComplete dispatches a
 * getcaticleStatisticsUI RequestEvent with the NO_SHOW loading state. onError does nothing, and
 * any exception while parsing is dropped by the empty catch, which leaves the list as far as it
 * got.
 */
package app.health;

import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class ArticleStatsHandler implements LoaderCallback {
    final HealthInfoRepo presenter;

    ArticleStatsHandler(HealthInfoRepo presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        RequestEvent event = new RequestEvent(EventCode.getcaticleStatisticsUI, URLLoadingState.NO_SHOW);
        presenter.DispatchEvent(event);
    }

    @Override
    public void onError(ErrorCode result) {
    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray) {


        try {

            // Nothing changes unless "success" is true. A missing "success", "attributes" or
            // "statistics" key throws a JSONException, which the catch drops, so applyStatistics
            // is not called.
            if (response.getBoolean("success")) {
                JSONObject attributes = response.getJSONObject("attributes");
                if (presenter.childDrugClasses != null)
                    presenter.childDrugClasses.clear();
                S_ActicleShareAndCollecton[] childDrugClasses = (S_ActicleShareAndCollecton[]) JsonBeanMapper.toArray(attributes.getJSONArray("statistics"), S_ActicleShareAndCollecton.class);
                if (childDrugClasses != null) {
                    presenter.childDrugClasses.addAll(Arrays.asList(childDrugClasses));
                }
                HealthManager.getInstance().applyStatistics(presenter.childDrugClasses);
            }

        } catch (Exception ex) {
        }

    }
}
