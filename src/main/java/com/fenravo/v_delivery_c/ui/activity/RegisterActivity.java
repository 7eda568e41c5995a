/*
 * Registration screen. The code-request button becomes clickable only when the phone field holds
 * exactly 11 characters. Clicking it posts the phone number on a worker thread, and failures come
 * back through handler as toasts. Register checks for blank fields and the agreement box, then
 * builds a JSON body with the MD5-hashed password and passes it to LoadingActivity with type 2.
 * onActivityResult finishes the screen when request 1 returns RESULT_OK.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.PasswordEditText;
import com.fenravo.v_delivery_c.ui.view.PhoneMessageEditText;
import com.fenravo.v_delivery_c.ui.view.PhoneNumberEditText;
import com.fenravo.v_delivery_c.ui.view.TimeButton;
import com.fenravo.v_delivery_c.ui.view.UsernameEditText;
import com.fenravo.v_delivery_c.utils.CommonHttpClient;

import java.security.MessageDigest;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.json.JSONException;
import org.json.JSONObject;

/**************************    注册界面     ***************************/
public class RegisterActivity extends Activity implements OnClickListener {
	private UsernameEditText nickNameEt;
	private PhoneNumberEditText myPhoneNumberEt;
	private TimeButton getPhoneMessageBt;
	private PhoneMessageEditText phoneMessageEt;
	private PasswordEditText myPasswordEt;
	private CheckBox agreeCb;
	private String httpResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		nickNameEt = (UsernameEditText) findViewById(R.id.nick_name);
		myPhoneNumberEt = (PhoneNumberEditText) findViewById(R.id.phone_et);
		getPhoneMessageBt = (TimeButton) findViewById(R.id.get_message_bt);
		phoneMessageEt = (PhoneMessageEditText) findViewById(R.id.message_et);
		myPasswordEt = (PasswordEditText) findViewById(R.id.set_password);

		Button registerBtn = (Button) findViewById(R.id.register);
		Button rtLoginBt = (Button) findViewById(R.id.return_login);
		agreeCb = (CheckBox) findViewById(R.id.agree_cb);
		Button agreeBtn = (Button) findViewById(R.id.agreement_bt);
		rtLoginBt.setOnClickListener(this);
		agreeBtn.setOnClickListener(this);
		getPhoneMessageBt.setOnClickListener(this);
		// Starts disabled; the phone watcher below re-enables it.
		getPhoneMessageBt.setClickable(false);
		registerBtn.setOnClickListener(this);

		myPhoneNumberEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Reset on every edit and enabled only at exactly 11 characters, so 10 or 12 leave
				// it off. Text of only spaces stays disabled, but length counts untrimmed text.
				getPhoneMessageBt.setClickable(false);
				if (!myPhoneNumberEt.getText().toString().trim().equals("")) {
					if (myPhoneNumberEt.getText().toString().length() == 11) {
						getPhoneMessageBt.setClickable(true);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_message_bt:
			// Network calls cannot run on Android's main thread, so they run here and hand toasts
			// back through handler.
			new Thread() {// 开启子线程：请求短信验证码
				@Override
				public void run() {
					// A new client is made per request, and the finally block shuts its connection
					// manager down after success or failure.
					HttpClient httpClient = new HttpClient();
					try {
						String url = "http://www.parcel-app.example:8080/app/v/session/verifycode/registration";
						String param = myPhoneNumberEt.getText().toString();
						httpResult = CommonHttpClient.httpClientPost(httpClient, CommonHttpClient.cookie, param, url);
					} catch (Exception e) {
						try {
							// Error details are expected as JSON in the exception message. "Mobile
							// existed" sends 1; any other message sends 2. A null message becomes
							// "null", which fails to parse and also sends 2.
							JSONObject jsonObject = new JSONObject(String.valueOf(e
									.getMessage()));
							String message=jsonObject.getString("message");
							if (message.equals("Mobile existed")) {
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}finally{
						((SimpleHttpConnectionManager) httpClient.getHttpConnectionManager()).shutdown();
					}
				}
			}.start();
			break;
		case R.id.register:// 注册
			// Any field that is blank after trimming blocks registration.
			if (nickNameEt.getText().toString().trim().equals("")
					|| myPhoneNumberEt.getText().toString().trim().equals("")
					|| phoneMessageEt.getText().toString().trim().equals("")
					|| myPasswordEt.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请将信息填写完全", Toast.LENGTH_SHORT).show();
			} else {
				// An unchecked agreement box shows the same toast text as a blank field.
				if (agreeCb.isChecked()) {
					// 注册账号向服务器发送请求
					String url="/user";
					JSONObject params=new JSONObject();
					try {
						params.put("nickname", nickNameEt.getText().toString().trim());
						params.put("mobile", myPhoneNumberEt.getText().toString().trim());
						params.put("verifycode", phoneMessageEt.getText().toString().trim());
						// The trimmed password is hashed with string2MD5 before sending.
						params.put("password", string2MD5(myPasswordEt.getText().toString().trim()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Request code 1 ties this to onActivityResult, and type 2 is passed on to
					// LoadingActivity.
					Intent intent=new Intent(this,LoadingActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("param", params.toString());
					intent.putExtra("type", 2);
					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(this, "请将信息填写完全", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.return_login://返回登录界面
			finish();
			break;

		case R.id.agreement_bt://服务条款
			startActivity(new Intent(RegisterActivity.this,UserActivity.class));
			break;
		default:
			break;
		}
	}
	
	// 计算密码的MD5值（十六进制小写），登录界面同用
	static String string2MD5(String string) {
		// Each digest byte becomes two lowercase hex characters, high nibble first, so 16 bytes
		// give 32 characters. Byte 0x3A gives "3a". Byte −1 is widened to int, but the & 0xf mask
		// still yields 15, giving "ff". getBytes uses the platform default charset, and any
		// exception returns null.
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f' };	
		try {
			byte[] btInput = string.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Created during field initialization on the main thread, so it posts toasts there. A what of
	 * 1 means the number is already registered; 2 means any other failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(RegisterActivity.this, "手机号已注册", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(RegisterActivity.this, "网络连接超时，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Success toasts and closes the screen; other results are ignored.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
