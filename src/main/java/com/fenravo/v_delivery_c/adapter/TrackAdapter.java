/*
 * Binds each Track in a list to a row, inflating layout_track_first for position 0 and
 * layout_track for every other position. Each getView call builds a fresh row and a fresh holder,
 * then sets only the values the track provides. A value the track leaves empty or zero keeps
 * whatever the inflated layout shows.
 */
package com.fenravo.v_delivery_c.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.entities.Track;

import java.util.List;

public class TrackAdapter extends BaseAdapter {

    private Context context = null;
    private List<Track> data;

    /**
     * Scratch copies of the track being bound, overwritten on every getView call before use.
     */
    private String time;
    private String content;

    private int img01;
    private int img02;


    public TrackAdapter(Context context, List<Track> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

        // the first entry uses its own layout, so views are never recycled
        if (position == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_track_first, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.layout_track, parent, false);
        }

        // The holder is made for the row just inflated and stored as its tag; convertView is never
        // read.
        final ViewHolder holder = new ViewHolder();

        holder.time = (TextView) v.findViewById(R.id.delivery_time_tv);
        holder.content = (TextView) v.findViewById(R.id.arrive_tv);
        holder.img01 = (ImageView) v.findViewById(R.id.img_y);
        holder.img02 = (ImageView) v.findViewById(R.id.img_line);

        v.setTag(holder);

        Track listItem = data.get(position);

        time = listItem.getTime();
        content = listItem.getContent();

        img01 = listItem.getImg01();
        img02 = listItem.getImg02();

        // A null or empty time or content is skipped, leaving the text of the freshly inflated
        // layout. Because the row is new, no earlier track's value can remain.
        if (!TextUtils.isEmpty(time)) {
            holder.setTime(time);
        }
        if (!TextUtils.isEmpty(content)) {
            holder.setContent(content);
        }
        // Image values are drawable resource ids, and zero means none: with img01 zero and img02
        // set, only the second image view changes.
        if (img01 != 0) {
            holder.setImg01(img01);
        }
        if (img02 != 0) {
            holder.setImg02(img02);
        }

        return v;
    }

    static class ViewHolder {
        ImageView img01;
        ImageView img02;

        TextView time;
        TextView content;

        /**
         * Takes a drawable resource id; getView calls it only with a non-zero id.
         */
        public void setImg01(int img) {
            this.img01.setImageResource(img);
        }

        public void setImg02(int img) {
            this.img02.setImageResource(img);
        }

        public void setTime(String time) {
            this.time.setText(time);
        }

        public String getTime() {
            return time.getText().toString().trim();
        }

        public void setContent(String content) {
            this.content.setText(content);
        }

        public String getContent() {
            return content.getText().toString().trim();
        }

    }
}
