/*
 * Gives each third-party sharing channel a distinct integer id from 0 to 14, so any id can index
 * an array of CHANNEL_SIZE entries.
 */
package cn.pelrito.point;

/**
 * 第三方平台ID列表
 */
public interface ChannelId {

	public static final int SINAWEIBO = 0;
	public static final int TENCENTWEIBO = 1;	
	public static final int QZONE = 2;	
	public static final int WECHAT = 3;	
	public static final int RENN = 4;	
	public static final int QQ = 5;	
	public static final int ERWEIMA = 6;
	public static final int MESSAGE = 7;	
	public static final int EMAIL = 8;	
	public static final int COPYLINK = 9;
	public static final int WECHATFRIEND = 10;
	/**
	 * Declared out of order, MORE holds 14, the highest id, which is why CHANNEL_SIZE is 15.
	 */
	public static final int MORE = 14;
	public static final int YIXIN = 11;
	public static final int YIXINCIRCLE = 12;
	public static final int KAIXIN = 13;
	//增加一个新的ID时记得加一
	public static final int CHANNEL_SIZE=15;
 	

}
