/*
 * Collects packing boxes, envelopes and optional insurance for a parcel whose details came from
 * DeliveryOnlineActivity02, then submits the order. onCreate fetches the box catalogue through
 * LoadingActivity under request 1. onActivityResult turns that catalogue into BoxInfo rows, and
 * the adapter reports each plus or minus back through onAdd and onDel, which keep the box total
 * and per-box counts. The next button builds the order JSON from those counts, the envelope
 * counter and the intent data, then posts it through LoadingActivity under request 2. A successful
 * post opens DeliveryOnlineActivity04 and finishes both earlier screens and this one.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.adapter.BoxAdapter;
import com.fenravo.v_delivery_c.adapter.BoxAdapter.OnListChangedListener;
import com.fenravo.v_delivery_c.dao.Dao;
import com.fenravo.v_delivery_c.entities.BoxInfo;
import com.fenravo.v_delivery_c.ui.view.HorizontalListView;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 填写物品信息
public class DeliveryOnlineActivity03 extends Activity implements
		OnClickListener, OnListChangedListener {

	/**
	 * Static reference to the current instance, set in onCreate so other screens can reach it,
	 * and cleared in onDestroy.
	 */
	public static Activity instance = null;

	private HorizontalListView boxList;

	/**
	 * Box rows from the catalogue; onAdd and onDel change their count strings in place, and the
	 * order's attachments are read from them.
	 */
	private List<BoxInfo> myListData = new ArrayList<BoxInfo>();

	private BoxAdapter myBoxAdapter;

	private TextView packPay, letterPay;

	private EditText insuranceEt;

	private LinearLayout packLy;

	/**
	 * num04 is the envelope count shown in tv04; the minus button stops at zero.
	 */
	private int num01, num02, num03, num04;

	private TextView tv04;

	/**
	 * Running total of box prices, changed by onAdd and onDel and shown in packPay.
	 */
	private Double money = 0.0;

	private String fromname, fromphone, toname, tophone, address, street;
	private String category, weight;
	/**
	 * Old and new prices as strings from the previous screen, put into the order unchanged.
	 */
	private String origfee, salefee;
	/**
	 * Null or the literal "null" means no insurance: the insurance views are hidden and the order
	 * carries no insurance fields.
	 */
	private String rate;
	private String insuredfee;
	private int expressid;
	private int itemNumber;
	/**
	 * Catalogue id of the envelope entry, which gets no box row and is used only for the envelope
	 * attachment.
	 */
	private int letterId;
	private int sum;

	/**
	 * User id from the v-delivery preferences (0 when none is stored), sent as userid in the
	 * order.
	 */
	private int tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delivery_online_03);
		instance = this;

		TitleBar titleBar = (TitleBar) findViewById(R.id.delivery_online03_title);
		titleBar.setTitle("寄快递");
		// 设置标题栏标题
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			// 设置标题栏左侧图片按钮
			@Override
			public void onClick(View v) {
				// Hands the incoming intent back as a RESULT_OK result and closes.
				Intent intent = getIntent();
				DeliveryOnlineActivity03.this.setResult(Activity.RESULT_OK,
						intent);
				finish();
			}
		});

		SharedPreferences preferences = getSharedPreferences("v-delivery",
				Context.MODE_PRIVATE);
		tid = preferences.getInt("tid", 0);

		boxList = (HorizontalListView) findViewById(R.id.box_list);

		Intent intent = getIntent();
		expressid = intent.getIntExtra("expressid", -1);
		fromname = intent.getStringExtra("fromname");
		fromphone = intent.getStringExtra("fromphone");
		toname = intent.getStringExtra("toname");
		tophone = intent.getStringExtra("tophone");
		address = intent.getStringExtra("address");
		street = intent.getStringExtra("street");
		category = intent.getStringExtra("category");
		weight = intent.getStringExtra("weight");
		origfee = intent.getStringExtra("origfee");
		salefee = intent.getStringExtra("salefee");
		rate = intent.getStringExtra("rate");

		LinearLayout canKeepLy = (LinearLayout) findViewById(R.id.can_keep);
		LinearLayout insurLl = (LinearLayout) findViewById(R.id.insur_ll);
		TextView moreTv = (TextView) findViewById(R.id.more_details);
		if (rate == null || rate.equals("null")) {
			canKeepLy.setVisibility(View.GONE);
			insurLl.setVisibility(View.GONE);
		} else {
			canKeepLy.setVisibility(View.VISIBLE);
			insurLl.setVisibility(View.VISIBLE);
			moreTv.setText("注：贵重物品建议考虑保价，按照保价金额的" + rate + "收取费用");
		}

		// Fetches the box catalogue; with no network only a toast appears and the box list stays
		// empty.
		show();

		Button del04 = (Button) findViewById(R.id.del_04);
		Button add04 = (Button) findViewById(R.id.add_04);
		tv04 = (TextView) findViewById(R.id.tv_04);
		packPay = (TextView) findViewById(R.id.pack_pay);
		insuranceEt = (EditText) findViewById(R.id.insurance_et);
		letterPay = (TextView) findViewById(R.id.letter_pay);
		Button next02 = (Button) findViewById(R.id.next_02);
		next02.setOnClickListener(this);
		del04.setOnClickListener(this);
		add04.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only while it still points here, so a newer instance's reference
		// survives an older one's destruction.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_04:

			num04++;
			tv04.setText(String.valueOf(num04));
			// Envelopes cost 0.5 each, so three show 1.5元.
			letterPay.setText(String.valueOf(num04 * 0.5) + "元");
			break;
		case R.id.del_04:
			if (num04 != 0) {
				num04--;
				tv04.setText(String.valueOf(num04));
				letterPay.setText(String.valueOf(num04 * 0.5) + "元");
			}
			break;
		case R.id.next_02:
			if (!checkNet(DeliveryOnlineActivity03.this)) {
				Toast.makeText(DeliveryOnlineActivity03.this, "请检查您的网络连接状况",
						Toast.LENGTH_SHORT).show();
			} else {
				String url = "/order";
				// The address is a slash-separated region path. Two parts resolve to lv1 and lv2
				// ids, and three parts to lv1 to lv3. Any other count sends an empty address
				// object.
				String[] regions = address.split("/");
				JSONObject json01 = new JSONObject();
				if (regions.length == 2) {
					int[] ids = Dao.getIdByRe(address);
					int lv1id = ids[0];
					int lv2id = ids[1];
					try {
						json01.put("lv1", lv1id);
						json01.put("lv2", lv2id);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else if (regions.length == 3) {
					int[] ids = Dao.getIdByRegion(address);
					int lv1id = ids[0];
					int lv2id = ids[1];
					int lv3id = ids[2];
					try {
						json01.put("lv1", lv1id);
						json01.put("lv2", lv2id);
						json01.put("lv3", lv3id);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

				JSONArray array = new JSONArray();
				// 箱子
				for (int i = 0; i < myListData.size(); i++) {
					JSONObject json = new JSONObject();
					if (Integer.parseInt(myListData.get(i).getNum()) != 0) {
						try {
							json.put("id", myListData.get(i).getId());
							json.put("name", myListData.get(i).getName());
							json.put("price",
									Double.parseDouble(myListData.get(i)
											.getPrice()));
							json.put("quantity",
									Integer.parseInt(myListData.get(i)
											.getNum()));
							array.put(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// 信封
				JSONObject json = new JSONObject();
				// The envelope is attached only when its counter is nonzero, priced at 0.5 with
				// the catalogue id. Its quantity goes in as the counter's text.
				if (Integer.parseInt(tv04.getText().toString()) != 0) {
					try {
						json.put("id", letterId);
						json.put("name", "信封");
						json.put("price", 0.5);
						json.put("quantity", tv04.getText().toString());

						array.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				System.out.println(array);
				JSONArray categories = new JSONArray();
				// The single category is sent wrapped in a one-element array.
				categories.put(category);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("address", json01);

					jsonObject.put("attachment", array);
					jsonObject.put("userid", tid);
					jsonObject.put("fromname", fromname);
					jsonObject.put("frommobile", fromphone);
					jsonObject.put("toname", toname);
					jsonObject.put("tomobile", tophone);

					jsonObject.put("street", street);
					jsonObject.put("category", categories);
					jsonObject.put("weight", weight);
					jsonObject.put("origfee", origfee);
					jsonObject.put("salefee", salefee);
					jsonObject.put("expressid", expressid);

					jsonObject.put("cityid", 25);
					// Insurance is added only when an amount is typed and the rate is not the
					// literal "null"; otherwise neither insurance nor insuredfee is sent.
					if (!insuranceEt.getText().toString().equals("")
							&& !rate.equals("null")) {
						jsonObject.put("insurance", insuranceEt.getText()
								.toString());

						// BigDecimal keeps the fee exact. For example, rate "0.005" times amount
						// "200" gives 1.000. A non-numeric rate or amount is refused below.
						BigDecimal insuranceRate = new BigDecimal(rate);
						BigDecimal insuredAmount = new BigDecimal(insuranceEt.getText()
								.toString());
						jsonObject.put("insuredfee", insuranceRate.multiply(insuredAmount));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (NumberFormatException e1) {
					Toast.makeText(DeliveryOnlineActivity03.this, "请检查输入内容是否完整！",
							Toast.LENGTH_SHORT).show();
					// Leaves the switch, so nothing is posted when the rate or amount is not a
					// number.
					break;
				}
				System.out.println(jsonObject.toString());
				Intent intent = new Intent(DeliveryOnlineActivity03.this,
						LoadingActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("param", jsonObject.toString());
				intent.putExtra("type", 2);
				// The reply returns under request code 2, which onActivityResult treats as a
				// placed order.
				startActivityForResult(intent, 2);
			}
			break;
		}
	}

	@Override
	public void onDel(String box_num, String price, int id) {
		Double mprice = Double.parseDouble(price);
		// The total and the box count only change while the total is nonzero. For example, a total
		// of 5.0 and a price of 2.5 leave 2.5 and lower that box's count by one. At 0.0 nothing
		// changes and only the display is refreshed.
		if (money != 0) {
			money = money - mprice;

			for (int i = 0; i < myListData.size(); i++) {
				if (myListData.get(i).getId() == id) {
					myListData.get(i).setNum(
							String.valueOf(Integer.parseInt(myListData.get(i)
									.getNum()) - 1));
				}
			}
		}
		packPay.setText(String.valueOf(Math.round(money * 100) / 100.0));
	}

	@Override
	public void onAdd(String box_num, String price, int id) {
		Double mprice = Double.parseDouble(price);
		// Double accumulation can hold values such as 0.30000000000000004, so the total is shown
		// rounded to cents.
		money = money + mprice;
		packPay.setText(String.valueOf(Math.round(money * 100) / 100.0));
		// Each row with the matching id has its count string raised by one; these counts later
		// decide which boxes go into the order.
		for (int i = 0; i < myListData.size(); i++) {
			if (myListData.get(i).getId() == id) {
				myListData.get(i).setNum(
						String.valueOf(Integer.parseInt(myListData.get(i)
								.getNum()) + 1));
			}
		}
	}

	/**
	 * Requests the attachment catalogue with an empty parameter string; the reply returns to
	 * onActivityResult as request code 1.
	 */
	private void show() {
		if (!checkNet(DeliveryOnlineActivity03.this)) {
			Toast.makeText(DeliveryOnlineActivity03.this, "请检查您的网络连接状况",
					Toast.LENGTH_SHORT).show();
		} else {
			String url = "/attachment";
			Intent intent = new Intent(DeliveryOnlineActivity03.this,
					LoadingActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("param", "");
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1);
		}
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True whenever an active network is reported; that network's connected state is not
		// checked.
		NetworkInfo activeNetworkInfo = conManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				BoxInfo info = null;
				// Clearing first makes each response replace the catalogue; rows added before a
				// JSONException stay and are shown.
				myListData.clear();
				String result = data.getStringExtra("Result");
				System.out.println("2222222222"+result);
				JSONArray jsonArr;
				try {
					jsonArr = new JSONArray(result);
					System.out.println(result);
					itemNumber = jsonArr.length();
					for (int i = 0; i < itemNumber; i++) {

						JSONObject jsonObject = (JSONObject) jsonArr.opt(i);
						// The entry named 信封 is the envelope. Only its id is kept, for the
						// envelope attachment, and it gets no box row. Every box row starts at
						// count "0".
						if (!jsonObject.getString("name").equals("信封")) {
							System.out.println(jsonObject.getString("name"));
							int id = jsonObject.getInt("id");
							String name = jsonObject.getString("name");
							String price = jsonObject.getString("price");
							// Id 2 has its own image; any other box takes the image of id 1.
							if (id == 2) {
								info = new BoxInfo(id, name, price,
										R.drawable.pack1,
										R.drawable.selector_del,
										R.drawable.selector_add, "0");
							} else {
								info = new BoxInfo(id, name, price,
										R.drawable.pack2,
										R.drawable.selector_del,
										R.drawable.selector_add, "0");
							}
							myListData.add(info);
						} else {
							letterId = jsonObject.getInt("id");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				myBoxAdapter = new BoxAdapter(DeliveryOnlineActivity03.this,
						myListData);
				myBoxAdapter.setOnListChangedListener(DeliveryOnlineActivity03.this);
				boxList.setAdapter(myBoxAdapter);
			} else if (requestCode == 2) {
				// The order was accepted. This opens the final screen and closes
				// DeliveryOnlineActivity01, DeliveryOnlineActivity02 and this screen, the first
				// two through their static instance references.
				Intent intent = new Intent(DeliveryOnlineActivity03.this,
						DeliveryOnlineActivity04.class);
				startActivity(intent);
				DeliveryOnlineActivity01.instance.finish();
				DeliveryOnlineActivity02.instance.finish();
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
