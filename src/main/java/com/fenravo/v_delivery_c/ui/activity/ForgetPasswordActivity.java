/*
 * Lets a user reset a forgotten password in two steps: request an SMS code for a phone number,
 * then submit the code with a new password. The code button starts disabled and is enabled by a
 * text watcher only while the phone field holds exactly 11 characters. Requesting a code runs a
 * POST on a worker thread, and failures are turned into message codes that the main-thread Handler
 * shows as toasts. Resetting checks that all four fields are filled, then builds a JSON body and
 * delegates the request to LoadingActivity as a PUT. A successful result closes this screen.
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
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.PasswordEditText;
import com.fenravo.v_delivery_c.ui.view.PhoneMessageEditText;
import com.fenravo.v_delivery_c.ui.view.PhoneNumberEditText;
import com.fenravo.v_delivery_c.ui.view.TimeButton;
import com.fenravo.v_delivery_c.utils.CommonHttpClient;

import java.security.MessageDigest;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 * 
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener{
	// 手机号码文本框
	private PhoneNumberEditText phoneNumEt;
	// 获取手机验证码
	private TimeButton phoneMessTb;
	// 获取短信验证码文本框
	private PhoneMessageEditText phoneMessEt;
	// 新密码
	private PasswordEditText newPwdEt;
	// 再次输入密码
	private PasswordEditText pwdAgainEt;
	// 重置密码
	private Button pwdResetBt;
	// 获取短信验证码的返回结果
	private String httpResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when the
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password);
		// 初始化控件
		initView();
		// 控件的点击事件及设置
		doClickArea();
	}

	private void initView() {
		phoneNumEt = (PhoneNumberEditText) this.findViewById(R.id.my_phone_number);
		phoneMessTb = (TimeButton) this.findViewById(R.id.get_ms);
		phoneMessEt = (PhoneMessageEditText) this.findViewById(R.id.phone_message);
		newPwdEt = (PasswordEditText) this.findViewById(R.id.new_password);
		pwdAgainEt = (PasswordEditText) this.findViewById(R.id.again_password);
		pwdResetBt = (Button) this.findViewById(R.id.reset_pwd);
	}

	private void doClickArea() {
		// 点击事件及监听
		phoneMessTb.setOnClickListener(this);
		// The code button is disabled until afterTextChanged sees a valid-length number.
		phoneMessTb.setClickable(false);
		pwdResetBt.setOnClickListener(this);

		this.phoneNumEt.addTextChangedListener(new TextWatcher() { 
			// 添加文本框变化监听器
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Disabled on every edit, then re-enabled only for non-blank text of exactly 11
				// characters; deleting one digit from 11 leaves 10 and keeps it disabled.
				phoneMessTb.setClickable(false);
				if (phoneNumEt.getText().toString().trim().equals("")) {
				} else {
					if (phoneNumEt.getText().toString().length() == 11) {
						phoneMessTb.setClickable(true);
					}
				}
			}

		});
	}

	/**
	 * Created on the main thread, so toasts raised from the worker thread are shown there. Code 1
	 * means the server reported an unregistered mobile; code 2 covers every other failure.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Toast.makeText(ForgetPasswordActivity.this, "手机号不存在或未注册", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(ForgetPasswordActivity.this, "网络连接超时，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_ms:
				// 获取短信验证码
				new Thread(){
					public void run(){
						HttpClient httpClient = new HttpClient();
						try {
							String url = "http://www.courier.example:8080/svc/v/session/verifycode/validation";
                            String param = phoneNumEt.getText().toString();
                            // The body sent is the raw phone number; on success nothing is posted
                            // to the handler, so no toast appears.
                            httpResult = CommonHttpClient.httpClientPost(httpClient, CommonHttpClient.cookie, param, url);

						} catch (Exception e) {
                            try {
                                // The exception message is expected to hold the server's JSON
                                // error. String.valueOf turns a null message into "null", which
                                // fails to parse and falls through to code 2.
                                String msgStr = new JSONObject(String.valueOf(e.getMessage())).getString("message");
                                if (msgStr.equals("Mobile not existed")){
                                    handler.sendEmptyMessage(1);
                                }else {
                                    handler.sendEmptyMessage(2);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                handler.sendEmptyMessage(2);
                            }
						}finally{
							((SimpleHttpConnectionManager)httpClient.getHttpConnectionManager()).shutdown();
						}
					}
				}.start();
				break;
			// Blank means empty after trimming; any of the four blank fields stops the request.
			case R.id.reset_pwd:
				// 重置密码
				if (phoneNumEt.getText().toString().trim().equals("") || phoneMessEt.getText().toString().trim().equals("") 
					|| newPwdEt.getText().toString().trim().equals("") || pwdAgainEt.getText().toString().trim().equals("")) {
					Toast.makeText(ForgetPasswordActivity.this, "请将信息填写完全", Toast.LENGTH_SHORT).show();
				}else {
					// Relative path; LoadingActivity prepends its base address, and type 4 selects
					// its PUT request.
					String url = "/user/password";
					JSONObject json = new JSONObject();
					try {
						json.put("mobile", phoneNumEt.getText().toString().trim());
						json.put("verifycode", phoneMessEt.getText().toString().trim());
						// The password goes out as lowercase hex MD5 of the trimmed text, never as
						// plain text.
						json.put("password", string2MD5(newPwdEt.getText().toString().trim()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent2 = new Intent(ForgetPasswordActivity.this, LoadingActivity.class);
					intent2.putExtra("url", url);
					intent2.putExtra("param", json.toString());
					intent2.putExtra("type", 4);
					// Request code 1 is the one onActivityResult checks.
					startActivityForResult(intent2, 1);
				}
				break;
			default:
				break;
		}
	}
	
	// 加密方式
	private String string2MD5(String string){
		// Lookup table that maps a nibble value 0 to 15 to its hex character.
		char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	    try {
	    	// getBytes uses the platform default charset, so the digest depends on that encoding.
	    	byte[] btInput = string.getBytes();
	    	MessageDigest mdInst = MessageDigest.getInstance("MD5");
	    	mdInst.update(btInput);
	    	byte[] md = mdInst.digest();
	    	int j = md.length;
	    	char str[] = new char[j * 2];
	    	int k = 0;
	    	for (int i = 0; i < j; i++) {
	    		byte byte0 = md[i];
	    		// Each byte becomes two characters, high nibble first. The mask is needed because
	    		// the byte is sign-extended to an int: byte 0xA7 (-89) >>> 4 & 0xf gives 0xA, so
	    		// 'a', then & 0xf gives '7'. A 16-byte digest gives 32 characters.
	    		str[k++] = hexDigits[byte0 >>> 4 & 0xf];
	    		str[k++] = hexDigits[byte0 & 0xf];
	    	}
	    	return new String(str);
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
	    // Reached only if the MD5 digest cannot be obtained or hashing throws.
	    return null;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// LoadingActivity sets RESULT_OK only on success; its error paths finish without a result,
		// so the form stays open.
		if(resultCode==RESULT_OK && requestCode==1){
			Toast.makeText(ForgetPasswordActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
