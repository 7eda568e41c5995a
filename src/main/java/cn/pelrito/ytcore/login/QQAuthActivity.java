/*
 * Signs a user in with QQ and passes their profile to a static AuthListener. For the "qq" flag,
 * onCreate logs out and starts a QQ login, and a successful login triggers a profile request whose
 * JSON reaches mHandler on the main thread. mHandler fills one AuthUserInfo, waits about 1.5
 * seconds behind a progress dialog, then reports success and finishes. Error and cancel paths
 * notify authListener when one is set and close the activity.
 */
package cn.pelrito.ytcore.login;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import cn.pelrito.ytcore.YtBaseActivity;
import cn.pelrito.ytcore.data.KeyInfo;
import cn.pelrito.ytcore.util.Util;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQAuthActivity extends YtBaseActivity {
	private String flag;
	private Tencent mTencent;
	/**
	 * Static, so it can be set without a reference to this instance; onDestroy clears it, and
	 * every use checks it for null first.
	 */
	public static AuthListener authListener;// 授权监听器
	private String qqAuthResponse;
	private static final int QQ_AUTH_SUCCESS = 3;// qq认证成功消息
	private static final int STOP_SLEEP = 101;// 停止进度
	public static int WEBVIEWSTATE_1 = 0;
	public static final int PROGRESS_H = 3;// 显示条
	public static final int GET_USERINFO_TENCENTWB = 5;
	public static final int ALERT_NETWORK = 4;
	private Resources res;
	private String packName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		res = getResources();
		packName = getPackageName();
		initData();

	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		// Needs an extras bundle carrying "flag". Without extras, getExtras() returns null and
		// this throws. Any flag other than "qq" starts no login and leaves the activity open.
		flag = getIntent().getExtras().getString("flag");
		if ("qq".equals(flag)) {
			initQQ();
		}
	}

	/**
	 * 初始化qq
	 * 
	 */
	private void initQQ() {
		// mTencent is kept because later steps read its QQ token, both for the openid and for the
		// profile request.
		mTencent = Tencent.createInstance(KeyInfo.qQ_AppId, this);
		// 退出当前账号
		mTencent.logout(QQAuthActivity.this);
		mTencent.login(QQAuthActivity.this, "all", listener);

	}

	/**
	 * 处理消息
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Shared across messages: QQ_AUTH_SUCCESS fills it and the later STOP_SLEEP hands this
		// same object to authListener.
		AuthUserInfo userInfo = new AuthUserInfo();

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QQ_AUTH_SUCCESS:

				// msg.obj is the Object from getInfoListener.onComplete, taken to be the profile
				// JSONObject. A missing key such as "nickname" makes getString throw
				// JSONException, which takes the failure branch below.
				JSONObject json = (JSONObject) msg.obj;
				userInfo.setQqOpenid(mTencent.getQQToken().getOpenId());
				userInfo.setQqAuthResponse(qqAuthResponse);
				try {
					userInfo.setQqUserInfoResponse(json.toString());
					userInfo.setQqNickName(json.getString("nickname"));
					userInfo.setQqImageUrl(json.getString("figureurl_qq_1"));
					userInfo.setQqGender(json.getString("gender"));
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
						authListener.onAuthFail(QQAuthActivity.this);
					}
					e.printStackTrace();
					QQAuthActivity.this.finish();
				}
				break;
			case STOP_SLEEP:
				// userInfo is assigned at construction, so the outcome rests on authListener. With
				// no listener, the cancel text shows instead.
				if (userInfo != null && authListener != null) {
					Toast.makeText(
							QQAuthActivity.this,
							res.getString(res.getIdentifier("yt_authsuccess",
									"string", packName)), Toast.LENGTH_SHORT)
							.show();
					authListener.onAuthSucess(QQAuthActivity.this, userInfo);
				} else {
					Toast.makeText(
							QQAuthActivity.this,
							res.getString(res.getIdentifier("yt_authcancel",
									"string", packName)), Toast.LENGTH_SHORT)
							.show();

				}
				Util.dismissDialog();
				QQAuthActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * qq基本信息授权监听其类
	 * 
	 */
	IUiListener listener = new IUiListener() {

		/**
		 * 授权失败回调接口
		 */
		@Override
		public void onError(UiError error) {
			Toast.makeText(
					QQAuthActivity.this,
					res.getString(res.getIdentifier("yt_authfailed", "string",
							packName)), Toast.LENGTH_SHORT).show();
			if (authListener != null) {
				authListener.onAuthFail(QQAuthActivity.this);
			}
			QQAuthActivity.this.finish();
		}

		/**
		 * 授权取消回调接口
		 */
		@Override
		public void onCancel() {
			Toast.makeText(
					QQAuthActivity.this,
					res.getString(res.getIdentifier("yt_authcancel", "string",
							packName)), Toast.LENGTH_SHORT).show();
			if (authListener != null) {
				authListener.onAuthCancel(QQAuthActivity.this);
			}
			QQAuthActivity.this.finish();

		}

		/**
		 * 授权成功回调接口
		 */
		@Override
		public void onComplete(Object obj) {
			// Uses the token this login just produced. The progress dialog stays up until
			// STOP_SLEEP or onDestroy dismisses it.
			UserInfo info = new UserInfo(QQAuthActivity.this,
					mTencent.getQQToken());
			Util.showProgressDialog(
					QQAuthActivity.this,
					res.getString(res.getIdentifier("yt_authing", "string",
							packName)), true);
			info.getUserInfo(getInfoListener);

		}

	};

	/**
	 * qq详细信息授权监听其类
	 * 
	 */
	private IUiListener getInfoListener = new IUiListener() {

		@Override
		public void onCancel() {
			// A cancelled profile request is reported as a failure, not as a cancel.
			if (authListener != null) {
				authListener.onAuthFail(QQAuthActivity.this);
			}
			QQAuthActivity.this.finish();

		}

		@Override
		public void onComplete(Object obj) {
			Message msg = Message.obtain();
			msg.what = QQ_AUTH_SUCCESS;
			msg.obj = obj;
			mHandler.sendMessage(msg);

		}

		@Override
		public void onError(UiError error) {
			if (authListener != null) {
				authListener.onAuthFail(QQAuthActivity.this);
			}
			QQAuthActivity.this.finish();

		}

	};

	@Override
	protected void onDestroy() {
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
				QQAuthActivity.this.showDialog(ALERT_NETWORK);
				break;
			}
		};
	};

}
