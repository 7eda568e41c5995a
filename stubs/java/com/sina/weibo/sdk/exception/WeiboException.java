// 代替新浪微博SDK的异常。
package com.sina.weibo.sdk.exception;

/**
 * Has only the no-argument constructor, unlike the SDK's class, which also takes a message or a
 * cause.
 */
public class WeiboException extends RuntimeException {
}
