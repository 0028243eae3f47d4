/*
 * SQLite store for people in a single person table, with the schema created on first open and the
 * version fixed at 1. Each method opens the helper's shared writable database and runs one insert,
 * delete, update or query; the text column flat holds a flag that setFlag and clearFlag switch
 * between "1" and "0" and that two queries filter on. Query results become S_PersonInfo objects or
 * id lists, while queryAll hands back the raw cursor.
 */
package com.eldevan.picc.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.eldevan.picc.VO.S_PersonInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonDatabase extends SQLiteOpenHelper {
	private Context context;
	private int counter = 0;

	/*
	
	 * 需要在SQLiteOpenHelper的子类中定义必选多个回调方法 
	
	*/

	public PersonDatabase(Context context) {
		super(context, "Personinfo.db", null, 1); // 指定哪个数据库
		// 第一次运行时,数据库Personinfo.db并不存在,该方法调用过后就会生成这个名称的数据库
		// 第三个参数在一些高级的应用中用来传递一些缓存策略
		// 第四个参数数据库版本号,是一个大于零的正整数.以后如果进行数据库表结构修改的话,就必需改动该版本号的值;
		// 改动该版本号后执行onUpgrade方法
		this.context = context;
		Log.i("firstFragment", "MyDatabase=111111111");

	}

	/**
	 * Returns an open cursor over every column and row; the caller must close it.
	 */
	public Cursor queryAll() {

		// getWritableDatabase opens or creates the file on first use, which is when onCreate runs.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query("person", null, null, null, null, null, null);

		return cursor;

	}
	public void deleteById(int _id) {

		SQLiteDatabase db = this.getWritableDatabase();
		// The id is bound as a text argument; the INTEGER column's affinity makes the comparison
		// numeric.
		String sql = "" + _id;
		String[] args = {sql};
		db.delete("person", "_id=?", args);
	}
	public void deleteByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = name;
		String[] args = {sql};
		// Deletes every row with that name, not just one.
		db.delete("person", "name=?", args);

	}
	public void insertPerson(S_PersonInfo p) {

		String name = p.getName();
		String sex = p.getSex();
		String idCard = p.getIdCard();
		String career = p.getCareer();
		String careerDetial = p.getCareerDetail();
		String phone = p.getPhone();
		String location = p.getLocation();
		String flag=p.getFlat();
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues(); 
		// Keys must match the column names in onCreate exactly, spelling included; a null getter
		// result is stored as SQL NULL.
		cv.put("name", name);
		cv.put("sex", sex);
		cv.put("idCard", idCard);
		cv.put("carerr", career); 
		cv.put("carerrdetil", careerDetial); 
		cv.put("phone", phone); 
		cv.put("location", location); 
		cv.put("flat",flag);
		db.insert("person", null, cv);

	}
	public ArrayList getIdsByFlag(String flag) {
		ArrayList lst=new ArrayList();
		String[] columns = {"_id"};
		String[]  args= {flag};
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor= db.query("person",columns,"flat=?",args,null,null,null);
		// An empty result makes moveToFirst false, and the method returns an empty list after
		// closing the cursor.
		if(cursor.moveToFirst()){
			Log.i("firstFragment", "firstFragment=5555555555");
			for(int i=0;i<cursor.getCount();i++){
				cursor.moveToPosition(i);
				int id=cursor.getInt(0);
				Log.i("DATA", "DATA= "+id);
				lst.add(id);
			}
		}
		cursor.close();
		return lst;
	}
	public ArrayList getPersonsByFlag(String flag) {
		ArrayList lstIds=new ArrayList();
		ArrayList lstPersons=new ArrayList();
		// flat is not in this projection, so the returned objects carry no flag; indexes 0 to 7
		// follow this array's order.
		String[] columns = {"_id","name","sex","idCard","carerr","carerrdetil","phone","location"};
		String[] args= {flag};
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor= db.query("person",columns,"flat=?",args,null,null,null);
		if(cursor.moveToFirst()){
			Log.i("firstFragment", "firstFragment=5555555555");
			for(int i=0;i<cursor.getCount();i++){
				S_PersonInfo p=new S_PersonInfo();
				cursor.moveToPosition(i);
				int id=cursor.getInt(0);
			    Log.i("DATA", "DATA= "+id);
				lstIds.add(id);
				p.setId(id);
				p.setName(cursor.getString(1));
				p.setSex(cursor.getString(2));
				p.setIdCard(cursor.getString(3));
				p.setCareer(cursor.getString(4));
				p.setCareerDetail(cursor.getString(5));
				p.setPhone(cursor.getString(6));
				p.setLocation(cursor.getString(7));
				lstPersons.add(p);
			}
		}
		cursor.close();
		return lstPersons;
	}
	public List getAllPersons() {
		List lst=new ArrayList();
		SQLiteDatabase db = this.getWritableDatabase();
		// A null projection returns columns in table order, so indexes 0 to 8 rely on the column
		// order in onCreate.
		Cursor cursor= db.query("person", null, null, null, null, null, null);
		if(cursor.moveToFirst()){
			
			for(int i=0;i<cursor.getCount();i++){
				cursor.moveToPosition(i);
				int id=cursor.getInt(0);
				String strName=cursor.getString(1);
				String strSex=cursor.getString(2);
				String strIdCard=cursor.getString(3);
				String strCarrer=cursor.getString(4);
				String strCarrerDetail=cursor.getString(5);
				String strPhone=cursor.getString(6);
				String strLocation=cursor.getString(7);
				String strFlag=cursor.getString(8);
				S_PersonInfo p=new S_PersonInfo(id,strName,strSex,strIdCard,strCarrer,strCarrerDetail,strPhone,strLocation,strFlag);
				lst.add(p);
			}
		}
		cursor.close();
		return lst;
	}
	
	public void setFlag(int _id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv=new ContentValues();
		String sql = "" + _id;
		// setFlag and clearFlag differ only in the value written; an id with no row updates
		// nothing.
		cv.put("flat", "1");
		String[] args = {sql};
		db.update("person", cv, "_id=?", args);
	}
	public void clearFlag(int _id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv=new ContentValues();
		String sql = "" + _id;
		cv.put("flat", "0");
		String[] args = {sql};
		db.update("person", cv, "_id=?", args);
	}
	/*
	
	 * 当第一次执行这个方法的时候就会执行create table这样的语句
	
	*/

	@Override
	public void onCreate(SQLiteDatabase db) {
		// if not exists makes the statement a no-op when the table is already there.
		String s="create table if not exists person(_id INTEGER primary key autoincrement,name text,sex text,idCard text,carerr text,carerrdetil text,phone text,location text,flat text)";
		db.execSQL(s);
		Toast mToast = Toast.makeText(context,
				 "create succeeded", Toast.LENGTH_SHORT);
		mToast.show();
		Log.i("firstFragment", "MyDatabase=222222222222");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
