/*
 * Binds BoxInfo entries to box_item rows, each showing an image, name, price and a count with
 * minus and plus buttons. getView reuses the row's ViewHolder and writes the entry's values into
 * it. For each button whose entry flag is nonzero, it attaches a fixed selector drawable and a
 * handler. The handlers change the count shown in the row's TextView, then report the new count,
 * the shown price and the entry id to OnListChangedListener. Nothing here writes the count back to
 * the entry.
 */
package com.fenravo.v_delivery_c.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.entities.BoxInfo;

import java.util.List;

public class BoxAdapter extends BaseAdapter{
	/**
	 * Holds the row's views and the entry id. getNum returns the shown count text trimmed, and the
	 * click handlers treat that text as the current quantity.
	 */
	static class ViewHolder {
		ImageView img;
		TextView name,price,num;
		Button btn1,btn2;
		public int id;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setName(String name){
			this.name.setText(name);
		}
		public String getName(){
			return this.name.getText().toString().trim();
		}
		public void setPrice(String price){
			this.price.setText(price);
		}
		public String getPrice(){
			return this.price.getText().toString().trim();
		}
		public void setNum(String num){
			this.num.setText(num);
		}
		public String getNum(){
			return this.num.getText().toString().trim();
		}
		public void setImg(int id){
			this.img.setImageResource(id);
		}
		public void setBtn1(int id,View.OnClickListener onClickListener){
			btn1.setBackgroundResource(id);
			btn1.setOnClickListener(onClickListener);
		}
		public void setBtn2(int id,View.OnClickListener onClickListener){
			btn2.setBackgroundResource(id);
			btn2.setOnClickListener(onClickListener);
		}
	}
	private Context context = null;
	private List<BoxInfo> data;
	/**
	 * Scratch copies of the current entry's values; each getView call overwrites them.
	 */
	String name;
	String price;
	String num;
	int img;
	/**
	 * btn1 and btn2 act only as on/off flags. The drawable attached is always the selector chosen
	 * in getView, never these values.
	 */
	int id,btn1,btn2;
	public BoxAdapter(Context context,List<BoxInfo> data) {
		this.context =context;
		this.data = data;
	}
	
	/**
	 * Must be set before a minus or plus button is clicked; the handlers call it without a null
	 * check.
	 */
	private OnListChangedListener onListChangedListener;

    public OnListChangedListener getOnListChangedListener() {
        return onListChangedListener;
    }
    public void setOnListChangedListener(OnListChangedListener onListChangedListener) {
        this.onListChangedListener = onListChangedListener;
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
					R.layout.box_item, parent, false);
			clickHolder = new ViewHolder();
			clickHolder.name = (TextView) convertView
					.findViewById(R.id.box_name);
			clickHolder.price = (TextView) convertView
					.findViewById(R.id.box_price);
			clickHolder.img = (ImageView) convertView
					.findViewById(R.id.box_img);
			clickHolder.num = (TextView) convertView
					.findViewById(R.id.num_box);
			clickHolder.btn1 = (Button) convertView.findViewById(R.id.del_box);
			clickHolder.btn2 = (Button) convertView.findViewById(R.id.add_box);
			convertView.setTag(clickHolder);
		} else {
			clickHolder = (ViewHolder) convertView.getTag();
		}
		
		BoxInfo box = data.get(position);
		id = box.getId();
		name = box.getName();
		price = box.getPrice();
		img=box.getImg();
		num=box.getNum();
		btn1=box.getBtn1();
		btn2=box.getBtn2();
		clickHolder.setId(id);
		clickHolder.setName(name);
		clickHolder.setPrice(price);
		// Zero means no image resource and clears the recycled row's old image.
		clickHolder.setImg(img);
		// An empty count shows "0", as a new row does.
		clickHolder.setNum(TextUtils.isEmpty(num) ? "0" : num);
		if (btn1 !=0) {
			clickHolder.setBtn1(R.drawable.selector_del, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The minus button stops at zero. With "2" shown, the row shows "1" and
					// reports "1"; with "0" shown, it does nothing and reports nothing. The count
					// text must parse as an int.
					if (!clickHolder.getNum().equals("0")) {
						int res = Integer.parseInt(clickHolder.getNum());
						res--;
						clickHolder.setNum(String.valueOf(res));
						onListChangedListener.onDel(clickHolder.getNum(),clickHolder.getPrice(),clickHolder.getId());
					}
					
				}
			});
		}
		if (btn2 !=0) {
			clickHolder.setBtn2(R.drawable.selector_add, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The plus button has no upper bound. "0" becomes "1", and the listener gets
					// "1", the shown price and the id.
					int res = Integer.parseInt(clickHolder.getNum());
					res++;
					clickHolder.setNum(String.valueOf(res));
					onListChangedListener.onAdd(clickHolder.getNum(),clickHolder.getPrice(),clickHolder.getId());
				}
			});
		}
		return convertView;

	}


    //定义两个点击事件的方法
    public interface OnListChangedListener {

        /**
         * num is the count after the change, as text; price is the row's shown price text, which
         * the click leaves unchanged.
         */
        public void onDel(String num,String price,int id);
        public void onAdd(String num,String price,int id);
    }

}
