/*
 * Response wrapper with status, msg and two arrays, list and ad. UnSerialize rebuilds them one
 * after the other from the JSON arrays "list" and "ad", as instances of the two types given to the
 * constructor.
 */
package com.eldevan.picc.VO;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data
 */
@SuppressWarnings("rawtypes")
public class S_HealthData extends BaseValueObject {

    public int status;

    public BaseValueObject[] list;

    public BaseValueObject[] ad;

    public String msg;

    private Class orderListType;
    private Class adListType;

    /**
     * 全局id列表构造函数
     */
    public S_HealthData(Class orderListType, Class adListType) {
        // Construction is refused only when both types are BaseValueObject or a supertype of it.
        // UnSerialize rechecks orderListType alone.
        if (orderListType.isAssignableFrom(BaseValueObject.class)
                && adListType.isAssignableFrom(BaseValueObject.class))
            throw new RuntimeException("不能传递控制");
        this.orderListType = orderListType;
        this.adListType = adListType;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void UnSerialize(String str) {
        super.UnSerialize(str);
        try {
            JSONObject jo = new JSONObject(str);
            // Both "list" and "ad" are required. A missing "ad" aborts before list is rebuilt, and
            // both are cleared to null.
            JSONArray arr = jo.getJSONArray("list");
            JSONArray adDate = jo.getJSONArray("ad");
            int len = arr.length();
            // This exception is not caught below, so it propagates and leaves list and ad
            // unchanged.
            if (orderListType.isAssignableFrom(BaseValueObject.class))
                throw new RuntimeException("不能传递控制");
            this.list = (BaseValueObject[]) Array.newInstance(orderListType, len);
            // An empty JSON array leaves list as a zero-length array, not null.
            if (list != null && list.length != 0) {

                for (int i = 0; i < len; i++) {
                    // orderListType needs a usable no-arg constructor. A failure skips the ad
                    // parsing and clears both arrays to null.
                    this.list[i] = (BaseValueObject) orderListType.newInstance();
                    this.list[i].UnSerialize(arr.get(i).toString());
                }
            }
            // Example: {"list":[{},{}],"ad":[]} gives a list of length 2 and an ad array of length
            // 0.
            int len2 = adDate.length();
            this.ad = (BaseValueObject[]) Array.newInstance(adListType, len2);
            if (ad != null && ad.length != 0) {
                for (int i = 0; i < len2; i++) {
                    this.ad[i] = (BaseValueObject) adListType.newInstance();
                    this.ad[i].UnSerialize(adDate.get(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any failure clears both arrays, even when list was already filled.
            this.list = null;
            this.ad = null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            this.list = null;
            this.ad = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            this.list = null;
            this.ad = null;
        }
    }

}
