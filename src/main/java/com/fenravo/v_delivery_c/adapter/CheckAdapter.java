/*
 * Binds OrderInfo entries to check_list_info rows, each with a CheckBox and the order's address,
 * sender name, sender phone, company and price. Selection is kept apart from the views in a static
 * map from position to Boolean. The constructor fills it with false for every position, each
 * CheckBox click toggles it, and getView reads it back to set the box. Because the map is static,
 * other code shares it through getIsSelected, and building a new adapter replaces it.
 */
package com.fenravo.v_delivery_c.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.entities.OrderInfo;

import java.util.HashMap;
import java.util.List;

public class CheckAdapter extends BaseAdapter {

	/**
	 * Public so that code outside the adapter can reach the row's CheckBox through the holder.
	 */
	public static class ViewHolder {

		public CheckBox check;
		TextView addr, sendName, sendPhone, deliveryCp, price;

		public int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setAddr(String text) {
			this.addr.setText(text);
		}

		public String getAddr() {
			return this.addr.getText().toString().trim();
		}

		public void setSendName(String text) {
			this.sendName.setText(text);
		}

		public String getSendName() {
			return this.sendName.getText().toString().trim();
		}

		public void setSendPhone(String text) {
			this.sendPhone.setText(text);
		}

		public String getSendPhone() {
			return this.sendPhone.getText().toString().trim();
		}

		public void setDeliveryCp(String text) {
			this.deliveryCp.setText(text);
		}

		public String getDeliveryCp() {
			return this.deliveryCp.getText().toString().trim();
		}

		public void setPrice(String text) {
			this.price.setText(text);
		}

		public String getPrice() {
			return this.price.getText().toString().trim();
		}

	}

	private Context context = null;
	private List<OrderInfo> data;
	String addr;
	String sendName;
	String sendPhone;
	String deliveryCp;
	String price;

	int id;
	/**
	 * Maps position to checked state. Keys run from 0 to size − 1 as the list stood when the
	 * adapter was constructed.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public CheckAdapter(Context context, List<OrderInfo> data) {
		this.context = context;
		this.data = data;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initData();
	}

	/**
	 * For a list of three orders, the map becomes {0=false, 1=false, 2=false}.
	 */
	private void initData() {
		for (int i = 0; i < data.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder clickHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.check_list_info, parent, false);
			clickHolder = new ViewHolder();
			clickHolder.check = (CheckBox) convertView
					.findViewById(R.id.checked);
			clickHolder.addr = (TextView) convertView
					.findViewById(R.id.delivery_addr);
			clickHolder.sendName = (TextView) convertView
					.findViewById(R.id.del_send_name);
			clickHolder.sendPhone = (TextView) convertView
					.findViewById(R.id.del_send_phone);
			clickHolder.deliveryCp = (TextView) convertView
					.findViewById(R.id.del_cp);
			clickHolder.price = (TextView) convertView
					.findViewById(R.id.del_price);
			convertView.setTag(clickHolder);
		} else {
			clickHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind and captures this call's position, so a recycled box
		// toggles the entry it now shows.
		clickHolder.check.setOnClickListener(new View.OnClickListener() {
			// 为CheckBox添加点击事件并将状态保存到HashMap中

			@Override
			public void onClick(View v) {
				// Flips the stored value. setIsSelected is given the same map, so the static field
				// keeps pointing at it.
				if (getIsSelected().get(position)) {
					getIsSelected().put(position, false);
					setIsSelected(isSelected);
				} else {
					getIsSelected().put(position, true);
					setIsSelected(isSelected);
				}
			}
		});

		OrderInfo orderInfo = data.get(position);
		id = orderInfo.getId();
		addr = orderInfo.getAddr();
		sendName = orderInfo.getSendName();
		sendPhone = orderInfo.getSendPhone();
		deliveryCp = orderInfo.getDeliveryCp();
		price = orderInfo.getPrice();

		// Each value is written only when present, meaning a nonzero id or non-empty text. An
		// absent value leaves whatever the row's view already holds.
		if (id != 0) {
			clickHolder.setId(id);
		}
		if (!TextUtils.isEmpty(addr)) {
			clickHolder.setAddr(addr);
		}
		if (!TextUtils.isEmpty(sendName)) {
			clickHolder.setSendName(sendName);
		}
		if (!TextUtils.isEmpty(sendPhone)) {
			clickHolder.setSendPhone(sendPhone);
		}
		if (!TextUtils.isEmpty(deliveryCp)) {
			clickHolder.setDeliveryCp(deliveryCp);
		}
		if (!TextUtils.isEmpty(price)) {
			clickHolder.setPrice(price);
		}

		// 根据HashMap中记录的状态设置CheckBox的选中状态
		clickHolder.check.setChecked(getIsSelected().get(position));

		return convertView;
	}

	/**
	 * Returns the live map itself, so a caller can read or change selections directly.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {

		return isSelected;
	}

	/**
	 * Because the field is static, this replaces the map for every CheckAdapter.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CheckAdapter.isSelected = isSelected;
	}

}
