/*
 * Paged list result holding scalar paging fields plus a List array. UnSerialize builds each
 * element of List as the concrete type given to the constructor, parsed from its own object under
 * the JSON "List" key.
 */
package com.eldevan.picc.VO;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data
 * 翻页列表值对象
 */
@SuppressWarnings("rawtypes")
public class S_GlobalPageList extends BaseValueObject {
	
	public String Page = "";
	public String Keyword = "";
	public String listtype = "";
	public int Count;
	public int ID;
	public int Size;
	public BaseValueObject[] List;
	
	private Class mListType;
	
	/**
	 * 全局翻页列表构造函数
	 */
	public S_GlobalPageList(Class listType){
		// Rejects BaseValueObject itself and its supertypes such as Object, so only a more
		// specific element type is accepted.
		if(listType.isAssignableFrom(BaseValueObject.class))
			throw new RuntimeException("不能传递控制");
		mListType = listType;
	}

	@Override
	@SuppressWarnings({ "unchecked"})
	public void UnSerialize(String str) {
		// The base class runs first; List is then rebuilt here from the raw JSON.
		super.UnSerialize(str);
		try {
			JSONObject jo = new JSONObject(str);
			JSONArray arr = jo.getJSONArray("List");
			int len = arr.length();
			if(mListType.isAssignableFrom(BaseValueObject.class))
				throw new RuntimeException("不能传递控制");
			// The array's element type is mListType, so this cast needs mListType to be a
			// BaseValueObject subclass. Example: three JSON entries give a length-3 array filled
			// in order.
			this.List = (BaseValueObject[]) Array.newInstance(mListType, len);
			for (int i=0;i<len;i++) {
				// mListType needs a usable no-arg constructor. If creation fails, List is set
				// to null.
				this.List[i] = (BaseValueObject) mListType.newInstance();
				this.List[i].UnSerialize(arr.get(i).toString());
			}
		} catch (JSONException e) {
			// If the "List" key is missing, List is set to null.
			this.List = null;
			e.printStackTrace();
		} catch (InstantiationException e) {
			this.List = null;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			this.List = null;
			e.printStackTrace();
		}
		
	}
	
}
