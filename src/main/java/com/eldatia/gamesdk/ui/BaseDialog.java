/*
 * Base for the SDK dialogs that turns form input into server requests. login and parseLogin
 * delegate to EldaTiaManager. regist and quickRegist fill the same app, device and location
 * fields, regist adding a user name and password, and send them through HttpClient. changePassword
 * takes the session and user name from EldaTiaManager.userMap. Replies reach the given listener on
 * the main thread.
 */
package com.eldatia.gamesdk.ui;

import android.app.Dialog;
import android.content.Context;

import com.eldatia.gamesdk.api.QuickRegistApi;
import com.eldatia.gamesdk.api.RegistApi;
import com.eldatia.gamesdk.api.UpdatePasswordApi;
import com.eldatia.gamesdk.data.InitProvider;
import com.eldatia.gamesdk.http.HttpClient;
import com.eldatia.gamesdk.http.IHttpListener;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.util.NativeUtil;
import com.eldatia.gamesdk.util.PhoneInformation;
import com.eldatia.gamesdk.util.SDKUtils;

/**
 * SDK对话框的基类：登录、注册、快速注册、修改密码的请求
 */
public class BaseDialog extends Dialog {
	// 注册用的token，来自TokenApi
	private String mToken;

	public BaseDialog(Context context) {
		super(context);
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String token) {
		mToken = token;
	}

	/**
	 * Both flags are passed through unchanged; what remembering and auto-login store is decided by
	 * EldaTiaManager.
	 */
	protected void login(String userName, String password, boolean isRemerberPass,
			boolean isAutoLogin, IHttpListener listener) {
		EldaTiaManager.login(getContext(), userName, password, isRemerberPass, isAutoLogin, listener);
	}

	/**
	 * Passes the raw response text to EldaTiaManager.parseLogin together with the typed password
	 * and both flags.
	 */
	protected void parseLogin(String text, boolean isRemerberPass, boolean isAutoLogin, String password) {
		EldaTiaManager.parseLogin(getContext(), text, isRemerberPass, isAutoLogin, password);
	}

	protected void regist(String userName, String password, IHttpListener listener) {
		// The app identifiers come from the stored init record for the meta-data appId, not
		// straight from meta-data.
		InitInfoModel infoModel = getInitInfo();
		PhoneInformation phoneInfo = new PhoneInformation(getContext());
		RegistApi api = new RegistApi();
		api.setAppid(infoModel.getAppId());
		api.setChannelid(infoModel.getChannelId());
		api.setMerchantid(infoModel.getMerchantId());
		// cpArea and location are read from EldaTiaManager's static fields at send time; location
		// holds whatever InitLBS last stored.
		api.setCpareaid(EldaTiaManager.cpArea);
		// ec is derived from mToken at call time, so a token set through setmToken after the
		// dialog opened is still used.
		api.setEc(new NativeUtil().des(getContext(), mToken));
		api.setImei(phoneInfo.getDeviceCode());
		api.setImsi(phoneInfo.getImsi());
		api.setManufacturer(phoneInfo.getBrand());
		api.setModel(phoneInfo.getPhoneModel());
		api.setNetworkcountryiso(phoneInfo.getNetworkCountryIso());
		api.setNetworktype(phoneInfo.getNetworkType());
		api.setPhonetype(phoneInfo.getPhoneType());
		api.setPlatform(phoneInfo.getReleaseVersion());
		api.setSdkversion(EldaTiaManager.getSDKVersion());
		api.setSimoperatorname(phoneInfo.getSimOperatorName());
		api.setSystemversion(phoneInfo.getSdkVersion());
		api.setLocation(EldaTiaManager.location);
		api.setUsername(userName);
		api.setPassword(password);
		// Returns at once; the reply arrives later on the main thread.
		HttpClient.request(api, listener);
	}

	/**
	 * Sends the same fields as regist, without username and password.
	 */
	protected void quickRegist(IHttpListener listener) {
		InitInfoModel infoModel = getInitInfo();
		PhoneInformation phoneInfo = new PhoneInformation(getContext());
		QuickRegistApi api = new QuickRegistApi();
		api.setAppid(infoModel.getAppId());
		api.setChannelid(infoModel.getChannelId());
		api.setMerchantid(infoModel.getMerchantId());
		api.setCpareaid(EldaTiaManager.cpArea);
		api.setEc(new NativeUtil().des(getContext(), mToken));
		api.setImei(phoneInfo.getDeviceCode());
		api.setImsi(phoneInfo.getImsi());
		api.setManufacturer(phoneInfo.getBrand());
		api.setModel(phoneInfo.getPhoneModel());
		api.setNetworkcountryiso(phoneInfo.getNetworkCountryIso());
		api.setNetworktype(phoneInfo.getNetworkType());
		api.setPhonetype(phoneInfo.getPhoneType());
		api.setPlatform(phoneInfo.getReleaseVersion());
		api.setSdkversion(EldaTiaManager.getSDKVersion());
		api.setSimoperatorname(phoneInfo.getSimOperatorName());
		api.setSystemversion(phoneInfo.getSdkVersion());
		api.setLocation(EldaTiaManager.location);
		HttpClient.request(api, listener);
	}

	protected void changePassword(String password, IHttpListener listener) {
		UpdatePasswordApi api = new UpdatePasswordApi();
		// Uses the "sessionid" and "username" entries a login puts in userMap; if get returns null
		// for a key, AbstractApi leaves that parameter out.
		api.setSessionid(EldaTiaManager.userMap.get("sessionid"));
		api.setUsername(EldaTiaManager.userMap.get("username"));
		api.setPassword(password);
		HttpClient.request(api, listener);
	}

	private InitInfoModel getInitInfo() {
		// Reads meta-data and the init store on every call; the dialog caches nothing.
		return new InitProvider(getContext()).getDataByKey(SDKUtils.getMeteData(getContext()).getAppId());
	}
}
