/*
 * First step of sending a parcel: it collects sender, recipient, region, street and item category,
 * then passes them all as string extras to DeliveryOnlineActivity02. The recipient can be typed,
 * prefilled from the launching intent, or picked in SendAddrActivity, which answers through
 * onActivityResult. Both routes share fillRecipient. The region comes from a WheelPopupWindow and
 * is turned into ids through Dao before moving on. The static instance field is set to each newly
 * created screen.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.dao.Dao;
import com.fenravo.v_delivery_c.ui.view.TitleBar;
import com.fenravo.v_delivery_c.ui.view.WheelPopupWindow;
import com.fenravo.v_delivery_c.ui.view.WheelPopupWindow.OnConfirm;

// 填写寄件人、收件人信息
public class DeliveryOnlineActivity01 extends Activity implements OnClickListener {
	public static Activity instance = null;

	private EditText fromName, fromPhone, recName, recPhone, street, category;
	private TextView addr;
	private WheelPopupWindow wheelPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delivery_online_01);
		instance = this;

		TitleBar titleBar = (TitleBar) findViewById(R.id.delivery_online01_title);
		titleBar.setTitle("寄快递");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// MainActivity finished itself when it opened this screen.
				startActivity(new Intent(DeliveryOnlineActivity01.this, MainActivity.class));
				finish();
			}
		});

		fromName = (EditText) findViewById(R.id.from_name);
		fromPhone = (EditText) findViewById(R.id.from_phone);
		recName = (EditText) findViewById(R.id.rec_name);
		recPhone = (EditText) findViewById(R.id.rec_phone);
		addr = (TextView) findViewById(R.id.addr_01);
		street = (EditText) findViewById(R.id.street_01);
		category = (EditText) findViewById(R.id.category_et);
		RelativeLayout awayAddrRl = (RelativeLayout) findViewById(R.id.away_address_rl);
		RelativeLayout chooseAddrRl = (RelativeLayout) findViewById(R.id.choose_addr_rl);
		Button next = (Button) findViewById(R.id.next_01);
		awayAddrRl.setOnClickListener(this);
		chooseAddrRl.setOnClickListener(this);
		next.setOnClickListener(this);

		// 从常用地址“给Ta寄件”进入时带入收件人
		fillRecipient(getIntent());

		wheelPopup = new WheelPopupWindow(this);
		wheelPopup.setOnConfirm(new OnConfirm() {
			@Override
			public void onConfirm(String result, String ids) {
				addr.setText(result);
			}
		});
	}

	/**
	 * Only an intent carrying "sname" counts as a recipient. The other three extras are copied as
	 * they are, so a missing one leaves its field empty. city lands in the region text, which
	 * replaces the placeholder and lets the next-step check pass.
	 */
	private void fillRecipient(Intent intent) {
		if (intent.hasExtra("sname")) {
			recName.setText(intent.getStringExtra("sname"));
			recPhone.setText(intent.getStringExtra("sphone"));
			addr.setText(intent.getStringExtra("city"));
			street.setText(intent.getStringExtra("street"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.away_address_rl:// 从常用地址选择收件人
			Intent addrIntent = new Intent(this, SendAddrActivity.class);
			// i is 1 here and 0 from MyActivity. The chosen entry comes back under request code 1.
			addrIntent.putExtra("i", 1);
			startActivityForResult(addrIntent, 1);
			break;
		case R.id.choose_addr_rl:
			wheelPopup.show(v);
			break;
		case R.id.next_01:
			String address = addr.getText().toString();
			// Every text field must be non-empty and a region must have been confirmed. The first
			// failure shows a single toast, and break leaves the switch without moving on.
			if (TextUtils.isEmpty(fromName.getText().toString())
					|| TextUtils.isEmpty(fromPhone.getText().toString())
					|| TextUtils.isEmpty(recName.getText().toString())
					|| TextUtils.isEmpty(recPhone.getText().toString())
					|| TextUtils.isEmpty(street.getText().toString())
					|| TextUtils.isEmpty(category.getText().toString())
					|| "选择省市区".equals(address)) {
				Toast.makeText(this, "请检查输入内容是否完整！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The region is "province/city" or "province/city/district"; the province id is sent
			// by DeliveryOnlineActivity02 as dest.
			int[] ids = address.split("/").length == 2 ? Dao.getIdByRe(address) : Dao
					.getIdByRegion(address);
			// ids is chosen by part count: "A/B" splits into 2 parts and goes to getIdByRe, while
			// "A/B/C" splits into 3 and goes to getIdByRegion. Only ids[0] is forwarded. This
			// screen does not finish itself when step two starts.
			Intent intent = new Intent(this, DeliveryOnlineActivity02.class);
			intent.putExtra("fromname", fromName.getText().toString());
			intent.putExtra("fromphone", fromPhone.getText().toString());
			intent.putExtra("toname", recName.getText().toString());
			intent.putExtra("tophone", recPhone.getText().toString());
			intent.putExtra("address", address);
			intent.putExtra("street", street.getText().toString());
			intent.putExtra("category", category.getText().toString());
			intent.putExtra("province", String.valueOf(ids[0]));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the current recipient fields untouched.
		if (resultCode == RESULT_OK && requestCode == 1) {
			fillRecipient(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
