/*
 * Single shared repository for health check data: each InjectEvent method builds a request from
 * the user's sid and any stored id, then sends it with a callback bound to this repository. The
 * callbacks write the parsed lists or bean back into the package fields here, and most of them
 * then dispatch a UI event, after which screens read the results through the getters. Ids a
 * request needs are set first through findMethodByEvent or hasMethod, and each getter returns null
 * until a successful response fills its field.
 */
package app.health;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_PhysicalType;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;

import java.util.ArrayList;

public class HealthCheckRepo extends HealthEventBridge {

    private static HealthCheckRepo instance = null;

    /**
     * Creates the instance lazily on the first call; later calls return the same object, so stored
     * ids and lists persist across screens.
     */
    public static HealthCheckRepo getInstance() {
        if (instance == null) {
            instance = new HealthCheckRepo();
        }
        return instance;
    }

    // 二级枚举列表
    ArrayList secondLevelTypes;

    int checkTypeId;

    // 子级枚举列表
    ArrayList childTypes;

    // 所有的子级枚举列表
    ArrayList allChildTypes;

    // 体检列表
    ArrayList types;
    ArrayList childList;

    S_PhysicalType checkRead;
    String checkReadId;

    /**
     * Stores the checkTypeId sent by getChildCheckTypeListByCheckTypeId; call it before that event
     * is dispatched, otherwise the int field's default of 0 is sent.
     */
    public void findMethodByEvent(int checkTypeId) {
        this.checkTypeId = checkTypeId;
    }

    /**
     * Stores the id sent by getCheckReadByCheckReadId; until it is set, that request is built with
     * a null id.
     */
    public void hasMethod(String checkReadId) {
        this.checkReadId = checkReadId;
    }

    public ArrayList getSecondLevelTypes() {
        return secondLevelTypes;
    }

    public ArrayList getChildTypes() {
        return childTypes;
    }

    public ArrayList getAllChildTypes() {
        return allChildTypes;
    }

    public ArrayList getChildList() {
        return childList;
    }

    public S_PhysicalType getCheckRead() {
        return checkRead;
    }

    /**
     * 获取二级枚举列表
     * @param event
     */
    @InjectEvent(EventCode.getSecondLevalCheckTypeList)
    public void getSecondLevalCheckTypeList(RequestEvent event) {
        String[] uriParams = new String[] { UserManager.getInstance().getUserData().sid + "" };
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getSecondLevalCheckTypeList?sid={0}", uriParams, new SecondLevelCheckTypeCallback(this), event.getLoadingState());
    }

    /**
     * 获取子级枚举列表
     * @param event
     */
    @InjectEvent(EventCode.getChildCheckTypeListByCheckTypeId)
    public void getChildCheckTypeListByCheckTypeId(RequestEvent event) {
        // Placeholders are filled by position, so sid goes to {0} and the stored checkTypeId goes
        // to {1}.
        String[] uriParams = new String[] { UserManager.getInstance().getUserData().sid + "", checkTypeId + "" };
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getChildCheckTypeListByCheckTypeId?sid={0}&checkTypeId={1}", uriParams, new ChildCheckTypeCallback(this), event.getLoadingState());
    }

    /**
     * 获取所有的子级枚举列表
     * @param event
     */
    @InjectEvent(EventCode.getChildCheckTypeListByCheckTypeIdAll)
    public void getChildCheckTypeListByCheckTypeIdAll(RequestEvent event) {
        String[] uriParams = new String[] { UserManager.getInstance().getUserData().sid + "" };
        // Uses the same endpoint as the single-type request but sends no checkTypeId, and its
        // response goes to AllChildCheckTypeCallback.
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getChildCheckTypeListByCheckTypeId?sid={0}", uriParams, new AllChildCheckTypeCallback(this), event.getLoadingState());
    }


    /**
     * 获取体检列表
     * @param event
     */
    @InjectEvent(EventCode.getChildListByCheckTypeId)
    public void getChildListByCheckTypeId(RequestEvent event) {
        String[] uriParams = new String[] { UserManager.getInstance().getUserData().sid + "" };
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getChildListByCheckTypeId?sid={0}", uriParams, new ChildCheckTypeListCallback(this), event.getLoadingState());
    }

    /**
     * 获取体检标准
     * @param event
     */
    @InjectEvent(EventCode.getCheckReadByCheckReadId)
    public void getCheckReadByCheckReadId(RequestEvent event) {
        String[] uriParams = new String[] { UserManager.getInstance().getUserData().sid + "", checkReadId };
        sendRequest(AppConfig.DEBUG_HOST, "/tc/health/getCheckReadByCheckReadId?sid={0}&id={1}", uriParams, new CheckReadCallback(this), event.getLoadingState());
    }

}
