/*
 * Holds a medical institution's details parsed from JSON, including an items array whose element
 * class is fixed at construction. UnSerialize first runs the base class's UnSerialize on the same
 * text. It then creates one listType instance per element of the JSON items array and lets each
 * one parse its own element's JSON text.
 */
package com.eldevan.picc.VO;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：peason
 * 类描述 :体检机构详情返回的对象
 */
public class S_InstitutionsMedicalInfo extends BaseValueObject {
    private Class listType;
    public int medical_id;
    public String title;
    public String intro;
    public String img;
    public String lat;
    public String lng;
    public String address;

    public String work_time;

    public BaseValueObject[] items;//自定义的基于类的数组

    /**
     * listType needs a no-arg constructor reachable by newInstance. Passing BaseValueObject itself
     * or a supertype such as Object throws, because isAssignableFrom is true for those.
     */
    public S_InstitutionsMedicalInfo(Class listType) {
        if (listType.isAssignableFrom(BaseValueObject.class)) {
            throw new RuntimeException("不能传递控制");
        } else {
            this.listType = listType;
        }
    }

    @Override
    public void UnSerialize(String value) {
        super.UnSerialize(value);
        try {
            JSONObject js = new JSONObject(value);
            //解析itemList
            JSONArray jba = js.getJSONArray("items");
            //获取数组长度
            int count = jba.length();
            if (listType.isAssignableFrom(BaseValueObject.class)) {
                throw new RuntimeException("不能传递参数");
            }
            // Example: items with three objects gives a length-3 array of listType. An empty JSON
            // array gives length 0, and the loop is skipped.
            items = (BaseValueObject[]) Array.newInstance(listType, count);
            if (items != null && items.length != 0)
                for (int i = 0; i < count; i++) {
                    items[i] = (BaseValueObject) listType.newInstance();
                    items[i].UnSerialize(jba.get(i).toString());
                }
        } catch (JSONException e) {
            // A missing or non-array items key lands here before items is assigned, so items keeps
            // its earlier value.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
