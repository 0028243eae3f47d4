/*
 * Wraps a local SQLite "person" table of text columns keyed by an autoincrement id, through
 * SQLiteOpenHelper. Each of insert, delete, select and update opens the database through the
 * helper, so the table is created on first use via onCreate. The file name and version come from
 * the constructor arguments, and any version change makes onUpgrade drop and recreate the table.
 */
package com.eldevan.picc.module.ProduceIntro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.eldevan.picc.VO.S_PersonInfo;

public class MyDataBase extends SQLiteOpenHelper {
	/* * 数据库版本号 */
	private static final int DATABASE_VERSION = 1;
	/* * 数据库名称 */
	private static final String DATABASE_NAME = "Person.db";// database name
	/* * 表名 */
	private static final String table_name = "person";// database table name
	/* * 创建数据表 */
	public static final String MY_Person = "create table if not exists person( id integer primary key autoincrement,"
			+ "name text,"
			+ "idCard text,"
			+ "career text,"
			+ "careerDetail text,"
			+ "flat text)";
	/* * 定义数据表中的字段 */

	private static final String name = "name";
	/**
	 * Column names are public so callers can read the cursor from select by name; the name column
	 * constant is private.
	 */
	public static final String idCard = "idCard";
	public static final String career = "career";
	public static final String careerDetail = "careerDetail";
	public static final String flat = "flat";

	/**
	 * Kept only for the toast in onCreate.
	 */
	Context context;

	/**
	 * 构造方法
	 */
	public MyDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * 插入方法
	 */
	public void insert(S_PersonInfo Person) {
		// 创建一个writable数据库对象
		SQLiteDatabase db = getWritableDatabase();
		// 创建一个ContentValues对象

		ContentValues cv = new ContentValues();
		// 想cv中插入各个字段的数据
		cv.put(name, Person.getName());
		// Columns map one-to-one to S_PersonInfo getters; the id is left to SQLite autoincrement.
		cv.put(idCard, Person.getIdCard());
		cv.put(career, Person.getCareer());
		cv.put(careerDetail, Person.getCareerDetail());
		cv.put(flat, Person.getFlat());
		// 通过db实例对象调用insert()方法 讲cv中的一行数据插入到数据库
		db.insert(table_name, null, cv);
	}

	/**
	 * 根据id值删除数据表中的数据
	 */
	public void delete(int id) {
		SQLiteDatabase db = getWritableDatabase();
		// The id is bound as a string argument; an id with no row deletes nothing.
		db.delete(table_name, "id = ?", new String[] { Integer.toString(id) });
	}

	/**
	 *查询方法
	 */
	public Cursor select() {
		SQLiteDatabase db = getReadableDatabase();
		// Returns every row and column; the caller owns the cursor and must close it.
		Cursor cursor = db.query(table_name, null, null, null, null, null, null);
		return cursor;
	}

	/**
	 * 更新方法
	 */
	public void update(int id, String flat0) {
		SQLiteDatabase db = getWritableDatabase();
		String[] whereArgs = new String[] { Integer.toString(id) };
		String whereClause = "id = ?";
		ContentValues values = new ContentValues();
		// Only the flat column changes; the other fields of the row stay as inserted.
		values.put(flat, flat0);
		db.update(table_name, values, whereClause, whereArgs);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" keeps this harmless when onUpgrade calls it after the drop.
		db.execSQL(MY_Person);
		// 提示创建成功
		Toast.makeText(context, "create succeeded", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Any version change drops the table, so every stored row is lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// 删除原有数据表
		db.execSQL("drop table if exists person");
		// 重新创建
		onCreate(db);
	}

}
