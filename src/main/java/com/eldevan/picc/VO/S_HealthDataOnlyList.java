/*
 * Response wrapper whose single array field list is rebuilt in UnSerialize from one JSON array,
 * with elements created as the constructor's type. The JSON key defaults to "list" and can be
 * changed with setKey before parsing.
 */
package com.eldevan.picc.VO;

import com.eldevan.picc.utility.StringUtil;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data
 */
@SuppressWarnings("rawtypes")
public class S_HealthDataOnlyList extends BaseValueObject {

    public int status;

    public BaseValueObject[] list;

    public String msg;

    private Class orderListType;

    /**
     * JSON key read by UnSerialize; once it has defaulted, it stays "list".
     */
    private String key;

    /**
     * 全局id列表构造函数
     */
    public S_HealthDataOnlyList(Class orderListType) {
        // Rejects BaseValueObject itself and its supertypes as the element type.
        if (orderListType.isAssignableFrom(BaseValueObject.class))
            throw new RuntimeException("不能传递控制");
        this.orderListType = orderListType;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void UnSerialize(String str) {
        super.UnSerialize(str);
        try {
            JSONObject jo = new JSONObject(str);
            // 未设置键时默认解析"list"
            if(StringUtil.isBlank(key))
                key = "list";
            JSONArray arr = jo.getJSONArray(key);
            int len = arr.length();
            if (orderListType.isAssignableFrom(BaseValueObject.class))
                throw new RuntimeException("不能传递控制");
            // If creation or parsing fails partway, list keeps this new array with the remaining
            // slots null.
            this.list = (BaseValueObject[]) Array.newInstance(orderListType, len);
            if (list != null && list.length != 0) {

                for (int i = 0; i < len; i++) {
                    this.list[i] = (BaseValueObject) orderListType.newInstance();
                    this.list[i].UnSerialize(arr.get(i).toString());
                }
            }
        } catch (JSONException e) {
            // Failures are only printed; a missing key leaves list with its previous value.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call before UnSerialize, e.g. setKey("items") to read {"items":[...]}; a blank key falls
     * back to "list".
     */
    public void setKey(String key){
        this.key = key;
    }
}
