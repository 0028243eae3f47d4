/*
 * Handles the certificate-code response for UserManager. onResponse maps the JSON into an
 * S_OuterUser kept as manager.patientUser and, when attributes is present, copies its ticket both
 * to manager.ticket and to shared preferences. onComplete posts a GetcerCodeUI event with NO_SHOW
 * loading state, and errors are ignored.
 */
package app.health;

import android.content.SharedPreferences;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class CertCodeCallback implements com.eldevan.picc.network.LoaderCallback {
    final UserManager manager;

    CertCodeCallback(UserManager usermanager) {
        super();
        this.manager = usermanager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.GetcerCodeUI, URLLoadingState.NO_SHOW);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }


    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        // The mapped user is stored before the null check, so a response without attributes still
        // replaces patientUser while ticket and the preference stay as they were.
        this.manager.patientUser = (S_OuterUser)obj;
        if (this.manager.patientUser.attributes == null) {
            return;
        }
        this.manager.ticket = this.manager.patientUser.attributes.ticket;
        // commit() writes synchronously. The ticket goes under the isFirstInAPPBootPage key, the
        // same key ResetPasswordCallback writes, so whichever of the two responses is handled last
        // decides the stored value.
        SharedPreferences.Editor editor = ContextUtil.getInstance().preferenceId.edit();
        String s_1 = "isFirstInAPPBootPage";
        String s_2 = this.manager.patientUser.attributes.ticket;
        editor.putString(s_1, s_2);
        editor.commit();

    }
}
