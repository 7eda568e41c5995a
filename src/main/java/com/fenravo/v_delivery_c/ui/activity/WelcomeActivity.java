/*
 * First-launch guide: three inflated pages are shown in a ViewPager, and tapping the start area on
 * the last page opens LoginActivity and finishes this screen. The pager adapter reuses the same
 * three View objects instead of inflating pages on demand.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;

import com.fenravo.v_delivery_c.R;

import java.util.ArrayList;
import java.util.List;

/**title:欢迎页（首次启动）
 *
 */
public class WelcomeActivity extends Activity {
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);

		views.add(View.inflate(this, R.layout.welcome_view_01, null));
		views.add(View.inflate(this, R.layout.welcome_view_02, null));
		View lastView = View.inflate(this, R.layout.welcome_view_03, null);
		views.add(lastView);
		// 最后一页：开始使用，进入登录界面
		lastView.findViewById(R.id.startLinearLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
				finish();
			}
		});

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Each cached view must be detached here because instantiateItem adds the same
				// object again later, and a view that already has a parent cannot be added twice.
				container.removeView(views.get(position));
			}
		});
	}
}
