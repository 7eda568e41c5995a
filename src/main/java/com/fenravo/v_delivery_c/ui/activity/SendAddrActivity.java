/*
 * Shows the user's saved consignee addresses and lets them add, edit, delete or pick one. Each
 * server call goes through LoadingActivity via startActivityForResult. Request 1 fetches the list
 * and request 3 deletes an address, while requests 2 and 4 come back from the edit and add
 * screens. Any successful 2, 3 or 4 triggers a fresh fetch through show(). The reply is parsed
 * into AddrInfo rows for AddrAdapter, which calls back into onEdit, onDel and onSend. The launch
 * extra "i" decides whether picking an address starts a delivery or returns the address to the
 * caller.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.adapter.AddrAdapter;
import com.fenravo.v_delivery_c.adapter.AddrAdapter.OnListChangedListener;
import com.fenravo.v_delivery_c.dao.Dao;
import com.fenravo.v_delivery_c.entities.AddrInfo;
import com.fenravo.v_delivery_c.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendAddrActivity extends Activity implements OnListChangedListener {
    /**
     * Backing list for the adapter; it is cleared before each parse, so a reload replaces the rows
     * instead of appending to them.
     */
    private List<AddrInfo> myListData = new ArrayList<AddrInfo>();// 数据
    private AddrAdapter myAddrAdapter;
    private ListView addrList;// 收获地址列表
    /**
     * User id read from the "v-delivery" preferences, 0 when absent. show() sends it as the userid
     * parameter.
     */
    private int tid;
    /**
     * Mode taken from the launching intent's "i" extra. With 0, onSend starts a delivery with the
     * chosen address; with 1, it returns the address as a result; any other value makes onSend do
     * nothing.
     */
    private int i = 0;// 判断值
    /**
     * Kept in a field so the click listeners built in onDel can dismiss it; each call to onDel
     * replaces it.
     */
    private AlertDialog myDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_send_addr);

        TitleBar titleBar = (TitleBar) findViewById(R.id.send_addr_title);
        titleBar.setTitle("常用地址");
        titleBar.setImgLeft(R.drawable.selector_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setImgRight(R.drawable.selector_new, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendAddrActivity.this, AddAddrActivity.class);
                // Request code 4: a RESULT_OK return from the add screen reloads the list.
                startActivityForResult(intent, 4);
            }
        });

        i = getIntent().getIntExtra("i", 0);
        SharedPreferences sp = this.getSharedPreferences("v-delivery", MODE_PRIVATE);
        tid = sp.getInt("tid", 0);
        System.out.println("5555555555555555555555" + tid);
        // obtain the view by id
        addrList = (ListView) findViewById(R.id.addr_list);
        // 发送请求
        show();

    }

    /**
     * Starts the list fetch. With no network only a toast appears and the current rows stay.
     * Otherwise LoadingActivity runs with type 3 under request code 1, and its JSON reply arrives
     * in onActivityResult.
     */
    private void show() {
        // 检查网络
        if (!checkNet(this)) {
            Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
        } else {
            String url = "/consignee";
            String param = "userid" + "=" + tid;
              
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("param", param);
            intent.putExtra("type", 3);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * True whenever ConnectivityManager reports any active network, judged only by a non-null
     * NetworkInfo.
     */
    public static boolean checkNet(Context c) {
        ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns fall through untouched, so the list keeps its last contents.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String result;
                    myListData.clear();
                    result = data.getStringExtra("Result");// 地址列表
                    try {
                        // Expects an array of objects with id, mobile, name and street, plus an
                        // address object holding numeric lv1, lv2 and an optional lv3. A
                        // JSONException stops the loop, but rows added before it are kept and
                        // still shown.
                        JSONArray jsonArray = new JSONArray(result);
                        System.out.println(result);
                        int itemNumber = jsonArray.length();
                        for (int i = 0; i < itemNumber; i++) {
                            JSONObject consignee = (JSONObject) jsonArray.opt(i);
                            JSONObject addrObj = consignee.getJSONObject("address");
                            int pid = addrObj.getInt("lv1");
                            int cid = addrObj.getInt("lv2");
                            int id = consignee.getInt("id");
                            String sphone = consignee.getString("mobile");
                            String sname = consignee.getString("name");
                            String street = consignee.getString("street");
                            String city;
                            // With lv3 the region text is built from three ids, otherwise from
                            // two. For example, lv1=1 and lv2=2 with no lv3 gives
                            // Dao.getRegionBy(1, 2).
                            if(addrObj.has("lv3")){
                                int disid = addrObj.getInt("lv3");
                                city = Dao.getRegionById(pid,cid,disid);
                            }else{
                                city = Dao.getRegionBy(pid, cid);
                            }
                            // The displayed address is the region text and the street joined with
                            // no separator. pid (lv1) is carried along so onSend can pass it on as
                            // "province".
                            AddrInfo info = new AddrInfo(id, sname, sphone, city + street, city, street, "编辑", "删除",
                                    "给Ta寄件", pid);
                            myListData.add(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A new adapter is built on every load, so this activity must be registered
                    // again as its listener.
                    myAddrAdapter = new AddrAdapter(this, myListData);
                    myAddrAdapter.setOnListChangedListener(this);
                    addrList.setAdapter(myAddrAdapter);
                    break;
                // Returns from edit (2), delete (3) or add (4) refetch the list so it matches the
                // server.
                case 2:
                case 3:
                case 4:
                    show();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 编辑地址
    @Override
    public void onEdit(int id, String sname, String sphone, String city, String street) {
        Intent intent = new Intent(this, EditAddrActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sname", sname);
        intent.putExtra("sphone", sphone);
        intent.putExtra("city", city);
        intent.putExtra("street", street);
        startActivityForResult(intent, 2);
    }

    // 删除地址弹出框
    @Override
    public void onDel(final int id) {
        myDialog = new AlertDialog.Builder(this).create();
        // show() runs first so that the custom layout replaces the one the AlertDialog installs
        // when it is shown.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_delete_addr);
        myDialog.getWindow().findViewById(R.id.del_true).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion puts the address id in the path and uses type 5 under request code 3.
                // The dialog closes at once while the loading screen runs.
                String url = "/consignee/" + id;
                Intent intent = new Intent(SendAddrActivity.this, LoadingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", 5);
                startActivityForResult(intent, 3);
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.del_false).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    // 确定按钮
    @Override
    public void onSend(int id, String sname, String sphone, String city, String street, int pid) {
        // Mode 0 opens the delivery form prefilled with the address, then finishes
        // MyActivity.instance, MainActivity.instance and this screen. Both static instances must
        // be non-null here.
        if (i == 0) {
            Intent intent = new Intent(this, DeliveryOnlineActivity01.class);
            intent.putExtra("id", id);
            intent.putExtra("sname", sname);
            intent.putExtra("sphone", sphone);
            intent.putExtra("city", city);
            intent.putExtra("street", street);
            intent.putExtra("province", pid);
            startActivity(intent);
            MyActivity.instance.finish();
            MainActivity.instance.finish();
            finish();
        } else if (i == 1) {
            // Mode 1 reuses the launching intent to carry the address back with RESULT_OK, with
            // pid sent as "province".
            Intent intent = getIntent();
            intent.putExtra("id", id);
            intent.putExtra("sname", sname);
            intent.putExtra("sphone", sphone);
            intent.putExtra("city", city);
            intent.putExtra("street", street);
            intent.putExtra("province", pid);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
