/*
 * Maps a response into an S_OuterUser stored as manager.relativeUser and posts a ForgetPassWordUI
 * event with NO_SHOW state from onComplete. No success flag is checked here and onError does
 * nothing, so the outcome is read from relativeUser's own fields.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class ForgetPasswordCallback implements com.eldevan.picc.network.LoaderCallback {
    final UserManager manager;

    ForgetPasswordCallback(UserManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.ForgetPassWordUI, URLLoadingState.NO_SHOW);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }


    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.relativeUser = (S_OuterUser) obj;
    }
}
