// 代替分享SDK的工具类：进度对话框，以及真正发出的 HTTP 请求（openUrl）。
package cn.pelrito.ytcore.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Util {
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message, boolean cancelable) {
		dismissDialog();
		progressDialog = ProgressDialog.show(context, null, message, true, cancelable);
	}

	public static void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 以 method（GET 或 POST）请求 url，参数取自 params，返回应答正文；连接失败时返回 null
	 */
	public static String openUrl(String url, String method, Bundle params) {
		try {
			StringBuilder query = new StringBuilder();
			for (String key : params.keySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
			if ("GET".equals(method)) {
				url += "?" + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
