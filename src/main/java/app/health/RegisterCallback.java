/*
 * Maps a response into an S_OuterUser stored as manager.doctorUser, with no check of its success
 * flag, and posts a MainRigesterUI event with NO_SHOW state from onComplete. onError is empty, so
 * doctorUser is the only state this class leaves on the manager.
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

class RegisterCallback implements com.eldevan.picc.network.LoaderCallback {
    final UserManager manager;

    RegisterCallback(UserManager usermanager) {
        super();
        this.manager = usermanager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.MainRigesterUI, URLLoadingState.NO_SHOW);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }


    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.doctorUser = (S_OuterUser) obj;

    }
}
