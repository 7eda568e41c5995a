/*
 * Reusable title bar that inflates R.layout.titlebar into itself and offers setters for its title
 * and side controls. Every constructor calls init, so the child views are found before any setter
 * can run. Each side setter makes its view visible, sets its image or text, and attaches the given
 * click listener. setTitle changes only the text.
 */
package com.fenravo.v_delivery_c.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;

public class TitleBar extends LinearLayout {

	ImageView img_left;
	ImageView img_right, img;
	TextView tv_title;
	TextView tv_right;

	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Using this as the root attaches the layout's views directly as children of this
		// LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.titlebar, this);

		img_left = (ImageView) findViewById(R.id.common_img_left);
		img_right = (ImageView) findViewById(R.id.common_img_right);
		tv_title = (TextView) findViewById(R.id.common_tv_title);
		tv_right = (TextView) findViewById(R.id.common_text_right);
		img = (ImageView) findViewById(R.id.common_tv);
	}

	public void setImgRight(int resID, OnClickListener listener) {
		img_right.setVisibility(View.VISIBLE);
		img_right.setImageResource(resID);
		img_right.setOnClickListener(listener);
	}

	public void setTextRight(String text, OnClickListener listener) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(text);
		tv_right.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setImgLeft(int resID, OnClickListener listener) {
		img_left.setVisibility(View.VISIBLE);
		img_left.setImageResource(resID);
		img_left.setOnClickListener(listener);
	}
	
	/**
	 * Shows the extra image found under common_tv; no click listener is attached to it.
	 */
	public void setImg(int resImg){
		img.setVisibility(View.VISIBLE);
		img.setImageResource(resImg);
	}

}
