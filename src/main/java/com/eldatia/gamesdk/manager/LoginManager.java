/*
 * Logs a user in by username against the server and records the result. cpLogin copies init and
 * device data into a CpLoginApi request and calls the listener's loginging before sending. On
 * response code "0200" it copies the user fields from obj into EldaTiaManager.userMap, stores the
 * session id as a cookie for the configured SDK server host and reports loginSuccess. Any other
 * code shows an error toast and reports loginFail.
 */
package com.eldatia.gamesdk.manager;

import android.content.Context;

import com.eldatia.gamesdk.api.CpLoginApi;
import com.eldatia.gamesdk.data.ConfigDataProvider;
import com.eldatia.gamesdk.data.InitProvider;
import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.http.HttpClient;
import com.eldatia.gamesdk.http.TextHttpListener;
import com.eldatia.gamesdk.listener.ILoginListener;
import com.eldatia.gamesdk.model.ConfigModel;
import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.model.LogAccount;
import com.eldatia.gamesdk.util.CookiesUtil;
import com.eldatia.gamesdk.util.ErrorInfoUtil;
import com.eldatia.gamesdk.util.PhoneInformation;
import com.eldatia.gamesdk.util.SDKUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

	private Context mContext;

	public LoginManager(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Throws JSONException when obj is missing. The uid is read as a long and stored as decimal
	 * text, so a missing or non-numeric uid becomes "0".
	 */
	private void saveUserInCach(JSONObject jsonObject) throws JSONException {
		JSONObject obj = jsonObject.getJSONObject("obj");
		EldaTiaManager.userMap.put("sessionid", obj.optString("sessionid"));
		EldaTiaManager.userMap.put("uid", "" + obj.optLong("uid"));
		EldaTiaManager.userMap.put("username", obj.optString("username"));
		EldaTiaManager.userMap.put("nickname", obj.optString("nickname"));
		EldaTiaManager.userMap.put("logintime", obj.optString("logintime"));
	}

	/**
	 * The password is stored when either flag is set, and auto-login also sets the AUTO_LOGIN
	 * option. Otherwise the option is "0", e.g. remember true with auto false saves the password
	 * with option "0".
	 */
	private void persistUser(JSONObject obj, boolean isRemerberPass,
			boolean isAutoLogin, String password) {
		LogAccount account = new LogAccount();
		account.setUserName(obj.optString("username"));
		account.setLastLogin(System.currentTimeMillis());
		if (isRemerberPass) {
			account.setPassword(password);
		}
		if (isAutoLogin) {
			account.setPassword(password);
			account.setOption(LogAccount.AUTO_LOGIN);
		} else {
			account.setOption("0");
		}
		new UserCache().saveAcount(account);
	}

	// stores the session id as a cookie for the SDK server host
	private void saveSession(String sessionId) {
		// The URL is parsed only to take its host for the cookie domain. A malformed server string
		// is printed and no cookie is set.
		ConfigModel configModel = new ConfigDataProvider(mContext).getConfig();
		try {
			URL url = new URL(configModel.getSdkServer());
			CookiesUtil.getInstance(mContext).setCookies(
					configModel.getSdkServer(), sessionId, url.getHost());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void cpLogin(final String userName,final ILoginListener loginListener) {
		InitProvider provider = new InitProvider(mContext);
		InitInfoModel infoModel = provider.getDataByKey(SDKUtils
				.getMeteData(mContext).getAppId());

		PhoneInformation phoneInfo = new PhoneInformation(mContext);

		CpLoginApi loginApi = new CpLoginApi();

		loginApi.setAppid(infoModel.getAppId());
		loginApi.setChannelid(infoModel.getChannelId());
		loginApi.setImei(phoneInfo.getDeviceCode());
		loginApi.setImsi(phoneInfo.getImsi());
		loginApi.setManufacturer(phoneInfo.getBrand());
		loginApi.setMerchantid(infoModel.getMerchantId());
		loginApi.setModel(phoneInfo.getPhoneModel());
		loginApi.setNetworkcountryiso(phoneInfo.getNetworkCountryIso());
		loginApi.setNetworktype(phoneInfo.getNetworkType());
		loginApi.setPhonetype(phoneInfo.getPhoneType());
		loginApi.setPlatform(phoneInfo.getReleaseVersion());
		loginApi.setSdkversion(EldaTiaManager.getSDKVersion());
		loginApi.setSimoperatorname(phoneInfo.getSimOperatorName());
		loginApi.setSystemversion(phoneInfo.getSdkVersion());
		loginApi.setUsername(userName);
		// The listener must not be null, since it is called here before the request goes out.
		loginListener.loginging();
		HttpClient.request(loginApi, new TextHttpListener(mContext) {

			@Override
			public void onSuccess(String resultString) {
				try {
					JSONObject responseJson = new JSONObject(resultString);
					String code = responseJson.optString("code");
					if ("0200".equals(code)) {
						// A success response without obj throws here and reaches the catch, which
						// reports loginFail.
						JSONObject obj = responseJson.getJSONObject("obj");
						saveUserInCach(responseJson);
						String sessionId = obj.optString("sessionid");
						saveSession(sessionId);
						if (null != loginListener) {
							// The values are read back from userMap rather than from the response,
							// so uid arrives as the text written by saveUserInCach.
							loginListener.loginSuccess(
									EldaTiaManager.userMap.get("sessionid"),
									EldaTiaManager.userMap.get("uid"));
						}

					} else {
						new ErrorInfoUtil().showToastError(mContext, code);
						if (null != loginListener) {
							// The shared dialog flag is cleared only on this path, and only when a
							// listener is present.
							EldaTiaManager.isLoginDialogShowing = false;
							loginListener.loginFail();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != loginListener) {
						loginListener.loginFail();
					}
				}
			}
		});
	}

}
