/*
 * Shows a loading screen that makes one HTTP request per launch and returns its response to the
 * caller. onCreate reads the saved cookie and fixes the base address. It copies the "param" and
 * "url" extras and dispatches on the "type" extra to login, post, get, put or delete. Each method
 * runs its request on a new thread. On success it stores the body in httpResult and posts code 2
 * to the main-thread Handler, which returns the body under "Result" with RESULT_OK. Failures are
 * sorted by exception message into cookie expiry, timeout, server message or unreadable error.
 * Each shows a toast and finishes, and some open LoginActivity.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.utils.CommonHttpClient;

import java.io.BufferedReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此activity用于统一加载所有网络访问
 * url1:服务器基础地址
 * url2:业务Url，以"/"开头，拼接在url1之后
 * param:访问参数
 * type:网络类型：1.用于登录 2.post 3.get 4.put 5.delete
 */

public class LoadingActivity extends Activity {
	/**
	 * Distinct from the other handler codes (-1, 2, 3, 4, 5) so session expiry gets its own
	 * branch.
	 */
	private static final int COOKIES_TIMEOUT = 257;// cookie过期时的通讯码
	private TextView textView = null;
	private String cookie, param, url1, url2;
	/**
	 * Written by the worker before it sends code 2, so the handler reads the finished response.
	 */
	String httpResult = "";
	BufferedReader bufferedReader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.loading_activity);
		textView = (TextView) findViewById(R.id.textView);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"v-delivery", Context.MODE_PRIVATE);
		// Empty string when no cookie has been saved.
		cookie = sharedPreferences.getString("cookie", "");
		url1 = "http://www.courier.example:8080/svc/v";

		// 取出intent携带的参数
		Intent intent = getIntent();
		// A missing type defaults to 0, which matches no branch, so no request starts and the
		// screen stays open.
		int type = intent.getIntExtra("type", 0);
		if (type == 1) {
			param = intent.getStringExtra("param");
			url2 = intent.getStringExtra("url");
			login();
		} else if (type == 2) {
			param = intent.getStringExtra("param");
			url2 = intent.getStringExtra("url");
			post();
		} else if (type == 3) {
			param = intent.getStringExtra("param");
			url2 = intent.getStringExtra("url");
			get();
		} else if (type == 4) {
			param = intent.getStringExtra("param");
			url2 = intent.getStringExtra("url");
			put();
		} else if (type == 5) {
			// DELETE sends no body, so param is never read from the intent here.
			url2 = intent.getStringExtra("url");
			delete();
		}

	}

	// 根据不同的通讯码显示不同的信息，-1错误 2正确
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			// Sent when the error JSON carries a non-"null" message. It opens LoginActivity in a
			// new task and then kills the current process.
			case -1:
				Toast.makeText(LoadingActivity.this,
						"网络连接超时，请重新登录！", Toast.LENGTH_SHORT).show();
                intent= new Intent();
                intent.setClass(LoadingActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
				break;
			case 2:
				// Reuses the launching intent, so the caller's own extras come back alongside
				// "Result".
				Intent intent2 = getIntent();
				intent2.putExtra("Result", httpResult);
				setResult(RESULT_OK, intent2);
				finish();
				break;
			// Session expiry opens the login screen without ending the process.
			case COOKIES_TIMEOUT:
				Toast.makeText(LoadingActivity.this,
						"长时间未操作，与服务器链接中断，请重新登录！", Toast.LENGTH_SHORT).show();
				intent = new Intent(LoadingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			// Sent only by login(), when the server's message is "null".
			case 3:
				Toast.makeText(LoadingActivity.this, "用户名或密码错误",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 4:
				Toast.makeText(LoadingActivity.this, "无法连接，请稍后重试",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 5:
				Toast.makeText(LoadingActivity.this, "网络连接超时，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	private void login() {
		new Thread() {
			public void run() {
				HttpClient httpClient = new HttpClient();
				try {
					// Each request uses its own HttpClient, and the finally block shuts down its
					// connection manager on success and on every error path.
					String url = url1 + url2;
					httpResult = CommonHttpClient.httpClientPost(httpClient,
							"", param, url);
					// Runs only after a successful POST, so a failed login leaves the stored
					// cookie untouched.
					CommonHttpClient.setCookie(httpClient);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					// Checks run in a fixed order: expired cookie (257), then null or "链接超时"
					// message (5), then a JSON message of "null" (3) or anything else (-1). An
					// unparsable message gives 4. For example
					// {"type":"x.UnauthenticatedException"} gives 257 before any other check.
					if (isCookieTimeout(e)) {
						handler.sendEmptyMessage(COOKIES_TIMEOUT);
					} else {
						if (e.getMessage() == null || e.getMessage().equals("链接超时")) {
							handler.sendEmptyMessage(5);
							// Returning from the catch block still runs finally, so the connection
							// manager is shut down.
							return;
						}
                        try {
                            String message = new JSONObject(e.getMessage()).getString("message");
                            System.out.println("2222222" + message);
                            // getString renders a JSON null as the text "null", so both a null
                            // value and the literal string match. A missing "message" key throws
                            // and leads to code 4.
                            if (message.equals("null")) {
                                handler.sendEmptyMessage(3);
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            handler.sendEmptyMessage(4);
                        }
                    }
				}finally{
					((SimpleHttpConnectionManager)httpClient.getHttpConnectionManager()).shutdown();
				}
			};
		}.start();
	}

	private void post() {
		new Thread() {
			public void run() {
				HttpClient httpClient = new HttpClient();
				try {
					String url = url1 + url2;
					httpResult = CommonHttpClient.httpClientPost(httpClient,
							cookie, param, url);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					if (isCookieTimeout(e)) {
						handler.sendEmptyMessage(COOKIES_TIMEOUT);
					} else {
						if (e.getMessage() == null || e.getMessage().equals("链接超时")) {
							handler.sendEmptyMessage(5);
							return;
						}
						try {
							String message = new JSONObject(e.getMessage()).getString("message");
							System.out.println("2222222" + message);
							// Unlike login(), a "null" message maps to code 4 here, not code 3.
							if (message.equals("null")) {
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(-1);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							handler.sendEmptyMessage(4);
						}
					}
				}finally{
					((SimpleHttpConnectionManager)httpClient.getHttpConnectionManager()).shutdown();
				}

			}
		}.start();
	}

	private void get() {
		new Thread() {
			public void run() {
				HttpClient httpClient = new HttpClient();
				try {
					String url = url1 + url2;
					System.out.println(url1 + url2 + param);
					httpResult = CommonHttpClient.httpClientGet(httpClient,
							cookie, param, url);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					if (isCookieTimeout(e)) {
						handler.sendEmptyMessage(COOKIES_TIMEOUT);
					} else {
						if (e.getMessage() == null || e.getMessage().equals("链接超时")) {
							handler.sendEmptyMessage(5);
							return;
						}
						try {
							String message = new JSONObject(e.getMessage()).getString("message");
							System.out.println("2222222" + message);
							if (message.equals("null")) {
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(-1);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							handler.sendEmptyMessage(4);
						}
					}
				}finally{
					((SimpleHttpConnectionManager)httpClient.getHttpConnectionManager()).shutdown();
				}
			}
		}.start();
	}

	private void put() {
		new Thread() {
			public void run() {
				HttpClient httpClient = new HttpClient();
				try {
					String url = url1 + url2;
					System.out.println("hahahahahaha" + url1 + url2);
					httpResult = CommonHttpClient.httpClientPut(httpClient,
							cookie, param, url);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					if (isCookieTimeout(e)) {
						handler.sendEmptyMessage(COOKIES_TIMEOUT);
					} else {
						if (e.getMessage() == null || e.getMessage().equals("链接超时")) {
							handler.sendEmptyMessage(5);
							return;
						}
						try {
							String message = new JSONObject(e.getMessage()).getString("message");
							System.out.println("2222222" + message);
							if (message.equals("null")) {
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(-1);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							handler.sendEmptyMessage(4);
						}
					}
				}finally{
					((SimpleHttpConnectionManager)httpClient.getHttpConnectionManager()).shutdown();
				}

			}
		}.start();
	}

	private void delete() {
		new Thread() {
			public void run() {
				HttpClient httpClient = new HttpClient();
				try {
					String url = url1 + url2;
					System.out.println("hahahahahaha" + param + url1 + url2);
					httpResult = CommonHttpClient.httpClientDelete(httpClient,
							cookie, url);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					if (isCookieTimeout(e)) {
						handler.sendEmptyMessage(COOKIES_TIMEOUT);
					} else {
						if (e.getMessage() == null || e.getMessage().equals("链接超时")) {
							handler.sendEmptyMessage(5);
							return;
						}
						try {
							String message = new JSONObject(e.getMessage())
									.getString("message");
							System.out.println("2222222" + message);
							if (message.equals("null")) {
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(-1);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							handler.sendEmptyMessage(4);
						}
					}
				}finally{
					((SimpleHttpConnectionManager)httpClient.getHttpConnectionManager()).shutdown();
				}

			}
		}.start();
	}

	/**
	 * 判断Cookie是否过期 true为过期 false为没过期 若type含UnauthenticatedException说明cookie过期
	 * 
	 * @param e
	 *            传入的异常
	 * @return true为过期，false为没过期
	 */
	private boolean isCookieTimeout(Exception e) {
		try {
			// A null or non-JSON message throws inside the try, is caught below, and yields false.
			JSONObject json = new JSONObject(e.getMessage());

			// optString returns "" when "type" is absent, so indexOf gives -1. Any type containing
			// the substring counts, for example "a.b.UnauthenticatedException".
			if (json.optString("type").indexOf("UnauthenticatedException") > -1) {
				return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return false;
	}

}
