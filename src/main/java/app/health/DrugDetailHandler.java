/*
 * Turns a medicine detail response into presenter.medicine and wraps it in an S_DrugDetail with an
 * empty disease-link list. It stores that wrapper in presenter.medicineMap under
 * presenter.medicineId. If that entry was stored, it chains on to presenter.loadDiseases.
 * onComplete and onError do nothing.
 */
package app.health;

import com.eldevan.picc.VO.S_DrugDetail;
import com.eldevan.picc.VO.S_MedicineData;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugDetailHandler implements LoaderCallback {
    final HealthInfoRepo presenter;

    DrugDetailHandler(HealthInfoRepo presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onError(ErrorCode result) {

    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray) {
        S_DrugDetail data = new S_DrugDetail();
        {
            presenter.medicine = (S_MedicineData) JsonBeanMapper.toBean(response, S_MedicineData.class);
            data.s_mediineToDisease = new ArrayList<>();
            // The map is cleared before the put, so after this call it holds at most the current
            // medicine. If parsing gives null, the map stays empty and no disease load is started.
            if(presenter.medicineMap !=null)
                presenter.medicineMap.clear();
            if (presenter.medicine != null)
            {
                data.s_medicineData = presenter.medicine;
                presenter.medicineMap.put(presenter.medicineId, data);
            }
        }

        //从service获取药物所包括的疾病数据
        if (presenter. medicineMap.containsKey(presenter.medicineId))
            presenter.loadDiseases();


    }
}
