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

/**
 * Address list rows with three buttons each, whose clicks go to an OnListChangedListener for edit,
 * delete and send.
 */
public class AddrAdapter extends BaseAdapter {

    /**
     * Per-row cache of views and row values, stored in the row's tag; click handlers read from it,
     * not from the data list.
     */
    static class ViewHolder {
        Button btn1, btn2, btn3;
        TextView sname, sphone, saddr;

        public String city;
        public String street;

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

    /**
     * The fields below are reassigned on every getView call and only hold the last row bound.
     */
    private Context context = null;
    private List<AddrInfo> data;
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

    private OnListChangedListener onListChangedListener;

    public OnListChangedListener getOnListChangedListener() {
        return onListChangedListener;
    }

    public void setOnListChangedListener(
            OnListChangedListener onListChangedListener) {
        this.onListChangedListener = onListChangedListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must index the list they passed in, not call getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row keeps whatever a field's setter last put there; each value is written only
     * when non-empty or non-zero, so an empty or zero value leaves the previous row's value
     * showing.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder clickHolder;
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

        if (id != 0) {
            clickHolder.setId(id);
        }

        if (pid != 0) {
            clickHolder.setPid(pid);
        }

        if (!TextUtils.isEmpty(sname)) {
            clickHolder.setSname(sname);
        }

        if (!TextUtils.isEmpty(sphone)) {
            clickHolder.setSphone(sphone);
        }

        if (!TextUtils.isEmpty(saddr)) {
            clickHolder.setSaddr(saddr);
        }

        // Unlike the TextUtils checks above, this lets null through, so null still clears the
        // cached city.
        if (!"".equals(city)) {
            clickHolder.setCity(city);
        }

        if (!"".equals(street)) {
            clickHolder.setStreet(street);
        }


        if (!TextUtils.isEmpty(btn1)) {
            // The listener is not null-checked; a click before setOnListChangedListener throws
            // NullPointerException.
            clickHolder.setBtn1(btn1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Name and phone are read back trimmed from the TextViews, so the listener
                    // gets the shown text, not the raw AddrInfo values.
                    onListChangedListener.onEdit(clickHolder.getId(),
                            clickHolder.getSname(), clickHolder.getSphone(),
                            clickHolder.getCity(), clickHolder.getStreet());
                }
            });
        }

        if (!TextUtils.isEmpty(btn2)) {
            clickHolder.setBtn2(btn2, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onListChangedListener.onDel(clickHolder.getId());
                }
            });
        }
        // When a row's button text is empty the old listener stays on a recycled button and still
        // fires with this row's holder.
        if (!TextUtils.isEmpty(btn3)) {
            clickHolder.setBtn3(btn3, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onListChangedListener
                            .onSend(clickHolder.getId(), clickHolder.getSname(),
                                    clickHolder.getSphone(), clickHolder.getCity(), clickHolder.getStreet(),clickHolder.getPid());
                }
            });
        }

        return convertView;
    }

    // 定义三个点击事件的方法
    public interface OnListChangedListener {
        public void onEdit(int id, String sname, String sphone, String city, String street);

        public void onDel(int id);

        public void onSend(int id, String sname, String sphone, String city, String street, int pid);
    }

}
