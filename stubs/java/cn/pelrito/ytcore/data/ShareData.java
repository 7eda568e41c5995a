// 代替分享SDK的分享内容。
package cn.pelrito.ytcore.data;

public class ShareData {
	public boolean isAppShare;// 是否应用分享（false 表示包含网页内容）
	private String description;
	private String title;
	private String text;
	private String target_url;
	private String imageUrl;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTarget_url(String target_url) {
		this.target_url = target_url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
