/*
 * Sends GET, POST, PUT and DELETE requests through a caller-supplied commons-httpclient HttpClient
 * and returns the response body decoded as UTF-8. Any status other than 200 makes it throw an
 * Exception carrying that body. Each request method rejects a null or empty URL, sets 10-second
 * connect and socket timeouts on the client, and adds a Cookie header when given a non-empty
 * cookie string. It then executes the request and passes the status and body to
 * handleResponseStatus. After a login POST, setCookie saves the client's cookies in the static
 * cookie field, and later calls pass that field back in, in the order main shows.
 */
package com.fenravo.v_delivery_c.utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.json.JSONObject;

public class CommonHttpClient {

	/**
	 * Holds the cookies captured by the last setCookie call, each followed by ';'. It starts
	 * empty, and the request methods treat an empty string as "send no Cookie header". It is
	 * static, so every caller shares it and each setCookie overwrites it.
	 */
	public static String cookie = "";

	/**
	 * Runs login, then a request. It POSTs credentials with no cookie, captures the session
	 * cookies, and GETs with them. The server base comes from the vdelivery.server system
	 * property, with a default.
	 */
	public static void main(String[] args) throws HttpException, IOException {

		HttpClient httpClient = new HttpClient();

		try {
			String response = "";

			String server = System.getProperty("vdelivery.server", "http://192.168.1.153:8080");
			String url = server + "/vkd/v/session/user";// POST
			String param = "{mobile:\"13800000000\",password: \"PASSWORD_MD5_PLACEHOLDER\"}";

			response = httpClientPost(httpClient, "", param, url);
			// Must follow the login call on the same HttpClient, because it reads the cookies that
			// client stored from the login response.
			setCookie(httpClient);
			System.out.println(response);

			url = server + "/vkd/v/consignee?userid=16";// GET

			// The query is already in url, so the empty param appends nothing.
			response = httpClientGet(httpClient, cookie, "", url);

			System.out.println(response);


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 当登陆要设置cookie
	 * 
	 * @param httpClient
	 */
	public static void setCookie(HttpClient httpClient) {
		// The client's state collects cookies from every response it has received, not only the
		// latest one.
		Cookie[] cookies = httpClient.getState().getCookies();
		String tmpcookies = "";
		for (Cookie c : cookies) {
			// Two cookies c1 and c2 give "c1;c2;", with a trailing semicolon.
			tmpcookies += c.toString() + ";";
		}
		cookie = tmpcookies;
	}

	/**
	 * This overload has no catch or finally, so exceptions from executing the request reach the
	 * caller with their original types and are not rewrapped.
	 */
	public static String httpClientPost(HttpClient httpClient, String cookie,
			Map<String, String> parameter, String url) throws Exception {
		if (url == null || url.equals("")) {
			throw new Exception("url is empty!");
		}
		// POST
		PostMethod postMethod = new PostMethod(url);
		// 设置json格式传送
		postMethod
				.setRequestHeader("Content-Type", "application/json;charset=UTF-8");
		// Timeouts go on the client's shared params, not on this method, so they stay in force for
		// later requests on this client: 10000 ms to connect and 10000 ms to wait for data.
		httpClient.getParams().setParameter(
				"http.connection.timeout", 10000);
		httpClient.getParams().setParameter("http.socket.timeout", 10000);
		if (null != cookie && !cookie.equals("")) {
			// 调用setRequestHeader(String str1,String str2)函数
			// 第一个参数为要设置的属性名，第二个为属性值。
			postMethod.setRequestHeader("Cookie", cookie);
		}
		if (parameter != null) {
			// The map becomes JSON text: {a=1} is sent as {"a":"1"}. A null map sends no body.
			postMethod.setRequestBody(new JSONObject(parameter).toString());
		}
		// 执行postMethod
		int statusCode = httpClient.executeMethod(postMethod);
		byte[] responseBody = postMethod.getResponseBody();
		return handleResponseStatus(statusCode, responseBody);

	}

	/**
	 * The parameter is sent as the body exactly as given, so it must already be JSON text to match
	 * the header. A null or empty string sends no body.
	 */
	public static String httpClientPost(HttpClient httpClient, String cookie,
			String parameter, String url) throws Exception {
		if (url == null || url.equals("")) {
			throw new Exception("url is empty!");
		}
		// POST
		PostMethod postMethod = null;
		try {
			postMethod = new PostMethod(url);
			// 设置json格式传送
			postMethod.setRequestHeader("Content-Type",
					"application/json;charset=UTF-8");
			httpClient.getParams().setParameter(
					"http.connection.timeout",10000);
			httpClient.getParams().setParameter("http.socket.timeout", 10000);

			if (null != cookie && !cookie.equals("")) {
				// 调用setRequestHeader(String str1,String str2)函数
				// 第一个参数为要设置的属性名，第二个为属性值。
				postMethod.setRequestHeader("Cookie", cookie);
			}
			if (parameter != null && !parameter.equals("")) {
				postMethod.setRequestBody(parameter);
			}

			// 执行postMethod
			int statusCode = httpClient.executeMethod(postMethod);
			byte[] responseBody = postMethod.getResponseBody();
			return handleResponseStatus(statusCode, responseBody);
		} catch (ConnectException e) {
			System.out.println("0");
			throw new Exception("链接超时");
		} catch (ConnectTimeoutException e) {
			System.out.println("1");
			throw new Exception("链接超时");
		} catch (SocketTimeoutException e) {
			System.out.println("2");
			throw new Exception("链接超时");
		} catch (ClientProtocolException e) {
			System.out.println("3");
			throw new Exception("链接超时");
		} catch (ConnectionPoolTimeoutException e) {
			System.out.println("4");
			throw new Exception("链接超时");
		} catch (UnknownHostException e) {
			System.out.println("6");
			throw new Exception("链接超时");
		} catch (Exception e) {
			// This branch also catches the non-200 Exception from handleResponseStatus. It keeps
			// the message, which is the response body, but drops the original type and stack
			// trace.
			System.out.println("5" + e.getClass().getName());
			throw new Exception(e.getMessage());
		} finally {
			// finally runs after the response body has been read and decoded. The connection is
			// released on both success and failure.
			if (postMethod != null) {
				postMethod.releaseConnection();
			}
		}
	}

	/**
	 * @Title: httpClientGet
	 * @Description: 向服务器端发送get请求
	 * @param param
	 * @param cookie
	 * @param url
	 * @param httpClient
	 * @return String
	 * @throws Exception
	 */
	public static String httpClientGet(HttpClient httpClient, String cookie,
			String param, String url) throws Exception {
		if (url == null || url.equals("")) {
			throw new Exception("url is empty!");
		}
		GetMethod getMethod = null;
		try {

			// param is appended raw, without encoding: url "/x" with param "a=1" becomes "/x?a=1".
			if (param != null && !"".equals(param)) {
				url = url + "?" + param;
			}

			getMethod = new GetMethod(url);

			if (null != cookie && !cookie.equals("")) {
				// 调用setRequestHeader(String str1,String str2)函数
				// 第一个参数为要设置的属性名，第二个为属性值。
				getMethod.setRequestHeader("Cookie", cookie);
			}
			httpClient.getParams().setParameter(
					"http.connection.timeout",10000);
			httpClient.getParams().setParameter("http.socket.timeout", 10000);

			// 执行getMethod
			int statusCode = httpClient.executeMethod(getMethod);
			byte[] responseBody = getMethod.getResponseBody();

			return handleResponseStatus(statusCode, responseBody);
		} catch (ConnectException e) {
			System.out.println("0");
			throw new Exception("链接超时");
		} catch (ConnectTimeoutException e) {
			throw new Exception("链接超时");
		} catch (SocketTimeoutException e) {
			throw new Exception("链接超时");
		} catch (ClientProtocolException e) {
			throw new Exception("链接超时");
		} catch (ConnectionPoolTimeoutException e) {
			throw new Exception("链接超时");
		} catch (UnknownHostException e) {
			System.out.println("6");
			throw new Exception("链接超时");
		} catch (Exception e) {
			// This keeps a non-200 response body as the message, the same as the POST variant.
			throw new Exception(e.getMessage());
		} finally {
			if (getMethod != null) {
				getMethod.releaseConnection();
			}
		}
	}

	/**
	 * Parses jsonStr into a JSONObject first and sends it re-serialized. Malformed text throws
	 * before any request is sent, and this method has no catch or finally.
	 */
	public static String httpClientPost4Json(HttpClient httpClient,
			String cookie, String jsonStr, String url) throws Exception {

		if (url == null || url.equals("")) {
			throw new Exception("url is empty!");
		}
		// POST
		PostMethod postMethod = new PostMethod(url);
		// 设置json格式传送
		postMethod.setRequestHeader("Content-Type",
				"application/json;charset=UTF-8");
		httpClient.getParams().setParameter(
				"http.connection.timeout",10000);
		httpClient.getParams().setParameter("http.socket.timeout",
				10000);

		if (null != cookie && !cookie.equals("")) {
			// 调用setRequestHeader(String str1,String str2)函数
			// 第一个参数为要设置的属性名，第二个为属性值。
			postMethod.setRequestHeader("Cookie", cookie);
		}
		// Parsing and re-serializing normalises the text, for example dropping extra whitespace
		// between tokens.
		JSONObject jsonObject = new JSONObject(jsonStr);
		if (jsonObject != null) {
			postMethod.setRequestBody(jsonObject.toString());
		}
		// 执行postMethod
		int statusCode = httpClient.executeMethod(postMethod);
		byte[] responseBody = postMethod.getResponseBody();
		return handleResponseStatus(statusCode, responseBody);
	}

	/**
	 * @Title: httpClientPut
	 * @Description: 向服务器发送put请求
	 * @param param
	 * @param cookie
	 * @param url
	 * @param httpClient
	 * @return String
	 * @throws Exception
	 */
	public static String httpClientPut(HttpClient httpClient, String cookie,
			String param, String url) throws Exception {
		// Sends param verbatim as a JSON body, the same as the String POST variant. A null or
		// empty param sends a PUT with no body.
		if (url == null || url.equals("")) {
			throw new Exception("url is empty!");
		}
		PutMethod putMethod = null;
		try {
			putMethod = new PutMethod(url);
			// 设置json格式传送
			putMethod.setRequestHeader("Content-Type",
					"application/json;charset=UTF-8");
			httpClient.getParams().setParameter(
					"http.connection.timeout", 10000);
			httpClient.getParams().setParameter("http.socket.timeout", 10000);
			if (param != null && !"".equals(param)) {
				putMethod.setRequestBody(param);
			}
			if (null != cookie && !cookie.equals("")) {
				// 调用setRequestHeader(String str1,String str2)函数
				// 第一个参数为要设置的属性名，第二个为属性值。
				putMethod.setRequestHeader("Cookie", cookie);
			}

			int statusCode = httpClient.executeMethod(putMethod);
			byte[] responseBody = putMethod.getResponseBody();

			return handleResponseStatus(statusCode, responseBody);
		} catch (ConnectException e) {
			System.out.println("0");
			throw new Exception("链接超时");
		} catch (ConnectTimeoutException e) {
			throw new Exception("链接超时");
		} catch (SocketTimeoutException e) {
			throw new Exception("链接超时");
		} catch (ClientProtocolException e) {
			throw new Exception("链接超时");
		} catch (ConnectionPoolTimeoutException e) {
			throw new Exception("链接超时");
		} catch (UnknownHostException e) {
			System.out.println("6");
			throw new Exception("链接超时");
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (putMethod != null) {
				putMethod.releaseConnection();
			}
		}

	}

	/**
	 * @Title: httpClientDelete
	 * @Description: 发送delete请求
	 * @param cookie
	 * @param url
	 * @param httpClient
	 * @return String
	 * @throws Exception
	 */
	public static String httpClientDelete(HttpClient httpClient, String cookie,
			String url) throws Exception {
		// DELETE sends no body and no Content-Type header; only the URL and the optional cookie go
		// out.
		if (url == null || url.equals("")) {
			throw new Exception("url is empty!");
		}
		DeleteMethod deleteMethod = null;
		try {
			deleteMethod = new DeleteMethod(url);
			if (null != cookie && !cookie.equals("")) {
				// 调用setRequestHeader(String str1,String str2)函数
				// 第一个参数为要设置的属性名，第二个为属性值。
				deleteMethod.setRequestHeader("Cookie", cookie);
			}
			httpClient.getParams().setParameter(
					"http.connection.timeout",10000);
			httpClient.getParams().setParameter("http.socket.timeout", 10000);

			// 执行deleteMethod
			int statusCode = httpClient.executeMethod(deleteMethod);
			byte[] responseBody = deleteMethod.getResponseBody();

			return handleResponseStatus(statusCode, responseBody);

		} catch (ConnectException e) {
			System.out.println("0");
			throw new Exception("链接超时");
		} catch (ConnectTimeoutException e) {
			throw new Exception("链接超时");
		} catch (SocketTimeoutException e) {
			throw new Exception("链接超时");
		} catch (ClientProtocolException e) {
			throw new Exception("链接超时");
		} catch (ConnectionPoolTimeoutException e) {
			throw new Exception("链接超时");
		} catch (UnknownHostException e) {
			System.out.println("6");
			throw new Exception("链接超时");
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (deleteMethod != null) {
				deleteMethod.releaseConnection();
			}
		}
	}

	/**
	 * @Title: handleResponseStatus
	 * @Description: 用于处理不同的相应码的功能
	 * @param statusCode
	 * @param responseBody
	 * @return String 返回的类型
	 * @throws Exception 响应码不是200时抛出，消息为响应内容
	 */
	private static String handleResponseStatus(int statusCode,
			byte[] responseBody) throws Exception {
		// Only 200 counts as success, so 201 or 204 also throw. For example, status 404 with body
		// "not found" throws Exception("not found"). The bytes are always decoded as UTF-8,
		// whatever charset the response declares.
		if (statusCode != HttpStatus.SC_OK) {
			throw new Exception(new String(responseBody, "UTF-8"));
		} else {
			return new String(responseBody, "UTF-8");
		}

	}

}
