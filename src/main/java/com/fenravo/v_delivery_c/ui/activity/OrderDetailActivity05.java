/*
 * Shows one order's details from string extras passed in the launching Intent, works out a
 * discount, an attachment total and two price totals from them, and fetches the tracking trace
 * through a loading screen. onCreate fills the views and then calls show(), which starts
 * LoadingActivity for a result with request code 1. onActivityResult parses the returned JSON
 * array, shows its first entry, and only then makes the track row clickable. The title bar's right
 * image opens a share popup, and onClick routes clicks to the track screen, the home screen or the
 * share template, which is initialised in onCreate and released in onDestroy.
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

public class OrderDetailActivity05 extends Activity implements OnClickListener {

	private TitleBar titleBar;
	private PopWinShare popWinShare;
	/**
	 * Running total of price times quantity over the attachment array, built in onCreate and
	 * reused in both price sums; an empty array leaves it at zero.
	 */
	private Double money = 0.00;
	/**
	 * Kept as fields because onClick and show() read their text back.
	 */
	private TextView express,expressNum;
	private int oid;
	/**
	 * Filled in onActivityResult from the first trace entry.
	 */
	private TextView delTrack,timeTv;
	private LinearLayout trackDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail_05);
		
		titleBar=(TitleBar)findViewById(R.id.order_detail05_title);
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
		
		TextView cheapTv=(TextView)findViewById(R.id.cheap_tv_05);		
		TextView skuTv=(TextView)findViewById(R.id.sku_05);			
		TextView fromname=(TextView)findViewById(R.id.fromname_05);
		TextView frommobile=(TextView)findViewById(R.id.frommobile_05);
		TextView toname=(TextView)findViewById(R.id.toname_05);
		TextView tomobile=(TextView)findViewById(R.id.tomobile_05);
		TextView toaddress=(TextView)findViewById(R.id.toaddress_05);	

		ImageView expressImg=(ImageView)findViewById(R.id.express_img_05);
	    express=(TextView)findViewById(R.id.express_05);
		expressNum=(TextView)findViewById(R.id.expressnum_05);
		TextView categoryTv=(TextView)findViewById(R.id.category_05);	
		TextView weightTv=(TextView)findViewById(R.id.weight_05);		
		TextView insuranceTv=(TextView)findViewById(R.id.insurance_05);			
		TextView attachmentTv=(TextView)findViewById(R.id.attachment_05);
		TextView priceTv=(TextView)findViewById(R.id.price_05);	
		TextView remarkTv=(TextView)findViewById(R.id.remark_05);
		TextView exactWeight=(TextView)findViewById(R.id.exact_weight_05);
		TextView exactPrice=(TextView)findViewById(R.id.exact_price_05);
		delTrack=(TextView)findViewById(R.id.del_track_05);
		timeTv=(TextView)findViewById(R.id.time_05);
		trackDetail=(LinearLayout)findViewById(R.id.track_detail_05);
		
		Intent intent=getIntent();
		oid=intent.getIntExtra("id", -1);
		String deliveryName=intent.getStringExtra("deliveryName");
		// Exact string matches pick the courier icon; a name matching none of these leaves the
		// image background unchanged.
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
		expressNum.setText(intent.getStringExtra("num"));
		
		toname.setText(intent.getStringExtra("toname"));
		tomobile.setText(intent.getStringExtra("tomobile"));
		remarkTv.setText(intent.getStringExtra("remark"));
		String region=intent.getStringExtra("region");
	    String street=intent.getStringExtra("street");
	    // Region and street are joined with no separator.
	    toaddress.setText(region+street);
	    
		String category=intent.getStringExtra("category");
		try {
			// The extra holds a JSON array string: one element is shown as is, more show the first
			// plus "...". An empty array throws at getString(0), and that is caught below like
			// malformed JSON, leaving the view unset.
			JSONArray array=new JSONArray(category);
			int itnum=array.length();
			if(itnum==1){
				categoryTv.setText(array.getString(0));
			}else {
				categoryTv.setText(array.getString(0)+"...");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		frommobile.setText(intent.getStringExtra("frommobile"));
		fromname.setText(intent.getStringExtra("fromname"));
		
		String minsurance=intent.getStringExtra("insurance");
		// The literal text "null" stands for a missing value and is shown as 0.
		if(minsurance.equals("null")){
			insuranceTv.setText("0");
		}else{
			insuranceTv.setText(minsurance);
		}
		
		// A non-numeric string makes parseDouble throw NumberFormatException, which is not caught
		// here.
		Double salefee=Double.parseDouble(intent.getStringExtra("salefee")); 
		Double origfee=Double.parseDouble(intent.getStringExtra("origfee"));
			
		// The discount shown is the original fee minus the sale fee. For example, 20.0 - 15.5
		// shows 4.5. It is rounded to cents, as are the sums below.
		cheapTv.setText(String.valueOf(Math.round((origfee -salefee) * 100) / 100.0));
		
		skuTv.setText(intent.getStringExtra("sku"));
		weightTv.setText(intent.getStringExtra("weight"));
		exactWeight.setText(intent.getStringExtra("exactweight"));
		
		String minsuredfee=intent.getStringExtra("insuredfee");
		Double insuredfee=0.00;
		// The text "null" means no insured fee, so it adds zero to the sums below.
		if(minsuredfee.equals("null")){
			insuredfee=0.00;
		}else{
			insuredfee=Double.parseDouble(minsuredfee);
		}
		
		try {
			// Each element is an object with price and quantity. For example, 2.5 x 3 plus 1.0 x 2
			// gives 9.5. If an element fails to parse, the loop stops with a partial money, and
			// the price lines still use it.
			JSONArray jsonArray= new JSONArray(intent.getStringExtra("attachment"));
			int itemNumber=jsonArray.length();
			for (int i = 0; i < itemNumber; i++) {
				JSONObject json = (JSONObject) jsonArray.opt(i);
				// These reads throw JSONException when the key is absent, so an element lacking id
				// or name ends the loop.
				json.getString("id");
				json.getString("name");
				Double price=json.getDouble("price");
				int quantity=json.getInt("quantity");
				Double sum=price*quantity;
				money=money+sum;
			}
			// Rounds to cents: 3.14159 becomes 314 after x100 and rounding, then 3.14.
			attachmentTv.setText(String.valueOf(Math.round(money * 100) / 100.0));	
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		// Estimated total is insured fee + attachments + sale fee, for example 2.0 + 9.5 + 15.5 =
		// 27.0.
		priceTv.setText(String.valueOf(Math.round((insuredfee+money+salefee) * 100) / 100.0));
		
		Double exact=Double.parseDouble(intent.getStringExtra("exactsalefee")); 
		// Same sum, with the exact sale fee in place of the sale fee.
		exactPrice.setText(String.valueOf(Math.round((insuredfee+money+exact) * 100) / 100.0));
		
		// Runs after expressNum is set, because the trace request is built from its text.
		show();
		YtTemplate.init(this, "晒订单");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 *  @说明：在onDestroy()方法里面释放模板资源
	 */
	@Override
	protected void onDestroy() {
		// Frees the share template before the activity is torn down.
		YtTemplate.release(this);
		super.onDestroy();
	}
	
	private void showWindow(View parent) {
		// Built once and reused: screens at least 1080 px wide get 250x200, smaller ones 200x150.
		if (popWinShare == null) {
			WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);   
			Display display = wm.getDefaultDisplay();     
			if(display.getWidth()>=1080){
				popWinShare = new PopWinShare(this, this, 250, 200);
			}else{
				popWinShare = new PopWinShare(this, this, 200, 150);//设置popWindow大小
			}
			popWinShare.getContentView().setOnFocusChangeListener(
					new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Dismisses the popup when its content loses focus.
							if (hasFocus == false) {
								popWinShare.dismiss();
							}
						}
					});
		}
		// Set on every show so the popup can take focus, which the dismiss-on-focus-loss listener
		// depends on.
		popWinShare.setFocusable(true);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		// An x offset of the full screen width pushes the popup toward the right edge, level with
		// the title bar.
		popWinShare.showAsDropDown(titleBar, width, 0);
		popWinShare.update();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		
		// This case is only reachable once onActivityResult has attached the listener.
		case R.id.track_detail_05:
			// Passes the courier name, a fixed status text and the tracking number on to the trace
			// screen.
			Intent intent=new Intent(OrderDetailActivity05.this,DeliveryTrackActivity.class);
			intent.putExtra("express", express.getText().toString());
			intent.putExtra("status","已签收");
			intent.putExtra("num", expressNum.getText().toString());
			startActivity(intent);
		    break;
		// Opens the main screen and finishes both the order list, through its static instance, and
		// this activity.
		case R.id.layout_home:
			startActivity(new Intent(OrderDetailActivity05.this,MainActivity.class));
			OrderActivity.instance.finish();
			finish();
			break;
		case R.id.layout_share:   
			/* 监听 */
			YtShareListener listener1 = new YtShareListener() {
				
				@Override
				public void onSuccess(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity05.this, "分享成功");
				}
				
				@Override
				public void onPreShare() {
					
				}
				
				@Override
				public void onError(ErrorInfo errorInfo) {
					YtToast.showS(OrderDetailActivity05.this, "分享错误");
				}
				
				@Override
				public void onCancel() {
					YtToast.showS(OrderDetailActivity05.this, "分享取消");
				}
			};
			// Share content is not an app share and carries a title, text, link and image.
			ShareData contentShareData = new ShareData();
			contentShareData.isAppShare = false;
			contentShareData.setDescription("V-快递");
			contentShareData.setTitle("快递订单详情优惠分享");
			contentShareData.setText("一款在线寄件的软件，更省心更放心 ");
			contentShareData.setTarget_url("http://www.delivery-app.example/");//分享链接
			contentShareData.setImageUrl("http://www.delivery-app.example/client/images/login-regist/tupian.png");
			
			// The arguments are passed straight through to the template constructor.
			YtTemplate whiteTemplate= new YtTemplate(this, 2 , true);//初始化模板
			whiteTemplate.setShareData(contentShareData);
			//给指定的平台添加监听
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT,listener1);
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT_FAVORITE,listener1);
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS,listener1);
			whiteTemplate.addData(YtPlatform.PLATFORM_QZONE, contentShareData);
			whiteTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS, contentShareData);
			whiteTemplate.setScreencapVisible(false);//是否显示底部截图分享
			whiteTemplate.show();
			break;
		default:
			break;
		}
	}
	/*
	 *  查询物流信息
	 */
	private void show() {
		// Stops with a toast when there is no network; otherwise it hands the request off to
		// LoadingActivity.
		boolean flag = checkNet(OrderDetailActivity05.this);
		if(!flag){
			Toast.makeText(OrderDetailActivity05.this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}else{
			// LoadingActivity receives the path, the num parameter and type 3, and returns its
			// result under request code 1.
			String url="/kuaidi100/trace";
			String  param="num="+expressNum.getText().toString();			
			Intent intent=new Intent(OrderDetailActivity05.this, LoadingActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("param", param);
			intent.putExtra("type", 3);		
			startActivityForResult(intent, 1);	
		}
	}
	// 获取当前的网络状态 ,判断网络连接
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null here means there is no active network; any non-null one counts as connected, and
		// reachability is not tested.
		if (info == null) {
			return false;
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is handled; its "Result" extra is a JSON
		// array of trace entries with ftime and context.
		if(resultCode==Activity.RESULT_OK){		   
		    if(requestCode==1){
		    	String result=data.getStringExtra("Result");
		    	System.out.println("..........."+result);
		    	try {		    		
					JSONArray jsonArray=new JSONArray(result);
					int itemNumber=jsonArray.length();
					if(itemNumber==0){
						delTrack.setText("暂时没有物流信息");
					}else{
						for (int i = 0; i < itemNumber; i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							// ftime is taken as epoch milliseconds and formatted in the device's
							// time zone.
							Long  time=jsonObject.getLong("ftime");
							String  content=jsonObject.getString("context");							
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String date = sdf.format(new Date(time));
							System.out.println(date);						
							// Only entry 0 is shown, but every entry is parsed, so a malformed
							// later entry throws after the first is already on screen.
							if(i==0){
								delTrack.setText(content);
								timeTv.setText(date);
								// The track row becomes clickable only after a trace entry has
								// been shown.
								trackDetail.setOnClickListener(this);
							}							
						}					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
		    }
		}
		// Runs for every result, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	 }
	
	/**
	 * Shows a toast for success, error or cancel; onPreShare does nothing.
	 */
	YtShareListener listener1 = new YtShareListener() {
		
		@Override
		public void onSuccess(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity05.this, "分享成功");
		}
		
		@Override
		public void onPreShare() {
			
		}
		
		@Override
		public void onError(ErrorInfo errorInfo) {
			YtToast.showS(OrderDetailActivity05.this, "分享错误");
		}
		
		@Override
		public void onCancel() {
			YtToast.showS(OrderDetailActivity05.this, "分享取消");
		}
	};
}
