/*
 * Menu screen whose title bar shows its title and a back image that closes it. Four rows each open
 * their own screen. Row clicks start the target without finishing this activity, so back returns
 * here.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

/**title:更多
 *
 */
public class MoreActivity extends Activity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more);
        
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.my_more_title);
        titleBar.setTitle("更多");

        // The left image only finishes this activity, returning to whatever started it.
        titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
        
        // All four rows share this activity as their click listener, and onClick picks the target
        // by view id.
        RelativeLayout aboutRl = (RelativeLayout) this.findViewById(R.id.about_rl);//关于
        RelativeLayout feedbackRl = (RelativeLayout) this.findViewById(R.id.feedback_rl);//意见反馈
        RelativeLayout helpRl = (RelativeLayout) this.findViewById(R.id.help_rl);//帮助
        RelativeLayout notRl = (RelativeLayout) this.findViewById(R.id.not_rl);//违禁品
        //点击事件
        notRl.setOnClickListener(this);
        aboutRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        helpRl.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Any id not listed falls through the switch and does nothing. Each case opens a new
        // screen on top of this one.
        switch (v.getId()) {
        case R.id.not_rl://违禁品
            Intent notIntent = new Intent(this, ContrabandActivity.class);
            startActivity(notIntent);
            break;

        case R.id.help_rl://帮助
            Intent helpIntent = new Intent(this, HelpActivity.class);
            startActivity(helpIntent);
            break;

        case R.id.feedback_rl://意见反馈
            Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
            startActivity(feedbackIntent);
            break;

        case R.id.about_rl://关于
            Intent aboutIntent = new Intent(this,AboutActivity.class);
            startActivity(aboutIntent);
            break;
        }
    }
}
