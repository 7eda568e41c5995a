/*
 * Lets the user enter a parcel weight and pick a courier, then passes the sender, recipient and
 * price details on to DeliveryOnlineActivity03. On creation, and on each press of the fetch
 * button, show() sends a fee query through LoadingActivity. onActivityResult then turns the
 * returned fee records into Company rows for the list. The weight in the box at parse time is
 * stored in w. A tap on a row only goes on when the box still holds that weight and the row has a
 * price.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.adapter.DeliveryCompanyAdapter;
import com.fenravo.v_delivery_c.entities.Company;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 填写重量并选择快递公司
public class DeliveryOnlineActivity02 extends Activity {
	/**
	 * Set in onCreate; DeliveryOnlineActivity03 calls finish() on it after an order is placed.
	 */
	public static Activity instance = null;

	private ListView companyList;

	/**
	 * Rows shown in companyList, indexed by the tap position in onItemClick; each non-empty fee
	 * response clears and refills it.
	 */
	private List<Company> myListData = new ArrayList<Company>();

	private DeliveryCompanyAdapter myDeliveryAdapter;

	/**
	 * Copied from the launching intent and passed on to DeliveryOnlineActivity03; province is used
	 * instead as the dest parameter of the fee query.
	 */
	private String fromname, fromphone, toname, tophone;
	private String address, street, province;
	private String category;

	private AlertDialog myDialog = null;

	private EditText weightEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delivery_online_02);
		instance = this;

		TitleBar titleBar = (TitleBar) findViewById(R.id.delivery_online02_title);
		titleBar.setTitle("寄快递");
		// 设置标题栏标题
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			// 设置标题栏左侧图片按钮
			@Override
			public void onClick(View v) {
				// Hands the incoming intent back as a RESULT_OK result before closing.
				Intent intent = getIntent();
				DeliveryOnlineActivity02.this.setResult(Activity.RESULT_OK,
						intent);
				finish();
			}
		});
		Button priceBt = (Button) findViewById(R.id.price_count);

		// 取出从上一个activity传来的数据
		Intent intent = getIntent();
		fromname = intent.getStringExtra("fromname");
		fromphone = intent.getStringExtra("fromphone");
		toname = intent.getStringExtra("toname");
		tophone = intent.getStringExtra("tophone");
		address = intent.getStringExtra("address");
		street = intent.getStringExtra("street");
		category = intent.getStringExtra("category");
		province = intent.getStringExtra("province");

		weightEt = (EditText) findViewById(R.id.weight_et);

		companyList = (ListView) findViewById(R.id.delivery_company_list);
		// This first fetch usually runs before any weight is typed, so its rows have empty prices
		// until the user enters a weight and fetches again.
		show();
		companyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Three gates in order: a weight must be typed, it must equal w (the last weight
				// prices were computed for), and the row must carry a price. For example, after
				// fetching with 2, changing the box to 3 gives 3 != 2 and asks for a refetch.
				// Since w starts at 0, a weight of 0 passes the second gate but fails the third,
				// because rows built at zero weight have an empty old price.
				if (!weightEt.getText().toString().equals("")) {
					if (w == Integer.parseInt(weightEt.getText().toString())) {
						Intent intent = new Intent(
								DeliveryOnlineActivity02.this,
								DeliveryOnlineActivity03.class);
						intent.putExtra("expressid", myListData.get(position)
								.getId());
						intent.putExtra("fromname", fromname);
						intent.putExtra("fromphone", fromphone);
						intent.putExtra("toname", toname);
						intent.putExtra("tophone", tophone);
						intent.putExtra("address", address);
						intent.putExtra("street", street);
						intent.putExtra("category", category);
						intent.putExtra("weight",
								weightEt.getText().toString());
						intent.putExtra("cityid", 25);
						// origfee is the row's old price and salefee its new price, both strings
						// built in onActivityResult.
						intent.putExtra("origfee", myListData.get(position)
								.getOldPrice());
						intent.putExtra("salefee", myListData.get(position)
								.getNewPrice());
						System.out.println();
						intent.putExtra("rate", myListData.get(position).getRate());
						// 所选快递价格为空时，说明没有点击获取快递价格列表，提示用户去点获取
						if (myListData.get(position).getOldPrice().equals("")) {
							Toast.makeText(DeliveryOnlineActivity02.this,
									"请填写物品重量点击确认获取快递价格列表", Toast.LENGTH_SHORT).show();
						} else {
							startActivity(intent);
						}
					} else {
						Toast.makeText(DeliveryOnlineActivity02.this,
								"请重新点击确认获取快递价格列表", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DeliveryOnlineActivity02.this, "请填写预估重量",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button getBtn = (Button) findViewById(R.id.get_delivery);
		getBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refetching is how a newly typed weight takes effect, because prices are only
				// computed while the response is parsed.
				show();
			}
		});
		priceBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show() comes before setContentView on the window because AlertDialog installs
				// its own layout when first shown; replacing the content afterwards keeps
				// layout_price.
				myDialog = new AlertDialog.Builder(DeliveryOnlineActivity02.this)
						.create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.layout_price);
				myDialog.setCancelable(true);
			}
		});

	}

	// 调用加载对话框
	private void show() {
		// The reply comes back to onActivityResult under request code 1 as the Result extra; with
		// no network only a toast appears and the list is unchanged.
		if (!checkNet(DeliveryOnlineActivity02.this)) {
			Toast.makeText(DeliveryOnlineActivity02.this, "请检查您的网络连接状况",
					Toast.LENGTH_SHORT).show();
		} else {
			String url = "/express/fee";
			int cityid = 25;
			String param = "cityid=" + String.valueOf(cityid) + "&dest=" + province;
			Intent intent = new Intent(DeliveryOnlineActivity02.this,
					LoadingActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("param", param);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1);
		}
	}

	// 检查网络是否可用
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

	/**
	 * Parse state that carries across loop iterations in onActivityResult; w is also read by
	 * onItemClick to detect a weight changed since the last fetch.
	 */
	private String expressname, day, rate;
	private int w;
	private int expressImg;
	private Double oldCount, realCount;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String result = data.getStringExtra("Result");
				// Exactly [] means no fee records for the destination, and the current list is
				// left as it was.
				if (result.equals("[]")) {
					Toast.makeText(DeliveryOnlineActivity02.this,
							"目前只开通江浙沪地区快递服务", Toast.LENGTH_SHORT).show();
				} else {
					myListData.clear();
					try {
						JSONArray jsonArray = new JSONArray(result);
						System.out.println("12312354536346" + result);
						int itemNumber = jsonArray.length();
						// Records are read in adjacent pairs: each i whose expressid matches
						// record i + 1 yields one row, so a courier's two records must sit next to
						// each other. The bound itemNumber - 1 keeps i + 1 in range, so a
						// one-record array yields no rows. Three consecutive records with one id
						// yield two rows.
						for (int i = 0; i < itemNumber - 1; i++) {
							JSONObject jsonObject = (JSONObject) jsonArray
									.opt(i);
							JSONObject jsonObject01 = (JSONObject) jsonArray
									.opt(i + 1);
							if (jsonObject.getInt("expressid") == jsonObject01
									.getInt("expressid")) {
								// Each price is basis + step * (w - 1), so basis 10 and step 2 at
								// weight 3 give 10 + 2 * 2 = 14.0, and weight 1 gives just the
								// basis. When the first record is not official, the second record
								// supplies oldCount, day and rate, and the first supplies
								// realCount.
								if (!jsonObject.optBoolean("official")) {
									if (!TextUtils.isEmpty(weightEt.getText()
											.toString())
											&& Integer.parseInt(weightEt
													.getText().toString()) != 0) {
										w = Integer.parseInt(weightEt.getText()
												.toString());
										oldCount = jsonObject01
												.getDouble("basis")
												+ jsonObject01
														.getDouble("step")
												* (w - 1);
										// oldCount, realCount, day and rate are fields that carry
										// over between loop iterations; without a weight the
										// entry below is built without prices.
										realCount = jsonObject
												.getDouble("basis")
												+ jsonObject
														.getDouble("step")
												* (w - 1);
									}
									day = jsonObject01.getString("effective");
									rate = jsonObject01.getString("rate");
								} else {
									// Here the first record supplies oldCount, day and rate.
									// Unlike the branch above, a weight of 0 still updates w.
									if (!weightEt.getText().toString()
											.equals("")) {
										w = Integer.parseInt(weightEt.getText()
												.toString());
										oldCount = jsonObject.getDouble("basis")
												+ jsonObject.getDouble("step")
												* (w - 1);
										realCount = jsonObject01
												.getDouble("basis")
												+ jsonObject01
														.getDouble("step")
												* (w - 1);
									}
									day = jsonObject.getString("effective");
									// Rate is read from the official record of the pair.
									rate = jsonObject.getString("rate");
								}

								// Ids 1 to 9 map to a courier name and logo; any other id leaves
								// expressname and expressImg as the previous pair set them.
								int id = jsonObject.getInt("expressid");
								if (id == 1) {
									expressname = "EMS";
									expressImg = R.drawable.ems;

								} else if (id == 2) {
									expressImg = R.drawable.sf;
									expressname = "顺丰速运";
								} else if (id == 3) {
									expressImg = R.drawable.zt;
									expressname = "中通快递";
								} else if (id == 4) {
									expressImg = R.drawable.yt;
									expressname = "圆通速递";
								} else if (id == 5) {
									expressImg = R.drawable.tt;
									expressname = "天天快递";
								} else if (id == 6) {
									expressImg = R.drawable.yd;
									expressname = "韵达速递";
								} else if (id == 7) {
									expressImg = R.drawable.zjs;
									expressname = "宅急送";
								} else if (id == 8) {
									expressImg = R.drawable.st;
									expressname = "申通速递";
								} else if (id == 9) {
									expressImg = R.drawable.bsht;
									expressname = "百世汇通";
								}

								// Every branch below gives the same id, logo, name and delivery
								// time. They differ only in the insurance label and in whether the
								// two prices are filled.
								Company info = null;
								// An empty or zero weight has no prices yet.
								if (TextUtils.isEmpty(weightEt.getText().toString())
										|| Integer.parseInt(weightEt.getText().toString()) == 0) {
									if (rate.equals("null")) {
										info = new Company(jsonObject
												.getInt("expressid"),
												expressImg, expressname,
												"（不保价）", day, "", "", rate);
									} else {
										info = new Company(jsonObject
												.getInt("expressid"),
												expressImg, expressname, "（保价）",
												day, "", "", rate);
									}
								} else {
									// A rate of null or the literal "null" is labelled as not
									// insured (不保价), any other value as insured (保价).
									if (rate != null) {
										if (rate.equals("null")) {
											info = new Company(jsonObject
													.getInt("expressid"),
													expressImg, expressname,
													"（不保价）", day,
													String.valueOf(oldCount),
													String.valueOf(realCount),
													rate);
										} else {
											info = new Company(jsonObject
													.getInt("expressid"),
													expressImg, expressname,
													"（保价）", day,
													String.valueOf(oldCount),
													String.valueOf(realCount),
													rate);
										}
									} else {
										info = new Company(jsonObject
												.getInt("expressid"),
												expressImg, expressname, "（不保价）",
												day,
												String.valueOf(oldCount),
												String.valueOf(realCount), rate);
									}
								}

								myListData.add(info);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
					// The adapter is rebuilt after the try, so rows parsed before a JSONException
					// are still shown.
					myDeliveryAdapter = new DeliveryCompanyAdapter(
							DeliveryOnlineActivity02.this, myListData);
					companyList.setAdapter(myDeliveryAdapter);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
