/*
 * Handles the reset-password response for UserManager. onResponse stores the mapped S_OuterUser as
 * manager.friendUser and, when attributes is present, copies its ticket into manager.statusNote
 * and into shared preferences. onComplete posts ResetPassWordCodeUI with NO_SHOW state, and
 * onError is empty.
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

class ResetPasswordCallback implements com.eldevan.picc.network.LoaderCallback {
    /**
     * 重置密码
     */
    final UserManager manager;

    ResetPasswordCallback(UserManager usermanager) {
        super();
        this.manager = usermanager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.ResetPassWordCodeUI, URLLoadingState.NO_SHOW);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }


    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.friendUser = (S_OuterUser) obj;
        // Without attributes, only friendUser changes; statusNote and the stored preference keep
        // their earlier values.
        if (this.manager.friendUser.attributes == null) {
            return;
        }
        this.manager.statusNote = this.manager.friendUser.attributes.ticket;

        // The ticket is saved under the same isFirstInAPPBootPage key that CertCodeCallback
        // writes, so the later of the two responses decides the stored value. commit() writes
        // synchronously.
        SharedPreferences.Editor editor = ContextUtil.getInstance().preferenceId.edit();
        String s_1 = "isFirstInAPPBootPage";
        String s_2 = this.manager.friendUser.attributes.ticket;
        editor.putString(s_1, s_2);
        editor.commit();
    }
}
