/*
 * Shows the tracking history of one parcel. onCreate fills the header from the launching intent's
 * status, express and num extras. show() then starts LoadingActivity for the trace request, and
 * onActivityResult turns the returned JSON array into Track rows for the list. The right title-bar
 * button opens a PopWinShare drop-down whose item clicks come back to this activity's onClick,
 * which either returns to MainActivity or opens the sharing template. The sharing module is
 * initialised in onCreate and released in onDestroy, so both calls stay paired with the activity's
 * lifetime.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelrito.youtui_template.YtTemplate;
import cn.pelrito.youtui_template.YtToast;
import cn.pelrito.ytcore.ErrorInfo;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.adapter.TrackAdapter;
import com.fenravo.v_delivery_c.entities.Track;
import com.fenravo.v_delivery_c.ui.view.PopWinShare;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流跟踪界面
 *
 */
public class DeliveryTrackActivity extends Activity implements OnClickListener {
	private TitleBar titleBar;
	private TrackAdapter trackAdapter;
	private TextView trackNum;
	private ListView trackList;
	/**
	 * Backing list for the track adapter; it is cleared and refilled on each trace result, so rows
	 * from an earlier response never remain.
	 */
	private List<Track> myListData = new ArrayList<Track>();
	/**
	 * Created on the first press of the right title button and reused for every later press.
	 */
	private PopWinShare popWinShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delivery_track);

		titleBar = (TitleBar) findViewById(R.id.track_title);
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
		ImageView trackImg = (ImageView) findViewById(R.id.track_img);
		TextView trackStatus = (TextView) findViewById(R.id.track_status);
		TextView trackCy = (TextView) findViewById(R.id.track_company);
		trackNum = (TextView) findViewById(R.id.track_num);
		trackList = (ListView) findViewById(R.id.track_list);
		Intent intent = getIntent();
		trackStatus.setText(intent.getStringExtra("status"));
		String deliveryName = intent.getStringExtra("express");
		trackCy.setText(deliveryName);
		// Picks the carrier logo by exact match on the express name; any other name leaves the
		// image's default background in place.
		if (deliveryName.equals("顺丰速运")) {
			trackImg.setBackgroundResource(R.drawable.track_sf);
		} else if (deliveryName.equals("EMS")) {
			trackImg.setBackgroundResource(R.drawable.track_ems);
		} else if (deliveryName.equals("圆通快递")) {
			trackImg.setBackgroundResource(R.drawable.track_yt);
		} else if (deliveryName.equals("宅急送")) {
			trackImg.setBackgroundResource(R.drawable.track_zjs);
		}
		// The number must be written into this view before show() runs, because show() reads it
		// back from the view to build the request parameter.
		trackNum.setText(intent.getStringExtra("num"));
		
		show();//请求订单跟踪
		
		/*分享模块初始化*/
		YtTemplate.init(this, "晒订单");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	//Activity释放
	@Override
	protected void onDestroy() {
		// 释放分享模块
		YtTemplate.release(this);
		super.onDestroy();
	}
	
	private void showWindow(View parent) {  
        // Only the first call builds the popup and its focus listener; later calls go straight to
        // showing it.
        if (popWinShare == null) {  
        	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        	Display display = wm.getDefaultDisplay(); 
        	// Wider displays get 250 rather than 200 as the first size argument; for example, a
        	// display 720 wide gets 200 by 250.
        	if(display.getWidth() >= 1080) {
        		popWinShare = new PopWinShare(this, this, 250, 250);  
        	}else {
        		popWinShare = new PopWinShare(this, this, 200, 250); 
        	}
        	// Dismisses the popup as soon as its content view loses focus.
        	popWinShare.getContentView().setOnFocusChangeListener(
        			new View.OnFocusChangeListener() {
        		@Override
        		public void onFocusChange(View v, boolean hasFocus) {
        			if (!hasFocus) {  
        				popWinShare.dismiss();
        			}
        		}  
        	});  
        }  
        // Made focusable before each showing, which the focus-loss dismissal above depends on.
        popWinShare.setFocusable(true);  
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
    	// Anchored below the title bar and offset horizontally by the full display width, pushing
    	// it toward the right edge.
    	popWinShare.showAsDropDown(titleBar, manager.getDefaultDisplay().getWidth(), 0);
        popWinShare.update();  
    }  
	
	@Override
	public void onClick(View v) {
		// Receives clicks from the popup items, since PopWinShare was given this activity as its
		// click listener.
		switch (v.getId()) {
		case R.id.layout_home://返回主页面
			Intent intent = new Intent(DeliveryTrackActivity.this, MainActivity.class);  
			startActivity(intent); 
			// finish() removes this screen, so going back from the main page does not return here.
			finish();
			break;
		case R.id.layout_share://分享
			/*分享API调用*/
			YtShareListener listener2 = new YtShareListener() {
				@Override
				//分享成功的回调
				public void onSuccess(ErrorInfo errorInfo) {
					YtToast.showS(DeliveryTrackActivity.this, "分享成功"); 
				}
				@Override
				//分享前的回调
				public void onPreShare() {
					
				}
					
				@Override
				//分享错误的回调
				public void onError(ErrorInfo errorInfo) {
					YtToast.showS(DeliveryTrackActivity.this, "分享错误"); 
				}
				@Override
				//分享取消的回调
				public void onCancel() {
					YtToast.showS(DeliveryTrackActivity.this, "分享取消");
				}
			};
			// The same ShareData is set as the default and again for two specific platforms, so
			// each of them receives identical content.
			ShareData contentShareData = new ShareData();
			contentShareData.isAppShare = false;
			contentShareData.setDescription("V-快递");
			contentShareData.setTitle("快递订单详情优惠分享");
			contentShareData.setText("一款在线寄件的软件，更省心更放心 ");
			contentShareData.setTarget_url("http://www.qq.com/");
			contentShareData.setImageUrl("http://img0.imgtn.bdimg.com/it/u=816559081,2706330899&fm=21&gp=0.jpg");
			//启动分享（白色模板）
			YtTemplate whiteTemplate = new YtTemplate(DeliveryTrackActivity.this, 2, true);
			whiteTemplate.setShareData(contentShareData);
			//微信平台分享监听
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT, listener2);
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHAT_FAVORITE, listener2);
			whiteTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS, listener2);
			//为特定的分享平台设置分享数据
			whiteTemplate.addData(YtPlatform.PLATFORM_QZONE, contentShareData);
			whiteTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS, contentShareData);
			whiteTemplate.setScreencapVisible(false);
			whiteTemplate.show();
		 
			break;
			
		}
	}
	
	/*-----------------------------------订单跟踪请求---------------------------------------------*/
	private void show() {
		// Stops before launching the request when no active network is reported; the list then
		// stays empty.
		if (!checkNet(this)) {
			Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String url = "/kuaidi100/trace";
			// The tracking number shown on screen is the only request parameter; for example,
			// number 123456 gives num=123456.
			String param = "num=" + trackNum.getText().toString();
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("param", param);
			// Request code 1 is what onActivityResult matches to parse the trace; type 3 is handed
			// to LoadingActivity along with the url and parameter.
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1);
		}
	}
	/*-----------------------------------------
	 * 网络是否连接
	 ------------------------------------------*/
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only checks that an active network entry exists, not whether it is currently connected.
		return info != null;
	}
	
	/*------------------------------------------------
	 * 数据返回的下一级回调函数
	 ------------------------------------------------*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave the current list untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1://快递跟踪
				// Cleared first so that a repeated result replaces the rows instead of appending
				// to them.
				myListData.clear();
				String result = data.getStringExtra("Result");
				try {
					// The Result extra is parsed as an array of objects, each with ftime, used as
					// milliseconds since the epoch, and context, the event text.
					JSONArray jsonArray = new JSONArray(result);
					int itemNumber = jsonArray.length();
					for (int i = 0; i < itemNumber; i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						Long time = jsonObject.getLong("ftime");
						String content = jsonObject.getString("context");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
						// Each time is formatted as local year-month-day hours:minutes:seconds.
						String date = sdf.format(new Date(time));
						Track info ;
						// The first array entry gets icon ly and every later entry gets y, with f
						// as the other drawable on all rows.
						if(i == 0) {
						    info = new Track(date, content,
									R.drawable.ly, R.drawable.f);
						}else {
							 info = new Track(date, content,
									R.drawable.y, R.drawable.f);
						}
						myListData.add(info);
					}
					
				} catch (JSONException e) {
					// On a parse error, the rows added so far are kept and are still shown by the
					// adapter below.
					e.printStackTrace();
				}
				// A new adapter is built for each result rather than refreshing the previous one.
				trackAdapter = new TrackAdapter(this, myListData);
				trackList.setAdapter(trackAdapter);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/*------------------------------------------------
	 * 分享监听
	 ------------------------------------------------*/
	YtShareListener listener1 = new YtShareListener() {
		@Override
		//分享成功的回调
		public void onSuccess(ErrorInfo errorInfo) {
			YtToast.showS(DeliveryTrackActivity.this, "分享成功");
		}
		@Override
		//分享前的回调
		public void onPreShare() {
		}
		@Override
		//分享错误的回调
		public void onError(ErrorInfo errorInfo) {
			YtToast.showS(DeliveryTrackActivity.this, "分享错误");
		}
		@Override
		//分享取消的回调
		public void onCancel() {
			YtToast.showS(DeliveryTrackActivity.this, "分享取消");
		}
	};
}
