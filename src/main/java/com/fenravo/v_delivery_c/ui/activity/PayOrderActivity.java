/*
 * Payment screen for one order. onCreate reads the order's id, fee, contact, courier and remark
 * from the launching intent and shows them as a single-row list through CheckAdapter. The pay
 * button checks connectivity and calls BillingService.pay. Only when that returns true does it ask
 * LoadingActivity to set the order's status to 2, and it closes with RESULT_OK when that request
 * succeeds.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import billing.BillingService;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.adapter.CheckAdapter;
import com.fenravo.v_delivery_c.entities.OrderInfo;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*********************   支付订单         *********************/
public class PayOrderActivity extends Activity implements OnClickListener {
	private int id;
	private String salefee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_order);
		TitleBar titleBar = (TitleBar) findViewById(R.id.pay_title);
		titleBar.setTitle("支付订单");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 订单列表和订单详情传来的订单
		Intent intent = getIntent();
		// id defaults to 0 when the caller passes none. The same value names the order in the
		// payment call and in the status URL.
		id = intent.getIntExtra("id", 0);
		salefee = intent.getStringExtra("salefee");
		List<OrderInfo> data = new ArrayList<OrderInfo>();
		// The address slot is null; this row is built only from the contact, courier and fee
		// extras.
		data.add(new OrderInfo(id, null, intent.getStringExtra("name"), intent
				.getStringExtra("mobile"), intent.getStringExtra("expressName"),
				salefee));
		ListView payList = (ListView) findViewById(R.id.pay_list);
		payList.setAdapter(new CheckAdapter(this, data));
		TextView moreTv = (TextView) findViewById(R.id.more_tv);
		moreTv.setText("备注：" + intent.getStringExtra("remark"));
		Button payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!MainActivity.checkNet(this)) {
			Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
		} else if (!BillingService.pay(this, String.valueOf(id), salefee)) {
			// This branch runs when BillingService.pay returns false. The order status is left
			// alone and the user can press pay again.
			Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
		} else {
			// 支付成功后把订单状态改为已支付
			JSONObject json = new JSONObject();
			try {
				json.put("status", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, LoadingActivity.class);
			// For id 37 the request goes to /order/37 with the body {"status":2}.
			intent.putExtra("url", "/order/" + id);
			intent.putExtra("param", json.toString());
			intent.putExtra("type", 4);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			// The caller reloads its order on RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
