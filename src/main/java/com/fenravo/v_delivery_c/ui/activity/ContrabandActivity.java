/*
 * Static screen for the contraband notice: it hides the window title, shows its layout, sets the
 * title-bar text and makes the bar's left image finish, returning to the screen that opened it.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

/*********************   违禁品说明         *********************/
public class ContrabandActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contraband);
		TitleBar titleBar=(TitleBar) findViewById(R.id.my_contraband_title);
		titleBar.setTitle("违禁品");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
