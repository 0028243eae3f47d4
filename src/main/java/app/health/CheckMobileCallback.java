/*
 * Maps a response into an S_OuterUser stored as manager.registeredUser, with no check of its
 * success flag, and posts a CheckMobileUI event from onComplete, built without a loading state.
 * onError is empty, so registeredUser is the only state this class changes.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class CheckMobileCallback implements com.eldevan.picc.network.LoaderCallback {


    final UserManager manager;

    CheckMobileCallback(UserManager usermanager) {
        super();
        this.manager = usermanager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.CheckMobileUI);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }


    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.registeredUser = (S_OuterUser) obj;

    }
}
