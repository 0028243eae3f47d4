/*
 * Handles the login response for UserManager. onResponse stores the mapped S_OuterUser as
 * manager.loginUser. Only when its success flag is true does it take attributes as the user data,
 * copy the top-level sid into it, pass it to setUserData and insert it into the local database
 * through the shared dbHelper. onComplete posts MainLoginUI, and onError only writes a debug log
 * line.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginCallback implements com.eldevan.picc.network.LoaderCallback {
    final UserManager manager;
    LoginCallback(UserManager usermanager) {
        this.manager = usermanager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.MainLoginUI);
        this.manager.DispatchEvent(requestevent);
    }

    @Override
    public void onError(ErrorCode errorcode) {
        Log.d("d", "toString()");
    }

    @Override
    public void onResponse(JSONObject jsonobject, JSONArray jsonarray) {
        System.out.println("data-------------" + jsonobject.length());

        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.loginUser = (S_OuterUser)obj;
        boolean flag = this.manager.loginUser.success;
        if(flag) {
            this.manager.loginUser = (S_OuterUser)JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
            this.manager.userData = this.manager.loginUser.attributes;
            // sid lives on the outer response object, not inside attributes, so it is copied into
            // the user data before setUserData and the database insert receive it.
            this.manager.userData.sid = this.manager.loginUser.sid;
            this.manager.setUserData(this.manager.userData);
            ContextUtil.getInstance().dbHelper.insertObject(this.manager.userData, S_UserData.class);
        }
    }
}
