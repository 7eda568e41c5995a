/*
 * Account screen that shows the stored mobile number and links to saved addresses, real-name check
 * and more options. Both the return button and the back key start MainActivity and finish this
 * screen. Logout goes through a custom dialog that removes the cookie and tid preferences before
 * switching to LoginActivity.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;

/**title:我
 *
 */
public class MyActivity extends Activity implements OnClickListener {
	public static Activity instance = null;
	private AlertDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my);
		instance = this;

		SharedPreferences sp = getSharedPreferences("v-delivery", MODE_PRIVATE);
		TextView nameTv = (TextView) findViewById(R.id.my_name);
		// This is empty when no mobile has been stored yet.
		nameTv.setText(sp.getString("mobile", ""));// 手机号

		findViewById(R.id.re_main_btn).setOnClickListener(this);// 返回
		findViewById(R.id.my_addr_rl).setOnClickListener(this);// 常用地址
		findViewById(R.id.my_real_rl).setOnClickListener(this);// 实名认证
		findViewById(R.id.go_more_rl).setOnClickListener(this);// 更多
		findViewById(R.id.exit_btn).setOnClickListener(this);// 退出登录
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_main_btn:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.my_addr_rl:
			Intent addrIntent = new Intent(this, SendAddrActivity.class);
			// i is 0 here, unlike the 1 that DeliveryOnlineActivity01 passes when it picks a
			// recipient, and no result is awaited.
			addrIntent.putExtra("i", 0);
			startActivity(addrIntent);
			break;
		case R.id.my_real_rl:
			startActivity(new Intent(this, RealNameActivity.class));
			break;
		case R.id.go_more_rl:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		case R.id.exit_btn:// 退出登录弹出框
			myDialog = new AlertDialog.Builder(this).create();
			// show() comes before setContentView on the window so the custom layout replaces the
			// dialog's default content. The buttons can only be found after that.
			myDialog.show();
			myDialog.getWindow().setContentView(R.layout.dialog_exit_login);
			myDialog.getWindow().findViewById(R.id.exit_true).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = getSharedPreferences("v-delivery", MODE_PRIVATE).edit();
					// Only cookie and tid are removed; mobile stays in the preferences.
					editor.remove("cookie");
					editor.remove("tid");
					editor.commit();
					myDialog.dismiss();
					startActivity(new Intent(MyActivity.this, LoginActivity.class));
					finish();
				}
			});
			myDialog.getWindow().findViewById(R.id.exit_false).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			break;
		}
	}

	/**
	 * 监听返回键：回到主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the key behaves like the return button instead of just closing
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
