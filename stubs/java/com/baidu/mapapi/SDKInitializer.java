// 代替百度地图SDK的初始化入口：本替身没有地图引擎要准备，什么也不做。
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
