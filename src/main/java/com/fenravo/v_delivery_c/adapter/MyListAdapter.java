/*
 * Binds each ListItemInfo in a list to a row inflated from layout_info, and reports taps on a
 * row's buttons to an OnListChangedListener. getView reuses a row when ListView passes one back:
 * the row's views are found once and kept in a ViewHolder stored as the view's tag. Each call
 * copies the item's values into adapter fields and then into the holder. The holder shows the
 * titles, details and images, and keeps the content strings, which have no view. Which of detail
 * 5, detail 6 and the first button is visible depends on the order of the holder setters in
 * getView, where setBtn1 runs last. Clicks read their values back from the holder and pass them to
 * onPay or onDetails.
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
import com.fenravo.v_delivery_c.entities.ListItemInfo;

import java.util.List;

public class MyListAdapter extends BaseAdapter {
    //更改包裹状态listview监听接口
    public interface OnListChangedListener {
        /**
         * Fired by a tap on the first button, with the row's id, titles 1 and 2, details 1, 2 and
         * 4, and content 9. Title and detail values are trimmed view text.
         */
        void onPay(int id, String title_tv1, String title_tv2, String detail_tv1, String detail_tv2, String detail_tv4, String content_tv9);

        /**
         * Fired by a tap on the second button, with everything onPay gets plus title 3 and all
         * twenty content strings, which are passed untrimmed.
         */
        void onDetails(int id, String title_tv1, String title_tv2, String title_tv3, String detail_tv1, String detail_tv2, String detail_tv4, String content_tv1, String content_tv2, String content_tv3,
                       String content_tv4, String content_tv5, String content_tv6, String content_tv7, String content_tv8, String content_tv9, String content_tv10, String content_tv11,
                       String content_tv12, String content_tv13, String content_tv14, String content_tv15, String content_tv16, String content_tv17, String content_tv18, String content_tv19,
                       String content_tv20);
    }

    /**
     * Null until setOnListChangedListener is called. The click handlers read it at click time, so
     * a listener set after rows are bound still receives their taps.
     */
    private OnListChangedListener onListChangedListener;

    private Context context = null;
    /**
     * Stored as given, not copied. getCount and getView read it on every call, so it must be
     * non-null and must hold an item at each position below its size.
     */
    private List<ListItemInfo> data;

    /**
     * Scratch copies of the row being bound in getView. Each call overwrites all of them before
     * use, and the click handlers read the holder instead. After getView returns, these fields
     * hold only the last bound row's values.
     */
    private int id;
    private int img01;
    private int img02;
    private int img03;

    private String title_tv1;
    private String title_tv2;
    private String title_tv3;
    private String detail_tv1;
    private String detail_tv2;
    private String detail_tv3;
    private String detail_tv4;
    private String detail_tv5;
    private String detail_tv6;
    private String btn1;
    private String btn2;

    private String content_tv1;
    private String content_tv2;
    private String content_tv3;
    private String content_tv4;
    private String content_tv5;
    private String content_tv6;
    private String content_tv7;
    private String content_tv8;
    private String content_tv9;
    private String content_tv10;
    private String content_tv11;
    private String content_tv12;
    private String content_tv13;
    private String content_tv14;
    private String content_tv15;
    private String content_tv16;
    private String content_tv17;
    private String content_tv18;
    private String content_tv19;
    private String content_tv20;

    public MyListAdapter(Context context, List<ListItemInfo> list) {
        this.context = context;
        this.data = list;
    }

    public OnListChangedListener getOnListChangedListener() {
        return onListChangedListener;
    }

    public void setOnListChangedListener(OnListChangedListener onListChangedListener) {
        this.onListChangedListener = onListChangedListener;
    }

    @Override
    public int getCount() {

        // Read afresh on every call, so it follows the list's current size; a null list throws
        // here.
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
        // The position doubles as the row id, so ids shift when items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A null convertView means there is no row to reuse. The views are then looked up once and
        // kept in a new holder, and a reused row gets the same holder back from its tag.
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout parameters from the
            // parent without adding it; ListView adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_info, parent, false);
            holder = new ViewHolder();

            holder.title_tv1 = (TextView) convertView.findViewById(R.id.title_tv1);
            holder.title_tv2 = (TextView) convertView.findViewById(R.id.title_tv2);
            holder.title_tv3 = (TextView) convertView.findViewById(R.id.title_tv3);
            holder.detail_tv1 = (TextView) convertView.findViewById(R.id.detail_tv1);
            holder.detail_tv2 = (TextView) convertView.findViewById(R.id.detail_tv2);
            holder.detail_tv3 = (TextView) convertView.findViewById(R.id.detail_tv3);
            holder.detail_tv4 = (TextView) convertView.findViewById(R.id.detail_tv4);
            holder.detail_tv5 = (TextView) convertView.findViewById(R.id.detail_tv5);
            holder.detail_tv6 = (TextView) convertView.findViewById(R.id.detail_tv6);
            holder.img01 = (ImageView) convertView.findViewById(R.id.img_01);
            holder.img02 = (ImageView) convertView.findViewById(R.id.img_02);
            holder.img03 = (ImageView) convertView.findViewById(R.id.img_03);
            holder.btn1 = (Button) convertView.findViewById(R.id.btn_01);
            holder.btn2 = (Button) convertView.findViewById(R.id.btn_02);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Throws IndexOutOfBoundsException if position is not below the list's current size.
        ListItemInfo listItem = data.get(position);

        id = listItem.getId();

        img01 = listItem.getImg01();
        img02 = listItem.getImg02();
        img03 = listItem.getImg03();

        title_tv1 = listItem.getTitle_tv1();
        title_tv2 = listItem.getTitle_tv2();
        title_tv3 = listItem.getTitle_tv3();

        detail_tv1 = listItem.getDetail_tv1();
        detail_tv2 = listItem.getDetail_tv2();
        detail_tv3 = listItem.getDetail_tv3();
        detail_tv4 = listItem.getDetail_tv4();
        detail_tv5 = listItem.getDetail_tv5();
        detail_tv6 = listItem.getDetail_tv6();

        btn1 = listItem.getBtn1();
        btn2 = listItem.getBtn2();
        content_tv1 = listItem.getContent_tv1();
        content_tv2 = listItem.getContent_tv2();
        content_tv3 = listItem.getContent_tv3();
        content_tv4 = listItem.getContent_tv4();
        content_tv5 = listItem.getContent_tv5();
        content_tv6 = listItem.getContent_tv6();
        content_tv7 = listItem.getContent_tv7();
        content_tv8 = listItem.getContent_tv8();
        content_tv9 = listItem.getContent_tv9();
        content_tv10 = listItem.getContent_tv10();
        content_tv11 = listItem.getContent_tv11();
        content_tv12 = listItem.getContent_tv12();
        content_tv13 = listItem.getContent_tv13();
        content_tv14 = listItem.getContent_tv14();
        content_tv15 = listItem.getContent_tv15();
        content_tv16 = listItem.getContent_tv16();
        content_tv17 = listItem.getContent_tv17();
        content_tv18 = listItem.getContent_tv18();
        content_tv19 = listItem.getContent_tv19();
        content_tv20 = listItem.getContent_tv20();

        // Every value is set for every row, so a recycled view keeps no id, text, image or content
        // from the row it last showed.
        holder.setId(id);

        holder.setTitle_tv1(title_tv1);
        holder.setTitle_tv2(title_tv2);
        holder.setTitle_tv3(title_tv3);

        holder.setDetail_tv1(detail_tv1);
        holder.setDetail_tv2(detail_tv2);
        holder.setDetail_tv3(detail_tv3);
        holder.setDetail_tv4(detail_tv4);
        holder.setDetail_tv5(detail_tv5);
        holder.setDetail_tv6(detail_tv6);

        holder.setImg01(img01);
        holder.setImg02(img02);
        holder.setImg03(img03);

        holder.setContent_tv1(content_tv1);
        holder.setContent_tv2(content_tv2);
        holder.setContent_tv3(content_tv3);
        holder.setContent_tv4(content_tv4);
        holder.setContent_tv5(content_tv5);
        holder.setContent_tv6(content_tv6);
        holder.setContent_tv7(content_tv7);
        holder.setContent_tv8(content_tv8);
        holder.setContent_tv9(content_tv9);
        holder.setContent_tv10(content_tv10);
        holder.setContent_tv11(content_tv11);
        holder.setContent_tv12(content_tv12);
        holder.setContent_tv13(content_tv13);
        holder.setContent_tv14(content_tv14);
        holder.setContent_tv15(content_tv15);
        holder.setContent_tv16(content_tv16);
        holder.setContent_tv17(content_tv17);
        holder.setContent_tv18(content_tv18);
        holder.setContent_tv19(content_tv19);
        holder.setContent_tv20(content_tv20);

        // The listener reads its values from the holder when the button is clicked, not from this
        // row's item. A recycled view therefore reports what the holder held at click time.
        // onListChangedListener must be set before a click, or the call throws a
        // NullPointerException. An empty first button stays hidden by the detail setters above; an
        // empty second button is left blank with no listener, as a new row has it.
        if (!TextUtils.isEmpty(btn1)) {
            holder.setBtn1(btn1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values come from the holder as it stands when tapped. Title and detail
                    // getters return trimmed view text, and content 9 is the stored string as
                    // given, possibly null.
                    onListChangedListener.onPay(holder.getId(), holder.getTitle_tv1(), holder.getTitle_tv2(), holder.getDetail_tv1(), holder.getDetail_tv2(),
                            holder.getDetail_tv4(), holder.getContent_tv9());
                }
            });
        }

        if (!TextUtils.isEmpty(btn2)) {
            holder.setBtn2(btn2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments follow the order onDetails declares: the id, three trimmed titles,
                    // details 1, 2 and 4 trimmed, then content 1 through 20 untrimmed.
                    onListChangedListener.onDetails(holder.getId(), holder.getTitle_tv1(), holder.getTitle_tv2(), holder.getTitle_tv3(), holder.getDetail_tv1(), holder.getDetail_tv2(),
                            holder.getDetail_tv4(), holder.getContent_tv1(), holder.getContent_tv2(), holder.getContent_tv3(),
                            holder.getContent_tv4(), holder.getContent_tv5(), holder.getContent_tv6(), holder.getContent_tv7(),
                            holder.getContent_tv8(), holder.getContent_tv9(), holder.getContent_tv10(), holder.getContent_tv11(),
                            holder.getContent_tv12(), holder.getContent_tv13(), holder.getContent_tv14(), holder.getContent_tv15(),
                            holder.getContent_tv16(), holder.getContent_tv17(), holder.getContent_tv18(), holder.getContent_tv19(),
                            holder.getContent_tv20());
                }
            });
        } else {
            // A null string sets an empty text. No code here changes the second button's
            // visibility, so it stays as inflated whether or not it has text.
            holder.setBtn2(btn2, null);
        }

        return convertView;
    }

    /**
     * One holder per inflated row, kept as that row's tag for as long as the row is reused. The
     * view fields are filled right after inflation, and every view setter assumes they are
     * non-null. id and the content strings are plain values that only the click handlers read
     * back.
     */
    static class ViewHolder {
        int id;

        ImageView img01;
        ImageView img02;
        ImageView img03;

        TextView title_tv1;
        TextView title_tv2;
        TextView title_tv3;
        TextView detail_tv1;
        TextView detail_tv2;
        TextView detail_tv3;
        TextView detail_tv4;
        TextView detail_tv5;
        TextView detail_tv6;

        Button btn1, btn2;
        String content_tv1;
        String content_tv2;
        String content_tv3;
        String content_tv4;
        String content_tv5;
        String content_tv6;

        String content_tv7;
        String content_tv8;
        String content_tv9;
        String content_tv10;
        String content_tv11;
        String content_tv12;

        String content_tv13;
        String content_tv14;
        String content_tv15;
        String content_tv16;
        String content_tv17;
        String content_tv18;

        String content_tv19;
        String content_tv20;

        /**
         * Takes the item's drawable resource id and shows it in the first image view; the other
         * two image setters work the same way.
         */
        public void setImg01(int img) {
            this.img01.setImageResource(img);
        }

        public void setImg02(int img) {
            this.img02.setImageResource(img);
        }

        public void setImg03(int img) {
            this.img03.setImageResource(img);
        }

        public void setTitle_tv1(String title) {
            this.title_tv1.setText(title);
        }

        public String getTitle_tv1() {
            // The view-backed getters read the text currently shown and trim it, so a title set
            // with surrounding spaces comes back without them.
            return title_tv1.getText().toString().trim();
        }

        public void setTitle_tv2(String title) {
            this.title_tv2.setText(title);
        }

        public String getTitle_tv2() {

            return title_tv2.getText().toString().trim();
        }

        public void setTitle_tv3(String title) {
            this.title_tv3.setText(title);
            //标题3是状态 (底部信息)
            if ("站点揽件".equals(title)||"运送中".equals(title)||"已揽件".equals(title)||"已取消".equals(title)||"问题件".equals(title)) {
                // In getView the detail 5 and 6 setters run right after this one and set both
                // views again from their own text. They also hide the first button, and only
                // setBtn1 shows it again.
                this.detail_tv5.setVisibility(View.GONE);
                this.detail_tv6.setVisibility(View.GONE);
                this.btn1.setVisibility(View.GONE);
            }
        }

        public String getTitle_tv3() {
            return title_tv3.getText().toString().trim();
        }

        public void setDetail_tv1(String detail) {
            this.detail_tv1.setText(detail);
        }

        public String getDetail_tv1() {
            return detail_tv1.getText().toString().trim();
        }

        public void setDetail_tv2(String detail) {
            this.detail_tv2.setText(detail);
        }

        public String getDetail_tv2() {
            return detail_tv2.getText().toString().trim();
        }

        public void setDetail_tv3(String detail) {
            this.detail_tv3.setText(detail);
        }

        public String getDetail_tv3() {
            return detail_tv3.getText().toString().trim();
        }

        public void setDetail_tv4(String detail) {
            this.detail_tv4.setText(detail);
        }

        public String getDetail_tv4() {
            return detail_tv4.getText().toString().trim();
        }

        /**
         * Showing detail 5 hides the first button, so a row shows either the detail texts or the
         * button, never both; an empty detail hides its view too. Whichever setter runs last in
         * getView wins; setBtn1 runs after the detail setters.
         */
        public void setDetail_tv5(String detail) {
            this.detail_tv5.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
            this.btn1.setVisibility(View.GONE);
            this.detail_tv5.setText(detail);
        }

        public String getDetail_tv5() {
            return detail_tv5.getText().toString().trim();
        }

        /**
         * Same rule as detail 5: null or empty text hides the view, any other text shows it, and
         * the first button is hidden either way.
         */
        public void setDetail_tv6(String detail) {
            this.detail_tv6.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
            this.btn1.setVisibility(View.GONE);
            this.detail_tv6.setText(detail);
        }

        public String getDetail_tv6() {
            return detail_tv6.getText().toString().trim();
        }

        public void setBtn1(String btn1, View.OnClickListener onClickListener) {
            // Example: an item with detail 5 "B", detail 6 empty and button text "A". Detail 6 is
            // hidden by its setter; then this call shows the button and hides detail 5, so only
            // the button shows.
            this.btn1.setVisibility(View.VISIBLE);
            this.detail_tv5.setVisibility(View.GONE);
            this.detail_tv6.setVisibility(View.GONE);
            this.btn1.setText(btn1);
            // Replaces any earlier listener, so a reused row whose new item has button text never
            // keeps the previous row's handler.
            this.btn1.setOnClickListener(onClickListener);
        }

        public void setBtn2(String btn2, View.OnClickListener onClickListener) {
            // Unlike setBtn1, this changes no visibility; it only replaces the text and the
            // listener.
            this.btn2.setText(btn2);
            this.btn2.setOnClickListener(onClickListener);
        }

        public void setContent_tv1(String content) {
            // The content strings are stored exactly as given, with no trimming, and their getters
            // return them unchanged.
            this.content_tv1 = content;
        }

        public String getContent_tv1() {
            return content_tv1;
        }

        public void setContent_tv2(String content) {
            this.content_tv2 = content;
        }

        public String getContent_tv2() {
            return content_tv2;
        }

        public void setContent_tv3(String content) {
            this.content_tv3 = content;
        }

        public String getContent_tv3() {
            return content_tv3;
        }

        public void setContent_tv4(String content) {
            this.content_tv4 = content;
        }

        public String getContent_tv4() {
            return content_tv4;
        }

        public void setContent_tv5(String content) {
            this.content_tv5 = content;
        }

        public String getContent_tv5() {
            return content_tv5;
        }

        public void setContent_tv6(String content) {
            this.content_tv6 = content;
        }

        public String getContent_tv6() {
            return content_tv6;
        }

        public void setContent_tv7(String content) {
            this.content_tv7 = content;
        }

        public String getContent_tv7() {
            return content_tv7;
        }

        public void setContent_tv8(String content) {
            this.content_tv8 = content;
        }

        public String getContent_tv8() {
            return content_tv8;
        }

        public void setContent_tv9(String content) {
            this.content_tv9 = content;
        }

        public String getContent_tv9() {
            return content_tv9;
        }

        public void setContent_tv10(String content) {
            this.content_tv10 = content;
        }

        public String getContent_tv10() {
            return content_tv10;
        }

        public void setContent_tv11(String content) {
            this.content_tv11 = content;
        }

        public String getContent_tv11() {
            return content_tv11;
        }

        public void setContent_tv12(String content) {
            this.content_tv12 = content;
        }

        public String getContent_tv12() {
            return content_tv12;
        }

        public void setContent_tv13(String content) {
            this.content_tv13 = content;
        }

        public String getContent_tv13() {
            return content_tv13;
        }

        public void setContent_tv14(String content) {
            this.content_tv14 = content;
        }

        public String getContent_tv14() {
            return content_tv14;
        }

        public void setContent_tv15(String content) {
            this.content_tv15 = content;
        }

        public String getContent_tv15() {
            return content_tv15;
        }

        public void setContent_tv16(String content) {
            this.content_tv16 = content;
        }

        public String getContent_tv16() {
            return content_tv16;
        }

        public void setContent_tv17(String content) {
            this.content_tv17 = content;
        }

        public String getContent_tv17() {
            return content_tv17;
        }

        public void setContent_tv18(String content) {
            this.content_tv18 = content;
        }

        public String getContent_tv18() {
            return content_tv18;
        }

        public void setContent_tv19(String content) {
            this.content_tv19 = content;
        }

        public String getContent_tv19() {
            return content_tv19;
        }

        public void setContent_tv20(String content) {
            this.content_tv20 = content;
        }

        public String getContent_tv20() {
            return content_tv20;
        }

        /**
         * The item's id as set by getView; onPay and onDetails receive it as their first argument.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
