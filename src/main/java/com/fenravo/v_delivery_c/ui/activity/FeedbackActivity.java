/*
 * Collects a suggestion and a contact address and hands them to the system mail app through an
 * ACTION_SENDTO intent; both fields must be non-empty, otherwise a toast asks the user to fill
 * them in.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

/**
 * 意见反馈界面
 * 
 */
public class FeedbackActivity extends Activity {
	private EditText sugEt, emailEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		TitleBar titleBar = (TitleBar) findViewById(R.id.feedback_title);
		titleBar.setTitle("意见反馈");
		titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sugEt = (EditText) findViewById(R.id.sug_et);
		emailEt = (EditText) findViewById(R.id.your_email_et);
		Button feedbackBtn = (Button) findViewById(R.id.feedback_btn);
		feedbackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An exact comparison with the empty string, so input made only of spaces passes
				// the check.
				if(!FeedbackActivity.this.sugEt.getText().toString().equals("") && !FeedbackActivity.this.emailEt.getText().toString().equals("")){
					// 调用系统发邮件
					Intent data = new Intent(Intent.ACTION_SENDTO);
					data.setData(Uri.parse("mailto:feedback@mail.example"));
					data.putExtra(Intent.EXTRA_SUBJECT, "17疑难建议");
					// The body is the suggestion followed directly by the contact text, with no
					// separator between them.
					data.putExtra(Intent.EXTRA_TEXT,
							sugEt.getText().toString() + emailEt.getText().toString());
					startActivity(data);
					// Closes right after launching the mail app, so returning from it does not
					// come back to this form.
					finish();
				}else{
					Toast.makeText(FeedbackActivity.this, "请正确填写建议和您的联系方式，便于我们更好的解决您的问题", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}
}
