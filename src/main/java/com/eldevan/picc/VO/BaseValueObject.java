package com.eldevan.picc.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the value objects. UnSerialize fills this object's public simple fields (numbers, booleans,
 * text) from the keys of the same name; absent keys keep their values. Subclasses parse their arrays.
 * Declares no public fields: DatabaseHelper maps every public field to a column.
 */
public class BaseValueObject
{
	public BaseValueObject()
	{
	}

	public void UnSerialize(String str)
	{
		JSONObject json;
		try
		{
			json = new JSONObject(str);
		} catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		for (Field field : getClass().getFields())
		{
			int mod = field.getModifiers();
			String name = field.getName();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(name))
				continue;
			try
			{
				setField(field, json, name);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void setField(Field field, JSONObject json, String name) throws Exception
	{
		Class<?> type = field.getType();
		boolean isNull = json.isNull(name);
		if (type == String.class)
			field.set(this, isNull ? null : json.getString(name));
		else if (type == int.class || type == Integer.class)
		{
			if (!isNull) field.set(this, json.getInt(name));
		}
		else if (type == long.class || type == Long.class)
		{
			if (!isNull) field.set(this, json.getLong(name));
		}
		else if (type == double.class || type == Double.class)
		{
			if (!isNull) field.set(this, json.getDouble(name));
		}
		else if (type == float.class || type == Float.class)
		{
			if (!isNull) field.set(this, (float) json.getDouble(name));
		}
		else if (type == boolean.class || type == Boolean.class)
		{
			if (!isNull) field.set(this, json.getBoolean(name));
		}
		else if (type == short.class || type == Short.class)
		{
			if (!isNull) field.set(this, (short) json.getInt(name));
		}
	}
}
