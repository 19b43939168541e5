/*
 * A bridge object whose @JavascriptInterface methods let script in a WebView read device, app and
 * config data, keep a process-wide string cache, move around pages, record a login, save accounts,
 * start payment flows and show toasts or a loading dialog. Each instance wraps one Context and one
 * WebView, and many methods cast that Context to Activity or EldatiaActivity, so it must be
 * created with such an activity. Login state passes through the static EldaTiaManager.userMap:
 * login fills it, and getuser, setOption and getOption read it. Page loads and the login dialog
 * are posted to the WebView's thread because bridge calls arrive on a background thread.
 */
package com.eldatia.gamesdk.js;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.eldatia.gamesdk.data.ConfigDataProvider;
import com.eldatia.gamesdk.data.InitProvider;
import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.http.HtmlCache;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.model.LogAccount;
import com.eldatia.gamesdk.ui.LoadingDialog;
import com.eldatia.gamesdk.ui.LoginDialog;
import com.eldatia.gamesdk.ui.UPPayMain;
import com.eldatia.gamesdk.ui.EldatiaActivity;
import com.eldatia.gamesdk.util.NativeUtil;
import com.eldatia.gamesdk.util.PhoneInformation;
import com.eldatia.gamesdk.util.SDKLog;
import com.eldatia.gamesdk.util.SDKUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class InJavaScriptLocalObj {

	private WebView mWebView;
	private Context mContext;
	// shared by all instances
	private static Map<String, String> mCacheMap = new HashMap<String, String>();
	/**
	 * Set by login to the most recent session id, and shared by every instance.
	 */
	public static String sessionid = "";
	/**
	 * Created on the first showLoading and reused afterwards, so dismissLoading does nothing
	 * before that.
	 */
	private LoadingDialog mProgressDialog = null;

	public InJavaScriptLocalObj(Context c, WebView webView) {
		this.mWebView = webView;
		this.mContext = c;
	}

	/**
	 * Returns the union of the getappinfo and getdevinfo keys plus a location that is always
	 * empty, serialized by SDKUtils.mapToJsonArrayString. The init record is looked up by the app
	 * id from SDKUtils.getMeteData and is used directly, so a record for that id must already be
	 * stored.
	 */
	@JavascriptInterface
	public String getallinfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		InitProvider provider = new InitProvider(mContext);
		final InitInfoModel infoModel = provider.getDataByKey(SDKUtils.getMeteData(mContext).getAppId());
		PhoneInformation phoneInfo = new PhoneInformation(mContext);
		map.put("merchantid", infoModel.getMerchantId());
		map.put("appid", infoModel.getAppId());
		map.put("channelid", infoModel.getChannelId());
		map.put("sdkversion", EldaTiaManager.getSDKVersion());
		map.put("manufacturer", phoneInfo.getBrand());
		map.put("model", phoneInfo.getPhoneModel());
		map.put("platform", phoneInfo.getReleaseVersion());
		map.put("systemversion", phoneInfo.getSdkVersion());
		map.put("imsi", phoneInfo.getImsi());
		map.put("imei", phoneInfo.getDeviceCode());
		map.put("networkcountryiso", phoneInfo.getNetworkCountryIso());
		map.put("networktype", phoneInfo.getNetworkType());
		map.put("phonetype", phoneInfo.getPhoneType());
		map.put("simoperatorname", phoneInfo.getSimOperatorName());
		map.put("location", "");
		map.put("cpareaid", infoModel.getCpareaid());
		return SDKUtils.mapToJsonArrayString(map);
	}

	@JavascriptInterface
	public String getdevinfo() {
		PhoneInformation phoneInfo = new PhoneInformation(mContext);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("manufacturer", phoneInfo.getBrand());
		map.put("model", phoneInfo.getPhoneModel());
		map.put("platform", phoneInfo.getReleaseVersion());
		map.put("systemversion", phoneInfo.getSdkVersion());
		map.put("imsi", phoneInfo.getImsi());
		map.put("imei", phoneInfo.getDeviceCode());
		map.put("networkcountryiso", phoneInfo.getNetworkCountryIso());
		map.put("networktype", phoneInfo.getNetworkType());
		map.put("phonetype", phoneInfo.getPhoneType());
		map.put("simoperatorname", phoneInfo.getSimOperatorName());
		return SDKUtils.mapToJsonArrayString(map);
	}

	@JavascriptInterface
	public String getappinfo() {
		InitProvider provider = new InitProvider(mContext);
		final InitInfoModel infoModel = provider.getDataByKey(SDKUtils.getMeteData(mContext)
				.getAppId());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("merchantid", infoModel.getMerchantId());
		map.put("appid", infoModel.getAppId());
		map.put("channelid", infoModel.getChannelId());
		map.put("cpareaid", infoModel.getCpareaid());
		return SDKUtils.mapToJsonArrayString(map);
	}

	/**
	 * A repeated key overwrites the earlier value, and true is returned every time.
	 */
	@JavascriptInterface
	public Boolean putcache(String key, String value) {
		mCacheMap.put(key, value);
		return true;
	}

	@JavascriptInterface
	public String getcache(String key) {
		// Returns null to script for a key that was never put.
		return mCacheMap.get(key);
	}

	@JavascriptInterface
	public void gopage(final String path) {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				if (path.startsWith("http://") || path.startsWith("https://")) {
					mWebView.loadUrl(path);
				} else {
					String path1 = SDKUtils.getSKCardPath()
							+ HtmlCache.HTML_PATH + "/"
							+ EldaTiaManager.getSDKVersion() + "/" + path;
					SDKLog.e("EldatiaActivity", path1);
					mWebView.loadUrl("file://" + path1);
				}
			}
		});
	}

	@JavascriptInterface
	public String getconfig() {
		ConfigDataProvider configDataProvider = new ConfigDataProvider(mContext);
		return configDataProvider.getDataByKey(null);
	}

	@JavascriptInterface
	public void login(String sessionid, String uid, String username,
			String nickname, String logintime, String auth) {

		// The parameter shadows the static field, so the class name is needed to update the field.
		InJavaScriptLocalObj.sessionid = sessionid;
		EldaTiaManager.userMap.put("sessionid", sessionid);
		EldaTiaManager.userMap.put("uid", uid);
		EldaTiaManager.userMap.put("username", username);
		EldaTiaManager.userMap.put("nickname", nickname);
		EldaTiaManager.userMap.put("logintime", logintime);

		((Activity) mContext).finish();//页面跳转成功，finish当前页面
		// finish() only requests teardown, so saving the session, the toast and the listener call
		// below still run.
		SDKUtils.saveSession(mContext, sessionid);
		SDKUtils.show(mContext, EldaTiaManager.userMap.get("username"));
		// The listener is optional; without one, the login lives only in userMap and the saved
		// session.
		if (EldaTiaManager.loginListener != null) {
			EldaTiaManager.loginListener.loginSuccess(sessionid, uid);
		}
	}

	@JavascriptInterface
	public void keep(String username, String password, String option) {

		// Option "0" means the account is not kept. Any other value, including null, saves the
		// username, password, option and the current time through UserCache.
		if(!"0".equals(option))
		{
			LogAccount account = new LogAccount();
			account.setUserName(username);
			account.setPassword(password);
			account.setOption(option);
			account.setLastLogin(System.currentTimeMillis());
			UserCache cache = new UserCache();
			cache.saveAcount(account);
		}
	}

	@JavascriptInterface
	public String loadkeep() {

		UserCache cache = new UserCache();
		List<LogAccount> list = cache.getAccountList();
		return SDKUtils.userToJsonArray(list);
		
	}

	/**
	 * The script callback is stored on the hosting EldatiaActivity before the UPPayMain flow
	 * starts, so the result can be routed back to the page. The same order holds in the other two
	 * payment methods.
	 */
	@JavascriptInterface
	public void UPPayAex(String uTn, String callback) {
		((EldatiaActivity)mContext).setCallback(callback);
		UPPayMain uPPayMain = new UPPayMain((Activity) mContext,uTn);
		uPPayMain.uppayAex();
	}

	@JavascriptInterface
	public void ECOPayAex(String data, String callback) {
		((EldatiaActivity)mContext).setCallback(callback);
		Log.d("zhididan", "data = " + data);
		// Hands the raw request data to the plugin's loading activity, together with the broadcast
		// action EldatiaActivity uses for payment end and a fixed environment flag.
		Intent intent = new Intent(mContext, PayecoPluginLoadingActivity.class);
		intent.putExtra("upPay.Req", data);
		intent.putExtra("Broadcast", EldatiaActivity.BROADCAST_PAY_END);
		intent.putExtra("Environment", "01");
		mContext.startActivity(intent);
	}

	/**
	 * Expects JSON with tokenId and orderId and builds the plugin parameter string, e.g. tokenId
	 * "t1" and orderId "o9" give "t1,1999001,o9,30". Malformed JSON or a missing key throws
	 * JSONException, which is only printed, so no payment starts and script receives nothing.
	 */
	@JavascriptInterface
	public void WechatPayAex(String data, String callback) {
		((EldatiaActivity)mContext).setCallback(callback);
		Log.d("msg", "WechatPayAex");
		JSONObject  json;
		try {
			json = new JSONObject(data);
			String tokenId = json.getString("tokenId");
			String orderId = json.getString("orderId");
			final String paramStr = tokenId + ",1999001,"
					+ orderId
					+ ",30";// 30表示微信
			((EldatiaActivity)mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The plugin call is made on the UI thread because this bridge method runs off
					// it.
					HeepayPlugin.pay((Activity)mContext, paramStr);
					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@JavascriptInterface
	public String getuser() {

		// Stays empty until a login, here or through LoginManager, fills userMap.
		return SDKUtils.mapToJson(EldaTiaManager.userMap);
	}

	@JavascriptInterface
	public void showtoast(String msg) {
		
		Log.d("eldatia", msg);
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	@JavascriptInterface
	public void showLoading() {
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(mContext);
		}
		mProgressDialog.show();
		
	}

	@JavascriptInterface
	public void dismissLoading() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@JavascriptInterface
	public String getnote() {

		return EldaTiaManager.notes;
	}

	@JavascriptInterface
	public int getamount() {

		return EldaTiaManager.customMonny;
	}

	@JavascriptInterface
	public String getsdkversion() {

		return EldaTiaManager.getSDKVersion();
	}

	@JavascriptInterface
	public String ec(String token) {

		return new NativeUtil().des(mContext, token);
	}

	@JavascriptInterface
	public String getappname() {
		// loadLabel returns a CharSequence, and the cast assumes the label is a String.
		return (String) mContext.getApplicationInfo().loadLabel(mContext.getPackageManager());
	}

	@JavascriptInterface
	public String getcparea() {

		return EldaTiaManager.cpArea;
	}

	@JavascriptInterface
	public String getClientid() {

		return "0";
	}

	@JavascriptInterface
	public void gobacklogin() {
		// The LoginDialog is non-cancelable, so the back key cannot dismiss it.
		mWebView.post(new Runnable(){

			@Override
			public void run() {
				final Dialog d = new LoginDialog(mContext,true);
				d.setCancelable(false);
				d.show();
			}});
		
	}

	@JavascriptInterface
	public void goback() {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				// Walks back through the WebView history first and finishes the activity only when
				// there is nothing left to go back to.
				if(mWebView.canGoBack())
				{
					mWebView.goBack();
				}
				else
				{
					((Activity)mContext).finish();
				}
			}
		});
		
	}

	/**
	 * Unlike goback, this finishes at once without posting and ignores page history.
	 */
	@JavascriptInterface
	public void back2game() {
		((Activity)mContext).finish();
	}

	@JavascriptInterface
	public int getorientation() {

		return EldaTiaManager.orientation;
	}

	@JavascriptInterface
	public void setOption(String option) {
		UserCache cache = new UserCache();
		// Finds the saved account matching the username in userMap and rewrites its option.
		// Because the result is used directly, this needs a logged-in user with a saved account;
		// getOption has the same requirement.
		LogAccount account = cache.getAccountByLogNameFromList(cache.getAccountList(), EldaTiaManager.userMap.get("username"));
		account.setOption(option);
		cache.saveAcount(account);
	}

	@JavascriptInterface
	public String getOption() {
		UserCache cache = new UserCache();
		LogAccount account = cache.getAccountByLogNameFromList(cache.getAccountList(), EldaTiaManager.userMap.get("username"));
		return account.getOption();
	}

	@JavascriptInterface
	public String getpackagename() {


		return mContext.getPackageName();
	}

}
