/*
 * Maps a response into an S_OuterUser stored as manager.contactUser, without checking its success
 * flag, and posts a LoginOutUI event with NO_SHOW state from onComplete. onError is empty, so
 * contactUser is the only state this class changes on the manager.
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

class LogoutCallback implements com.eldevan.picc.network.LoaderCallback {
    /**
     * 功能： 注销
     */

    final UserManager manager;

    LogoutCallback(UserManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.LoginOutUI, URLLoadingState.NO_SHOW);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }


    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.contactUser = (S_OuterUser) obj;
    }
}
