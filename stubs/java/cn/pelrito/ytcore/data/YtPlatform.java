// 代替分享SDK的分享平台列表（界面调用到的平台）。
package cn.pelrito.ytcore.data;

public enum YtPlatform {
	PLATFORM_WECHAT("微信"), PLATFORM_WECHAT_FAVORITE("微信收藏"), PLATFORM_WECHATMOMENTS("微信朋友圈"), PLATFORM_QZONE("QQ空间");

	private String name;

	YtPlatform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
