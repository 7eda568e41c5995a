/*
 * Home screen with a self-advancing banner of three images and a row of indicator dots, five
 * order-status buttons that get count badges, and four bottom menu entries that open other
 * screens. onCreate builds the pager first. It then reads the stored user id and cookie from the
 * "v-delivery" preferences before show() uses them in a background GET. The request thread only
 * stores the response in httpResult and posts a code to handler, so JSON parsing and badge
 * creation run on the main thread. The banner thread and onPageSelected both write atomicInteger,
 * which holds the index of the page to show next.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.BadgeView;
import com.fenravo.v_delivery_c.ui.view.TitleBar;
import com.fenravo.v_delivery_c.utils.CommonHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.httpclient.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** title:主界面
 *
 */
public class MainActivity extends Activity implements OnClickListener {
    /**
     * Set to the running screen in onCreate; public and static, so it can be reached without a
     * reference to this activity.
     */
    public static Activity instance = null;
    private LinearLayout pagerLayout;
    private ViewPager adViewPager;
    private List<View> pageViews;
    private ImageView imageView;
    private ImageView[] imageViews;
    private ImageButton orderIb, notIb, tookIb, carryIb, signIb;// 下订单、未付款、已付款、配送中、已签收
    private int tid;//用户ID
    private String cookie;//cookie
    /**
     * Running counts per status group, filled by the status loops in handler and onActivityResult.
     * They are reset only in the requestCode 2 branch of onActivityResult, just before show()
     * queries again.
     */
    private int num01 = 0, num02 = 0, num03 = 0, num04 = 0, num05 = 0; //获取已下订单、未付款、已付款、配送中、已签收
    private AdPageAdapter adapter;

    /**
     * Index of the banner page to show next. The banner thread writes it in atomicOption and
     * onPageSelected writes it on the main thread, hence the atomic type.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0); // 记录当前图片
    /**
     * Checked by the banner thread on each pass; while it is true the pager advances every three
     * seconds.
     */
    private boolean isContinue = true;
    private final static int COOKIES_TIMEOUT = 0x101;//cookies过期
    /**
     * Created on the main thread, so handleMessage runs there and can move the ViewPager to the
     * index sent as msg.what, which the banner thread cannot do itself.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        instance = this;
        TitleBar mainTitle = (TitleBar) this.findViewById(R.id.main_title);
        mainTitle.setImg(R.drawable.nav_logo_u);
        // Builds the pages, dots and adapter and starts the banner thread, which relies on
        // imageViews being filled.
        initViewPager();// 轮换广告
        // 获取传递的参数
        SharedPreferences mySharedPreferences = getSharedPreferences("v-delivery", Activity.MODE_PRIVATE);
        // When nothing has been stored, these fall back to 0 and an empty cookie, and show() sends
        // them as they are.
        tid = mySharedPreferences.getInt("tid", 0);
        cookie = mySharedPreferences.getString("cookie", "");
        // 页面控件
        orderIb = (ImageButton) this.findViewById(R.id.order_ib);
        notIb = (ImageButton) this.findViewById(R.id.not_ib);
        tookIb = (ImageButton) this.findViewById(R.id.took_ib);
        carryIb = (ImageButton) this.findViewById(R.id.carry_ib);
        signIb = (ImageButton) this.findViewById(R.id.sign_ib);

        LinearLayout deliveryOrderLl = (LinearLayout) this.findViewById(R.id.delivery_order);//送货订单
        LinearLayout deliverySiteLl = (LinearLayout) this.findViewById(R.id.delivery_site);//送货网点
        LinearLayout myDeliveryLl = (LinearLayout) this.findViewById(R.id.my_delivery);//我
        LinearLayout myNearSiteLl = (LinearLayout) this.findViewById(R.id.my_near_site);//附近网点

        // Runs after tid and cookie are loaded, because the request thread reads both fields.
        show();// 获取已下订单、未付款、已付款、配送中、已签收数量
        // 点击事件
        notIb.setOnClickListener(this);
        orderIb.setOnClickListener(this);
        tookIb.setOnClickListener(this);
        carryIb.setOnClickListener(this);
        signIb.setOnClickListener(this);

        deliveryOrderLl.setOnClickListener(this);
        deliverySiteLl.setOnClickListener(this);
        myDeliveryLl.setOnClickListener(this);
        myNearSiteLl.setOnClickListener(this);
    }

    private final class AdPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Stores the swiped-to position so auto-advance continues from there, then marks that dot
         * focused and every other dot unfocused. With three dots and position 1, dot 1 is focused
         * and dots 0 and 2 are unfocused.
         */
        @Override
        public void onPageSelected(int position) {
            atomicInteger.getAndSet(position);
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.point_focused);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
                }
            }
        }

    }

    /**
     * 填充ViewPager，添加图片及监听器
     */
    private void initViewPager() {
        pagerLayout = (LinearLayout) findViewById(R.id.view_pager_content);
        adViewPager = new ViewPager(this);
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels sizes the pager. A 1080x1920 display gives a 1080x548 pager, since
        // 1920*2/7 is 548 in integer division.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置view的布局，宽高
        adViewPager.setLayoutParams(new LayoutParams(dm.widthPixels, dm.heightPixels * 2 / 7));

        pagerLayout.addView(adViewPager);
        // initPageAdapter must run before initCirclePoint, which sizes imageViews from pageViews,
        // and both must run before setAdapter.
        initPageAdapter();// 填充滚动图片
        initCirclePoint();// 滚动图片底部的点
        adViewPager.setAdapter(adapter);
        adViewPager.setOnPageChangeListener(new AdPageChangeListener());
        // Loops until the activity is finishing. Each pass posts the current index to viewHandler,
        // then advances it and sleeps three seconds in atomicOption. The post comes before the
        // increment, so the first page shown is 0.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (!isFinishing()) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(atomicInteger.get());
                        atomicOption();
                    }
                }
            }
        }).start();
    }

    /**
     * 设置当前图片位置
     */
    private void atomicOption() {
        // Advances the index and wraps past the last page. With three pages, 2 becomes 3, which
        // exceeds 2, so 3 is taken off and it returns to 0.
        atomicInteger.incrementAndGet();
        if (atomicInteger.get() > imageViews.length - 1) {
            atomicInteger.getAndAdd(-imageViews.length);
        }
        // The sleep sets the three-second pace of the banner; an interrupt only ends this wait
        // early.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {

        }
    }

    @SuppressWarnings("deprecation")
    private void initPageAdapter() {
        // Three fixed banner images. The adapter and the dot row both take their size from this
        // list.
        pageViews = new ArrayList<View>();
        ImageView img1 = new ImageView(this);
        img1.setBackgroundResource(R.drawable.ban1);
        img1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        pageViews.add(img1);
        // 第二张图
        ImageView img2 = new ImageView(this);
        img2.setBackgroundResource(R.drawable.ban2);
        img2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        pageViews.add(img2);
        // 第三张图
        ImageView img3 = new ImageView(this);
        img3.setBackgroundResource(R.drawable.ban3);
        img3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        pageViews.add(img3);
        adapter = new AdPageAdapter(pageViews);
    }

    /**
     * @title 填充滚动图片底部的控制点
     */
    private void initCirclePoint() {
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        // One dot per page, indexed like the pages so onPageSelected can address each dot by
        // position.
        imageViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            // addView below applies the margin params, which wrap content, so they replace this
            // 15x15 size.
            imageView.setLayoutParams(new LayoutParams(15, 15));
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 10 px gap to the left of each dot.
            margin.setMargins(10, 0, 0, 0);
            imageViews[i] = imageView;
            if (i == 0) {// 默认选中第一张图片
                imageViews[i].setBackgroundResource(R.drawable.point_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
            }
            group.addView(imageViews[i], margin);

        }
    }

    // 广告ViewPager添加，删除事件
    private final class AdPageAdapter extends PagerAdapter {

        /**
         * The same list built in initPageAdapter, so pager positions map straight to its indices.
         */
        private List<View> views = null;

        public AdPageAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * Detaches the discarded page from the pager. The view stays in the list, so
         * instantiateItem can add it again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Adds the existing view for that position and returns the view itself as the key that
         * isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check; it matches because instantiateItem returns the page view as its key.
            return view == (object);
        }

    }

    @Override
    public void onClick(View v) {
        // Every case opens a screen. All cases except not_ib also call finish(), which removes
        // this activity from the back stack, so back does not return here.
        switch (v.getId()) {
            case R.id.order_ib:// 已下订单
                Intent orderIntent = new Intent(this, OrderActivity.class);
                startActivity(orderIntent);
                finish();
                break;
            case R.id.not_ib:// 待付款
                Intent notIntent = new Intent(this, OrderActivity.class);
                startActivity(notIntent);
                break;
            case R.id.took_ib:// 已付款
                Intent tookIntent = new Intent(this, OrderActivity.class);
                startActivity(tookIntent);
                finish();
                break;
            case R.id.carry_ib:// 配送中
                Intent carryIntent = new Intent(this, OrderActivity.class);
                startActivity(carryIntent);
                finish();
                break;
            case R.id.sign_ib:// 已签收
                Intent signIntent = new Intent(this, OrderActivity.class);
                startActivity(signIntent);
                finish();
                break;

            // 底部菜单
            case R.id.delivery_site://跳转到送货网点
                Intent deliveryOnlineIntent = new Intent(this, DeliveryOnlineActivity01.class);
                startActivity(deliveryOnlineIntent);
                finish();
                break;
            case R.id.delivery_order://跳转到送货订单首页
                Intent deliveryOrderIntent = new Intent(this, OrderActivity.class);
                startActivity(deliveryOrderIntent);
                finish();
                break;
            case R.id.my_delivery://跳转到我
                Intent myIntent = new Intent(this, MyActivity.class);
                startActivity(myIntent);
                finish();
                break;
            case R.id.my_near_site://共享网点
                Intent siteIntent = new Intent(this, SiteActivity.class);
                startActivity(siteIntent);
                finish();
                break;
        }
    }

    /**
     * Body of the latest order query. The request thread writes it before posting code 2, and
     * handler reads it on the main thread.
     */
    private String httpResult;

    // 获取已下订单、未付款、已付款、配送中、已签收数量
    private void show() {
        // With no active network, only a toast is shown and the badges stay as they are.
        boolean isNet = checkNet(MainActivity.this);
        // 判断是否连接网络
        if (!isNet) {
            Toast.makeText(this, "请检查您的网络连接状况", Toast.LENGTH_SHORT).show();
        } else {
            // Worker thread for the blocking GET. Outcomes reach the UI only through handler
            // codes: 2 on success; 5 when the error message is null or equals "链接超时"; 4 when that
            // message is not JSON or its message field is the text null; -1 for any other JSON
            // message.
            new Thread() {
                public void run() {
                    HttpClient httpClient = new HttpClient();
                    String url;
                    try {
                        url = "http://www.courier-app.example:8080/vkd/v/order";//取派订单查询
                        System.out.println("`````````" + url);
                        // The query string is userid=<tid>; with tid 42 it becomes userid=42.
                        String strParameter = "userid=" + tid;
                        System.out.println("666666666666" + strParameter);
                        httpResult = CommonHttpClient.httpClientGet(httpClient, cookie, strParameter, url);
                        handler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e.getMessage() == null || e.getMessage().equals("链接超时")) {
                            handler.sendEmptyMessage(5);
                        } else {
                            try {
                                // The exception message is parsed as a JSON object with a message
                                // field. A message that is not JSON lands in the JSONException
                                // branch.
                                JSONObject jsonobject = new JSONObject(e.getMessage());
                                String value = jsonobject.getString("message");
                                if (value.equals("null")) {
                                    handler.sendEmptyMessage(4);
                                } else {
                                    handler.sendEmptyMessage(-1);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Main-thread handler for request outcomes. Case 2 parses httpResult, so that code must only
     * be sent after the field is written.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:// 连接超时
                    Toast.makeText(MainActivity.this, "网络连接超时，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;

                case 2:// 获取已下订单、未付款、已付款、配送中、已签收数量
                    try {
                        // Each element needs an integer status. Status 1 adds to num01, 2 to
                        // num02, 3 to 5 to num03, 6 to num04, 7 to num05, and other values are
                        // ignored. For statuses [1,3,4,7], the counts go up by 1, 0, 2, 0 and 1.
                        JSONArray orders = new JSONArray(httpResult);
                        int len = orders.length();
                        // An empty array leaves both the counts and the badges untouched.
                        if (len != 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject order = (JSONObject) orders.opt(i);
                                int status = order.getInt("status");// 获取订单状态
                                if (status == 1) {// 未付款
                                    num01 = num01 + 1;
                                } else if (status == 2) {// 已付款
                                    num02 = num02 + 1;
                                } else if (status == 3 || status == 4 || status == 5) {// 配送中
                                    num03 = num03 + 1;
                                } else if (status == 6) {// 已签收未评价
                                    num04 = num04 + 1;
                                } else if (status == 7) {// 待退款
                                    num05 = num05 + 1;
                                }
                            }
                            // 未付款
                            BadgeView badgeView1 = new BadgeView(MainActivity.this);
                            // A new BadgeView is made for each button on every run. num01 goes on
                            // notIb, num02 on orderIb, num03 on tookIb, num04 on carryIb and num05
                            // on signIb.
                            badgeView1.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                            badgeView1.setTargetView(notIb);
                            badgeView1.setBadgeCount(num01);
                            // 已付款
                            BadgeView badgeView2 = new BadgeView(MainActivity.this);
                            badgeView2.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                            badgeView2.setTargetView(orderIb);
                            badgeView2.setBadgeCount(num02);
                            // 配送中
                            BadgeView badgeView3 = new BadgeView(MainActivity.this);
                            badgeView3.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                            badgeView3.setTargetView(tookIb);
                            badgeView3.setBadgeCount(num03);
                            // 已签收未评价
                            BadgeView badgeView4 = new BadgeView(MainActivity.this);
                            badgeView4.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                            badgeView4.setTargetView(carryIb);
                            badgeView4.setBadgeCount(num04);
                            // 待退款
                            BadgeView badgeView5 = new BadgeView(MainActivity.this);
                            badgeView5.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                            badgeView5.setTargetView(signIb);
                            badgeView5.setBadgeCount(num05);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or an element without an integer status, stops the
                        // parse. Counts tallied so far stay in the fields, and no badges are set.
                        e.printStackTrace();
                    }
                    break;
                case 4:// APP服务器与业务层无法连接
                    Toast.makeText(MainActivity.this, "无法连接，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 5:// 连接超时
                    Toast.makeText(MainActivity.this, "网络连接超时，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 brings back an order array in the "Result" extra and tallies it. Request
        // code 2 clears the counts and queries the server again. Any other result code is passed
        // on unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String result = data.getStringExtra("Result");
                try {
                    // Same status grouping and badge placement as handler case 2, added onto
                    // whatever the counts already hold.
                    JSONArray orders = new JSONArray(result);
                    int len = orders.length();
                    if (len != 0) {
                        for (int i = 0; i < len; i++) {
                            JSONObject order = (JSONObject) orders.opt(i);
                            int status = order.getInt("status");// 获取订单状态
                            if (status == 1) {// 未付款
                                num01 = num01 + 1;
                            } else if (status == 2) {// 已付款
                                num02 = num02 + 1;
                            } else if (status == 3 || status == 4 || status == 5) {// 配送中
                                num03 = num03 + 1;
                            } else if (status == 6) {// 已签收未评价
                                num04 = num04 + 1;
                            } else if (status == 7) {// 待退款
                                num05 = num05 + 1;
                            }
                        }
                        // 未付款
                        BadgeView badgeView1 = new BadgeView(MainActivity.this);
                        badgeView1.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                        badgeView1.setTargetView(notIb);
                        badgeView1.setBadgeCount(num01);
                        // 已付款
                        BadgeView badgeView2 = new BadgeView(MainActivity.this);
                        badgeView2.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                        badgeView2.setTargetView(orderIb);
                        badgeView2.setBadgeCount(num02);
                        // 配送中
                        BadgeView badgeView3 = new BadgeView(MainActivity.this);
                        badgeView3.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                        badgeView3.setTargetView(tookIb);
                        badgeView3.setBadgeCount(num03);
                        // 已签收待评价
                        BadgeView badgeView4 = new BadgeView(MainActivity.this);
                        badgeView4.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                        badgeView4.setTargetView(carryIb);
                        badgeView4.setBadgeCount(num04);
                        // 待退款
                        BadgeView badgeView5 = new BadgeView(MainActivity.this);
                        badgeView5.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                        badgeView5.setTargetView(signIb);
                        badgeView5.setBadgeCount(num05);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                // Counts are cleared before show(), so the new response is tallied from zero.
                num01 = 0;
                num02 = 0;
                num03 = 0;
                num04 = 0;
                num05 = 0;
                show();// 获取已下订单、未付款、已付款、配送中的数量

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 判断是否连接网络
    public static boolean checkNet(Context context) {
        // Returns true whenever getActiveNetworkInfo returns an object and false when it returns
        // null.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return true;
        }
        return false;
    }

}
