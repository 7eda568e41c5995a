/*
 * Form for creating a new consignee address. The region row opens a WheelPopupWindow whose
 * confirmed text replaces the placeholder in sendCity. The save button checks that name, phone,
 * street and region are filled, then show() builds the JSON body and hands it to LoadingActivity
 * under request code 1. The user id comes from the shared "v-delivery" preferences read in
 * onCreate, and only a RESULT_OK answer to that request closes the form.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 新增收货地址界面
 * 
 */
public class AddAddrActivity extends Activity implements OnClickListener {
	private TextView sendCity;
	private EditText addName, addNum, addStreet;
	private int tid;
	private WheelPopupWindow wheelPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_addr);
		TitleBar titleBar = (TitleBar) findViewById(R.id.add_addr_title);
		titleBar.setTitle("新增收货地址");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SharedPreferences sp = this.getSharedPreferences("v-delivery",
				Context.MODE_PRIVATE);
		// User id saved at login; it is 0 when the key is absent, for example after MyActivity's
		// logout removes it.
		tid = sp.getInt("tid", 0);
		sendCity = (TextView) findViewById(R.id.send_city_02);
		RelativeLayout sendCityRl = (RelativeLayout) findViewById(R.id.send_city_rl_02);
		addName = (EditText) findViewById(R.id.add_name_et);
		addNum = (EditText) findViewById(R.id.add_num_et);
		addStreet = (EditText) findViewById(R.id.add_street_et);
		Button addNew = (Button) findViewById(R.id.add_new);
		sendCityRl.setOnClickListener(this);
		wheelPopup = new WheelPopupWindow(this);
		wheelPopup.setOnConfirm(new OnConfirm() {
			@Override
			public void onConfirm(String result, String ids) {
				// Replacing the placeholder text is what lets the save check pass, and show()
				// parses this same text again for region ids.
				sendCity.setText(result);
			}
		});
		addNew.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_city_rl_02:
			wheelPopup.show(v);
			break;
		case R.id.add_new:// 保存新地址
			// If sendCity still shows the placeholder, no region was confirmed. All four checks
			// must pass before any network work starts.
			if (!TextUtils.isEmpty(addName.getText().toString())
					&& !TextUtils.isEmpty(addNum.getText().toString())
					&& !TextUtils.isEmpty(addStreet.getText().toString())
					&& !"选择省市区".equals(sendCity.getText().toString())) {
				show();
			} else {
				Toast.makeText(this, "请检查输入内容是否完整！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/*----------------------------新增收货地址请求------------------------------*/
	private void show() {
		if (!MainActivity.checkNet(this)) {
			Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			// The picker always gives "province/city/district", sent as lv1, lv2 and lv3 like
			// EditAddrActivity does.
			int[] regionId = Dao.getIdByRegion(sendCity.getText().toString());
			// Region ids go into a nested object, so the body takes the shape {name, mobile,
			// address:{lv1,lv2,lv3}, street, userid, defaulted:false}.
			JSONObject json = new JSONObject();
			try {
				json.put("lv1", regionId[0]);
				json.put("lv2", regionId[1]);
				json.put("lv3", regionId[2]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject params = new JSONObject();
			try {
				params.put("name", addName.getText().toString());
				params.put("mobile", addNum.getText().toString());
				params.put("address", json);
				params.put("street", addStreet.getText().toString());
				params.put("userid", tid);
				params.put("defaulted", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.putExtra("url", "/consignee");
			intent.putExtra("param", params.toString());
			// Type 2 is the value this screen passes for the /consignee request; the other screens
			// here pass 1, 3 and 4 for theirs.
			intent.putExtra("type", 2);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancel from LoadingActivity, leaves the form open with its
		// input intact so the user can try again.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// SendAddrActivity reloads its list on RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
