/*
 * Maps an institutions-detail reply onto HealthController. The whole root object becomes an
 * S_InstitutionsDetail, and its list is unserialized into a new S_InstitutionsMedicalInfo typed
 * for S_InstitutionsPackage. Those package items are appended to the controller's institutions
 * list before InstitutionsDetailUI is dispatched. Unlike the repository callbacks, it works on
 * HealthController and sends a BaseEvent.
 */
package app.health;

import com.eldevan.picc.VO.S_InstitutionsDetail;
import com.eldevan.picc.VO.S_InstitutionsMedicalInfo;
import com.eldevan.picc.VO.S_InstitutionsPackage;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class InstitutionsDetailCallback implements LoaderCallback {
    final HealthController model;

    InstitutionsDetailCallback(HealthController model) {
        this.model = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        S_InstitutionsDetail institutionsDetail = (S_InstitutionsDetail) JsonBeanMapper.toBean(rootObj, S_InstitutionsDetail.class);

        // institutionsInfo is replaced on every reply, but institutions is only appended to, so
        // repeated replies accumulate packages unless the list is cleared elsewhere.
        model.institutionsInfo = new S_InstitutionsMedicalInfo(S_InstitutionsPackage.class);
        model.institutionsInfo.UnSerialize(institutionsDetail.list);
        if (model.institutionsInfo != null && model.institutionsInfo.items != null && model.institutionsInfo.items.length != 0 && model.institutionsInfo.items instanceof S_InstitutionsPackage[]) {
            model.institutions.addAll(Arrays.asList((S_InstitutionsPackage[]) model.institutionsInfo.items));

        }
    }

    @Override
    public void onError(ErrorCode error) {

    }

    @Override
    public void onComplete() {
        BaseEvent event = new BaseEvent(EventCode.InstitutionsDetailUI);
        model.DispatchEvent(event);
    }
}
