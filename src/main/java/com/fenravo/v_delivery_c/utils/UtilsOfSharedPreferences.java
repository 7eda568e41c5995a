/*
 * Keeps one account and password in the private SharedPreferences file "login", under keys numb
 * and password. saveUserInfo writes both, and getUserInfo returns them only when both are present.
 */
package com.fenravo.v_delivery_c.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于获取用户信息帮助类
 *
 */
public class UtilsOfSharedPreferences {
	
	/**
	 * 将用户账号密码存贮到sp里面
	 * @param context
	 * @param numb 输入的账号
	 * @param password  输入的密码
	 */
	public static boolean saveUserInfo(Context context,String numb,String password){
		boolean isflag=false;
		try {
			SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("numb", numb);
			edit.putString("password", password);
			// commit writes synchronously and returns whether it succeeded. Any exception leaves
			// the result false.
			isflag=edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isflag;
	}
	
	
	public static Map<String, String> getUserInfo(Context context){
		
		Map<String, String> userInfoMap=null;
		 
		 SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		 String numb=sp.getString("numb", null);
		 String password = sp.getString("password", null);
		 // Returns null unless both values are non-empty, so callers must check for null. A
		 // returned map always has both keys.
		 if (!TextUtils.isEmpty(numb)&&!TextUtils.isEmpty(password)) {
			 userInfoMap=new HashMap<String, String>();
			 userInfoMap.put("numb", numb);
			 userInfoMap.put("password", password);
		}
		 
		return userInfoMap;
	}
 	
}
