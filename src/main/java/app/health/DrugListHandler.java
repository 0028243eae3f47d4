/*
 * Handles one page of the drug list. On the first page, where presenter.drugPageNo is 1, it
 * replaces presenter.medicineList; on later pages it appends. It sets presenter.drugLoaded to say
 * whether a full page arrived. onComplete then dispatches drugListUI so the view can show the
 * list. onError does nothing, and parse failures are dropped by the empty catch.
 */
package app.health;

import com.eldevan.picc.VO.S_druglist;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugListHandler implements LoaderCallback {
    final HealthInfoRepo presenter;

    DrugListHandler(HealthInfoRepo presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        presenter.DispatchEvent(new RequestEvent(EventCode.drugListUI));
    }

    @Override
    public void onError(ErrorCode result) {

    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray){

        try {

            // If "success" is false, neither medicineList nor drugLoaded changes.
            if (response.getBoolean("success")) {
                JSONObject attributes = response.getJSONObject("attributes");


                if (!attributes.isNull("list")) {

                    jsonArray = attributes.getJSONArray("list");

                    // Cleared only for the first page when "list" is present; later pages
                    // append.
                    if (presenter.medicineList != null && presenter.drugPageNo == 1)
                        presenter.medicineList.clear();
                    S_druglist[] druglist = (S_druglist[]) JsonBeanMapper.toArray(jsonArray, S_druglist.class);
                    // True only for a full page of 20 (the requested size), so more may follow.
                    // A null array or missing "list" gives false.
                    if (druglist != null && druglist.length >= 20)
                        presenter.drugLoaded = true;
                    else
                        presenter.drugLoaded = false;
                    // Example: page 1 with 20 items leaves 20 in the list and drugLoaded true.
                    // Page 2 with 7 items then appends them, making 27, and sets drugLoaded false.
                    if (druglist != null) {

                        presenter.medicineList.addAll(Arrays.asList(druglist));
                    }
                } else
                    presenter.drugLoaded = false;
            }

        } catch (Exception ex) {
        }


    }
}
