/*
 * Maps a response into an S_OuterUser stored as manager.otherUser without checking its success
 * flag, and posts a changepasswordUI event with NO_SHOW state from onComplete. onError does
 * nothing, so otherUser is the only state this class changes, and deciding whether the change
 * succeeded is left to whoever reads that field.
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

class ChangePasswordCallback implements com.eldevan.picc.network.LoaderCallback {

    final UserManager manager;

    ChangePasswordCallback(UserManager usermanager) {
        super();
        this.manager = usermanager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.changepasswordUI, URLLoadingState.NO_SHOW);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }

    @Override
    public void onResponse(JSONObject jsonobject,JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.otherUser = (S_OuterUser)obj;
        return;
    }




}
