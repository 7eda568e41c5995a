/*
 * Login screen. onCreate prefills phone and password when remembered user info is returned. The
 * login button validates input and connectivity, then sends the mobile and the string2MD5 form of
 * the password to /session/user through LoadingActivity on request code 1. Only a RESULT_OK reply
 * stores the cookie, user id and mobile in the "v-delivery" preferences, updates the remembered
 * credentials according to the checkbox and opens MainActivity.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.PasswordEditText;
import com.fenravo.v_delivery_c.ui.view.PhoneNumberEditText;
import com.fenravo.v_delivery_c.utils.CommonHttpClient;
import com.fenravo.v_delivery_c.utils.UtilsOfSharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**************************    登录界面     ***************************/
public class LoginActivity extends Activity implements OnClickListener {
	private PhoneNumberEditText phoneEt;
	private PasswordEditText passwordEt;
	private CheckBox rememberCb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		phoneEt = (PhoneNumberEditText) findViewById(R.id.phone_number);
		passwordEt = (PasswordEditText) findViewById(R.id.password);
		rememberCb = (CheckBox) findViewById(R.id.remerber_pwd);
		Button loginBtn = (Button) findViewById(R.id.login_btn);
		Button registerBtn = (Button) findViewById(R.id.register_btn);
		TextView forgetTv = (TextView) findViewById(R.id.forget_pwd);
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		forgetTv.setOnClickListener(this);

		// 记住的账号密码
		Map<String, String> userInfo = UtilsOfSharedPreferences.getUserInfo(this);
		// A non-null map means credentials were remembered, so the box starts ticked and a later
		// login keeps saving them.
		if (userInfo != null) {
			phoneEt.setText(userInfo.get("numb"));
			passwordEt.setText(userInfo.get("password"));
			rememberCb.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:// 登录
			// Both values are trimmed, so input made only of spaces counts as empty.
			String mobile = phoneEt.getText().toString().trim();
			String password = passwordEt.getText().toString().trim();
			if (mobile.equals("") || password.equals("")) {
				Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			} else if (!MainActivity.checkNet(this)) {
				// This branch is reached only after both fields pass, so empty input never shows
				// the network message.
				Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject params = new JSONObject();
				try {
					params.put("mobile", mobile);
					params.put("password", RegisterActivity.string2MD5(password));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(this, LoadingActivity.class);
				intent.putExtra("url", "/session/user");
				intent.putExtra("param", params.toString());
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.register_btn:// 注册
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.forget_pwd:// 忘记密码
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			String mobile = phoneEt.getText().toString().trim();
			// tid stays 0 if the reply is not JSON or has no id; login still proceeds and stores
			// 0.
			int tid = 0;
			try {
				tid = new JSONObject(data.getStringExtra("Result")).getInt("id");// 用户ID
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SharedPreferences.Editor editor = getSharedPreferences("v-delivery", MODE_PRIVATE).edit();
			// The current value of the static CommonHttpClient.cookie is stored next to tid and
			// mobile, which AddAddrActivity and MyActivity read back.
			editor.putString("cookie", CommonHttpClient.cookie);
			editor.putInt("tid", tid);
			editor.putString("mobile", mobile);
			// commit writes synchronously, so the values are stored before MainActivity starts.
			editor.commit();
			// 记住密码；不勾选时存空值，下次不再填入
			if (rememberCb.isChecked()) {
				UtilsOfSharedPreferences.saveUserInfo(this, mobile, passwordEt.getText().toString().trim());
			} else {
				UtilsOfSharedPreferences.saveUserInfo(this, "", "");
			}
			// Login replaces this screen with MainActivity, so back from there does not return
			// here.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
