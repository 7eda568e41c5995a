/*
 * Shows one order's details from values passed in the launching Intent, and lets the user cancel
 * the order, go to a nearby site, go home or share. onCreate reads every extra once, fills the
 * views, and derives the discount, the attachment cost and the overall price. The summed
 * attachment cost is kept in the money field and reused in the total. The title bar's right button
 * opens a share popup whose items, like the cancel and site buttons, land in the same onClick.
 * Cancelling hands a request to LoadingActivity, and an OK result for request code 2 closes this
 * screen and returns the original Intent to the caller.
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
import android.widget.Button;
import android.widget.ImageButton;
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

public class OrderDetailActivity02 extends Activity implements OnClickListener {
	
	private TitleBar titleBar;
	private PopWinShare popWinShare;
	/**
	 * Order id from the "id" extra, or -1 when the extra is absent; it becomes part of the cancel
	 * request path.
	 */
	private int oid;
	/**
	 * Running total of attachment price times quantity. It starts at 0.0, so an empty attachment
	 * list adds nothing to the displayed total.
	 */
	private Double money = 0.0;
	/**
	 * Toasts the outcome of a share for success, error and cancel; onPreShare does nothing.
	 */
	YtShareListener listener1 = new YtShareListener() {
		@Override
		public void onSuccess(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity02.this, "分享成功");
		}

		@Override
		public void onPreShare() {
		}

		@Override
		public void onError(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity02.this, "分享错误");
		}

		@Override
		public void onCancel() {
			YtToast.showS(OrderDetailActivity02.this, "分享取消");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail_02);
		titleBar = (TitleBar) findViewById(R.id.order_detail02_title);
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
		
		TextView cheapTv = (TextView) findViewById(R.id.cheap_tv_02);
		TextView skuTv = (TextView) findViewById(R.id.sku_02);
		TextView fromname = (TextView) findViewById(R.id.fromname_02);
		TextView frommobile = (TextView) findViewById(R.id.frommobile_02);
		TextView toname = (TextView) findViewById(R.id.toname_02);
		TextView tomobile = (TextView) findViewById(R.id.tomobile_02);
		TextView toaddress = (TextView) findViewById(R.id.toaddress_02);
		ImageView expressImg = (ImageView) findViewById(R.id.express_img_02);
		TextView express = (TextView) findViewById(R.id.express_02);
		TextView categoryTv = (TextView) findViewById(R.id.category_02);
		TextView weightTv = (TextView) findViewById(R.id.weight_02);
		TextView insuranceTv = (TextView) findViewById(R.id.insurance_02);
		TextView attachmentTv = (TextView) findViewById(R.id.attachment_02);
		TextView priceTv = (TextView) findViewById(R.id.price_02);
		TextView remarkTv = (TextView) findViewById(R.id.remark_02);
		//导航到附近网点button实例
		ImageButton nearSiteIb = (ImageButton) findViewById(R.id.go_near_site);
		
		Intent intent = getIntent();
		oid = intent.getIntExtra("id", -1);				//订单id
		String  deliveryName = intent.getStringExtra("deliveryName");		//快递公司名称
		// Picks the courier logo by exact name match. Any other name leaves the image background
		// unchanged, while the name text is still shown.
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
		express.setText(deliveryName);
		toname.setText(intent.getStringExtra("toname"));
		tomobile.setText(intent.getStringExtra("tomobile"));
		remarkTv.setText(intent.getStringExtra("remark"));		//备注
		// Region and street are joined directly with no separator between them.
		toaddress.setText(intent.getStringExtra("region")+intent.getStringExtra("street"));
		String category = intent.getStringExtra("category"); 		// 物品种类
		// The category extra is a JSON array string. One item is shown as is, and more items show
		// the first followed by "...". An empty array makes getString(0) throw JSONException,
		// which is caught, so the category text is not set.
		try {
			JSONArray array = new JSONArray(category);
			int itnum = array.length();
			if(itnum == 1){
				categoryTv.setText(array.getString(0));
			}else{
				categoryTv.setText(array.getString(0)+"...");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		frommobile.setText(intent.getStringExtra("frommobile"));//寄件人手机
		fromname.setText(intent.getStringExtra("fromname"));	//寄件人姓名
		
		String  minsurance = intent.getStringExtra("insurance");
		// The literal text "null" is displayed as 0 rather than shown verbatim.
		if(minsurance.equals("null")){
			insuranceTv.setText("0");
		}else{
			insuranceTv.setText(minsurance);
		}
		
		// The discount is origfee minus salefee, rounded to two decimals with
		// Math.round(x*100)/100.0. For example, 12.5 and 10.0 give 250/100.0, which String.valueOf
		// prints as "2.5", not "2.50".
		Double salefee = Double.parseDouble(intent.getStringExtra("salefee"));//优惠后运费
		cheapTv.setText(String.valueOf(Math.round((Double.parseDouble(intent.getStringExtra("origfee"))-salefee)
				* 100) / 100.0));
		/*
		 * sku
		 */
		skuTv.setText(intent.getStringExtra("sku"));
		/*
		 * 重量 
		 */
		weightTv.setText(intent.getStringExtra("weight"));
		
		// The same literal "null" rule applies here: it counts as a zero insured fee in the total.
		String minsuredfee = intent.getStringExtra("insuredfee");
		Double insuredfee = 0.00;
		if(minsuredfee.equals("null")){
			 insuredfee = 0.00;
		}else{
			insuredfee = Double.parseDouble(minsuredfee);	//保价费
		}
		
		// Each entry must have id, name, price and quantity. The id and name reads discard their
		// values but still throw if a key is missing, which ends the loop. Entries of 1.5 x 3 and
		// 2.0 x 1 give money 6.5.
		try {
			JSONArray jsonArray = new JSONArray(intent.getStringExtra("attachment"));
			int itemNumber = jsonArray.length();		//json中选项个数
			for (int i = 0; i < itemNumber; i++) {
				JSONObject json = (JSONObject) jsonArray.opt(i);
				json.getString("id");
				json.getString("name");
				Double price = json.getDouble("price");
				int quantity = json.getInt("quantity");
				Double sum = price * quantity;
				money = money + sum;
			}
			// This line is skipped if parsing fails part way. In that case money keeps the partial
			// sum, and that sum still feeds the total below.
			attachmentTv.setText(String.valueOf(Math.round(money * 100) / 100.0));
		} catch (JSONException e) {
			e.printStackTrace();
		}    

		// The total uses the discounted fee, not the original: insured 2.0 + attachments 6.5 +
		// salefee 10.0 shows 18.5.
		priceTv.setText(String.valueOf(Math.round((insuredfee+money+salefee) * 100) / 100.0));
		Button cancel = (Button) findViewById(R.id.cancel_02);
		cancel.setOnClickListener(this);
		nearSiteIb.setOnClickListener(this);
		//晒单初始化
		YtTemplate.init(this, "晒订单");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}
	/**
	 * 摧毁晒单
	 */
	@Override
	protected void onDestroy() {
		// Releases the share template initialised in onCreate, before the activity is torn down.
		YtTemplate.release(this);
		super.onDestroy();
	}
	
	/**
	 * 显示分享弹窗
	 */
	private void showWindow(View parent) {
		// The popup is built once and then reused. A display 1080 px or wider gets 250 x 200,
		// narrower ones get 200 x 150. The popup receives this activity as its click listener, so
		// its home and share items arrive in onClick.
		if (popWinShare == null) {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

			Display display = wm.getDefaultDisplay();
			if (display.getWidth() >= 1080) {
				popWinShare = new PopWinShare(this, this, 250, 200);
			} else {
				popWinShare = new PopWinShare(this, this, 200, 150);
			}

			// 监听窗口的焦点事件，点击窗口外面则取消显示
			popWinShare.getContentView().setOnFocusChangeListener(
					new OnFocusChangeListener() {
						public void onFocusChange(View v, boolean hasFocus) {
							// Losing focus dismisses the popup. This depends on setFocusable(true)
							// being called before it is shown.
							if (!hasFocus) {
								popWinShare.dismiss();
							}
						}
					});
		}
		// 设置窗口可得到焦点
		popWinShare.setFocusable(true);
		// 显示窗口
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The popup is anchored below the title bar with an x offset equal to the display width,
		// which places it toward the right side.
		popWinShare.showAsDropDown(titleBar, manager.getDefaultDisplay()
				.getWidth(), 0); // 设置layout在PopupWindow中显示的位置
		popWinShare.update();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_near_site:
			startActivity(new Intent(OrderDetailActivity02.this,SiteActivity.class));
			// Also finishes the order list through its static instance so that Back does not
			// return there. OrderActivity.instance must be non-null at this point, or this line
			// throws NullPointerException.
			OrderActivity.instance.finish();
			finish();
			break;
		case R.id.cancel_02:
			//判断网络连接状态
			if(!checkNet(OrderDetailActivity02.this)){
				Toast.makeText(OrderDetailActivity02.this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
			}else{
				//取消订单操作
				String url = "/order/" + oid;
				JSONObject params = new JSONObject();
				try {
					params.put("status", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(OrderDetailActivity02.this,
						LoadingActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("param", params.toString());
				intent.putExtra("type", 4);
				startActivityForResult(intent, 2);
			}
			break;
		// This is the home item of the popup, handled like the site button: it also closes the
		// order list and this screen.
		case R.id.layout_home:// 更多页面首页按钮
			startActivity(new Intent(OrderDetailActivity02.this,
					MainActivity.class));
			OrderActivity.instance.finish();
			finish();
			break;
		case R.id.layout_share:
			//晒单用到这个listener去回调
			YtShareListener listener1 = new YtShareListener() {
				@Override
				public void onSuccess(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity02.this, "分享成功");
				}

				@Override
				public void onPreShare() {
				}

				@Override
				public void onError(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity02.this, "分享错误");
				}

				@Override
				public void onCancel() {
					YtToast.showS(OrderDetailActivity02.this, "分享取消");
				}
			};
			// A single ShareData object serves as the default content and as the per-platform data
			// for the space and moments targets.
			ShareData contentShareData = new ShareData();
			contentShareData.isAppShare = false;
			contentShareData.setDescription("V-快递");
			contentShareData.setTitle("快递订单详情优惠分享");
			contentShareData.setText("一款在线寄件的软件，更省心更放心 ");
			// 点击分享跳转到该网址
			contentShareData.setTarget_url("http://www.app-site.example/client/htmls/mainPage.html");
			// 分享图片
			contentShareData.setImageUrl("http://www.app-site.example/client/images/login-regist/tupian.png");
			YtTemplate whiteTemplate = new YtTemplate(
					OrderDetailActivity02.this, 2, true);
			whiteTemplate.setShareData(contentShareData);
			// 微信
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT, listener1);
			// 微信收藏
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT_FAVORITE,
					listener1);
			// 微信朋友圈
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS,
					listener1);
			// qq空间
			whiteTemplate.addData(YtPlatform.PLATFORM_QZONE, contentShareData);
			// 微信朋友圈数据
			whiteTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS,
					contentShareData);
			// 不显示截屏分享
			whiteTemplate.setScreencapVisible(false);
			// 开启白色模板
			whiteTemplate.show();
			break;
		default:
			break;
		}
	}
	/* 
	    * 判断网络是否连接 
	    */  
	public static boolean checkNet(Context context){  
		// Any non-null active network info counts as online, without checking whether it is
		// actually connected.
		ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo info=cm.getActiveNetworkInfo();  
		if(info!=null){  
			return true;  
		}else{  
			return false;  
		}  
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for the cancel request closes this screen, returning the launching
		// Intent so the caller can refresh its list. Every result is still passed on to super.
		if (resultCode == RESULT_OK && requestCode == 2) {// 取消订单：交回原意图，订单列表刷新
			setResult(RESULT_OK, getIntent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
