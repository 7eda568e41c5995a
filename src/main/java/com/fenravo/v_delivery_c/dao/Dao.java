package com.fenravo.v_delivery_c.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.fenravo.v_delivery_c.db.UniSqliteOpenHelper;

/**
 * Two separate stores are used here: the instance methods go through UniSqliteOpenHelper, while
 * the static region methods open a fixed file on external storage directly.
 */
public class Dao {
	private UniSqliteOpenHelper helper;	
	private static String databaseFilename = Environment.getExternalStorageDirectory().getAbsolutePath()+"/v-delivery/databases/delivery.db"; 
	/**
	 * A Dao made with this constructor has no helper, so only the static region methods can be
	 * called on it.
	 */
	public Dao(){
	}
	
	public Dao(Context context){
		helper = new UniSqliteOpenHelper(context);
	}
	
	/**
	 * Every call opens the writable database and closes it afterwards, so nothing is held open
	 * between calls.
	 */
	public void insert(int id,String name,String code){
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db.isOpen()){
			db.execSQL("insert into company(id, name, code) values(?,?,?);",new Object[]{id,name,code});
			db.close();
		}
	}
	
	/**
	 * Returns 0 both when the name is not found and when the database is not open, so callers
	 * cannot tell those cases from a stored id of 0.
	 */
	public int queryIdItem(String name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select id from company where name = ?",new String[]{name});
			if(cursor !=null && cursor.moveToFirst()){
				int id = cursor.getInt(0);
				cursor.close();
				db.close();
				return id;
			}else{
				if(cursor !=null) cursor.close();
				db.close();
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * Returns null when the name is not found or the database is not open.
	 */
	public String queryCodeItem(String name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select code from company where name = ?",new String[]{name});
			if(cursor !=null && cursor.moveToFirst()){
				String code = cursor.getString(0);
				cursor.close();
				db.close();
				return code;
			}else{
				if(cursor !=null) cursor.close();
				db.close();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Names come back ordered by region_level and joined with "/", for example "A/B/C" for three
	 * matching rows. If no row matches, the result is empty.
	 */
	public static String getRegionById(int pid,int cid,int did){
		String region = "";
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor cursor = database.rawQuery("select name from delivery_region where id="+pid+" or id="+cid+ " or id="+did 
				+" order by region_level", null);
		cursor.getCount();
		while(cursor.moveToNext()){
			region = region +cursor.getString(0)+"/";
		}
		cursor.close();
		database.close();
		return region.isEmpty() ? region : region.substring(0,region.length()-1);
	}
	
	/**
	 * This is the two-level form of getRegionById and follows the same rules, including the
	 * empty result when no row matches.
	 */
	public static String getRegionBy(int pid,int cid){
		String region = "";
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor cursor = database.rawQuery("select name from delivery_region where id="+pid+ " or id="+cid+" order by region_level", null);
		cursor.getCount();
		while(cursor.moveToNext()){
			region = region +cursor.getString(0)+"/";
		}
		cursor.close();
		database.close();
		return region.isEmpty() ? region : region.substring(0,region.length()-1);
	}
	
	/**
	 * Expects at least three "/"-separated names, for example "A/B/C". Each level is looked up
	 * under the id found for the level above it. A name that is not found leaves 0 in its slot,
	 * and the next lookup then searches with pid=0. Null or fewer parts give all zeros.
	 */
	public static int[] getIdByRegion(String regionName){
		int[] id = new int[3];
		if(regionName == null || regionName.split("/").length < 3){
			return id;
		}
		String[] data = regionName.split("/");
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor cursor = database.rawQuery("select id from delivery_region where name=?"+" and region_level=2", new String[]{data[0]});
		// If several rows match, the last one read wins.
		while (cursor.moveToNext()) {
			id[0] = cursor.getInt(0);
		}
		cursor.close();
		cursor = database.rawQuery("select id from delivery_region where pid="+id[0]+" and name=?"+" and region_level=3", new String[]{data[1]});
		while (cursor.moveToNext()) {
			id[1] = cursor.getInt(0);
		}
		cursor.close();
		cursor = database.rawQuery("select id from delivery_region where pid="+id[1]+" and name=?"+" and region_level=4", new String[]{data[2]});
		while (cursor.moveToNext()) {
			id[2] = cursor.getInt(0);
		}
		cursor.close();
		database.close();
		return id;
	}
	/**
	 * This is the two-level form of getIdByRegion and expects at least two "/"-separated names;
	 * null or fewer parts give both zeros.
	 */
	public static int[] getIdByRe(String regionName){
		int[] id = new int[2];
		if(regionName == null || regionName.split("/").length < 2){
			return id;
		}
		String[] data = regionName.split("/");
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		Cursor cursor = database.rawQuery("select id from delivery_region where name=?"+" and region_level=2", new String[]{data[0]});
		while (cursor.moveToNext()) {
			id[0] = cursor.getInt(0);
		}
		cursor.close();
		cursor = database.rawQuery("select id from delivery_region where pid="+id[0]+" and name=?"+" and region_level=3", new String[]{data[1]});
		while (cursor.moveToNext()) {
			id[1] = cursor.getInt(0);
		}
		cursor.close();
		database.close();
		return id;
	}
	
	
	
	
	
}
