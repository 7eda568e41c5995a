/*
 * Final screen of the send wizard, with two exits: view orders or start over at the main screen.
 * One click listener serves both buttons and the title-bar back image, and each path finishes this
 * screen after starting the next.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

// 下单成功
public class DeliveryOnlineActivity04 extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delivery_online_04);

		TitleBar titleBar = (TitleBar) findViewById(R.id.delivery_online04_title);
		titleBar.setTitle("下单成功");
		// The earlier wizard screens and MainActivity are already finished, so back goes home.
		titleBar.setImgLeft(R.drawable.selector_back, this);
		Button homeBtn = (Button) findViewById(R.id.add_new_delivery);
		Button orderBtn = (Button) findViewById(R.id.go_pay_order);
		homeBtn.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the orders button is matched by id; the home button and the back image both fall to
		// the else branch.
		if (v.getId() == R.id.go_pay_order) {// 查看订单
			startActivity(new Intent(this, OrderActivity.class));
		} else {// 返回首页
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
