/*
 * Parses JSON holding two lists into arrays of caller-chosen element classes. The constructor
 * fixes both classes. UnSerialize runs the base class's UnSerialize on the same text and reads the
 * pdcList and adList arrays. It then creates one instance per element and has it parse that
 * element's JSON.
 */
package com.eldevan.picc.VO;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 置顶和广告列表
 */
public class S_attributeslist extends BaseValueObject {

    private Class orderListType;
    private Class adListType;
    public BaseValueObject[] pdcList;
    public BaseValueObject[] adList;

    /**
     * Both classes need a no-arg constructor reachable by newInstance, because UnSerialize creates
     * elements that way.
     */
    public S_attributeslist(Class orderListType, Class adListType) {
        if (orderListType.isAssignableFrom(BaseValueObject.class) && adListType.isAssignableFrom(BaseValueObject.class)) {
            throw new RuntimeException("不能传递控制");
        } else {
            this.orderListType = orderListType;
            this.adListType = adListType;
        }
    }

    @Override
    public void UnSerialize(String value) {
        super.UnSerialize(value);

        try {
            JSONObject js = new JSONObject(value);

            //解析itemList
            JSONArray jba = js.getJSONArray("pdcList");
            // Both keys must be present as arrays. If either is missing, getJSONArray throws
            // before any list is built, and both arrays keep their earlier values.
            JSONArray jba2 = js.getJSONArray("adList");

            //获取数组长度
            int count = jba.length();
            if (orderListType.isAssignableFrom(BaseValueObject.class)) {
                throw new RuntimeException("不能传递控制");
            }
            // Example: pdcList with 2 entries gives a length-2 array of orderListType, each entry
            // filled from its own JSON.
            pdcList = (BaseValueObject[]) Array.newInstance(orderListType, count);
            if (pdcList != null && pdcList.length != 0)
                for (int i = 0; i < count; i++) {
                    pdcList[i] = (BaseValueObject) orderListType.newInstance();
                    pdcList[i].UnSerialize(jba.get(i).toString());
                }

            int adlistcount = jba2.length();

            // A failure while filling adList leaves pdcList already complete.
            adList = (BaseValueObject[]) Array.newInstance(adListType, adlistcount);
            if (adList != null && adList.length != 0)
                for (int i = 0; i < adlistcount; i++) {
                    adList[i] = (BaseValueObject) adListType.newInstance();
                    adList[i].UnSerialize(jba2.get(i).toString());
                }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
