// 代替分享SDK的授权界面基类。
package cn.pelrito.ytcore;

import android.app.Activity;

public class YtBaseActivity extends Activity {
}
