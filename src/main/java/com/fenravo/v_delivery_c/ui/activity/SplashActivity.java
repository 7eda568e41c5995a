/*
 * Shows the splash screen for at least two seconds while a background thread copies the bundled
 * delivery.db to external storage, then routes the user. doInBackground does the copy and tops up
 * the wait. onPostExecute then reads the "v-delivery" preferences and starts the welcome screen on
 * first launch. Later launches go to login or to the main screen, depending on whether a cookie is
 * stored. The splash then finishes itself with a fade.
 */
package com.fenravo.v_delivery_c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import com.fenravo.v_delivery_c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SplashActivity extends Activity {

    /**
     * Minimum time on screen, in milliseconds.
     */
    private static final int MIN_SHOW_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                long st = System.currentTimeMillis();
                int r = prepareLoading();
                // If the copy takes 500 ms, the thread sleeps 1500 ms; at 2500 ms there is no
                // sleep. An interruption is only logged and ends the wait early.
                long ut = System.currentTimeMillis() - st;
                if (ut < MIN_SHOW_TIME) {
                    try {
                        Thread.sleep(MIN_SHOW_TIME - ut);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return r;
            }

            // Runs on the UI thread after doInBackground, so starting activities and finishing
            // here is allowed.
            public void onPostExecute(Integer result) {

                SharedPreferences mySharedPreferences = getSharedPreferences(
                        "v-delivery", MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                String mobile = mySharedPreferences.getString(
                        "mobile", "");
                System.out.println("spalsh1" + mobile);
                int tid = mySharedPreferences.getInt("tid", 0);
                System.out.println("spalsh2" + tid);
                String cookie = mySharedPreferences.getString(
                        "cookie", "");
                System.out.println("spalsh3" + !cookie.equals(""));
                // Check if it is the first launch
                boolean isFirstLaunch = mySharedPreferences.getBoolean(
                        "first_time_launch", true);

                editor.commit();// 数据一次性写入

                // The flag defaults to true when absent, so a fresh install sees the welcome
                // screen once. It is written false before leaving, so later starts skip that
                // screen.
                if (isFirstLaunch) {
                    // Set first launch state to false and go to the welcome
                    // activity
                    editor.putBoolean("first_time_launch", false);
                    editor.commit();
                    startActivity(new Intent(SplashActivity.this,
                            WelcomeActivity.class));

                } else {

                    // 登录状态
                    if (cookie.equals("")) {
                        // 未登录
                        startActivity(new Intent(SplashActivity.this,
                                LoginActivity.class));
                    } else {
                        // 已登录
                        startActivity(new Intent(SplashActivity.this,
                                MainActivity.class));
                    }

                }
                SplashActivity.this.finish();
                // Called right after finish so the fade animations apply to this exit.
                SplashActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        }.execute();
    }

    /**
     * 预加载数据库
     */
    private int prepareLoading() {
        // Target file is <external storage root>/v-delivery/databases/delivery.db.
        String PARENT_PATH = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/v-delivery";
        String DATABASE_PATH = PARENT_PATH + "/databases";
        try {
            String databaseFilename = DATABASE_PATH + "/" + "delivery.db";
            // --创建父目录--
            File parent_dir = new File(PARENT_PATH);
            // mkdir creates only one level, so the parent is made before the databases folder. If
            // either folder is still missing, opening the output stream throws and the catch below
            // handles it.
            if (!parent_dir.exists()) {
                parent_dir.mkdir();
            }
            // -------------------
            File dir = new File(DATABASE_PATH);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The raw resource is copied only when the file is missing, so an existing database is
            // never overwritten. A copy cut off partway is deleted, so the next start copies again.
            if (!(new File(databaseFilename)).exists()) {
                try (InputStream is = getResources()
                        .openRawResource(R.raw.delivery); // 取得资源目录下的delivery.db
                        FileOutputStream fos = new FileOutputStream(databaseFilename)) {
                    // Copies in 8 KB chunks until read reports end of stream. The
                    // try-with-resources block closes both streams, even on error.
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            new File(DATABASE_PATH, "delivery.db").delete();
        }
        return 0;
    }

}
