/*
 * Package detail value object whose medical array is rebuilt in UnSerialize from the JSON
 * "medical" array. Each element is an instance of the constructor's type, parsed from its own
 * object.
 */
package com.eldevan.picc.VO;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class S_HealthMedicalInfoContent extends BaseValueObject {
	 public int package_id;
	 public int items;
	 public String title;
	 public String original_price;
	 public String true_price;
	 public BaseValueObject[] medical;
	 public String specials;
	 public String intro;
	 public String person;

	private Class listType;
	/**
	 * 构造函数
	 */
	 public S_HealthMedicalInfoContent(Class listType){
			// Rejects BaseValueObject itself and its supertypes as the element type.
			if(listType.isAssignableFrom(BaseValueObject.class))
			throw new RuntimeException("不能传递控制");
		 this.listType = listType;
	 }

	@Override
	@SuppressWarnings({ "unchecked"})
	public void UnSerialize(String str) {
		super.UnSerialize(str);
		try {
			JSONObject jo = new JSONObject(str);
			JSONArray arr = jo.getJSONArray("medical");
			int len = arr.length();
			if(listType.isAssignableFrom(BaseValueObject.class))
				throw new RuntimeException("不能传递参数");
			// Zero entries give an empty array; a failure partway leaves the later slots null.
			this.medical = (BaseValueObject[]) Array.newInstance(listType, len);
			if(medical!=null && medical.length!=0){
				for (int i=0;i<len;i++) {
					this.medical[i] = (BaseValueObject) listType.newInstance();
					this.medical[i].UnSerialize(arr.get(i).toString());
				}
			}
		} catch (JSONException e) {
			// Failures are only printed, and a missing "medical" key leaves the field as it was.
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	 
}
