/*
 * Signs a user in with Sina Weibo and passes their profile to a static AuthListener. initData
 * authorizes through the installed Weibo client when present, or else through the web flow, and
 * onActivityResult forwards results for the client path. On success, SinaAuthListener saves a
 * valid token, then a background thread fetches users/show.json and posts the body or a failure to
 * mHandler. mHandler parses the profile into one AuthUserInfo, shows a loading dialog for about
 * 1.5 seconds, reports success and finishes. Failures and cancels notify the listener when set and
 * close the activity.
 */
package cn.pelrito.ytcore.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import cn.pelrito.ytcore.YtBaseActivity;
import cn.pelrito.ytcore.data.KeyInfo;
import cn.pelrito.ytcore.util.AccessTokenKeeper;
import cn.pelrito.ytcore.util.AppHelper;
import cn.pelrito.ytcore.util.Util;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class SinaAuthActivity extends YtBaseActivity {
	private Activity act;
	private String packName;
	private Resources res;
	private static final int SINA_AUTH_SUCCESS = 0;
	private static final int SINA_AUTH_FAIL = 1;
	private static final int STOP_SLEEP = 101;// 停止进度
	public static int WEBVIEWSTATE_1 = 0;
	private WeiboAuth mWeiboAuth;
	private SsoHandler mSsoHandler;
	public static AuthListener authListener;// 授权监听器
	public static final int ALERT_NETWORK = 4;
	public static final int PROGRESS_H = 3;
	private Oauth2AccessToken oauth2AccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		res = getResources();
		act = this;
		packName = getPackageName();
		initData();

	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {

		// 创建微博实例
		mWeiboAuth = new WeiboAuth(this, KeyInfo.sinaWeibo_AppKey,
				KeyInfo.sinaWeibo_RedirectUrl,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// With the Weibo app installed, SSO runs through it and its result returns via
		// onActivityResult. Otherwise the web authorization flow is used and mSsoHandler stays
		// null.
		if (AppHelper.isSinaWeiboExisted(this)) {
			mSsoHandler = new SsoHandler(act, mWeiboAuth);
			mSsoHandler.authorize(new SinaAuthListener());
		} else {
			mWeiboAuth.anthorize(new SinaAuthListener());
		}

	}

	/**
	 * 处理消息
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Filled by SINA_AUTH_SUCCESS and handed to authListener by the later STOP_SLEEP.
		AuthUserInfo userInfo = new AuthUserInfo();

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SINA_AUTH_SUCCESS:
				String str = (String) msg.obj;
				try {
					// Throws JSONException for a body that is not a JSON object or lacks any field
					// read below, such as an error reply from the API; that takes the failure
					// branch.
					JSONObject sinaJson = new JSONObject(str);
					// 授权成功之后将要保存的所有字段保存
					userInfo.setSinaUid(sinaJson.getString("id"));
					userInfo.setSinaScreenname(sinaJson
							.getString("screen_name"));
					userInfo.setSinaProfileImageUrl(sinaJson
							.getString("profile_image_url"));
					// Only "m" maps to yt_man; any other value, such as "f" or "n", maps to
					// yt_woman.
					if (sinaJson.getString("gender").equals("m")) {
						userInfo.setSinaGender(res.getString(res
								.getIdentifier("yt_man", "string", packName)));
					} else {
						userInfo.setSinaGender(res.getString(res
								.getIdentifier("yt_woman", "string", packName)));
					}
					userInfo.setSinaName(sinaJson.getString("name"));
					Util.showProgressDialog(
							act,
							res.getString(res.getIdentifier("yt_loading",
									"string", packName)), true);
					// 暂停一会，使加载动画有一个动画效果
					new Thread() {
						public void run() {
							try {
								sleep(1500);
								sendEmptyMessage(STOP_SLEEP);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();
				} catch (JSONException e) {
					if (authListener != null) {
						authListener.onAuthFail(act);
					}
					e.printStackTrace();
					act.finish();
				}
				break;
			case SINA_AUTH_FAIL:
				if (authListener != null) {
					authListener.onAuthFail(act);
				}
				act.finish();
				break;
			case STOP_SLEEP:
				// userInfo is never null here, so the choice rests on authListener. Without a
				// listener, the cancel text shows and no success is reported.
				if (userInfo != null && authListener != null) {
					Toast.makeText(
							act,
							res.getString(res.getIdentifier("yt_authsuccess",
									"string", packName)), Toast.LENGTH_SHORT)
							.show();
					authListener.onAuthSucess(act, userInfo);
				} else {
					Toast.makeText(
							act,
							res.getString(res.getIdentifier("yt_authcancel",
									"string", packName)), Toast.LENGTH_SHORT)
							.show();

				}
				Util.dismissDialog();
				act.finish();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * sina授权监听其类
	 * 
	 */
	class SinaAuthListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
			Toast.makeText(
					act,
					res.getString(res.getIdentifier("yt_authcancel", "string",
							packName)), Toast.LENGTH_SHORT).show();
			if (authListener != null) {
				authListener.onAuthCancel(act);
			}
			act.finish();
		}

		@Override
		public void onComplete(Bundle bundle) {
			// The token is saved only when its session is valid, but the profile request below
			// runs either way with its token and uid.
			oauth2AccessToken = Oauth2AccessToken.parseAccessToken(bundle);
			if (oauth2AccessToken.isSessionValid()) {
				// 保存accessToken
				AccessTokenKeeper.writeAccessToken(act, oauth2AccessToken);
			}
			// 开启子线程获取详细信息
			new Thread() {
				@Override
				public void run() {
					HttpClient httpClient = new DefaultHttpClient();
					String url = "https://api.weibo.com/2/users/show.json";
					url += "?access_token=" + oauth2AccessToken.getToken();
					url += "&uid=" + oauth2AccessToken.getUid();
					HttpGet get = new HttpGet(url);
					try {
						// Any response body is posted as success, whatever its HTTP status, and
						// parsing in mHandler decides the outcome. Only thrown exceptions post
						// SINA_AUTH_FAIL.
						HttpResponse response = httpClient.execute(get);
						String json = EntityUtils.toString(response.getEntity());
						Message msg = Message.obtain();
						msg.what = SINA_AUTH_SUCCESS;
						msg.obj = json;
						mHandler.sendMessage(msg);
					} catch (ClientProtocolException e) {
						mHandler.sendEmptyMessage(SINA_AUTH_FAIL);
						e.printStackTrace();
					} catch (IOException e) {
						mHandler.sendEmptyMessage(SINA_AUTH_FAIL);
						e.printStackTrace();
					} finally {
						// Runs on every path, so the client's connections are released after
						// success or failure.
						httpClient.getConnectionManager().shutdown();
					}

				}
			}.start();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(
					act,
					res.getString(res.getIdentifier("yt_authfailed", "string",
							packName)), Toast.LENGTH_SHORT).show();
			if (authListener != null) {
				authListener.onAuthFail(act);
			}
			act.finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			// SSO results arrive here, and forwarding them is how SinaAuthListener learns the
			// outcome. On the web path mSsoHandler is null and nothing is forwarded.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Closes any dialog left open by mHandler and clears the static listener.
		Util.dismissDialog();
		authListener = null;
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				SinaAuthActivity.this.showDialog(ALERT_NETWORK);
				break;
			}
		};
	};

}
