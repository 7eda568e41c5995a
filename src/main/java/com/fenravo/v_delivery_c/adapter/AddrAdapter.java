/*
 * Binds a list of AddrInfo entries to addr_info rows, each showing name, phone and address text
 * plus up to three buttons. getView reuses a row's ViewHolder, copies the entry's values through
 * the adapter's scratch fields into the holder, and wires each labelled button to one method of
 * OnListChangedListener. The holder keeps id, pid, city and street beside the shown text, so a
 * click reports the entry the row shows at that moment, not the one it was created for. A listener
 * must be set before a labelled button is clicked.
 */
package com.fenravo.v_delivery_c.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.entities.AddrInfo;

import java.util.List;

public class AddrAdapter extends BaseAdapter {

    /**
     * Caches a row's views once per inflated row and carries the values the click handlers need.
     * The text getters return the shown text trimmed, so a click reports what the row displays
     * rather than the raw entry value.
     */
    static class ViewHolder {
        Button btn1, btn2, btn3;
        TextView sname, sphone, saddr;

        /**
         * Not shown on screen; they are kept here only so that edit and send clicks can pass them
         * on.
         */
        public String city;
        public String street;

        /**
         * id is passed by every click; pid is passed only to onSend.
         */
        public int id;
        public int pid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setSname(String text) {
            this.sname.setText(text);
        }

        public String getSname() {
            return this.sname.getText().toString().trim();
        }

        public void setSphone(String text) {
            this.sphone.setText(text);
        }

        public String getSphone() {
            return this.sphone.getText().toString().trim();
        }

        public void setSaddr(String text) {
            this.saddr.setText(text);
        }

        public String getSaddr() {
            return this.saddr.getText().toString().trim();
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setBtn1(String text, View.OnClickListener onClickListener) {
            this.btn1.setText(text);
            this.btn1.setOnClickListener(onClickListener);
        }

        public void setBtn2(String text, View.OnClickListener onClickListener) {
            this.btn2.setText(text);
            this.btn2.setOnClickListener(onClickListener);
        }

        public void setBtn3(String text, View.OnClickListener onClickListener) {
            this.btn3.setText(text);
            this.btn3.setOnClickListener(onClickListener);
        }
    }

    private Context context = null;
    private List<AddrInfo> data;
    /**
     * Scratch copies of the current entry's values. Each getView call overwrites them and reads
     * them only within that call.
     */
    String btn1;
    String btn2;
    String btn3;
    int id;
    int pid;
    String sname, sphone, saddr;

    String city;
    String street;

    public AddrAdapter(Context context, List<AddrInfo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Receives the three button actions. It stays null until setOnListChangedListener is called,
     * and each click handler calls it without a null check.
     */
    private OnListChangedListener onListChangedListener;

    public OnListChangedListener getOnListChangedListener() {
        return onListChangedListener;
    }

    public void setOnListChangedListener(
            OnListChangedListener onListChangedListener) {
        this.onListChangedListener = onListChangedListener;
    }

    /**
     * One row per entry. The list is held by reference, so changes made to it appear after
     * notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns null for every position, so getItemAtPosition yields null; entries can only be
     * reached through the list passed in.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The position doubles as the row id, so an entry's id changes when entries before it are
     * added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every value is written for every row, so a recycled row shows none of the previous row's
     * values; a button with empty text is left blank with no listener, as a new row has it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder clickHolder;
        // A fresh row is inflated without being attached to its parent, its views are looked up
        // once, and the holder is stored as the view's tag. A recycled row gets its holder back
        // from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.addr_info, parent, false);
            clickHolder = new ViewHolder();
            clickHolder.sname = (TextView) convertView
                    .findViewById(R.id.sname);
            clickHolder.sphone = (TextView) convertView
                    .findViewById(R.id.sphone);
            clickHolder.saddr = (TextView) convertView
                    .findViewById(R.id.saddr);

            clickHolder.btn1 = (Button) convertView
                    .findViewById(R.id.button_01);
            clickHolder.btn2 = (Button) convertView
                    .findViewById(R.id.button_02);
            clickHolder.btn3 = (Button) convertView
                    .findViewById(R.id.button_03);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (ViewHolder) convertView.getTag();
        }

        AddrInfo addrInfo = data.get(position);
        id = addrInfo.getId();
        sname = addrInfo.getSname();
        sphone = addrInfo.getSphone();
        saddr = addrInfo.getSaddr();
        city = addrInfo.getCity();
        street = addrInfo.getStreet();
        pid = addrInfo.getPid();
        btn1 = addrInfo.getBtn1();
        btn2 = addrInfo.getBtn2();
        btn3 = addrInfo.getBtn3();

        // The hidden values are set as well, so a recycled row's clicks report this entry's id,
        // pid, city and street.
        clickHolder.setId(id);
        clickHolder.setPid(pid);
        clickHolder.setSname(sname);
        clickHolder.setSphone(sphone);
        clickHolder.setSaddr(saddr);
        clickHolder.setCity(city);
        clickHolder.setStreet(street);


        if (!TextUtils.isEmpty(btn1)) {
            clickHolder.setBtn1(btn1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Values are read from the holder at click time. For example, a row recycled
                    // from position 0 to position 7 reports entry 7's id and name, not entry 0's.
                    onListChangedListener.onEdit(clickHolder.getId(),
                            clickHolder.getSname(), clickHolder.getSphone(),
                            clickHolder.getCity(), clickHolder.getStreet());
                }
            });
        } else {
            clickHolder.setBtn1(btn1, null);
        }

        if (!TextUtils.isEmpty(btn2)) {
            clickHolder.setBtn2(btn2, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Delete passes only the id; the listener must find the entry itself.
                    onListChangedListener.onDel(clickHolder.getId());
                }
            });
        } else {
            clickHolder.setBtn2(btn2, null);
        }
        if (!TextUtils.isEmpty(btn3)) {
            clickHolder.setBtn3(btn3, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Send is the only action that also passes pid.
                    onListChangedListener
                            .onSend(clickHolder.getId(), clickHolder.getSname(),
                                    clickHolder.getSphone(), clickHolder.getCity(), clickHolder.getStreet(),clickHolder.getPid());
                }
            });
        } else {
            clickHolder.setBtn3(btn3, null);
        }

        return convertView;
    }

    // 定义三个点击事件的方法
    public interface OnListChangedListener {
        /**
         * sname and sphone are the trimmed texts shown in the row; city and street are the stored
         * values, which are never displayed.
         */
        public void onEdit(int id, String sname, String sphone, String city, String street);

        public void onDel(int id);

        public void onSend(int id, String sname, String sphone, String city, String street, int pid);
    }

}
