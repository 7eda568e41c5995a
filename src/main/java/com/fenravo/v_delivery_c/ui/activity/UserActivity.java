/*
 * Shows the user agreement screen, with a title bar whose back arrow finishes the activity.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

public class UserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user);

        // 返回
        TitleBar titleBar = (TitleBar) findViewById(R.id.user_title);
        titleBar.setTitle("用户协议");
        // Only the left control is configured; the rest of the title bar stays as the layout
        // defines it.
        titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }
}
