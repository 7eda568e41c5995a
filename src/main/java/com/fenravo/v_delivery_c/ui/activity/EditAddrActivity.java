/*
 * Edits an existing consignee address. onCreate fills the form from the launching intent and the
 * stored tid, and a WheelPopupWindow lets the user pick the region text. The save button validates
 * the form before show() builds the JSON update. The request itself runs in LoadingActivity under
 * request code 1, and a successful result is passed back to this activity's caller with RESULT_OK
 * before the screen closes.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
 * 修改收货地址列表界面
 * 
 */
public class EditAddrActivity extends Activity implements OnClickListener {
	private TextView sendCity;
	private EditText recName, recNum, recStreet;
	private int tid, id;
	private WheelPopupWindow wheelPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_addr);
		TitleBar titleBar = (TitleBar) findViewById(R.id.edit_addr_title);
		titleBar.setTitle("编辑收货地址");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SharedPreferences sp = this.getSharedPreferences("v-delivery",
				Context.MODE_PRIVATE);
		// User id read from the private v-delivery preferences; it is 0 when nothing was stored.
		tid = sp.getInt("tid", 0);
		sendCity = (TextView) findViewById(R.id.send_city_01);
		RelativeLayout sendCityRl = (RelativeLayout) findViewById(R.id.send_city_rl_01);
		recName = (EditText) findViewById(R.id.rec_name_et);
		recNum = (EditText) findViewById(R.id.rec_num_et);
		recStreet = (EditText) findViewById(R.id.rec_street_et);
		Button save = (Button) findViewById(R.id.save_01);
		Intent intent = getIntent();
		recName.setText(intent.getStringExtra("sname"));
		recNum.setText(intent.getStringExtra("sphone"));
		sendCity.setText(intent.getStringExtra("city"));
		recStreet.setText(intent.getStringExtra("street"));
		// Consignee id from the caller, or -1 if absent; it becomes the last path segment of the
		// update URL.
		id = intent.getIntExtra("id", -1);
		sendCityRl.setOnClickListener(this);
		wheelPopup = new WheelPopupWindow(this);
		// Confirming the picker writes its slash-separated region string into sendCity, which
		// show() later splits; the ids argument is not kept.
		wheelPopup.setOnConfirm(new OnConfirm() {
			@Override
			public void onConfirm(String result, String ids) {
				sendCity.setText(result);
			}
		});
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_city_rl_01:
			wheelPopup.show(v);
			break;
		case R.id.save_01://提交修改
			// All three text fields must be non-empty, and sendCity must differ from the
			// placeholder 选择省市区, which shows that no region has been picked yet.
			if (!TextUtils.isEmpty(recName.getText().toString())
					&& !TextUtils.isEmpty(recNum.getText().toString())
					&& !TextUtils.isEmpty(recStreet.getText().toString())
					&& !"选择省市区".equals(sendCity.getText().toString())) {
				show();
			} else {
				Toast.makeText(this, "请检查输入内容是否完整！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
	/*----------------------------修改收货地址请求------------------------------*/
	private void show() {
		if (!checkNet(this)) {
			Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String region = sendCity.getText().toString();
			// The number of parts decides the lookup: A/B gives two ids from Dao.getIdByRe, A/B/C
			// gives three from Dao.getIdByRegion, and any other count leaves the address object
			// empty.
			String[] regions = region.split("/");
			JSONObject json = new JSONObject();
			if (regions.length == 2) {
				int[] regionId = Dao.getIdByRe(region);
				int province = regionId[0];
				int city = regionId[1];
				try {
					json.put("lv1", province);
					json.put("lv2", city);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (regions.length == 3) {
				int[] regionId = Dao.getIdByRegion(region);
				int province = regionId[0];
				int city = regionId[1];
				int district = regionId[2];
				try {
					json.put("lv1", province);
					json.put("lv2", city);
					json.put("lv3", district);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONObject params = new JSONObject();
			try {
				params.put("name", recName.getText().toString());
				params.put("mobile", recNum.getText().toString());
				// address nests the region id object built above, as lv1, lv2 and optionally lv3.
				params.put("address", json);
				params.put("street", recStreet.getText().toString());
				params.put("userid", tid);
				// defaulted is always false here, so saving an edit never marks this address as
				// the default.
				params.put("defaulted", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// For example, id 12 gives /consignee/12, and a missing id gives /consignee/-1.
			String url = "/consignee/" + id;
			String param = params.toString();
			System.out.println("3333333+"+param);
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("param", param);
			intent.putExtra("type", 4);
			// Request code 1 is the only code onActivityResult acts on.
			startActivityForResult(intent, 1);
		}

	}
	/*-----------------------------------
	 * 网络是否连接
	 ------------------------------------*/
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null;
	}
	
	/*--------------------------------------------
	 * 数据返回的下一级回调函数
	 ---------------------------------------------*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Returns the intent that started this screen with RESULT_OK, so the caller's
				// onActivityResult sees success; a failed or cancelled update keeps the form open.
				Intent intent = getIntent();
				setResult(RESULT_OK,intent);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
