/*
 * Callbacks for a Renren authorization outcome: success with a Bundle, cancelled login, cancelled
 * authorization with a Bundle, or an error.
 */
package cn.pelrito.ytcore.renn;

import android.os.Bundle;

public interface RenrenAuthListener {
	
    /**
     * 认证完成后会回调， 并且传入了用户授权的accessToken
     *
     */
    public abstract void onComplete(Bundle values);
    
    
    /**
     * 取消登录
     * 
     */
	public abstract void onCancelLogin();

	
	/**
	 * 取消授权
	 *
	 */
    public abstract void onCancelAuth(Bundle values);


	public abstract void onRenrenAuthError(RenrenAuthError renrenAuthError) ;
}
