/*
 * Defines the local SQLite database v-delivery.db at version 1, where the framework calls onCreate
 * once, when the file does not yet exist, to build a user table and a company table.
 */
package com.fenravo.v_delivery_c.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenravo.v_delivery_c.utils.LogUtils;

public class UniSqliteOpenHelper extends  SQLiteOpenHelper{
	public static final String DB_NAME = "v-delivery.db";
	public static final int DB_VERSION = 1;	
	public static final String TABLE_COMPANY = "company";
	public static final String TABLE_USER = "T_USER";
	public UniSqliteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		LogUtils.debug("数据库创建成功！");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + TABLE_USER + "(_id integer primary key autoincrement," + "username varchar(50) not null,password varchar(50) not null)";
		db.execSQL(sql);
		LogUtils.debug("本地保存user账号密码的表创建成功");
		// company keeps its autoincrement _id apart from the id column that Dao.insert fills;
		// neither id nor name is unique, so a repeated insert adds a duplicate row.
		sql = "create table " + TABLE_COMPANY + "(_id integer primary key autoincrement, id integer, name varchar(50) not null, code varchar(50) not null)";
		db.execSQL(sql);
		LogUtils.debug("快递公司表创建成功");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
	
	
}
