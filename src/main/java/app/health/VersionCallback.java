/*
 * Reads version data from attributes.value into an S_VersionData stored as manager.versionData and
 * posts UpdateVersionUI from onComplete. If attributes or value is missing, the JSONException is
 * caught and printed, and versionData keeps its previous value. onError logs the error code's text
 * at debug level under the tag "this".
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_VersionData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCallback implements com.eldevan.picc.network.LoaderCallback{

    final UserManager manager;

    VersionCallback(UserManager usermanager){
        super();
        this.manager = usermanager;
    }
    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.UpdateVersionUI);
        this.manager.DispatchEvent(requestevent);
    }

    @Override
    public void onError(ErrorCode errorcode) {
        String s = errorcode.toString();
        Log.d("this", s);
    }

    @Override
    public void onResponse(JSONObject jsonobject,
                       JSONArray jsonarray) {
        JSONObject attr,val;
        try {
            attr = jsonobject.getJSONObject("attributes");
            val = attr.getJSONObject("value");
            Object obj = JsonBeanMapper.toBean(val, S_VersionData.class);
            this.manager.versionData = (S_VersionData)obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
