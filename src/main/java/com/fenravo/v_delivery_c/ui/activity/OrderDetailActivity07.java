/*
 * Shows one order's details from extras in the launching Intent. It computes the discount, the
 * attachment total and two grand totals, then starts LoadingActivity to query tracking for the
 * express number. onActivityResult fills in the newest tracking entry. The title bar's right
 * button opens a share popup, and onClick handles the popup's share and home items plus the
 * tracking-detail row. The row is only wired to onClick after a non-empty tracking result arrives,
 * so tracking detail cannot open before the query answers.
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

public class OrderDetailActivity07 extends Activity implements OnClickListener {
	private TitleBar titleBar;
	private TextView delTrack;//物流状态
	private TextView timeTv;
	/**
	 * Read from the "id" extra, -1 when the Intent carries none.
	 */
	private int oid;//快递id
	private TextView express;//快递名称
	private TextView expressNum;//快递单号
	private LinearLayout trackDetail;//物流详情按钮
	/**
	 * Running sum of price × quantity over the attachment array. It starts at 0, so an empty
	 * attachment array leaves both totals without an attachment part.
	 */
	private Double money = 0.0;//总价格
	//分享回调
	YtShareListener listener1 = new YtShareListener() {
		@Override
		public void onSuccess(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity07.this, "分享成功");
		}

		@Override
		public void onPreShare() {
		}

		@Override
		public void onError(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity07.this, "分享错误");
		}

		@Override
		public void onCancel() {
			YtToast.showS(OrderDetailActivity07.this, "分享取消");
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail_07);
		titleBar = (TitleBar) findViewById(R.id.order_detail07_title);
		titleBar.setTitle("订单详情");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDetailActivity07.this.finish();
			}
		});
		// The right image opens the share popup, anchored under this title bar.
		titleBar.setImgRight(R.drawable.selector_more, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		
		TextView cheapTv=(TextView) findViewById(R.id.cheap_tv_07);
		TextView skuTv=(TextView) findViewById(R.id.sku_07);
		TextView fromname=(TextView) findViewById(R.id.fromname_07);
		TextView frommobile=(TextView) findViewById(R.id.frommobile_07);
		TextView toname=(TextView) findViewById(R.id.toname_07);
		TextView tomobile=(TextView) findViewById(R.id.tomobile_07);
		TextView toaddress=(TextView) findViewById(R.id.toaddress_07);
		ImageView expressImg=(ImageView) findViewById(R.id.express_img_07);
		express=(TextView) findViewById(R.id.express_07);
		expressNum=(TextView) findViewById(R.id.expressnum_07);
		TextView categoryTv=(TextView) findViewById(R.id.category_07);//物品种类
		TextView weightTv=(TextView)findViewById(R.id.weight_07);
		TextView insuranceTv=(TextView) findViewById(R.id.insurance_07);
		TextView attachmentTv=(TextView) findViewById(R.id.attachment_07);
		TextView priceTv=(TextView) findViewById(R.id.price_07);
		TextView remarkTv=(TextView) findViewById(R.id.remark_07);//备注
		TextView exactWeight=(TextView) findViewById(R.id.exact_weight_07);//精准重量
		TextView exactPrice=(TextView) findViewById(R.id.exact_price_07);//精准邮费
		delTrack=(TextView) findViewById(R.id.del_track_07);//物流状态
		timeTv=(TextView) findViewById(R.id.time_07);
		trackDetail=(LinearLayout) findViewById(R.id.track_detail_07);
		//显示接口传递的数据
		Intent intent=OrderDetailActivity07.this.getIntent();
		oid=intent.getIntExtra("id",-1);
		String deliveryName=intent.getStringExtra("deliveryName");
		// Picks the carrier logo by exact string match on the name. A name matching no branch
		// leaves the image with its layout background.
		if (deliveryName.equals("顺丰速运")) {
			expressImg.setBackgroundResource(R.drawable.icon_sf);
		}else if (deliveryName.equals("EMS")) {
			expressImg.setBackgroundResource(R.drawable.icon_ems);
		}else if (deliveryName.equals("中通快递")) {
			expressImg.setBackgroundResource(R.drawable.icon_zt);
		}else if (deliveryName.equals("圆通速递")) {
			expressImg.setBackgroundResource(R.drawable.icon_yt);
		}else if (deliveryName.equals("天天快递")) {
			expressImg.setBackgroundResource(R.drawable.icon_tt);
		}else if (deliveryName.equals("韵达速递")) {
			expressImg.setBackgroundResource(R.drawable.icon_yd);
		}else if (deliveryName.equals("宅急送")) {
			expressImg.setBackgroundResource(R.drawable.icon_zjs);
		}else if (deliveryName.equals("申通速递")) {
			expressImg.setBackgroundResource(R.drawable.icon_st);
		}else if (deliveryName.equals("百世汇通")) {
			expressImg.setBackgroundResource(R.drawable.icon_bsht);
		}
		express.setText(deliveryName);
		expressNum.setText(intent.getStringExtra("num"));
		toname.setText(intent.getStringExtra("toname"));
		tomobile.setText(intent.getStringExtra("tomobile"));
		remarkTv.setText(intent.getStringExtra("remark"));//备注
		// Region and street are joined with no separator between them.
		toaddress.setText(intent.getStringExtra("region")+intent.getStringExtra("street"));
		String category=intent.getStringExtra("category");//物品类型
		JSONArray categoryArray;
		try {
			// The category extra is a JSON array string. One entry is shown as-is; more than one
			// shows the first plus "...", so ["a","b"] gives "a...". An empty array makes
			// getString(0) throw, and the catch leaves the text unchanged.
			categoryArray = new JSONArray(category);
			int itnum = categoryArray.length();
			if(itnum==1){
				categoryTv.setText(categoryArray.getString(0));
			}else{
				categoryTv.setText(categoryArray.getString(0)+"...");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		frommobile.setText(intent.getStringExtra("frommobile"));
		fromname.setText(intent.getStringExtra("fromname"));
		
		String minsurance=intent.getStringExtra("insurance");
		// The extra is compared with the literal text "null", which is shown as 0.
		if(minsurance.equals("null")){
			insuranceTv.setText("0");//保价
		}else{
			insuranceTv.setText(minsurance);//保价
		}
		
		Double salefee=Double.parseDouble(intent.getStringExtra("salefee"));
		Double origfee=Double.parseDouble(intent.getStringExtra("origfee"));
		//快递优惠价格
		Double cheap=origfee-salefee;
		cheapTv.setText(String.valueOf(Math.round(cheap * 100) / 100.0));
		skuTv.setText(intent.getStringExtra("sku"));//运单号
		weightTv.setText(intent.getStringExtra("weight"));//重量
		exactWeight.setText(intent.getStringExtra("exactweight"));//精准重量
		//保价费用
		String minsuredfee=intent.getStringExtra("insuredfee");
		Double insuredfee=0.0;
		// The text "null" counts as no insured fee, so only other values reach parseDouble.
		if(minsuredfee.equals("null")){
			insuredfee=0.0;
		}else{
			insuredfee=Double.parseDouble(minsuredfee);
		}
		try {
			//附加服务
			JSONArray jsonArray = new JSONArray(intent.getStringExtra("attachment"));
			int itemNumber = jsonArray.length();
			for (int i = 0; i < itemNumber; i++) {
				// Each element must be an object with numeric "price" and integer "quantity". A
				// missing field throws and jumps to the catch.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				String attachmentId = jsonObject.getString("id");
				String attachmentName=jsonObject.getString("name");
				Double price = jsonObject.getDouble("price");
				int quantity = jsonObject.getInt("quantity");
				// Price 2.5 with quantity 3 adds 7.5 to money.
				Double onePrice=price*quantity;
				//附加服务总价
				money=money+onePrice;
			}
			// Only reached when every element parsed. If a later element throws, money keeps the
			// sum of the earlier entries, and that partial sum still flows into both totals below.
			attachmentTv.setText(String.valueOf(Math.round(money * 100) / 100.0));//附加服务UI上显示	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//总费用=保价+附加服务+快递费用
		String sum=String.valueOf(Math.round((insuredfee+money+salefee) * 100) / 100.0);
		priceTv.setText(sum);
		//精准邮费
		Double exactsalefee=Double.parseDouble(intent.getStringExtra("exactsalefee"));
		String exactsum=String.valueOf(Math.round((insuredfee+money+exactsalefee) * 100) / 100.0);
		exactPrice.setText(exactsum);
		//查询物流信息
		show();
		
		//分享模板
		YtTemplate.init(this, "晒订单");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, but returning true still lets the menu show.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Paired with the template init in onCreate, and released before the activity is torn
		// down.
		YtTemplate.release(this);
		super.onDestroy();
	}
	
/************************************   分享模块    *********************************/
	private PopWinShare popWinShare;
	/**
	 * The popup is built once, on first call, and reused afterwards. Displays 1080 px or wider get
	 * 250 × 200, others 200 × 150. Losing focus on its content view dismisses it. Each call makes
	 * it focusable again and shows it under the title bar, shifted right by the full display
	 * width.
	 */
	private void showWindow(View parent) {

		if (popWinShare == null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			if (display.getWidth() >= 1080) {
				popWinShare = new PopWinShare(this, this, 250, 200);
			} else {
				popWinShare = new PopWinShare(this, this, 200, 150);
			}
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
		popWinShare.setFocusable(true);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		popWinShare.showAsDropDown(titleBar, manager.getDefaultDisplay().getWidth(), 0);
		popWinShare.update();
	}
	@Override
	public void onClick(View v) {
		// Handles the tracking-detail row and the popup's share and home items.
		switch (v.getId()) {
          // Reachable only after onActivityResult has set this listener, which happens when at
          // least one tracking entry exists.
          case R.id.track_detail_07://物流详情
        	Intent intent=new Intent(this,DeliveryTrackActivity.class);
        	intent.putExtra("express",express.getText().toString());//快递名称
        	// The status is always sent as the fixed in-transit text, whatever the tracking data
        	// says.
        	intent.putExtra("status", "运送中");
        	intent.putExtra("num", expressNum.getText().toString());
			startActivity(intent);
			break;
		case R.id.layout_share:
			//第一步：实现分享模块的callback方法
			YtShareListener listener = new YtShareListener() {
				@Override
				public void onSuccess(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity07.this, "分享成功");
				}

				@Override
				public void onPreShare() {
				}

				@Override
				public void onError(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity07.this, "分享错误");
				}

				@Override
				public void onCancel() {
					YtToast.showS(OrderDetailActivity07.this, "分享取消");
				}
			};
			//第二步：设置分享内容
			ShareData contentShareData = new ShareData();
			contentShareData.isAppShare = false;//非应用分享（表示包含网页内容）
			
			contentShareData.setDescription("V-快递");//描述
			contentShareData.setTitle("快递订单详情优惠分享");//标题
			contentShareData.setText("一款在线寄件的软件，更省心更放心 ");
			contentShareData.setTarget_url("http://www.parcel-app.example/");
			contentShareData.setImageUrl("http://www.parcel-app.example/app/client/images/login-regist/tupian.png");
			//第三步：初始化模板
			YtTemplate whiteTemplate = new YtTemplate(this, 2, true);
			//第四步：传递内容信息
			whiteTemplate.setShareData(contentShareData);
			//第五步：设置各平台的回调和内容
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT, listener);//微信分享的回调
			// The same listener serves all three platforms added here.
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT_FAVORITE, listener);//微信收藏的回调
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS, listener);//微信朋友圈的回调
			//另外设置QQ空间/朋友圈的内容
			whiteTemplate.addData(YtPlatform.PLATFORM_QZONE, contentShareData);
			// Both extra platforms reuse the same ShareData object as the template.
			whiteTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS, contentShareData);

			//设置版权的显示隐藏，true为显示，false为隐藏
			whiteTemplate.setScreencapVisible(false);
			//第六步：显示模板
			whiteTemplate.show();
			break;
		// Requires OrderActivity.instance to be set, since it is finished here along with this
		// screen.
		case R.id.layout_home:
			startActivity(new Intent(OrderDetailActivity07.this, MainActivity.class));
			OrderActivity.instance.finish();
			finish();
			break;
		default:
			break;
		}
		
	}
/*************************************** 快递查询  *********************************/
	private void show() {
		//1.查询网络
		if (!checkNet(this)) {
			// With no network, no query is started. The tracking text keeps its layout default,
			// and the detail row never becomes clickable.
			Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
		}else{
			// Reads the express number, so it depends on onCreate having set expressNum's text
			// first. Request code 1 and type 3 are matched by onActivityResult and
			// LoadingActivity.
			String url="/kuaidi100/trace";
			String param="num="+expressNum.getText().toString();//快递单号
			Intent intent=new Intent(this,LoadingActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("param", param);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1);
		}
	}
	//查看网络连接状态
	public static boolean checkNet(Context context) {
		// Returns true whenever any active network is reported, whatever its connection state.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // GET NETWORK
		NetworkInfo info = cm.getActiveNetworkInfo(); // IF IS NULL THEN RETURN FALSE
		if (info != null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only request 1 with RESULT_OK is handled. The "Result" extra must be a JSON array
		// string, and a parse failure leaves the screen unchanged.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String result=data.getStringExtra("Result");
			System.out.println("..........."+result);
			try {
				JSONArray jsonArray = new JSONArray(result);
				int itemNumber=jsonArray.length();
				if (itemNumber==0) {
					delTrack.setText("暂时没有物流信息");
				}else {
					// Every entry is parsed, but only the entry at index 0 updates the screen.
					for (int i = 0; i < itemNumber; i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						
						// ftime is taken as epoch milliseconds, since it is passed to Date(long)
						// and formatted in the device's time zone.
						Long time = jsonObject.getLong("ftime");
						String content=jsonObject.getString("context");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String date = sdf.format(new Date(time));
						System.out.println(date);
						if (i==0) {
							delTrack.setText(content);
							timeTv.setText(date);
							// Enables the tracking-detail row now that at least one entry exists.
							trackDetail.setOnClickListener(this);
						}
					
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
