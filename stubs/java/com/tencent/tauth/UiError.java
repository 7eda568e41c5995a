// 代替腾讯开放平台SDK的错误信息。
package com.tencent.tauth;

/**
 * Empty here, unlike the SDK's UiError, which carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
