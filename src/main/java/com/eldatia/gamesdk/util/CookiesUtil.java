/*
 * Writes a login session id into the shared WebView cookie store through one lazily created
 * instance.
 */
package com.eldatia.gamesdk.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 把登录的session写入WebView的cookie
 */
public class CookiesUtil {
	private static CookiesUtil instance;

	private CookiesUtil(Context context) {
	}

	/**
	 * The class lock makes concurrent first calls create a single instance, and the context is not
	 * kept.
	 */
	public static synchronized CookiesUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CookiesUtil(context);
		}
		return instance;
	}

	public void setCookies(String url, String sessionId, String domain) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Builds a cookie string such as "sessionid=abc; domain=d; path=/" for the URL. The flush
		// then pushes it to persistent storage.
		cookieManager.setCookie(url, "sessionid=" + sessionId + "; domain=" + domain + "; path=/");
		cookieManager.flush();
	}
}
