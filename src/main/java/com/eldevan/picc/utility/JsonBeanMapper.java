/*
 * Maps JSON text to and from plain objects by reflection over public fields. Parsing runs from
 * parseBean, parseList or parseArray into toBean, toList or toArray, which build instances with a
 * no-argument constructor and fill each public field through setFieldFromJson, recursing into
 * nested objects, arrays and collections. Serialising runs from toJson through writeValue and its
 * object, array and collection writers, which recurse the other way into one JSONStringer. Errors
 * are printed and swallowed: an unparsable document or failed constructor yields null, and a bad
 * field or element is skipped while the rest are still mapped.
 */
package com.eldevan.picc.utility;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonBeanMapper {

	/**
	 * 从string中读取bean的值
	 * 
	 * @param jsonText
	 * @param beanClass
	 * @return
	 */
	public static Object parseBean(String jsonText, Class beanClass) {
		// A null beanClass, null or empty text, and text that is not a JSON object all return
		// null.
		Object obj = null;
		if (beanClass != null && jsonText != null && jsonText.length() != 0) {
			JSONObject json;
			try {
				json = new JSONObject(jsonText);
			} catch (JSONException e) {
				json = null;
				e.printStackTrace();
			}
			if (!isNullValue(json)) {
				obj = toBean(json, beanClass);
			}
		}
		return obj;
	}

	/**
	 * 从JSON中复制属性并创建bean
	 * 
	 * @param json
	 * @param beanType
	 * @return
	 */
	public static Object toBean(JSONObject json, Class beanType) {
		Object obj = null;
		if (beanType != null && !isNullValue(json)) {
			obj = createInstance(beanType);
			if (obj != null) {
				// getFields returns public fields only, inherited ones included, so private or
				// protected fields keep their constructor values.
				Field[] fields = beanType.getFields();
				for (Field field : fields) {
					setFieldFromJson(obj, field, json);
				}
			}
		}
		return obj;
	}

	/**
	 * 复制bean
	 * 
	 * @param srcBean
	 * @param beanType
	 * @return
	 */
	public static Object copyBean(Object srcBean, Class beanType) {
		Object obj = null;
		if (beanType != null && !isNullValue(srcBean)) {
			srcBean.getClass().getName();
			obj = createInstance(beanType);
			if (obj != null) {
				// Fields come from beanType but are read from srcBean, so srcBean must be an
				// instance of each field's declaring class or that field is left unset.
				Field[] fields = beanType.getFields();
				for (Field field : fields) {
					copyField(obj, field, srcBean);
				}
			}
		}
		return obj;
	}

	/**
	 * 转为json字符串
	 * 
	 * @param propertyObj
	 * @return
	 */
	public static String toJson(Object propertyObj) {
		// One stringer is threaded through the whole recursive walk, so nested values append in
		// field and element order.
		JSONStringer stringer = new JSONStringer();
		writeValue(stringer, propertyObj);
		return stringer.toString();
	}

	/**
	 * 从string中读取集合的值
	 * 
	 * @param jsonText
	 * @param collectionType
	 * @param elemType
	 * @return
	 */
	public static Collection parseList(String jsonText, Class collectionType,
			Class elemType) {
		Collection collection = null;
		if (collectionType != null && elemType != null && jsonText != null
				&& jsonText.length() != 0) {
			JSONArray json;
			try {
				json = new JSONArray(jsonText);
			} catch (JSONException e) {
				json = null;
				e.printStackTrace();
			}
			if (!isNullValue(json)) {
				collection = toList(json, collectionType, elemType);
			}
		}
		return collection;
	}

	/**
	 * 从JSON 中复制属性并创建 list
	 * 
	 * @param json
	 * @param collectionType
	 * @param elemType
	 * @return
	 */
	public static Collection toList(JSONArray json, Class collectionType,
			Class elemType) {
		Collection list = null;
		if (collectionType != null && elemType != null && !isNullValue(json)) {
			// The collection class itself is instantiated, so it needs a public no-argument
			// constructor.
			list = (Collection) createInstance(collectionType);

			for (int i = 0; i < json.length(); i++) {
				JSONObject el;
				try {
					// Elements that are not JSON objects throw here and are skipped, so [{"a":1},
					// 5] yields a one-element collection and a collection of strings or numbers
					// comes back empty.
					el = json.getJSONObject(i);
					list.add(toBean(el, elemType));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 从string中读取数组的值
	 * 
	 * @param jsonText
	 * @param elemType
	 * @return
	 */
	public static Object[] parseArray(String jsonText,
			Class elemType) {
		Object[] array = null;
		if (elemType != null && jsonText != null
				&& jsonText.length() != 0) {
			JSONArray json;
			try {
				json = new JSONArray(jsonText);
			} catch (JSONException e) {
				json = null;
				e.printStackTrace();
			}
			if (!isNullValue(json)) {
				array = toArray(json, elemType);
			}
		}
		return array;
	}

	public static Object[] toArray(JSONArray json,
			Class elemType) {
		Object[] list = null;
		if (elemType != null && !isNullValue(json)) {
			int len = json.length();
			// The array has json.length() slots of elemType; elemType must be a reference type,
			// since primitive component types go through toIntArray instead.
			list = (Object[]) java.lang.reflect.Array.newInstance(
					elemType, len);

			for (int i = 0; i < len; i++) {
				JSONObject el = null;
				try {
					// Simple element types take the raw JSON value; other elements must be JSON
					// objects, and a slot whose element fails stays null.
					if (isSimpleType(elemType)) {
						list[i] = json.get(i);
					} else {
						el = json.getJSONObject(i);
						list[i] = toBean(el, elemType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	private static int[] toIntArray(JSONArray json, Class elemType) {
		int[] list = null;
		if (elemType != null && !isNullValue(json)) {
			int len = json.length();
			list = (int[]) java.lang.reflect.Array.newInstance(elemType, len);

			for (int i = 0; i < len; i++) {
				try {
					// Each element is parsed from its text form, so 7 and "7" both give 7.
					list[i] = Integer.valueOf(json.get(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 判断是否boolean型
	 * 
	 * @param cls
	 * @return
	 */
	public static boolean isBooleanType(Class cls) {
		return (cls != null)
				&& (boolean.class.isAssignableFrom(cls) || Boolean.class
						.isAssignableFrom(cls));
	}

	/**
	 * 判断是否Number类型，包括整数、长整数、小数、双精度数类型
	 * 
	 * @param cls
	 * @return
	 */
	public static boolean isNumberType(Class cls) {
		// Each primitive check matches only that exact primitive class; Number covers the boxed
		// types and any other Number subclass. char is counted as text, not here.
		return (cls != null)
				&& (byte.class.isAssignableFrom(cls)
						|| short.class.isAssignableFrom(cls)
						|| int.class.isAssignableFrom(cls)
						|| long.class.isAssignableFrom(cls)
						|| float.class.isAssignableFrom(cls)
						|| double.class.isAssignableFrom(cls) || Number.class
							.isAssignableFrom(cls));
	}

	/**
	 * 判断是否 String 类型
	 * 
	 * @param cls
	 * @return
	 */
	public static boolean isTextType(Class cls) {
		return cls != null
				&& (String.class.isAssignableFrom(cls)
						|| char.class.isAssignableFrom(cls) || Character.class
							.isAssignableFrom(cls));
	}

	/**
	 * 判断是否数组类型
	 * 
	 * @param cls
	 * @return
	 */
	public static boolean isArrayType(Class cls) {
		return cls != null && cls.isArray();
	}

	/**
	 * 判断是否 collection
	 * 
	 * @param cls
	 * @return
	 */
	public static boolean isCollectionType(Class cls) {
		return cls != null && Collection.class.isAssignableFrom(cls);
	}

	/**
	 * 设置 primitive 类型的field的值
	 * 
	 * @param obj
	 * @param field
	 * @param json
	 * @throws JSONException
	 * @throws IllegalAccessException
	 */
	private static void setPrimitiveField(Object obj, Field field,
			JSONObject json) throws JSONException, IllegalAccessException {
		// Primitive classes and their boxes are matched by simple name. Every other one goes
		// through optInt, and a missing key gives false, NaN or 0.
		if (field.getType().getSimpleName().equalsIgnoreCase("boolean")) {
			field.set(obj, json.optBoolean(field.getName()));
		} else if (field.getType().getSimpleName().equalsIgnoreCase("double")) {
			field.set(obj, json.optDouble(field.getName()));
		} else if (field.getType().getSimpleName().equalsIgnoreCase("float")) {
			field.set(obj, (float) json.optDouble(field.getName()));
		} else if (field.getType().getSimpleName().equalsIgnoreCase("long")) {
			field.set(obj, json.optLong(field.getName()));
		} else
			field.set(obj, json.optInt(field.getName()));
	}

	private static void setFieldFromJson(Object obj, Field field,
			JSONObject json) {
		
		// Branch order matters: arrays and collections first, then numeric and boolean types, then
		// text, and anything left is treated as a nested bean.
		String fName = field.getName();
		Class<?> fieldType = field.getType();
		field.setAccessible(true);
		try {
			if (isArrayType(fieldType)) {
				Class<?> cls = fieldType.getComponentType();
				JSONArray ja = json.optJSONArray(fName);
				// optJSONArray gives null when the key is missing or not an array, which leaves
				// the field at its current value.
				if (!isNullValue(ja)) {
					if (cls.isPrimitive())
						field.set(obj, toIntArray(ja, cls));
					else
						field.set(obj, toArray(ja, cls));
				}
			} else if (isCollectionType(fieldType)) {
				Type mTargetType = field.getGenericType();
				Class<?> cls = null;
				// The element class comes from the first generic argument; for a raw collection
				// cls stays null, toList then returns null and the field is set to null.
				if (mTargetType instanceof ParameterizedType) {
					ParameterizedType pt = (ParameterizedType) mTargetType;
					Type[] types = pt.getActualTypeArguments();
					if (types != null && types.length > 0) {
						cls = (Class) types[0];
					}
				}
				JSONArray ja = json.optJSONArray(fName);
				if (!isNullValue(ja)) {
					Collection list = toList(ja, fieldType, cls);
					field.set(obj, list);
				}
			} else if (fieldType.isPrimitive() || isNumberType(fieldType) || isBooleanType(fieldType)) {
				// Primitives and boxed numbers and booleans must be handled before the simple-type
				// branch, which also matches them and would assign a String.
				setPrimitiveField(obj, field, json);
			} else if (isSimpleType(fieldType)) {
				// optString never returns null, so a missing key still overwrites a text field.
				field.set(obj, json.optString(fName));
			} else if (isBeanType(fieldType)) {
				JSONObject jo = json.optJSONObject(fName);
				// A missing or non-object key leaves the nested bean field unchanged.
				if (!isNullValue(jo)) {
					field.set(obj, toBean(jo, fieldType));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void copyField(Object dest, Field field, Object src) {
		String fName = field.getName();
		Class<?> fieldType = field.getType();
		try {
			// Only primitive arrays and non-null simple values are copied; object arrays are
			// ignored, and any other type throws and is caught, so bean and collection fields stay
			// at their defaults in the copy.
			if (isArrayType(fieldType)) {
				Class<?> cls = fieldType.getComponentType();
				if (cls.isPrimitive()) {
					// The same array object is assigned, so source and copy share it.
					int[] vs = (int[]) field.get(src);
					field.set(dest, vs);
				}
			} else if (isSimpleType(fieldType)) {
				Object value = field.get(src);
				// A null source value keeps whatever the new instance's constructor set.
				if (value != null)
					field.set(dest, value);
			} else {
				throw new Exception("unknow type!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isSimpleType(Class fieldType) {
		return isBooleanType(fieldType) || isNumberType(fieldType)
				|| isTextType(fieldType);
	}

	private static boolean isBeanType(Class cls) {
		// Anything not simple, not an array and not a collection counts as a bean, so a Map, for
		// example, is read and written through its public fields.
		return cls != null && !isSimpleType(cls) && !isArrayType(cls)
				&& !isCollectionType(cls);
	}

	private static boolean isNullValue(Object obj) {
		return obj instanceof JSONObject ? JSONObject.NULL.equals(obj) : obj == null;
	}

	private static Object createInstance(Class cls) {
		Object instance = null;
		if (cls != null)
			try {
				// Needs an accessible no-argument constructor; interfaces, abstract classes and
				// throwing constructors give null.
				instance = cls.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return instance;
	}

	private static void writeObject(JSONStringer stringer, Object propertyObj) {
		try {
			stringer.object();
			// Keys follow the order getFields returns, and each value recurses through writeValue.
			Field[] fields = propertyObj.getClass().getFields();
			for (Field field : fields) {
				Object propertyOfProperty = field.get(propertyObj);
				stringer.key(field.getName());
				writeValue(stringer, propertyOfProperty);
			}
			stringer.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeCollection(JSONStringer stringer,
			Collection propertyObj) {
		try {
			stringer.array();
			for (Object bean : (Collection<?>) propertyObj) {
				writeValue(stringer, bean);
			}
			stringer.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeArray(JSONStringer stringer, Object propertyObj) {
		try {
			stringer.array();
			// Reflective access boxes each element, so primitive arrays such as int[] are written
			// too.
			int len = java.lang.reflect.Array.getLength(propertyObj);
			for (int i = 0; i < len; i++)
				writeValue(stringer, java.lang.reflect.Array.get(propertyObj, i));
			stringer.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入值
	 * 
	 * @param stringer
	 * @param propertyObj
	 */
	private static void writeValue(JSONStringer stringer, Object propertyObj) {
		// NaN and the infinities have no JSON form, so they are written as null like a missing value.
		if (isNullValue(propertyObj) || (propertyObj instanceof Number
				&& (Double.isNaN(((Number) propertyObj).doubleValue())
						|| Double.isInfinite(((Number) propertyObj).doubleValue())))) {
			try {
				stringer.value(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Class propertyType = propertyObj.getClass();
			if (isBeanType(propertyType)) {
				writeObject(stringer, propertyObj);
			} else if (isArrayType(propertyType)) {
				writeArray(stringer, propertyObj);
			} else if (isCollectionType(propertyType)) {
				writeCollection(stringer, (Collection) propertyObj);
			} else {
				// Reached only by simple values, because every other type matched an earlier
				// branch.
				try {
					stringer.value(propertyObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
