/*
 * Receives the disease links for the current medicine as a JSON array and stores them in
 * presenter.diseaseLinks. It appends them to the disease list of the S_DrugDetail held in
 * presenter.medicineMap under presenter.medicineId, but only when the map, that entry and its list
 * all exist. onComplete dispatches DrugIntroFragmentui as an IndexedEvent. onError does nothing.
 */
package app.health;

import com.eldevan.picc.VO.S_DrugDetail;
import com.eldevan.picc.VO.S_MediineToDisease;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class MedicineDiseaseHandler implements LoaderCallback {
    final HealthInfoRepo presenter;

    MedicineDiseaseHandler(HealthInfoRepo presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onComplete() {
        IndexedEvent event = new IndexedEvent(EventCode.DrugIntroFragmentui);
        presenter.DispatchEvent(event);
    }

    @Override
    public void onError(ErrorCode result) {

    }

    @Override
    public void onResponse(JSONObject object, JSONArray response) {

        // The array arrives in the parameter named response; the JSONObject argument is not read.
        presenter.diseaseLinks = (S_MediineToDisease[]) JsonBeanMapper.parseArray(response.toString(), S_MediineToDisease.class);
        if (presenter.medicineMap != null) {
            if (presenter.medicineMap.containsKey(presenter.medicineId)) {
                if (((S_DrugDetail) presenter.medicineMap.get(presenter.medicineId)).s_mediineToDisease != null) {
                    ((S_DrugDetail) presenter.medicineMap.get(presenter.medicineId)).s_mediineToDisease.addAll(Arrays.asList(presenter.diseaseLinks));
                }
            }
        }
    }
}
