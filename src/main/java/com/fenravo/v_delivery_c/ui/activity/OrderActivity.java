/*
 * Shows the signed-in user's order list and routes each order to a pay or detail screen. show()
 * starts LoadingActivity with request code 1. onActivityResult parses the returned JSON array into
 * ListItemInfo rows and installs a fresh MyListAdapter. The adapter calls back onPay or onDetails,
 * which start child screens with request code 2. An OK result from those screens calls show()
 * again, so the list is fetched and rebuilt. The back key, the title bar's left button and the arc
 * menu all leave by starting another activity and finishing this one.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.adapter.MyListAdapter;
import com.fenravo.v_delivery_c.dao.Dao;
import com.fenravo.v_delivery_c.entities.ListItemInfo;
import com.fenravo.v_delivery_c.ui.view.ArcMenu;
import com.fenravo.v_delivery_c.ui.view.ArcMenu.OnMenuItemClickListener;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单主类
 */
public class OrderActivity extends Activity implements
        MyListAdapter.OnListChangedListener {

    /**
     * Static, so it is shared across the process; onCreate sets it to this activity each time one
     * is created.
     */
    public static Activity instance = null;
    private ListView orderList;

    private MyListAdapter myListAdapter;
    /**
     * Backing list for the adapter; it is cleared and refilled on every successful fetch, so a
     * refresh replaces rows rather than appending.
     */
    private List<ListItemInfo> myListData = new ArrayList<ListItemInfo>();

    /**
     * User id read from SharedPreferences in onCreate; it is 0 when nothing is stored, and it is
     * sent as the userid parameter in show().
     */
    private int tid;

    private ArcMenu mArcMenu;
    /**
     * Drawable id and display name of the order currently being parsed, set from expressid inside
     * the parse loop and then passed to that order's ListItemInfo.
     */
    private int express;
    /**
     * Per-order scratch values set inside the parse loop; a JSON null tracking number or remark
     * becomes "" here.
     */
    private String expressName, num = "", remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set; the layout supplies its own TitleBar instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order);

        TitleBar titleBar = (TitleBar) findViewById(R.id.order_title);
        titleBar.setTitle("订单");
        titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                startActivity(new Intent(OrderActivity.this, MainActivity.class));
                // Finishing after starting MainActivity keeps this screen off the back stack; the
                // menu handlers and onKeyDown do the same.
                finish();
            }
        });

        // Assigned before show() runs, so the reference is set even when the fetch is skipped for
        // lack of network.
        instance = this;

        SharedPreferences sp = getSharedPreferences("v-delivery", MODE_PRIVATE);
        tid = sp.getInt("tid", 0);

        orderList = (ListView) findViewById(R.id.order_list);

        mArcMenu = (ArcMenu) findViewById(R.id.id_menu);

        // Only onScroll does any work; the scroll state callback is left empty.
        orderList.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Any scroll callback while the menu is open folds it again, so an open menu does
                // not sit over a list that is moving.
                if (mArcMenu.isOpen()) {
                    mArcMenu.toggleMenu(600);
                }
            }
        });

        mArcMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Positions 1, 2 and 3 open the main, site and "my" screens; any other position is
                // ignored and the activity stays.
                if (pos == 1) {
                    startActivity(new Intent(OrderActivity.this,
                            MainActivity.class));
                    finish();
                }
                if (pos == 2) {
                    // 站点
                    startActivity(new Intent(OrderActivity.this,
                            SiteActivity.class));
                    finish();
                }
                if (pos == 3) {
                    // 我的
                    startActivity(new Intent(OrderActivity.this,
                            MyActivity.class));
                    finish();
                }
            }
        });

        // Fetches the list as soon as the views and listeners are ready; results arrive later in
        // onActivityResult.
        this.show();
    }

    /**
     * Does nothing but show a toast when offline, so the list keeps its previous contents, or
     * stays empty on first launch.
     */
    private void show() {
        boolean net = checkNet(OrderActivity.this);
        if (!net) {
            Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
        } else {
            // 获取订单接口
            String url = "/order"; // 获取订单列表

            // Builds the form-style parameter from tid, e.g. tid 42 gives "userid=42".
            String param = "userid=" + tid;

            Intent intent = new Intent(OrderActivity.this, LoadingActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("param", param);
            intent.putExtra("type", 3);
            // Request code 1 marks a list fetch; onActivityResult reads the JSON from the "Result"
            // extra only for this code.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Returns true exactly when the ConnectivityManager reports a non-null active network; it does
     * not inspect the connection state further.
     */
    public static boolean checkNet(Context context) {

        boolean netstate = false;

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            netstate = true;
        }

        return netstate;
    }

    /**
     * Adapter callback for the pay action; deliveryName travels under the key "expressName", and
     * deliveryNum is not forwarded.
     */
    @Override
    public void onPay(int id, String deliveryName, String deliveryNum,
                      String name, String mobile, String remark, String salefee) {
        Intent intent = new Intent(OrderActivity.this, PayOrderActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("expressName", deliveryName);
        intent.putExtra("name", name);
        intent.putExtra("mobile", mobile);
        intent.putExtra("remark", remark);
        intent.putExtra("salefee", salefee);
        // Request code 2 is shared with onDetails; an OK result from either child triggers a
        // reload through show().
        startActivityForResult(intent, 2);
    }

    /**
     * The status text chooses the detail screen, using the labels assigned during parsing, so the
     * label strings here and in onActivityResult must match exactly. The extra keys assume
     * content_tv1 to content_tv15 carry region through exactweight in that order, with
     * content_tv11 as sku; content_tv16 to content_tv20 are not forwarded.
     */
    @Override
    public void onDetails(int id, String deliveryName, String deliveryNum,
                          String status, String name, String phone, String more,
                          String content_tv1, String content_tv2,
                          String content_tv3, String content_tv4,
                          String content_tv5, String content_tv6,
                          String content_tv7, String content_tv8,
                          String content_tv9, String content_tv10,
                          String content_tv11, String content_tv12,
                          String content_tv13, String content_tv14,
                          String content_tv15, String content_tv16,
                          String content_tv17, String content_tv18,
                          String content_tv19, String content_tv20) {
        Intent intent = null;

        // Example: an order parsed with status 4 is labelled "站点揽件", so this chain picks
        // OrderDetailActivity03 and adds num and sku.
        if (status.equals("未支付")) {
            intent = new Intent(OrderActivity.this, OrderDetailActivity01.class);
        } else if (status.equals("已支付")) {
            intent = new Intent(OrderActivity.this, OrderDetailActivity02.class);
        } else if (status.equals("站点揽件")) {
            intent = new Intent(OrderActivity.this, OrderDetailActivity03.class);
            // The tracking number "num" and "sku" (content_tv11) are passed for every status from
            // "站点揽件" onward.
            intent.putExtra("num", deliveryNum);
            intent.putExtra("sku", content_tv11);
        } else if (status.equals("运送中")) {
            intent = new Intent(OrderActivity.this, OrderDetailActivity04.class);
            intent.putExtra("num", deliveryNum);
            intent.putExtra("sku", content_tv11);
        } else if (status.equals("已签收")) {
            intent = new Intent(OrderActivity.this, OrderDetailActivity05.class);
            intent.putExtra("num", deliveryNum);
            intent.putExtra("sku", content_tv11);
        } else if (status.equals("已取消")) {
            intent = new Intent(OrderActivity.this, OrderDetailActivity06.class);
            intent.putExtra("num", deliveryNum);
            intent.putExtra("sku", content_tv11);
        } else if (status.equals("问题件")) {
            intent = new Intent(OrderActivity.this, OrderDetailActivity07.class);
            intent.putExtra("num", deliveryNum);
            intent.putExtra("sku", content_tv11);
        }
        // Extras common to every status are added after the branch, so each detail screen receives
        // the same base set of keys.
        intent.putExtra("id", id);
        intent.putExtra("deliveryName", deliveryName);
        intent.putExtra("status", status);
        intent.putExtra("toname", name);
        intent.putExtra("tomobile", phone);
        intent.putExtra("remark", more);

        intent.putExtra("region", content_tv1);
        intent.putExtra("attachment", content_tv2);
        intent.putExtra("category", content_tv3);
        intent.putExtra("cityid", content_tv4);
        intent.putExtra("frommobile", content_tv5);
        intent.putExtra("fromname", content_tv6);
        intent.putExtra("insurance", content_tv7);
        intent.putExtra("insuredfee", content_tv8);
        intent.putExtra("salefee", content_tv9);
        intent.putExtra("origfee", content_tv10);
        intent.putExtra("street", content_tv12);
        intent.putExtra("weight", content_tv13);
        intent.putExtra("exactsalefee", content_tv14);
        intent.putExtra("exactweight", content_tv15);
        // Started for a result with code 2, so an OK result from any detail screen refreshes the
        // list.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed child screens change nothing; only RESULT_OK leads to a rebuild or a
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Cleared before parsing, so the new adapter never shows stale rows from an
                // earlier fetch.
                myListData.clear();
                String result = data.getStringExtra("Result");
                System.out.println("22222222222222222" + result);

                // 获取订单列表
                try {
                    // The response must be a top-level JSON array of order objects; anything else
                    // throws JSONException and leaves the list empty.
                    JSONArray jaOrderList = new JSONArray(result);
                    int itemNumber = jaOrderList.length();
                    // An empty array shows a toast, and an adapter over the empty list is still
                    // installed below.
                    if (itemNumber == 0) {
                        Toast.makeText(OrderActivity.this, "暂时没有订单信息",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < itemNumber; i++) {
                            // Each element is read as an order object; getString and getInt throw
                            // on a missing key, which ends the loop at that order.
                            JSONObject json_obj = (JSONObject) jaOrderList
                                    .opt(i);

                            // 解析地址信息
                            JSONObject json_address = json_obj
                                    .optJSONObject("address");
                            // optInt returns 0 for a missing level. An order without "address"
                            // has an empty region.
                            String region = "";
                            // A present address is turned into one region string by
                            // Dao.getRegionById from the lv1, lv2 and lv3 ids.
                            if (json_address != null) {
                                int lv1 = json_address.optInt("lv1");
                                int lv2 = json_address.optInt("lv2");
                                int lv3 = json_address.optInt("lv3");
                                region = Dao.getRegionById(lv1, lv2, lv3);
                            }

                            // 解析附件
                            JSONArray ja_ac = json_obj
                                    .optJSONArray("attachment");
                            // An order without "attachment" has none.
                            if (ja_ac == null) {
                                // An empty array serialises as "[]", so every row stores a JSON
                                // text for attachments rather than null.
                                ja_ac = new JSONArray();
                            }

                            // 解析其它信息
                            String category = json_obj.getString("category");
                            String cityid = json_obj.getString("cityid");
                            String exactsalefee = json_obj
                                    .getString("exactsalefee");
                            String exactweight = json_obj
                                    .getString("exactweight");
                            String frommobile = json_obj
                                    .getString("frommobile");
                            String fromname = json_obj.getString("fromname");
                            int id = json_obj.getInt("id");

                            // 解析快递公司信息
                            int expressid = json_obj.getInt("expressid");
                            // Maps expressid 1 to 9 to a courier name and icon; for example, 2
                            // gives "顺丰速运" with icon_sf.
                            if (expressid == 1) {
                                expressName = "EMS";
                                express = R.drawable.icon_ems;
                            } else if (expressid == 2) {
                                expressName = "顺丰速运";
                                express = R.drawable.icon_sf;
                            } else if (expressid == 3) {
                                express = R.drawable.icon_zt;
                                expressName = "中通快递";
                            } else if (expressid == 4) {
                                express = R.drawable.icon_yt;
                                expressName = "圆通速递";
                            } else if (expressid == 5) {
                                express = R.drawable.icon_tt;
                                expressName = "天天快递";
                            } else if (expressid == 6) {
                                express = R.drawable.icon_yd;
                                expressName = "韵达速递";
                            } else if (expressid == 7) {
                                express = R.drawable.icon_zjs;
                                expressName = "宅急送";
                            } else if (expressid == 8) {
                                express = R.drawable.icon_st;
                                expressName = "申通速递";
                            } else if (expressid == 9) {
                                express = R.drawable.icon_bsht;
                                expressName = "百世汇通";
                            }
                            // Insurance, fee, weight and contact values stay as strings and are
                            // passed through unchanged to the row.
                            String insurance = json_obj.getString("insurance");
                            String insuredfee = json_obj
                                    .getString("insuredfee");
                            String numb = json_obj.getString("num");
                            // Android's org.json getString turns a JSON null into the text "null",
                            // so that text is treated as "no tracking number".
                            if (numb.equals("null")) {
                                num = "";
                            } else {
                                num = numb;
                            }
                            String more = json_obj.getString("remark");
                            // Same null handling as the tracking number, applied to the remark.
                            if (more.equals("null")) {
                                remark = "";
                            } else {
                                remark = more;
                            }
                            String salefee = json_obj.getString("salefee");
                            String origfee = json_obj.getString("origfee");
                            String sku = json_obj.getString("sku");
                            String street = json_obj.getString("street");
                            String tomobile = json_obj.getString("tomobile");
                            String toname = json_obj.getString("toname");
                            String weight = json_obj.getString("weight");

                            // 检查状态
                            int status = json_obj.getInt("status");

                            // Numeric status codes map to the labels onDetails switches on: 1 is
                            // unpaid, 2 paid, 3, 4 and 5 collected at the site, 6 in transit, 49
                            // signed, 99 cancelled, 149 problem. Only the 1 and 2 rows carry extra
                            // texts in the slots after "备注:" and the remark, such as the "立即支付"
                            // action for unpaid orders.
                            ListItemInfo info = null;

                            // Unpaid and paid rows pass "" for exactsalefee and exactweight;
                            // cancelled rows do the same further down.
                            if (status == 1) {
                                info = new ListItemInfo(id, express,
                                        expressName, num, "未支付",
                                        R.drawable.icon_send_user, toname,
                                        R.drawable.icon_send_phone, tomobile,
                                        "备注:", remark, null, null, "立即支付",
                                        "订单详情>>", region, ja_ac.toString(),
                                        category, cityid, frommobile, fromname,
                                        insurance, insuredfee, salefee, origfee,
                                        sku, street, weight, "", "", "", "", "",
                                        "", "");
                            } else if (status == 2) {
                                info = new ListItemInfo(id, express,
                                        expressName, num, "已支付",
                                        R.drawable.icon_send_user, toname,
                                        R.drawable.icon_send_phone, tomobile,
                                        "备注:", remark, "已支付",
                                        "*请您尽快将快递送往站点", null, "订单详情>>",
                                        region, ja_ac.toString(), category,
                                        cityid, frommobile, fromname,
                                        insurance, insuredfee, salefee, origfee,
                                        sku, street, weight, "", "", "", "", "",
                                        "", "");
                            } else if (status == 6) {
                                info = new ListItemInfo(id, express,
                                        expressName, num, "运送中",
                                        R.drawable.icon_send_user, toname,
                                        R.drawable.icon_send_phone, tomobile,
                                        "备注:", remark, null, null, null,
                                        "订单详情>>", region, ja_ac.toString(),
                                        category, cityid, frommobile, fromname,
                                        insurance, insuredfee, salefee, origfee,
                                        sku, street, weight, exactsalefee,
                                        exactweight, "", "", "", "", "");
                            } else if (status == 49) {
                                info = new ListItemInfo(id, express,
                                        expressName, num, "已签收",
                                        R.drawable.icon_send_user, toname,
                                        R.drawable.icon_send_phone, tomobile,
                                        "备注:", remark, null, null, null,
                                        "订单详情>>", region, ja_ac.toString(),
                                        category, cityid, frommobile, fromname,
                                        insurance, insuredfee, salefee, origfee,
                                        sku, street, weight, exactsalefee,
                                        exactweight, "", "", "", "", "");
                            } else if (status == 99) {
                                info = new ListItemInfo(id, express,
                                        expressName, num, "已取消",
                                        R.drawable.icon_send_user, toname,
                                        R.drawable.icon_send_phone, tomobile,
                                        "备注:", remark, null, null, null,
                                        "订单详情>>", region, ja_ac.toString(),
                                        category, cityid, frommobile, fromname,
                                        insurance, insuredfee, salefee, origfee,
                                        sku, street, weight, "", "", "", "", "",
                                        "", "");
                            } else if (status == 3 || status == 4
                                    || status == 5) {
                                // Statuses 3, 4 and 5 share one label, so the detail screen cannot
                                // tell them apart; these rows include the exact fee and weight.
                                info = new ListItemInfo(id, express,
                                        expressName, num, "站点揽件",
                                        R.drawable.icon_send_user, toname,
                                        R.drawable.icon_send_phone, tomobile,
                                        "备注:", remark, null, null, null,
                                        "订单详情>>", region, ja_ac.toString(),
                                        category, cityid, frommobile, fromname,
                                        insurance, insuredfee, salefee, origfee,
                                        sku, street, weight, exactsalefee,
                                        exactweight, "", "", "", "", "");
                            } else if (status == 149) {
                                info = new ListItemInfo(id, express,
                                        expressName, num, "问题件",
                                        R.drawable.icon_send_user, toname,
                                        R.drawable.icon_send_phone, tomobile,
                                        "备注:", remark, null, null, null,
                                        "订单详情>>", region, ja_ac.toString(),
                                        category, cityid, frommobile, fromname,
                                        insurance, insuredfee, salefee, origfee,
                                        sku, street, weight, exactsalefee,
                                        exactweight, "", "", "", "", "");
                            }

                            // Rows are added in the order of the array, so the list shows orders
                            // as the server returned them.
                            myListData.add(info);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; rows parsed before it stay in myListData and
                    // are still shown below.
                    e.printStackTrace();
                }

                // A new adapter is built on every fetch and registered with this activity as its
                // listener, which connects its pay and detail actions to onPay and onDetails.
                myListAdapter = new MyListAdapter(this, myListData);
                myListAdapter.setOnListChangedListener(this);
                orderList.setAdapter(myListAdapter);
            } else if (requestCode == 2) {
                // Reloads from the server after a pay or detail screen finishes with OK, so a
                // changed status appears in the list.
                this.show();
            }
        }
        // Called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back is redirected to MainActivity instead of returning to whatever screen came before
        // this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(OrderActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
