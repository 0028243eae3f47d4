/*
 * Reads system parameters from attributes.value into an S_SystemParams on UserManager and copies
 * six of its fields into static AppConfig fields. Because those fields are static, the server
 * paths, slogan, share link and web root become shared across the process. onComplete posts
 * GetSystParamsUI, and onError is empty.
 */
package app.health;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SystemParamsCallback implements com.eldevan.picc.network.LoaderCallback{
    /**
     * 功能： 获取网址等系统参数
     */
    final UserManager manager;

    SystemParamsCallback(UserManager usermanager){
        super();
        this.manager = usermanager;
    }
    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.GetSystParamsUI);
        this.manager.DispatchEvent(requestevent);
    }

    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        JSONObject attr,val;
        try {
            // A missing attributes or value object throws JSONException, which is caught and
            // printed before anything is assigned, so systemParams and every AppConfig field keep
            // their previous values.
            attr = jsonobject.getJSONObject("attributes");
            val = attr.getJSONObject("value");
            Object obj = JsonBeanMapper.toBean(val, S_SystemParams.class);
            this.manager.systemParams = (S_SystemParams)obj;
            // The field names differ on each side: for example, massge feeds SLOGAN and shareURL
            // feeds DOWNLOAD_PAGE_URL.
            AppConfig.USER_IMAGES_URL = this.manager.systemParams.imageServerPath;
            AppConfig.BSS_FILES_URL = this.manager.systemParams.fileServerPath;
            AppConfig.BSS_URL = this.manager.systemParams.docServerPath;
            AppConfig.SLOGAN = this.manager.systemParams.massge;
            AppConfig.DOWNLOAD_PAGE_URL= this.manager.systemParams.shareURL;
            AppConfig.WEB_ROOT_URL = this.manager.systemParams.healthServerIP;

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    @Override
    public void onError(ErrorCode arg0) {

    }


}
