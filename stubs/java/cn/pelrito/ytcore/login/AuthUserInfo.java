// 代替分享SDK的授权用户信息（QQ 与新浪微博的资料字段）。
package cn.pelrito.ytcore.login;

public class AuthUserInfo {
	private String qqOpenid;
	private String qqAuthResponse;
	private String qqUserInfoResponse;
	private String qqNickName;
	private String qqImageUrl;
	private String qqGender;
	private String sinaUid;
	private String sinaScreenname;
	private String sinaProfileImageUrl;
	private String sinaGender;
	private String sinaName;

	public String getQqOpenid() {
		return qqOpenid;
	}

	public void setQqOpenid(String qqOpenid) {
		this.qqOpenid = qqOpenid;
	}

	public void setQqAuthResponse(String qqAuthResponse) {
		this.qqAuthResponse = qqAuthResponse;
	}

	public void setQqUserInfoResponse(String qqUserInfoResponse) {
		this.qqUserInfoResponse = qqUserInfoResponse;
	}

	public String getQqNickName() {
		return qqNickName;
	}

	public void setQqNickName(String qqNickName) {
		this.qqNickName = qqNickName;
	}

	public String getQqImageUrl() {
		return qqImageUrl;
	}

	public void setQqImageUrl(String qqImageUrl) {
		this.qqImageUrl = qqImageUrl;
	}

	public String getQqGender() {
		return qqGender;
	}

	public void setQqGender(String qqGender) {
		this.qqGender = qqGender;
	}

	public String getSinaUid() {
		return sinaUid;
	}

	public void setSinaUid(String sinaUid) {
		this.sinaUid = sinaUid;
	}

	public String getSinaScreenname() {
		return sinaScreenname;
	}

	public void setSinaScreenname(String sinaScreenname) {
		this.sinaScreenname = sinaScreenname;
	}

	public String getSinaProfileImageUrl() {
		return sinaProfileImageUrl;
	}

	public void setSinaProfileImageUrl(String sinaProfileImageUrl) {
		this.sinaProfileImageUrl = sinaProfileImageUrl;
	}

	public String getSinaGender() {
		return sinaGender;
	}

	public void setSinaGender(String sinaGender) {
		this.sinaGender = sinaGender;
	}

	public String getSinaName() {
		return sinaName;
	}

	public void setSinaName(String sinaName) {
		this.sinaName = sinaName;
	}
}
