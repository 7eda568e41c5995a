/*
 * Shows a single delivery order from the launching Intent's extras. It derives the discount, the
 * attachment total and the grand total, and offers pay, cancel, home and share actions. onCreate
 * fills every view once. The title bar's right icon opens a PopWinShare that is also given this
 * activity, and onClick handles the pay and cancel buttons as well as the home and share ids. Pay
 * and cancel start other screens for a result, with request codes 1 and 2. An OK result from
 * either returns the launching Intent and finishes. The share template set up in onCreate is
 * released in onDestroy.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class OrderDetailActivity01 extends Activity implements OnClickListener {

	private TitleBar titleBar;
	private TextView toname, tomobile;
	/**
	 * Built on the first showWindow call and reused after that, so its focus listener is attached
	 * only once.
	 */
	private PopWinShare popWinShare;
	/**
	 * Stays at -1 when the "id" extra is absent. It is forwarded to the pay screen and used to
	 * build the cancel URL.
	 */
	private int oid;//订单的id
	private TextView priceTv;
	private TextView remarkTv;
	/**
	 * Running total of price times quantity over the attachment list. Because it starts at zero,
	 * an unparseable list adds nothing to the grand total.
	 */
	private Double money = 0d;
	private TextView express;
	/**
	 * Kept as a field so the dialog's inner click listeners can dismiss it.
	 */
	private AlertDialog myDialog = null;
	YtShareListener listener1 = new YtShareListener() {
		
		@Override
		public void onSuccess(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity01.this, "分享成功");
		}
		@Override
		public void onPreShare() {
			
		}
		
		@Override
		public void onError(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity01.this, "分享错误");
		}
		
		@Override
		public void onCancel() {
			YtToast.showS(OrderDetailActivity01.this, "分享取消");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail_01);
		
		titleBar = (TitleBar) findViewById(R.id.order_detail01_title);
		titleBar.setTitle("订单详情");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderDetailActivity01.this.finish();
			}
		});
		titleBar.setImgRight(R.drawable.selector_more, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		
		TextView cheapTv = (TextView) findViewById(R.id.cheap_tv_01);
		TextView skuTv = (TextView) findViewById(R.id.sku_01);
		TextView fromname = (TextView) findViewById(R.id.fromname_01);
		TextView frommobile = (TextView) findViewById(R.id.frommobile_01);
		toname = (TextView) findViewById(R.id.toname_01);
		tomobile = (TextView) findViewById(R.id.tomobile_01);
		TextView toaddress = (TextView) findViewById(R.id.toaddress_01);
		ImageView expressImg = (ImageView) findViewById(R.id.express_img_01);
		express = (TextView) findViewById(R.id.express_01);
		TextView categoryTv = (TextView) findViewById(R.id.category_01);
		TextView weightTv = (TextView) findViewById(R.id.weight_01);
		TextView insuranceTv = (TextView) findViewById(R.id.insurance_01);
		TextView attachmentTv = (TextView) findViewById(R.id.attachment_01);
		priceTv = (TextView) findViewById(R.id.price_01);
		remarkTv = (TextView) findViewById(R.id.remark_01);
		
		//接受框架界面传过来的订单信息
		Intent intent = getIntent();
		oid = intent.getIntExtra("id",-1);//获得id

		String deliveryName = intent.getStringExtra("deliveryName");
		// The "deliveryName" extra must be present, since equals is called on it directly. A name
		// that matches none of these branches keeps the layout's default logo.
		if(deliveryName.equals("顺丰速运")){
			expressImg.setBackgroundResource(R.drawable.icon_sf);
		}else if(deliveryName.equals("EMS")){
			expressImg.setBackgroundResource(R.drawable.icon_ems);
		}else if(deliveryName.equals("中通快递")){
			expressImg.setBackgroundResource(R.drawable.icon_zt);
		}else if(deliveryName.equals("圆通速递")){
			expressImg.setBackgroundResource(R.drawable.icon_yt);
		}else if(deliveryName.equals("天天快递")){
			expressImg.setBackgroundResource(R.drawable.icon_tt);
		}else if(deliveryName.equals("韵达速递")){
			expressImg.setBackgroundResource(R.drawable.icon_yd);
		}else if(deliveryName.equals("宅急送")){
			expressImg.setBackgroundResource(R.drawable.icon_zjs);
		}else if(deliveryName.equals("申通速递")){
			expressImg.setBackgroundResource(R.drawable.icon_st);
		}else if(deliveryName.equals("百世汇通")){
			expressImg.setBackgroundResource(R.drawable.icon_bsht);
		}
		express.setText(deliveryName);//快递公司名称
		toname.setText(intent.getStringExtra("toname"));//收件人名字
		tomobile.setText(intent.getStringExtra("tomobile"));//收件人电话号码
		
		remarkTv.setText(intent.getStringExtra("remark"));//备注

		// Region and street are joined with no separator.
		toaddress.setText(intent.getStringExtra("region")+intent.getStringExtra("street"));
		
		String category = intent.getStringExtra("category");
		System.out.println(category);
		JSONArray array;
		try {
			// The "category" extra is a JSON array string. One element is shown as is; more than
			// one shows the first followed by "...", e.g. ["a","b"] gives "a...". An empty array
			// makes getString(0) throw, which is caught and leaves the text unchanged.
			array = new JSONArray(category);
			int itnum = array.length();
			if(itnum==1){
				categoryTv.setText(array.getString(0));
			}else{
				categoryTv.setText(array.getString(0)+"...");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		frommobile.setText(intent.getStringExtra("frommobile"));//寄件人电话号码
		fromname.setText(intent.getStringExtra("fromname"));//寄件人名字
		String minsurance = intent.getStringExtra("insurance");
		
		// The literal text "null" in the extra is displayed as 0.
		if(minsurance.equals("null")){
			insuranceTv.setText("0");
		}else{
			insuranceTv.setText(minsurance);
		}
		
		// Both fee extras must be numeric strings. parseDouble throws NumberFormatException here,
		// and nothing catches it.
		Double salefee = Double.parseDouble(intent.getStringExtra("salefee"));
		Double origfee = Double.parseDouble(intent.getStringExtra("origfee"));
		Double cheap = origfee-salefee;
		
		// Rounds to two decimals. For example, origfee 12.5 and salefee 10.0 give 2.5, while a raw
		// 0.30000000000000004 becomes round(30.000000000000004) / 100.0 = 0.3.
		cheapTv.setText(String.valueOf(Math.round(cheap * 100) / 100.0));
		
		skuTv.setText(intent.getStringExtra("sku"));//商品

		weightTv.setText(intent.getStringExtra("weight"));//物品重量
		
		String minsuredfee = intent.getStringExtra("insuredfee");
		Double insuredfee = 0d;
		// The text "null" counts as no insured fee.
		if(minsuredfee.equals("null")){
			insuredfee = 0d;
		}else{
			insuredfee = Double.parseDouble(minsuredfee);
		}
		
		JSONArray jsonArray;
		//遍历attachment,将所有物品的原价直接的的总合算出来
		try {
			jsonArray = new JSONArray(intent.getStringExtra("attachment"));

			int itemNumber = jsonArray.length();

			for(int i=0;i<itemNumber;i++){
				// Each element needs id, name, price and quantity. A missing key throws, which
				// jumps to the catch. The attachment text is then left unset, but money keeps
				// whatever it has summed so far. For example, price 3.5 with quantity 2 adds 7.0.
				JSONObject json = (JSONObject) jsonArray.opt(i);
				String attachmentid = json.getString("id");
				String name = json.getString("name");
				Double price = json.getDouble("price");
				int quantity = json.getInt("quantity");
				Double sum = price*quantity;
				money = money+sum;
			}
			attachmentTv.setText(String.valueOf(Math.round(money * 100) / 100.0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For example, insured fee 2, attachments 7.0 and sale fee 10.0 give 19.0. The result is
		// shown without the two-decimal rounding used above.
		Double sumPrice = insuredfee+money+salefee;
		priceTv.setText(String.valueOf(sumPrice));
		
		//分享
		YtTemplate.init(this, "晒订单");
		Button pay01 = (Button) findViewById(R.id.go_pay_01);
		Button cancel01 = (Button) findViewById(R.id.cancel_01);
		pay01.setOnClickListener(this);
		cancel01.setOnClickListener(this);

	}
	/**
	 * Returns true without inflating any menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Releases what YtTemplate.init registered in onCreate; it runs before the superclass
		// teardown.
		YtTemplate.release(this);
		super.onDestroy();
	}
	/**
	 * 弹窗方法
	 * @param parent
	 */
	private void showWindow(View parent){
		// Screens at least 1080 px wide get the larger size arguments (250, 200); narrower ones
		// get (200, 150).
		if (popWinShare==null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			if(display.getWidth() >= 1080){
				popWinShare = new PopWinShare(this,this,250,200);
			}else{
				popWinShare = new PopWinShare(this,this,200,150);
			}
			
			//监听窗口的焦点事件，点击窗口外面则取消显示
			popWinShare.getContentView().setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus dismisses the popup, so a tap outside it closes the menu.
					if(!hasFocus){

						popWinShare.dismiss();
					}
				}
			});
		}
		//设置默认获取焦点
		popWinShare.setFocusable(true);
		//以某个控件的x和y的偏移量位置开始显示窗口
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Anchored below the title bar, offset horizontally by the full display width.
		popWinShare.showAsDropDown(titleBar, manager.getDefaultDisplay()
				.getWidth(), 0);
		//更新popupWindow
		popWinShare.update();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_pay_01:
			Intent intent = new Intent(this,PayOrderActivity.class);
			intent.putExtra("id", oid);
			intent.putExtra("expressName", express.getText().toString());
			intent.putExtra("name", toname.getText().toString());
			intent.putExtra("mobile", tomobile.getText().toString());
			intent.putExtra("remark", remarkTv.getText().toString());
			// The "salefee" extra carries the displayed grand total, not the raw sale fee.
			intent.putExtra("salefee", priceTv.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.cancel_01:
			showDialog();
			break;
		case R.id.layout_home:
			startActivity(new Intent(OrderDetailActivity01.this,MainActivity.class));
			// Also finishes the order list through its static instance, which must be non-null
			// here. Back from MainActivity then does not return to either screen.
			OrderActivity.instance.finish();
			finish();
			break;
		case R.id.layout_share:
			// Shows a toast for success, error or cancel. It is registered only for the three
			// WeChat platforms below.
			YtShareListener listener2 = new YtShareListener() {
				
				@Override
				public void onSuccess(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity01.this, "分享成功");
				}
				@Override
				public void onPreShare() {
					
				}
				
				@Override
				public void onError(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity01.this, "分享错误");
				}
				
				@Override
				public void onCancel() {
					YtToast.showS(OrderDetailActivity01.this, "分享取消");
				}
			};
			ShareData contentShareData = new ShareData();
			contentShareData.isAppShare = false;

			contentShareData.setDescription("v快递");
			contentShareData.setTitle("快递订单详情优惠分享");
			contentShareData.setText("一款在线寄件的软件，更省心更放心 ");
			contentShareData.setTarget_url("http://www.delivery-app.example/client/htmls/mainPage.html");
			contentShareData.setImageUrl("http://img0.imgtn.bdimg.com/it/u=816559081,2706330899&fm=21&gp=0.jpg");
			
			// A new template is built on every share tap. QZone and WeChat Moments are given the
			// share data explicitly.
			YtTemplate whiteTemplate = new YtTemplate(OrderDetailActivity01.this, 2, true);
			whiteTemplate.setShareData(contentShareData);
			//设置微信平台分享的监听
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT, listener2);
			//设置微信收藏平台分享的监听
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT_FAVORITE, listener2);
			//设置微信朋友圈平台分享的监听
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS, listener2);
			whiteTemplate.addData(YtPlatform.PLATFORM_QZONE, contentShareData);
			whiteTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS, contentShareData);
			// Hides the screenshot option in the share panel.
			whiteTemplate.setScreencapVisible(false);
			whiteTemplate.show();
			break;
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		// Request code 1 is the pay screen and 2 is the cancel request sent through
		// LoadingActivity; on RESULT_OK from either, the original launching intent is handed
		// back so the caller can refresh the order list.
		if(resultCode==RESULT_OK&&requestCode==1){//支付订单
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();
		}else if(resultCode==RESULT_OK&&requestCode==2){//取消订单
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();
		}
		// Runs for every result, after any finish() above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Builds a confirmation dialog. Its custom layout is set on the window only after show(), so
	 * the two buttons can be looked up only once that is done.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		myDialog = builder.create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.dialog_cancel_order);
		
		myDialog.getWindow().findViewById(R.id.cancel_true).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Confirming starts the cancel request and then closes the dialog. Declining only
				// closes it.
				show();
				myDialog.dismiss();

			}
		});
		
		myDialog.getWindow().findViewById(R.id.cancel_false).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}
	/**
	 * Does nothing but toast when no network is active. Otherwise it sends PUT-style parameters
	 * through LoadingActivity: the order URL, a JSON body with status 99, and type 4. The result
	 * comes back with request code 2.
	 */
	private void show(){
		if(checkNet(this)==false){//检查网络状况
			Toast.makeText(OrderDetailActivity01.this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();//提示
		}else{
			String url = "/order/"+oid;

			JSONObject param = new JSONObject();
			try {
				// With a non-null key and an int value, put has nothing to reject, so this catch
				// is not expected to run.
				param.put("status", 99);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			Intent intent = new Intent(this, LoadingActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("param", param.toString());
			intent.putExtra("type", 4);
			startActivityForResult(intent, 2);
			
		}
	}
	/**
	 * Returns true whenever an active network exists; the connected state is not checked.
	 */
	public static boolean checkNet(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info!=null){
			return true;
		}else{
			return false;
		}
	}
}
