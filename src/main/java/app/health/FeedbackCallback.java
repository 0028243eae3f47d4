/*
 * Maps a response into an S_OuterUser held as manager.feedback, without checking its success flag.
 * onComplete posts a mainfeedbackUI event with FULL_LOADING state rather than the NO_SHOW used by
 * several sibling callbacks. onError is empty, so the feedback field is the only state this class
 * changes.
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

class FeedbackCallback implements com.eldevan.picc.network.LoaderCallback {

    final UserManager manager;

    FeedbackCallback(UserManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.mainfeedbackUI, URLLoadingState.FULL_LOADING);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }


    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.feedback = (S_OuterUser) obj;
    }

}
