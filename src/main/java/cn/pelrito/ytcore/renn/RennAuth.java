/*
 * Runs a Renren authorization and, on success, fetches the user's profile before reporting back.
 * The Activity-only overload builds a Renren client from the KeyInfo keys and delegates to the
 * overload that takes a client. That overload wraps the caller's YtRennAuthListener in a
 * RenrenAuthListener and passes it to renren.authorize. Error and cancel callbacks are forwarded
 * unchanged, and only when a listener was supplied.
 */
package cn.pelrito.ytcore.renn;

import android.app.Activity;
import android.os.Bundle;

import cn.pelrito.point.YtLog;
import cn.pelrito.ytcore.data.KeyInfo;
import cn.pelrito.ytcore.util.Util;

public class RennAuth {
	
	public static final String YT_REDIRECT_URL = "http://graph.renren.com/oauth/login_success.html";
    private Renren renren;
    private String rennUserInfo;
    
    private static final String GET_USERINFO_URL = "https://api.renren.com/v2/user/get";

    public void authToRenn(Activity act, final YtRennAuthListener  ytListener ) {
    	// Only this overload sets the field, replacing any client from an earlier call.
    	renren = new Renren(KeyInfo.renren_AppKey, KeyInfo.renren_SecretKey,KeyInfo.renren_AppId, act);
    	authToRenn(renren, act, ytListener);
    }
    
    
    public void authToRenn(Renren renren, Activity act, final YtRennAuthListener  ytListener) {
    	RenrenAuthListener listener = new RenrenAuthListener() {
            @Override
            public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
                if(ytListener != null){
                	ytListener.onRenrenAuthError(renrenAuthError);
                }
            }
            @Override
            public void onComplete(final Bundle values) {
            	// Util.openUrl returns the response synchronously, so the request runs on a new
            	// thread, and ytListener.onComplete is called from that thread.
            	new Thread() {

					@Override
					public void run() {
						Bundle param = new Bundle();
						// The token comes from the renren parameter, which shadows the field, and
						// is read when the thread runs.
						param.putString("access_token", renren.getAccessToken());
						// The raw response string is kept in the field and passed on unparsed.
						rennUserInfo = Util.openUrl(GET_USERINFO_URL, "GET", param);
						YtLog.w("get user info", rennUserInfo);
						if(ytListener != null){
		                	ytListener.onComplete(values, rennUserInfo);
		                }
					}
            		
            	}.start();

            }               
            @Override
            public void onCancelLogin() {
                if(ytListener != null){
                	ytListener.onCancelLogin();
                }
            }
            @Override
            public void onCancelAuth(Bundle values) {
                if(ytListener != null){
                	ytListener.onCancelAuth(values);
                }
            }
        };

        renren.authorize(act, listener);
    }
}
