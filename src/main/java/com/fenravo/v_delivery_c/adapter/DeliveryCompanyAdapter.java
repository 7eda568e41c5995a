/*
 * Binds Company entries to delivery_company_info rows, each showing a logo, name, keep text, day
 * text, and an old and a new price. It has no click listeners: getView only reuses the row's
 * ViewHolder and copies each entry's values into it. The rate is stored in the holder but is not
 * displayed.
 */
package com.fenravo.v_delivery_c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.entities.Company;

import java.util.List;

public class DeliveryCompanyAdapter extends BaseAdapter{

	/**
	 * Caches a row's views. id and rate are kept as plain values with no view, and the text
	 * getters return the shown text trimmed.
	 */
	static class ViewHolder {

		ImageView img;
		TextView name,keep,day,oldPrice,newPrice;
        String rate;
		public int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
		
		public void setImg(int id){
			this.img.setImageResource(id);
		}
		
		public void setName(String name){
			this.name.setText(name);
		}
		public String getName(){
			return this.name.getText().toString().trim();
		}
		public void setKeep(String keep){
			this.keep.setText(keep);
		}
		public String getKeep(){
			return this.keep.getText().toString().trim();
		}
		public void setDay(String day){
			this.day.setText(day);
		}
		public String getDay(){
			return this.day.getText().toString().trim();
		}
		public void setOldPrice(String oldPrice){
			this.oldPrice.setText(oldPrice);
		}
		public String getOldPrice(){
			return this.oldPrice.getText().toString().trim();
		}
		public void setNewPrice(String newPrice){
			this.newPrice.setText(newPrice);
		}
		public String getNewPrice(){
			return this.newPrice.getText().toString().trim();
		}

        public void setRate(String rate){
            this.rate = rate;
        }
        public String getRate(){
            return this.rate;
        }
	}
	/**
	 * Scratch copies of the current entry's values; each getView call overwrites them and reads
	 * them only within that call.
	 */
	private Context context = null;
	private List<Company> data;
	private int id;
	private int img;
	private String name;
	private String keep;
	private String day;
    private String oldPrice;
    private  String newPrice;
    private String rate;
	/**
	 * The list is kept by reference, so entries added to it appear after notifyDataSetChanged.
	 */
	public DeliveryCompanyAdapter(Context context,List<Company> data) {
		this.context =context;
		this.data = data;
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
		// A fresh row is inflated without being attached to its parent, and its holder is stored
		// as the tag. A recycled row takes its holder back from that tag, with the strike-through
		// already applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.delivery_company_info, parent, false);
			clickHolder = new ViewHolder();
			clickHolder.img = (ImageView) convertView
					.findViewById(R.id.icon_company);
			clickHolder.name = (TextView) convertView
					.findViewById(R.id.icon_name_tv);
			clickHolder.keep = (TextView) convertView
					.findViewById(R.id.if_keep);
			clickHolder.day = (TextView) convertView
					.findViewById(R.id.icon_day);
			clickHolder.oldPrice = (TextView) convertView
					.findViewById(R.id.icon_old_price);
            // Set once when the row is inflated, keeping the paint's other flags; recycled rows
            // keep it.
            clickHolder.oldPrice.getPaint().setStrikeThruText(true);
			clickHolder.newPrice = (TextView) convertView
					.findViewById(R.id.icon_new_price);

			convertView.setTag(clickHolder);
		} else {
			clickHolder = (ViewHolder) convertView.getTag();
		}
		
		// The position must be within the list's current size; data.get throws otherwise.
		Company company = data.get(position);
		id = company.getId();
		img = company.getImg();
		name = company.getName();
		keep = company.getKeep();
		day = company.getDay();
		oldPrice = company.getOldPrice();
		newPrice = company.getNewPrice();
        rate = company.getRate();

		// Each value is set for every row, so a recycled row keeps none of the earlier row's
		// values; an empty text or a zero image clears its view.
		clickHolder.setId(id);
		clickHolder.setImg(img);
		clickHolder.setName(name);
		clickHolder.setKeep(keep);
		clickHolder.setDay(day);
		clickHolder.setOldPrice(oldPrice);
		clickHolder.setNewPrice(newPrice);
        clickHolder.setRate(rate);

		return convertView;
	}
}
