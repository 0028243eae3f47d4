/*
 * Handles the ad list response for the zhongyi section. On success it replaces
 * presenter.zhongyiAds with the parsed "adList" entries. Then it proceeds to
 * presenter.ZhongyiSecondarySection with the event given at construction, whether or not parsing
 * succeeded. On a network error it logs the code and dispatches an IndexedEvent for
 * ZHONGYI_SectionUI with index 1 instead. onComplete is empty.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class TcmAdHandler implements LoaderCallback {


    final HealthInfoRepo presenter;
    final RequestEvent event;

    TcmAdHandler(HealthInfoRepo presenter, RequestEvent event) {
        this.presenter = presenter;
        this.event = event;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(ErrorCode result) {

        Log.d("this", result.toString());
        presenter.DispatchEvent(new IndexedEvent(EventCode.ZHONGYI_SectionUI, 1));
    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray) {

        try {

            if (response.getBoolean("success")) {
                JSONObject attributes = response.getJSONObject("attributes");

                S_producrmain[] array = (S_producrmain[]) JsonBeanMapper.toArray(attributes.getJSONArray("adList"), S_producrmain.class);

                if (presenter.zhongyiAds != null)
                    presenter.zhongyiAds.clear();

                if (array != null)
                    presenter.zhongyiAds.addAll(Arrays.asList(array));

            }
        } catch (Exception ex) {
        }

        // Reached after the catch as well, so a parse failure or a false "success" does not stop
        // the secondary section load.
        presenter.ZhongyiSecondarySection(event);
    }
}
