/*
 * Lists service sites. onCreate asks LoadingActivity for /site with an empty body under request
 * code 1, and onActivityResult parses the reply into Site objects that back a SiteAdapter. With no
 * network only a toast appears and the list gets no adapter.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.adapter.SiteAdapter;
import com.fenravo.v_delivery_c.entities.Site;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**title:附近网点
 *
 */
public class SiteActivity extends Activity {
	/**
	 * siteData is filled only in onActivityResult; each successful reply appends to it.
	 */
	private List<Site> siteData = new ArrayList<Site>();
	private ListView siteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_site);

		TitleBar titleBar = (TitleBar) findViewById(R.id.site_title);
		titleBar.setTitle("附近网点");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回主界面
				startActivity(new Intent(SiteActivity.this, MainActivity.class));
				finish();
			}
		});
		siteList = (ListView) findViewById(R.id.site_list);

		// 检查网络
		if (!MainActivity.checkNet(this)) {
			Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.putExtra("url", "/site");
			intent.putExtra("param", "");
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			// 网点列表：id、name、addr、phone、time、longitude、latitude
			try {
				// The reply must be a JSON array whose objects hold every key read below. A
				// missing key or wrong type throws and stops the loop, but the sites read so far
				// are still shown.
				JSONArray jsonArray = new JSONArray(data.getStringExtra("Result"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// The reply carries no image, so img is null for every site.
					siteData.add(new Site(obj.getInt("id"), obj.getString("name"), null,
							obj.getString("addr"), obj.getString("phone"), obj.getString("time"),
							obj.getDouble("longitude"), obj.getDouble("latitude")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs even after a parse error, so a partial or empty list replaces the blank
			// view.
			siteList.setAdapter(new SiteAdapter(this, siteData));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
