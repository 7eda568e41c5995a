/*
 * Binds each Site in a list to a row inflated from layout_site, reusing rows that ListView passes
 * back through a ViewHolder stored as the row's tag. getView copies the site's values into adapter
 * fields and then into the holder. The holder shows the image, name, address, phone and time, and
 * keeps the id and coordinates as plain values with no view.
 */
package com.fenravo.v_delivery_c.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.entities.Site;

import java.util.List;

public class SiteAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Stored as given, not copied. getCount and getView read it on each call, so it must be
     * non-null and hold an item at each position below its size.
     */
    private List<Site> data;

    /**
     * Overwritten with each bound site before use; after getView returns, these fields hold only
     * the last bound site's values.
     */
    private int id;
    private String name;
    private Bitmap img;
    private String addr;
    private String phone;
    private String time;
    private double longitude;
    private double latitude;

    public SiteAdapter(Context context, List<Site> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Row data is read only through data.get in getView; this method returns null for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when sites are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are looked up once per inflated row; a reused row gets back the same holder from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_site, parent, false);
            holder = new ViewHolder();

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.site_name);
            holder.addr = (TextView) convertView.findViewById(R.id.site_addr);
            holder.phone = (TextView) convertView.findViewById(R.id.site_phone);
            holder.time = (TextView) convertView.findViewById(R.id.site_time);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Site listItem = data.get(position);

        id = listItem.getId();
        img = listItem.getImg();
        name = listItem.getName();
        addr = listItem.getAddr();
        phone = listItem.getPhone();
        time = listItem.getTime();
        longitude = listItem.getLongitude();
        latitude = listItem.getLatitude();


        // Every value is set for every row, so a recycled view keeps none of the earlier row's
        // values; a null bitmap or an empty text clears its view.
        holder.setId(id);

        holder.setImg(img);

        holder.setName(name);
        holder.setAddr(addr);
        holder.setPhone(phone);
        holder.setTime(time);
        holder.setLongitude(longitude);
        holder.setLatitude(latitude);

        return convertView;
    }

    /**
     * Holds the row's image view and four text views, filled right after inflation, plus the id
     * and coordinates, which only the holder's own getters return.
     */
    static class ViewHolder {
        int id;

        ImageView img;

        TextView name;
        TextView addr;
        TextView phone;
        TextView time;


        double longitude;
        double latitude;


        public void setImg(Bitmap img) {
            this.img.setImageBitmap(img);
        }

        public void setName(String name) {
            this.name.setText(name);
        }

        public String getName() {
            // Returns the text currently shown, trimmed, which can differ from the string passed
            // to setName.
            return name.getText().toString().trim();
        }

        public void setPhone(String phone) {
            this.phone.setText(phone);
        }

        public String getPhone() {
            return phone.getText().toString().trim();
        }

        public void setTime(String time) {
            this.time.setText(time);
        }

        public String getTime() {
            return time.getText().toString().trim();
        }

        public void setAddr(String addr) {
            this.addr.setText(addr);
        }

        public String getAddr() {
            return addr.getText().toString().trim();
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
