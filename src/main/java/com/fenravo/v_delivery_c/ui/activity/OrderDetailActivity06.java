/*
 * Shows one delivery order's details, all taken from extras in the launching Intent, and offers a
 * menu for going home or sharing. onCreate fills the text views and picks a courier icon by
 * delivery name. It parses JSON extras for the item category and the attached services, and adds
 * the attachment cost to the sale fee and insured fee to show a total rounded to cents. The title
 * bar's right button opens a PopWinShare through showWindow. This activity is passed to that menu
 * as an OnClickListener, so its onClick handles the layout_home and layout_share clicks.
 * YtTemplate is initialised in onCreate and released in onDestroy.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrito.youtui_template.YtTemplate;
import cn.pelrito.youtui_template.YtToast;
import cn.pelrito.ytcore.ErrorInfo;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.PopWinShare;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the PopWinShare menu can send its item clicks to onClick below.
 */
public class OrderDetailActivity06 extends Activity implements OnClickListener{
	private TitleBar titleBar;
	private PopWinShare popWinShare;
	/**
	 * Running sum of price times quantity over the attachment array, filled only in onCreate; it
	 * stays 0.0 when the attachment extra holds no items.
	 */
	private Double money = 0.0;
	/**
	 * Read from the "id" extra, and -1 when that extra is absent.
	 */
	private int oid;//订单id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail_06);
		titleBar = (TitleBar) findViewById(R.id.order_detail06_title);
		titleBar.setTitle("订单详情");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right image opens the more menu, built on first use by showWindow.
		titleBar.setImgRight(R.drawable.selector_more, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		
		//订单详情item
		TextView sku = (TextView) findViewById(R.id.sku_06);
		TextView fromname  = (TextView) findViewById(R.id.fromname_06);
		TextView frommobile  = (TextView) findViewById(R.id.frommobile_06);
		TextView toname  = (TextView) findViewById(R.id.toname_06);
		TextView tomobile  = (TextView) findViewById(R.id.tomobile_06);
		TextView toaddress  = (TextView) findViewById(R.id.toaddress_06);
		ImageView expressimg  = (ImageView) findViewById(R.id.express_img_06);
		TextView express  = (TextView) findViewById(R.id.express_06);
		TextView expressnum  = (TextView) findViewById(R.id.expressnum_06);
		TextView category = (TextView) findViewById(R.id.category_06);
		TextView weight  = (TextView) findViewById(R.id.weight_06);
		TextView insurance  = (TextView) findViewById(R.id.insurance_06);
		TextView attachment  = (TextView) findViewById(R.id.attachment_06);
		TextView price  = (TextView) findViewById(R.id.price_06);
		TextView remark  = (TextView) findViewById(R.id.remark_06);
		
		Intent intent = getIntent();
		oid = intent.getIntExtra("id", -1);//订单id
		String deliveryName = intent.getStringExtra("deliveryName");
		// When the name matches none of these couriers, expressimg keeps whatever background the
		// layout gives it, while the text view still shows the name.
		if (deliveryName.equals("顺丰速运")) {
			expressimg.setBackgroundResource(R.drawable.icon_sf);
		}else if (deliveryName.equals("EMS")) {
			expressimg.setBackgroundResource(R.drawable.icon_ems);
		}else if (deliveryName.equals("中通快递")) {
			expressimg.setBackgroundResource(R.drawable.icon_zt);
		}else if (deliveryName.equals("圆通速递")) {
			expressimg.setBackgroundResource(R.drawable.icon_yt);
		}else if (deliveryName.equals("天天快递")) {
			expressimg.setBackgroundResource(R.drawable.icon_tt);
		}else if (deliveryName.equals("韵达速递")) {
			expressimg.setBackgroundResource(R.drawable.icon_yd);
		}else if (deliveryName.equals("宅急送")) {
			expressimg.setBackgroundResource(R.drawable.icon_zjs);
		}else if (deliveryName.equals("申通速递")) {
			expressimg.setBackgroundResource(R.drawable.icon_st);
		}else if (deliveryName.equals("百世汇通")) {
			expressimg.setBackgroundResource(R.drawable.icon_bsht);
		}
		express.setText(deliveryName);
		expressnum.setText(intent.getStringExtra("num"));
		toname.setText(intent.getStringExtra("toname"));
		tomobile.setText(intent.getStringExtra("tomobile"));
		remark.setText(intent.getStringExtra("remark"));
		// Region and street are joined with no separator between them.
		toaddress.setText(intent.getStringExtra("region")+intent.getStringExtra("street"));
		String mcategory = intent.getStringExtra("category");
		JSONArray array;
		try {
			// The category extra is a JSON array string, and only its first element is shown, with
			// "..." added when there are more; for example ["a","b"] shows "a...". An empty or
			// malformed array throws a JSONException, which is caught, so the category view is
			// left unset.
			array = new JSONArray(mcategory);
			int itnum = array.length();
			if (itnum == 1) {// item只有一个
				category.setText(array.getString(0));
			}else {
				category.setText(array.getString(0)+"...");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		frommobile.setText(intent.getStringExtra("frommobile"));
		fromname.setText(intent.getStringExtra("fromname"));
		String minsurance = intent.getStringExtra("insurance");
		// The literal text "null" marks a missing insurance value, which is shown as "0".
		if (minsurance.equals("null")) {
			insurance.setText("0"); //保价
		}else {
			insurance.setText(minsurance);
		}
		
		Double salefee = Double.parseDouble(intent.getStringExtra("salefee"));//物品费用
		sku.setText(intent.getStringExtra("sku"));
		weight.setText(intent.getStringExtra("weight")); //公斤
		String minsuredfee = intent.getStringExtra("insuredfee");//增值费用
		Double insuredfee = 0.0;
		// The same "null" text rule applies here, and it yields a fee of 0.0 so the total still
		// adds up.
		if (minsuredfee.equals("null")) {
			insuredfee = 0.0;
		}else {
			insuredfee = Double.parseDouble(minsuredfee);
		}
		try {
			// If any element fails to parse, the loop stops, the attachment view is not set, and
			// the sum already added to money still counts in the total below.
			JSONArray jsonArray = new JSONArray(intent.getStringExtra("attachment"));
			int itemNumber = jsonArray.length();
			for (int i = 0; i < itemNumber; i++) {
				JSONObject json = (JSONObject) jsonArray.opt(i);
				// getString throws when "id" or "name" is missing, so each attachment object needs
				// both keys even though their values are not kept.
				json.getString("id");
				json.getString("name"); //增值服务
				Double aprice = json.getDouble("price");
				int quantity = json.getInt("quantity");
				// For example, price 2.5 with quantity 3 adds 7.5 to money.
				Double sum = aprice*quantity;
				money += sum;
			}
			// Rounds to two decimals: 7.456 becomes 745.6, which rounds to 746, which divided by
			// 100.0 gives 7.46.
			attachment.setText(String.valueOf(Math.round(money * 100) / 100.0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The total is insured fee plus attachment money plus sale fee, e.g. 1.0 + 8.0 + 12.0
		// shows "21.0"; these are doubles, so sums are shown rounded to cents.
		price.setText(String.valueOf(Math.round((insuredfee+money+salefee) * 100) / 100.0));//总价
		// Paired with YtTemplate.release in onDestroy.
		YtTemplate.init(this, "晒订单");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are inflated, but returning true still lets the options menu be displayed.
		return true;
	}
	
	/**
	 * 更多
	 */
	private void showWindow(View parent) {//更多的窗口
		// The popup is built once and reused on later taps, so the size chosen here stays fixed
		// for the life of the activity.
		if (popWinShare == null) {
			// 按屏幕宽度决定popupWindow的尺寸
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Displays 1080 pixels wide or more get the larger 250 by 200 size pair, and all
			// others get 200 by 150.
			if (display.getWidth() >= 1080) {
				popWinShare = new PopWinShare(this, this, 250, 200);
			} else {
				popWinShare = new PopWinShare(this, this, 200, 150);
			}
			// 监听窗口的焦点事件，点击窗口外部关闭窗口
			popWinShare.getContentView().setOnFocusChangeListener(
					new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Losing focus closes the popup, so a tap outside it dismisses the
							// menu.
							if (!hasFocus) {
								popWinShare.dismiss();
							}
						}
					});
		}
		// 设置popupWindow可聚集
		popWinShare.setFocusable(true);
		// 显示popupWindow
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		// Anchored under the title bar, offset horizontally by the full display width and not at
		// all vertically.
		popWinShare.showAsDropDown(titleBar, width, 0);
		popWinShare.update();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts MainActivity and finishes both OrderActivity, through its static instance, and
		// this activity, so neither stays on the back stack. That static reference must already be
		// set by OrderActivity.
		case R.id.layout_home:
			startActivity(new Intent(this, MainActivity.class));
			OrderActivity.instance.finish();
			finish();
			break;
		case R.id.layout_share:
			// This local listener has the same name as the field listener1 further down, and
			// inside this method it is the one that gets registered.
			YtShareListener listener1 = new YtShareListener() {

				@Override
				public void onSuccess(ErrorInfo errorInfo) {
					//分享成功提示
					YtToast.showS(OrderDetailActivity06.this, "分享成功");
				}

				@Override
				public void onPreShare() {

				}

				@Override
				public void onError(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity06.this, "分享错误");
				}

				@Override
				public void onCancel() {
					YtToast.showS(OrderDetailActivity06.this, "分享取消");
				}

			};
			ShareData contentShareData = new ShareData();
			contentShareData.isAppShare = false;
			contentShareData.setDescription("V-快递");
			contentShareData.setTitle("快递订单详情优惠分享");
			contentShareData.setText("一款在线寄件的软件，更省心更放心 ");
			contentShareData.setTarget_url("http://www.express-app.example/");
			contentShareData.setImageUrl("http://www.express-app.example/images/share.png");
			YtTemplate whiteTemplate = new YtTemplate(this,
					2, true);
			whiteTemplate.setShareData(contentShareData);
			//添加分别属于不同社交平台的监听器，这里是微信好友
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT,
					listener1);
			//添加分别属于不同社交平台的监听器，这里是微信收藏
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT_FAVORITE,
					listener1);
			//添加分别属于不同社交平台的监听器，这里是微信朋友圈
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS,
					listener1);
			// Share data is also added for QZone and WeChat Moments, but QZone has no listener, so
			// it gives no result toast.
			whiteTemplate.addData(YtPlatform.PLATFORM_QZONE, contentShareData);
			whiteTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS, contentShareData);
			// Hides the screenshot option in the share panel.
			whiteTemplate.setScreencapVisible(false);
			whiteTemplate.show();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		//释放YtTemplate
		YtTemplate.release(this);
		// Releases the template before the activity's own teardown.
		super.onDestroy();
	}
	
	/**
	 * Shows a toast for success, error or cancel, and does nothing before sharing.
	 */
	YtShareListener listener1 = new YtShareListener() {

		@Override
		public void onSuccess(ErrorInfo errorInfo) {
			//分享成功提示
			YtToast.showS(OrderDetailActivity06.this, "分享成功");
		}

		@Override
		public void onPreShare() {

		}

		@Override
		public void onError(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity06.this, "分享错误");
		}

		@Override
		public void onCancel() {
			YtToast.showS(OrderDetailActivity06.this, "分享取消");
		}

	};
}
