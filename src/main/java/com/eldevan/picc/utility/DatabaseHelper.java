/*
 * Stores plain objects in SQLite by reflection over their public fields: a class's simple name is
 * its table name, and each field whose type is in SQL_TYPES becomes a column. Six value classes
 * get tables at creation, and an upgrade drops and recreates them. Each public operation opens the
 * writable database into the shared db field, runs its statement or query, and closes it before
 * returning. Writes are built by toContentValues, and rows are read back through cursorToObjects,
 * which fills one fresh instance per row.
 */
package com.eldevan.picc.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.eldevan.picc.VO.S_Channel;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.VO.S_PersonInfo;
import com.eldevan.picc.VO.S_SearchHistory;
import com.eldevan.picc.VO.S_Statistical;
import com.eldevan.picc.VO.S_UserData;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper: ";

	public static final int DB_VERSION = 1;
	
	private SQLiteDatabase db;
	
	/**
	 * Primitive fields are looked up by their TYPE, so boxed fields such as Integer are left out
	 * of tables; Boolean is stored as INTEGER.
	 */
	public static final Map SQL_TYPES = new HashMap<Class, String>();

	static {
		SQL_TYPES.put(Byte.TYPE, "BYTE");
		SQL_TYPES.put(Boolean.TYPE, "INTEGER");
		SQL_TYPES.put(Short.TYPE, "SHORT");
		SQL_TYPES.put(Integer.TYPE, "INTEGER");
		SQL_TYPES.put(Long.TYPE, "LONG");
		SQL_TYPES.put(String.class, "TEXT");
		SQL_TYPES.put(byte[].class, "BLOB");
		SQL_TYPES.put(Float.TYPE, "FLOAT");
		SQL_TYPES.put(Double.TYPE, "DOUBLE");
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            需要一个上下文对象来创建数据库
	 */
	public DatabaseHelper(Context context) {
		// The database file is named after the app's package, giving one database per app.
		super(context, context.getPackageName(), null, DB_VERSION);
		
		File f = context.getDatabasePath(context.getPackageName());
		getWritableDatabase(); // 确保数据库被创建
		// onCreate在数据库被第一次访问时被调用
		close(); // 关闭数据库
		if (!f.exists()) {
			Log.d(TAG, "DBFile does not exist.");
			Log.d(TAG, "InitDB finished!!!");
		} else {
			Log.d(TAG, "DBFile does exist.");
		}
	}

	/**
	 * 数据库第一次被创建时onCreate会被调用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	// 数据库从旧的版本升级时会自动被回调
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored row of the six tables before rebuilding them from the
		// current field lists.
		db.execSQL("drop table if exists " + S_UserData.class.getSimpleName());
		db.execSQL("drop table if exists " + S_PersonInfo.class.getSimpleName());
		db.execSQL("drop table if exists " + S_Statistical.class.getSimpleName());
		db.execSQL("drop table if exists " + S_Channel.class.getSimpleName());
		db.execSQL("drop table if exists " + S_JpushData.class.getSimpleName());
		db.execSQL("drop table if exists " + S_SearchHistory.class.getSimpleName());
		createTables(db);
	}

	private void createTables(SQLiteDatabase db){
		db.execSQL(createTableSql(S_UserData.class));
		db.execSQL(createTableSql(S_PersonInfo.class));
		db.execSQL(createTableSql(S_Statistical.class));
		db.execSQL(createTableSql(S_Channel.class));
		db.execSQL(createTableSql(S_JpushData.class));
		db.execSQL(createTableSql(S_SearchHistory.class));
	}
	
	// close database
	@Override
	public void close() {
		// Closes only when an operation has set db, synchronizing on that connection.
		if(db != null){
			synchronized (db) {
				db.close();
				super.close();
			}
		}
	}

	public int insertObject(Object o, Class cl) {
		int row = -1;
		openWritableDb();
		ContentValues cv = toContentValues(o, cl);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure; the long is narrowed to
		// int.
		row = (int) db.insert(cl.getSimpleName(), null, cv);
		Log.d(TAG, "row=" + row);
		this.close();
		return row;
	}

	public boolean updateRow(Class o, Object o2, ContentValues values,
			String columnName, int rowId) {
		this.openWritableDb();
		// Only the column name is concatenated into the SQL; rowId is a bound argument. The method
		// returns true when at least one row changed.
		int row = db.update(o.getSimpleName(), values, columnName + "=?",
				new String[] { "" + rowId });
		this.close();
		if (row < 1)
			return false;
		else
			return true;
	}

	public void openWritableDb() {
		db = this.getWritableDatabase();
	}

	public void deleteAll(Class o) {
		openWritableDb();
		db.delete(o.getSimpleName(), null, null);
		this.close();
	}

	public int deleteByColumn(int obj, String columnName, Class o) {
		this.openWritableDb();
		int del = db.delete(o.getSimpleName(), columnName + " =?"
				, new String[] { "" + obj });
		this.close();
		return del;
	}
	
	public int deleteByTwoColumns(int obj, String columnName,int obj2, String columnName2,
			Class o) {
		this.openWritableDb();
		// Both conditions must match; values bind in the order of the two placeholders.
		int del = db.delete(o.getSimpleName(), columnName + " =? and " + columnName2 + " =?", 
				new String[] { "" + obj,"" + obj2 });
		this.close();
		return del;
	}
	
	public void deleteByString(Class o, String obj, String columnName) {
		this.openWritableDb();
		db.delete(o.getSimpleName(), columnName + " =?", new String[] { obj });
		this.close();
	}
	
	public int updateBooleanWhere(boolean value, String ColumnName, int id,String columnName2,Class o) {
		this.openWritableDb();
		ContentValues values = new ContentValues();
		// ContentValues stores a boolean as 1 or 0, which cursorToObjects reads back by comparing
		// with 1.
		values.put(ColumnName, value);
		int u = db.update(o.getSimpleName(), values, columnName2 + " =?", new String[] { "" + id });
		this.close();
		return u;
	}
	
	public int updateBooleanAll(boolean value, String ColumnName,Class o) {
		this.openWritableDb();
		ContentValues values = new ContentValues();
		values.put(ColumnName, value);
		// A null where clause updates every row of the table.
		int u = db.update(o.getSimpleName(), values, null, null);
		this.close();
		return u;
	}
	
	public void insertAll(List objectList, Class cl) {
		this.openWritableDb();
		// All rows share one open connection, but each insert is its own statement, so a row that
		// fails returns -1 without stopping the rest.
		for (Object obj : objectList) {
			ContentValues cv = toContentValues(obj, cl);
			int row = (int) db.insert(cl.getSimpleName(), null, cv);
			Log.d(TAG, "row=" + row);
		}
		this.close();
	}

	public List selectAll(Class cl) {
		this.openWritableDb();
		String sql = "select * from " + cl.getSimpleName();
		// Reads every row; queryAll below returns the same result.
		Cursor c = db.rawQuery(sql, null);
		List list = cursorToObjects(c, cl);
		c.close();
		this.close();
		return list;
	}

	public List queryAll(Class cl) {
		this.openWritableDb();
		Cursor cursor = db.rawQuery("select * from " + cl.getSimpleName(), null);
		List queryList = cursorToObjects(cursor, cl);
		cursor.close();
		this.close();
		return queryList;
	}

	public List queryByInt(Class o, int obj, String columnName) {
		this.openWritableDb();
		Cursor cursor = db.rawQuery(
				"select * from " + o.getSimpleName() + " where " + columnName
						+ "=?", new String[] { "" + obj });
		List dqList = cursorToObjects(cursor, o);
		cursor.close();
		this.close();
		return dqList;
	}
	
	public List queryByTwoInts(Class o, int obj, String columnName,int obj2, String columnName2) {
		this.openWritableDb();
		Cursor cursor = db.rawQuery(
				"select * from " + o.getSimpleName() + " where " + columnName
				+ "=? and "+columnName2+" =?", new String[] { "" + obj,"" + obj2 });
		List dqList = cursorToObjects(cursor, o);
		cursor.close();
		this.close();
		return dqList;
	}
	
	public List queryByString(Class o, String obj, String columnName) {
		this.openWritableDb();
		Cursor cs = db.rawQuery(
				"select * from " + o.getSimpleName() + " where " + columnName
						+ "=?", new String[] { obj });
		List dqList = cursorToObjects(cs, o);
		cs.close();
		this.close();
		return dqList;
	}

	public List queryByObject(Class cl, Object o) {
		this.openWritableDb();
		String columnName = null, value = null;

		Map objMap = objectToMap(cl, o);
		Iterator it = objMap.entrySet().iterator();
		// Only the last entry the HashMap iterator visits survives the loop, so with several
		// non-null fields the filter column depends on hash order; an object with only name set
		// gives where name=?.
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			columnName = ((String) entry.getKey()).toString();
			value = ((String) entry.getValue()).toString();
		}
		String sql = "select * from " + cl.getSimpleName() + " where "
				+ columnName + "=?";
		String[] selectArgs = new String[] { value };
		Cursor cs = db.rawQuery(sql, selectArgs);
		List list = cursorToObjects(cs, cl);
		cs.close();
		this.close();
		return list;
	}

	public List queryByList(Class cl, List dqidList, String columnName) {
		this.openWritableDb();
		List list = new ArrayList();
		int size = dqidList.size();
		// One query runs per list element and results are appended in list order, so a repeated id
		// adds its rows again.
		for (int i = 0; i < size; i++) {
			Cursor cs = db.rawQuery(
					"select * from " + cl.getSimpleName() + " where "
							+ columnName + "=?",
					new String[] { "" + dqidList.get(i) });
			List temp = cursorToObjects(cs, cl);
			list.addAll(temp);
			cs.close();
		}
		this.close();
		return list;
	}

	private String createTableSql(Class cl) {
		StringBuilder sb = new StringBuilder("create table if not exists ");
		sb.append(cl.getSimpleName()).append("(");

		Field[] fs = cl.getFields();
		// Fields are written from last to first, with a comma after each mapped field except index
		// 0: getFields returning [id, name] with id annotated gives X(name TEXT,id INTEGER primary
		// key autoincrement).
		for (int i = fs.length - 1; i >= 0; i--) {
			Field f = fs[i];
			String type = (String) SQL_TYPES.get(f.getType());

			if (type != null) {
				sb.append(f.getName() + " " + type);

				// FieldAnnotation marks the key column; toContentValues leaves an annotated int
				// out so SQLite assigns it.
				if (f.isAnnotationPresent(FieldAnnotation.class)) {
					sb.append(" primary key autoincrement");
				}

				if (i > 0) {
					sb.append(",");
				}
			}
		}
		sb.append(")");
		return sb.toString();
	}

	public static ContentValues toContentValues(Object o, Class cl) {
		ContentValues cv = new ContentValues();
		Field[] flds = cl.getFields();
		// An access failure ends the loop, and the values collected so far are returned.
		try {
			for (Field field : flds) {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				String name = field.getName();
				// Field.get boxes primitive values, so the instanceof checks below match them; a
				// null value matches no branch and its column is omitted.
				Object value = field.get(o);
				Log.e(cl.getName(), "name:" + name + " " + value);
				if (value instanceof Byte) {
					cv.put(name, (Byte) value);
				} else if (value instanceof Short) {
					cv.put(name, (Short) value);
				} else if (value instanceof Integer) {
					if (field.isAnnotationPresent(FieldAnnotation.class))
						continue;
					cv.put(name, (Integer) value);
				} else if (value instanceof Long) {
					cv.put(name, (Long) value);
				} else if (value instanceof String) {
					cv.put(name, (String) value);
				} else if (value instanceof byte[]) {
					cv.put(name, (byte[]) value);
				} else if (value instanceof Boolean) {
					cv.put(name, (Boolean) value);
				} else if (value instanceof Float) {
					cv.put(name, (Float) value);
				} else if (value instanceof Double) {
					cv.put(name, (Double) value);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return cv;
	}

	/**
	 * Map 反射方式 将对象转换为MAP
	 */
	public Map objectToMap(Class cl, Object o) {
		Map map = new HashMap();
		Field[] flds = cl.getFields();
		for (Field field : flds) {
			try {
				// Values are stored as strings and null fields are left out; a field that cannot
				// be read is printed and skipped.
				Object value = field.get(o);
				if (value != null) {
					map.put(field.getName(), value.toString());
				}
			} catch (Exception e) {
				System.out.print(e);
			}
		}
		return map;
	}

	/**
	 * 游标转换为对象
	 */
	public static List cursorToObjects(Cursor cursor, Class cl) {
		List list = new ArrayList();
		synchronized (cursor) {
			// A null class or failed instantiation is only detected once a row exists; an empty
			// cursor gives an empty list.
			while (cursor.moveToNext()) {
				if (cl == null) {
					return null;
				}
				Object object = createInstance(cl);// 创建实例
				if (object == null) {
					return null;
				}
				Field[] fs = cl.getFields();// 获取类的公共字段
				try {
					for (Field field : fs) {
						// Columns are matched by field name; a field without a column keeps its
						// default value.
						int columnIndex = cursor.getColumnIndex(field.getName());
						if (columnIndex == -1) {
							continue;
						}
						if (field.isAccessible()) {
							field.setAccessible(true);
						}
						Class t = field.getType();// 获取字段类型
						if (t == Byte.TYPE) {
							// Byte fields are read as short and narrowed to byte.
							field.set(object,
									(byte) cursor.getShort(columnIndex));
						} else if (t == Short.TYPE) {
							field.set(object, cursor.getShort(columnIndex));
						} else if (t == Integer.TYPE) {
							field.set(object, cursor.getInt(columnIndex));
						} else if (t == Long.TYPE) {
							field.set(object, cursor.getLong(columnIndex));
						} else if (t == String.class) {
							field.set(object, cursor.getString(columnIndex));
						} else if (t == byte[].class) {
							field.set(object, cursor.getBlob(columnIndex));
						} else if (t == Boolean.TYPE) {
							// A boolean is true only when the stored integer is 1.
							field.set(object, cursor.getInt(columnIndex) == 1);
						} else if (t == Float.TYPE) {
							field.set(object, cursor.getFloat(columnIndex));
						} else if (t == Double.TYPE) {
							field.set(object, cursor.getDouble(columnIndex));
						}

					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// If setting a field throws, the object is still added with whatever fields were
				// set before the failure.
				list.add(object);
			}
		}
		return list;
	}

	private static Object createInstance(Class cl) {
		Object object = null;
		if (cl != null) {
			try {
				// Needs an accessible no-argument constructor; any failure is printed and yields
				// null.
				object = cl.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}

}
