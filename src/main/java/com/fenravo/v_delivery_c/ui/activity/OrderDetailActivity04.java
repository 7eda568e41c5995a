/*
 * Shows the details of one shipped order, taking every value from string extras on the launching
 * Intent and filling the layout's text views in onCreate. Money figures are worked out there: a
 * discount from the original and sale fees, an attachment sum built up in the money field, and two
 * totals that add that sum and the insured fee to the sale fee and to the exact sale fee. After
 * the views are filled, show() starts LoadingActivity to fetch tracking records, and
 * onActivityResult displays the first record and only then makes the tracking row clickable. The
 * title bar's right button opens a popup whose home and share actions come back through onClick,
 * where sharing uses the share template set up in onCreate and released in onDestroy.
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

public class OrderDetailActivity04 extends Activity implements OnClickListener {
	
	private LinearLayout trackDetail;
	private int oid;  // 当前订单的id
	private TextView  delTrack; //物流信息
	private TextView expressNum;  //订单号码
	private TextView timeTv;  // 最新物流更新的时间
	/**
	 * Holds the carrier name shown on screen; onClick reads its text back to pass on to the
	 * tracking screen.
	 */
	private TextView express; 

	/**
	 * Running attachment sum, starting at 0.0; onCreate adds price times quantity for each entry
	 * and then uses it in both totals, so it must not be reset between those steps.
	 */
	private Double money = 0.0; // 速递易附件费用  
	private TitleBar titleBar;
	/**
	 * Created on the first tap of the right title button and reused on later taps.
	 */
	private PopWinShare popWinShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_order_detail_04);
		titleBar = (TitleBar) findViewById(R.id.order_detail04_title);
		titleBar.setTitle("订单详情");
		titleBar.setImgLeft(R.drawable.selector_back,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setImgRight(R.drawable.selector_more,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		TextView cheapTv = (TextView) findViewById(R.id.cheap_tv_04);
		TextView skuTv = (TextView) findViewById(R.id.sku_04);
		TextView fromname = (TextView)findViewById(R.id.fromname_04);
		TextView frommobile = (TextView) findViewById(R.id.frommobile_04);
		TextView toname = (TextView)findViewById(R.id.toname_04);
		TextView tomobile = (TextView) findViewById(R.id.tomobile_04);
		TextView  toaddress= (TextView)findViewById(R.id.toaddress_04);
		ImageView expressImg = (ImageView) findViewById(R.id.express_img_04);
		express = (TextView) findViewById(R.id.express_04);
		expressNum = (TextView) findViewById(R.id.expressnum_04);
		TextView categoryTv = (TextView) findViewById(R.id.category_04);
		TextView weightTv = (TextView) findViewById(R.id.weight_04);   //货物重量
		TextView insuranceTv = (TextView) findViewById(R.id.insurance_04);   //保价金额
		TextView attachmentTv = (TextView) findViewById(R.id.attachment_04);  //附件费用
		TextView priceTv = (TextView) findViewById(R.id.price_04);  //合计
		TextView remarkTv = (TextView) findViewById(R.id.remark_04);
		TextView exactWeight = (TextView) findViewById(R.id.exact_weight_04);
		TextView exactPrice = (TextView) findViewById(R.id.exact_price_04);  // 抛重运费
		delTrack = (TextView) findViewById(R.id.del_track_04);  // 物流更新
		timeTv = (TextView) findViewById(R.id.time_04);   // 物流更新时间
		trackDetail = (LinearLayout) findViewById(R.id.track_detail_04);
		
		Intent intent = getIntent();
		// Falls back to -1 when the extra is absent.
		oid = intent.getIntExtra("id", -1);
		String deliveryName = intent.getStringExtra("deliveryName");
		// Picks the carrier logo by exact name match; a name not in the list leaves the image
		// without a background, while the text view below still shows the name.
		if (deliveryName.equals("顺丰速运")) {
			expressImg
					.setBackgroundResource(com.fenravo.v_delivery_c.R.drawable.icon_sf);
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
		express.setText(deliveryName); // 快递公司
		expressNum.setText(intent.getStringExtra("num")); // 订单号码
		toname.setText(intent.getStringExtra("toname"));
		tomobile.setText(intent.getStringExtra("tomobile"));
		remarkTv.setText(intent.getStringExtra("remark"));  // 备注
		String street =intent.getStringExtra("street");
		String region = intent.getStringExtra("region");
		// Region and street are joined with no separator.
		toaddress.setText(region+street);
		
		String category = intent.getStringExtra("category");
		try {
			// The category extra must be a JSON array of strings: one entry shows as is, and more
			// entries show the first followed by "...". An empty or malformed array throws
			// JSONException, which is only printed, so the view keeps its layout text.
			JSONArray array = new JSONArray(category);
			int itnum = array.length();
			if (itnum == 1) {
				categoryTv.setText(array.getString(0));
			} else {
				categoryTv.setText(array.getString(0) + "...");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		frommobile.setText(intent.getStringExtra("frommobile"));
		fromname.setText(intent.getStringExtra("fromname"));
		
		String minsurance = intent.getStringExtra("insurance");
		// The extra carries the literal text "null" when the order has no insurance, so it is
		// compared as a string.
		if (minsurance.equals("null")) {  // 未保价
			insuranceTv.setText("0");

		} else {
			insuranceTv.setText(minsurance);
		}
		
		Double salefee = Double.parseDouble(intent.getStringExtra("salefee"));
		Double origfee = Double.parseDouble(intent.getStringExtra("origfee"));
		// The discount is the original fee minus the sale fee, rounded to two decimals by scaling
		// by 100, rounding and dividing back; for example 12.5 and 10.0 give 250 after scaling and
		// show as 2.5.
		Double cheap = origfee - salefee;
		cheapTv.setText(String.valueOf(Math.round(cheap * 100) / 100.0));
		skuTv.setText(intent.getStringExtra("sku"));
		
		weightTv.setText(intent.getStringExtra("weight"));
		exactWeight.setText(intent.getStringExtra("exactweight"));
		
		String minsuredfee = intent.getStringExtra("insuredfee");
		Double insuredfee = 0.0;
		// Uses the same literal "null" convention as the insurance amount; any other value must
		// parse as a double.
		if(minsuredfee.equals("null")) { // 无保价费
			insuredfee = 0.0;
		} else {
			insuredfee = Double.parseDouble(minsuredfee);
		}
		
		String attachment = intent.getStringExtra("attachment");  //附件信息
		try {
			// Each element must be an object with a price and a quantity, and price times quantity
			// is added to money, so entries of 1.5 x 3 and 2.0 x 1 make 6.5. If parsing fails
			// partway, the sum so far stays in money and the totals below still use it, but the
			// attachment view is not updated.
			JSONArray jsonArray = new JSONArray(attachment);
			int itemNumber = jsonArray.length();
			for (int i = 0; i<itemNumber; i++) {
				JSONObject json = (JSONObject) jsonArray.opt(i);
				String id = json.getString("id");
				String name = json.getString("name");
				Double price = json.getDouble("price");
				int quantity = json.getInt("quantity");
				Double sum = price*quantity;
				money += sum;
			}
			attachmentTv.setText(String.valueOf(Math.round(money * 100) / 100.0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The total is the insured fee plus the attachment sum plus the sale fee, rounded the same
		// way; 2.0, 6.5 and 10.0 show as 18.5.
		priceTv.setText(String.valueOf(Math.round((insuredfee+money+salefee) * 100) / 100.0));
		
		// The second total swaps the sale fee for the exact sale fee but keeps the same insured
		// fee and attachment sum.
		Double exact = Double.parseDouble(intent.getStringExtra("exactsalefee"));
		exactPrice.setText(String.valueOf(Math.round((insuredfee+money+exact) * 100) / 100.0));  // 包含保价费和附件费
		
		//获取物流的数据信息
		show();
		// Paired with the release call in onDestroy.
		YtTemplate.init(this, "晒订单");
	}
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {  
	    // Returns true without adding any items, so the options menu has no entries.
	    return true;  
	}  
	@Override
	protected void onDestroy() {
	        	// Releases the share template before the superclass teardown.
	        	YtTemplate.release(this);
		super.onDestroy();
	}
	private void showWindow(View parent) {
		if (popWinShare == null) {
			// 按屏幕宽度选择弹窗尺寸
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
			Display display = manager.getDefaultDisplay();
			
			int win_width = display.getWidth();
			
			// Displays at least 1080 pixels wide get the larger of the two size pairs;
			// Display.getWidth reports pixels.
			if (win_width >= 1080) {
				// The activity is passed as both arguments; it implements OnClickListener, and its
				// onClick handles the layout_home and layout_share ids.
				popWinShare = new PopWinShare(OrderDetailActivity04.this,
						OrderDetailActivity04.this, 250, 200);
			} else {
				popWinShare = new PopWinShare(OrderDetailActivity04.this,
						OrderDetailActivity04.this, 200, 150);
			}

			// 监听窗口的焦点事件，点击窗口外面则取消显示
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
		// Set on every call so the popup can take focus; the listener above dismisses it once
		// focus is lost.
		popWinShare.setFocusable(true);
		
		// The x offset is the full screen width, which pushes the popup to the right edge because
		// PopupWindow keeps it on screen by default.
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 设置菜单显示的位置
		popWinShare.showAsDropDown(titleBar, manager.getDefaultDisplay()  
                .getWidth(), 0);

		// 刷新状态
		popWinShare.update();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached only after onActivityResult has attached this listener to the tracking row. The
		// status passed on is always the fixed in-transit text.
		case R.id.track_detail_04:
			//查看物流跟踪信息
			Intent intent = new Intent(this, DeliveryTrackActivity.class);
			intent.putExtra("express", express.getText().toString());
			intent.putExtra("status", "运送中");
			intent.putExtra("num", expressNum.getText().toString());
			startActivity(intent);
			break;
		// Starts the main screen, then finishes OrderActivity through its static instance field
		// and finishes this activity, so neither stays on the back stack.
		case R.id.layout_home:
			startActivity(new Intent(this,MainActivity.class));			
			OrderActivity.instance.finish();
			this.finish();
			break;
		case R.id.layout_share:
			// This listener shows a short toast on success, error or cancel, and it is registered
			// only for the three WeChat platforms.
			YtShareListener listener2 = new YtShareListener() {  
		        
		        @Override  
		        public void onSuccess(ErrorInfo errorInfo) {  
		            YtToast.showS(OrderDetailActivity04.this, "分享成功");  
		            
		        }  
		          
		          
		        @Override  
		        public void onPreShare() {  
		              
		        }  
		          
		        @Override  
		        public void onError(ErrorInfo errorInfo) {  
		            YtToast.showS(OrderDetailActivity04.this, "分享错误");  
		            
		        }  
		          
		        @Override  
		        public void onCancel() {  
		            YtToast.showS(OrderDetailActivity04.this, "分享取消");  
		            
		        }  
		    };  
		    
		    ShareData contentShareData = new ShareData();
		    contentShareData.isAppShare = false;
		    contentShareData.setDescription("V-快递");
		    contentShareData.setTitle("快递订单详情优惠分享");
		    contentShareData.setText("一款在线寄件的软件，更省心更放心 ");
		    contentShareData.setTarget_url("http://www.delivery-app.example/");
		    contentShareData.setImageUrl("http://www.delivery-app.example/client/images/login-regist/tupian.png");
		      
		    YtTemplate whiteTemplate = new YtTemplate(this,2,true);  
		    whiteTemplate.setShareData(contentShareData); 
		    whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT, listener2);  
		    whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT_FAVORITE, listener2);
		    whiteTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS, listener2);
		    
		    //其余不指定分享数据的平台均使用whiteTemplate的shareData来分享    
		    whiteTemplate.addData(YtPlatform.PLATFORM_QZONE, contentShareData);
		    // QZone and WeChat Moments are given the same share data explicitly.
		    whiteTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS, contentShareData);
		    whiteTemplate.setScreencapVisible(false);// 截屏无效 
		    whiteTemplate.show();
			break;
		default:
			break;
		}
	}
	/* 获取物流信息 */
	private void show() {  
		 // Reads the tracking number from the expressNum view, so it must run after onCreate has
		 // set that text.
		 if(checkNet(this)) {
	           String url = "/kuaidi100/trace";                                
	            String param = "num="+expressNum.getText().toString();  
	           Intent intent = new Intent(this,LoadingActivity.class);  
	           intent.putExtra("url", url);
	           intent.putExtra("param", param);
	           intent.putExtra("type", 3);  // 请求服务器方式
	           // Request code 1 is the code that onActivityResult checks for.
	           startActivityForResult(intent, 1);
		 } else {
			 Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
		 }
	      
	}
	  // 检测网络状态
	  public static boolean checkNet(Context context) {
			// Returns true when the system reports any active network and false when it reports
			// none.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();  
			return info != null; 
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is parsed; every result still reaches the
		// superclass afterwards.
		if ( resultCode == RESULT_OK && requestCode == 1) {
			String result=data.getStringExtra("Result");
			System.out.println("..........."+result);
			try {
				// The Result extra must be a JSON array of objects with ftime and context fields.
				// An empty array shows the no-records message, and malformed JSON is only printed,
				// so the earlier text stays.
				JSONArray jsonArray = new JSONArray(result);
				int itemNumber = jsonArray.length();
				if(itemNumber == 0) {
					delTrack.setText("暂时没有物流信息");
				} else {
				for(int i = 0; i<itemNumber; i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					// ftime is read as a long and passed to Date as milliseconds since the epoch,
					// then formatted as year-month-day and hours:minutes:seconds.
					Long time = jsonObject.getLong("ftime");
					String content = jsonObject.getString("context");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date = sdf.format(new Date(time));
					System.out.println(date);
					if (i==0) {  // 显示最新的一条物流数据
						delTrack.setText(content);
						timeTv.setText(date);
						// The tracking row becomes clickable only here, so with no records it
						// never opens the tracking screen.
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
	
	/**
	 * Shows the same three toasts as the listener built in onClick; onPreShare does nothing.
	 */
	YtShareListener listener1 = new YtShareListener() {  
        
        @Override  
        public void onSuccess(ErrorInfo errorInfo) {  
            YtToast.showS(OrderDetailActivity04.this, "分享成功");  
            
        }  
          
          
        @Override  
        public void onPreShare() {  
              
        }  
          
        @Override  
        public void onError(ErrorInfo errorInfo) {  
            YtToast.showS(OrderDetailActivity04.this, "分享错误");  
            
        }  
          
        @Override  
        public void onCancel() {  
            YtToast.showS(OrderDetailActivity04.this, "分享取消");    
        }  
    };   
}
