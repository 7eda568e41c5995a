/*
 * Shows the details of one courier order. onCreate fills the labels from Intent extras and works
 * out the discount, the attachment total and the overall price. It then calls show(), which starts
 * LoadingActivity with request code 1 to fetch tracking data. onActivityResult parses that reply,
 * puts the first track entry on screen, and only then makes the track row clickable so onClick can
 * open DeliveryTrackActivity. The title bar's right button opens a PopWinShare whose item clicks
 * also reach onClick. The share template is set up in onCreate and released in onDestroy.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelrito.youtui_template.YtTemplate;
import cn.pelrito.youtui_template.YtToast;
import cn.pelrito.ytcore.ErrorInfo;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.PopWinShare;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *        订单详情
 * 
 */
public class OrderDetailActivity03 extends Activity implements OnClickListener {

	/**
	 * Used as the anchor view when showWindow drops the popup below it.
	 */
	private TitleBar titleBar;
	/**
	 * delTrack, timeTv and trackDetail stay at their layout defaults until onActivityResult writes
	 * the first track entry.
	 */
	private TextView delTrack;
	private LinearLayout trackDetail;
	private TextView timeTv;
	/**
	 * express and expressNum are read back later, by show() for the tracking request and by
	 * onClick for DeliveryTrackActivity.
	 */
	private TextView express;
	private TextView expressNum;
	/**
	 * Order id from the "id" extra, or -1 when the extra is absent.
	 */
	private int oid;
	/**
	 * Running sum of attachment price times quantity; it starts at 0.0 and must be complete before
	 * the total price is computed in onCreate.
	 */
	private Double money = 0.0;

	/**
	 * Built on the first showWindow call and reused on later calls.
	 */
	private PopWinShare popWinShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail_03);

		titleBar = (TitleBar) findViewById(R.id.order_detail03_title);
		titleBar.setTitle("订单详情");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setImgRight(R.drawable.selector_more, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		// 快递详情数据
		TextView cheapTv = (TextView) findViewById(R.id.cheap_tv_03);
		TextView skuTv = (TextView) findViewById(R.id.sku_03);
		TextView fromname = (TextView) findViewById(R.id.fromname_03);
		TextView frommobile = (TextView) findViewById(R.id.frommobile_03);
		TextView toname = (TextView) findViewById(R.id.toname_03);
		TextView tomobile = (TextView) findViewById(R.id.tomobile_03);
		TextView toaddress = (TextView) findViewById(R.id.toaddress_03);
		ImageView expressImg = (ImageView) findViewById(R.id.express_img_03);
		express = (TextView) findViewById(R.id.express_03);
		expressNum = (TextView) findViewById(R.id.expressnum_03);
		TextView categoryTv = (TextView) findViewById(R.id.category_03);
		TextView weightTv = (TextView) findViewById(R.id.weight_03);
		TextView insuranceTv = (TextView) findViewById(R.id.insurance_03);
		TextView attachmentTv = (TextView) findViewById(R.id.attachment_03);
		TextView priceTv = (TextView) findViewById(R.id.price_03);
		TextView remarkTv = (TextView) findViewById(R.id.remark_03);
		delTrack = (TextView) findViewById(R.id.del_track_03);
		timeTv = (TextView) findViewById(R.id.time_03);
		trackDetail = (LinearLayout) findViewById(R.id.track_detail_03);

		Intent intent = getIntent();
		oid = intent.getIntExtra("id", -1);
		String deliveryName = intent.getStringExtra("deliveryName");

		// Picks the carrier icon by exact name match; a name outside this list leaves the image
		// without a background, though the name itself is still shown below.
		if (deliveryName.equals("顺丰速运")) {
			expressImg.setBackgroundResource(R.drawable.icon_sf);
		} else if (deliveryName.equals("EMS")) {
			expressImg.setBackgroundResource(R.drawable.icon_ems);
		} else if (deliveryName.equals("中通快递")) {
			expressImg.setBackgroundResource(R.drawable.icon_zt);
		} else if (deliveryName.equals("圆通速递")) {
			expressImg.setBackgroundResource(R.drawable.icon_yt);
		} else if (deliveryName.equals("天天快递")) {
			expressImg.setBackgroundResource(R.drawable.icon_tt);
		} else if (deliveryName.equals("韵达速递")) {
			expressImg.setBackgroundResource(R.drawable.icon_yd);
		} else if (deliveryName.equals("宅急送")) {
			expressImg.setBackgroundResource(R.drawable.icon_zjs);
		} else if (deliveryName.equals("申通速递")) {
			expressImg.setBackgroundResource(R.drawable.icon_st);
		} else if (deliveryName.equals("百世汇通")) {
			expressImg.setBackgroundResource(R.drawable.icon_bsht);
		}

		express.setText(deliveryName);
		expressNum.setText(intent.getStringExtra("num"));
		toname.setText(intent.getStringExtra("toname"));
		tomobile.setText(intent.getStringExtra("tomobile"));
		remarkTv.setText(intent.getStringExtra("remark"));
		// The region text is joined directly to the street text, with no separator.
		toaddress.setText(intent.getStringExtra("region")
				+ intent.getStringExtra("street"));

		String category = intent.getStringExtra("category");
		// The category extra is a JSON array. One entry is shown as is; more entries show the
		// first followed by an ellipsis. An empty array makes getString(0) throw, which is caught
		// and leaves the label unchanged.
		try {
			JSONArray array = new JSONArray(category);
			int itnum = array.length();
			if (itnum == 1) {
				categoryTv.setText(array.getString(0));
			} else {
				categoryTv.setText(array.getString(0) + "...");

			}
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		frommobile.setText(intent.getStringExtra("frommobile"));
		fromname.setText(intent.getStringExtra("fromname"));
		String minsurance = intent.getStringExtra("insurance");
		// The insurance extra can hold the literal text "null", which is displayed as 0.
		if (minsurance.equals("null")) {
			insuranceTv.setText("0");
		} else {
			insuranceTv.setText(minsurance);
		}
		// Discount is origfee minus salefee, rounded to two decimals with round(x*100)/100.0; for
		// example, origfee 23.5 and salefee 18.0 give 5.5.
		Double salefee = Double.parseDouble(intent.getStringExtra("salefee"));
		cheapTv.setText(String.valueOf(Math.round((Double.parseDouble(intent.getStringExtra("origfee")) - salefee)
				* 100) / 100.0));
		skuTv.setText(intent.getStringExtra("sku"));
		weightTv.setText(intent.getStringExtra("weight"));
		String minsuredfee = intent.getStringExtra("insuredfee");
		Double  insuredfee  = 0.0;
		// The same literal "null" check applies here; insuredfee then stays 0.0 and adds nothing
		// to the total.
		if (minsuredfee.equals("null")) {
			insuredfee = 0.0;
		} else {
			insuredfee = Double.parseDouble(minsuredfee);
		}

		// Each object in the attachment array adds price times quantity to money; for example,
		// price 2.5 with quantity 3 adds 7.5. A missing field throws and skips the label update,
		// and money keeps the partial sum.
		try {
			JSONArray jsonArray = new JSONArray(
					intent.getStringExtra("attachment"));
			int itemNumber = jsonArray.length();
			for (int i = 0; i < itemNumber; i++) {
				JSONObject json = (JSONObject) jsonArray.opt(i);
				json.getString("id");
				json.getString("name");
				Double price = json.getDouble("price");
				int quantity = json.getInt("quantity");
				Double sum = price * quantity;
				money += sum;
			}
			attachmentTv.setText(String.valueOf(Math.round(money * 100) / 100.0));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Total is insuredfee + money + salefee, rounded to two decimals; for example, 1.0 + 7.5 +
		// 18.0 gives 26.5. It runs after the attachment loop so money is final.
		priceTv.setText(String.valueOf(Math.round((insuredfee + money + salefee) * 100) / 100.0));
		// Must come after expressNum is filled, because show() builds its request from that text.
		show();
		// 初始化分享模板
		YtTemplate.init(OrderDetailActivity03.this, "晒订单");
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	protected void onDestroy() {
		// 销毁分享窗口
		YtTemplate.release(OrderDetailActivity03.this);
		super.onDestroy();
	}

	/**
	 * Shows a short toast on success, error or cancel; onPreShare does nothing.
	 */
	YtShareListener listener1 = new YtShareListener() {
		// 分享成功回调
		@Override
		public void onSuccess(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity03.this, "分享成功");
		}

		// 分享前回调
		@Override
		public void onPreShare() {

		}

		// 分享错误回调
		@Override
		public void onError(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity03.this, "分享错误");
		}

		// 分享取消回调
		@Override
		public void onCancel() {
			YtToast.showS(OrderDetailActivity03.this, "分享取消");
		}

	};

	/**
	 * Opens the popup menu below the title bar, building it only on the first call.
	 */
	private void showWindow(View parent) {
		if (popWinShare == null) {
			// ----------自定义pop---------------
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Displays 1080 px wide or more get the larger 250 by 200 popup; narrower ones get 200
			// by 150.
			if (display.getWidth() >= 1080) {
				// Passing this activity as the click listener routes popup item clicks to onClick
				// below.
				popWinShare = new PopWinShare(OrderDetailActivity03.this,
						this, 250, 200);
			} else {
				popWinShare = new PopWinShare(OrderDetailActivity03.this,
						this, 200, 150);
			}
			// Losing focus dismisses the popup, so tapping elsewhere closes it.
			popWinShare.getContentView().setOnFocusChangeListener(
					new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								popWinShare.dismiss();
							}
						}
					});
		}
		// 设置pop获取焦点，如果为false，点击返回按钮会退出当前Activity，如果pop中有Editext应点击空白处pop会消失
		popWinShare.setFocusable(true);
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

		// The x offset equals the full display width, which pushes the popup toward the right
		// edge.
		popWinShare
				.showAsDropDown(titleBar, manager.getDefaultDisplay().getWidth(), 0);
		// 刷新状态
		popWinShare.update();

	}

	// 轨迹条目和弹出窗口的点击处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case is reachable only after onActivityResult has set the track row's listener.
		case R.id.track_detail_03:
			Intent intent2 = new Intent(this, DeliveryTrackActivity.class);
			intent2.putExtra("express", express.getText().toString());
			intent2.putExtra("status", "站点揽件");
			intent2.putExtra("num", expressNum.getText().toString());
			startActivity(intent2);
			break;

		// Opens MainActivity, then finishes both OrderActivity, through its static instance, and
		// this activity.
		case R.id.layout_home:
			startActivity(new Intent(OrderDetailActivity03.this,
					MainActivity.class));
			OrderActivity.instance.finish();
			finish();
			break;
		case R.id.layout_share:
			// A fresh listener is created for each share; it toasts the outcome.
			YtShareListener listener = new YtShareListener() {
				// 分享成功回调
				@Override
				public void onSuccess(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity03.this, "分享成功");
				}

				// 分享前回调
				@Override
				public void onPreShare() {

				}

				// 分享错误回调
				@Override
				public void onError(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity03.this, "分享错误");
				}

				// 分享取消回调
				@Override
				public void onCancel() {
					YtToast.showS(OrderDetailActivity03.this, "分享取消");
				}

			};
			String url = "http://www.delivery-app.example/";
			// isAppShare is false, and the same data object serves as the default and as
			// per-platform data below.
			ShareData contentShareData = new ShareData();
			// 关闭app分享
			contentShareData.isAppShare = false;
			contentShareData.setDescription("V-快递");
			contentShareData.setTitle("快递订单详情优惠分享");
			contentShareData.setText("一款在线寄件的软件，更省心更放心 ");
			contentShareData.setTarget_url(url);
			String imageUrl = "http://www.delivery-app.example/client/images/login-regist/tupian.png";
			contentShareData.setImageUrl(imageUrl);

			/**** 创建分享模板 *****/
			YtTemplate whiteTemplate = new YtTemplate(
					OrderDetailActivity03.this,
					2,
					true);
			// Success, error and cancel callbacks are attached only to the three chat platforms;
			// the other platforms share without feedback toasts.
			whiteTemplate.setShareData(contentShareData);
			/**** 为微信添加回调，以便获知分享成功或者失败的信息 ****/
			whiteTemplate
					.addListener(YtPlatform.PLATFORM_WECHAT, listener);
			whiteTemplate.addListener(
					YtPlatform.PLATFORM_WECHAT_FAVORITE, listener);
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS,
					listener);

			/**** 为QQ空间添加单独的分享数据 ****/
			whiteTemplate.addData(YtPlatform.PLATFORM_QZONE,
					contentShareData);

			/**** 为朋友圈添加单独的分享数据 ****/
			whiteTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS,
					contentShareData);
			// 关闭截屏开关
			whiteTemplate.setScreencapVisible(false);
			// 调用show方法以显示分享窗口
			whiteTemplate.show();
			break;

		default:
			break;
		}
	}

	/**
	 * Requests tracking data through LoadingActivity if a network is active, otherwise only shows
	 * a toast.
	 */
	private void show() {
		// 确保网络已经打开
		if (!checkNet(this)) {
			Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			// 请求数据
			String url = "/kuaidi100/trace";
			// The tracking number comes from the label filled in onCreate.
			String param = "num=" + expressNum.getText().toString();
			
			Intent intent = new Intent(OrderDetailActivity03.this,
					LoadingActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("param", param);
			intent.putExtra("type", 3);
			// Request code 1 must match the check in onActivityResult; type 3 is passed to
			// LoadingActivity unchanged.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 检查网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNet(Context context) {
		// Returns false only when there is no active network entry; it does not check whether that
		// network is actually connected.
		boolean flag = true;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the OK result of the request started in show() is handled; the "Result" extra is
		// expected to be a JSON array.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String result = data.getStringExtra("Result");
			System.out.println("..........." + result);
			try {
				JSONArray jsonArray = new JSONArray(result);
				int itemNumber = jsonArray.length();
				if (itemNumber == 0) {
					delTrack.setText("暂时没有物流信息");
				} else {
					for (int i = 0; i < itemNumber; i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						// ftime is treated as milliseconds since the epoch when building the Date.
						Long time = jsonObject.getLong("ftime");
						String content = jsonObject.getString("context");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String date = sdf.format(new Date(time));
						System.out.println(date);
						// Only the first entry is shown; later entries are parsed but discarded,
						// and a malformed later entry throws after the first has already been
						// displayed.
						if (i == 0) {
							delTrack.setText(content);
							timeTv.setText(date);
							// The track row becomes clickable only once data has arrived, so
							// onClick never opens the track view while it is empty.
							trackDetail.setOnClickListener(this);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Called on every result, including ones this method ignores.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
