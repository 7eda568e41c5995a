// 代替分享SDK的分享结果信息，分享服务的替身随 onSuccess 交给监听。
package cn.pelrito.ytcore;

public class ErrorInfo {
}
