/*
 * Gathers device, SIM and network details as strings for the SDK. The telephony manager is looked
 * up once in the constructor and reused, while the connectivity manager is fetched on each network
 * query. The device id and subscriber id calls catch a missing permission and return an empty
 * string instead of throwing.
 */
package com.eldatia.gamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 */
public class PhoneInformation {
	private Context mContext;
	private TelephonyManager mTelephonyManager;

	public PhoneInformation(Context context) {
		mContext = context;
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * @return 设备号(IMEI)，没有权限时为空
	 */
	public String getDeviceCode() {
		try {
			return mTelephonyManager.getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getImsi() {
		try {
			return mTelephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getPhoneModel() {
		return Build.MODEL;
	}

	public String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getSdkVersion() {
		// The integer API level is returned as text, for example "30".
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getNetworkCountryIso() {
		return mTelephonyManager.getNetworkCountryIso();
	}

	public String getSimOperatorName() {
		return mTelephonyManager.getSimOperatorName();
	}

	public String getPhoneType() {
		// Returns the numeric phone type constant as decimal text, not a name.
		return String.valueOf(mTelephonyManager.getPhoneType());
	}

	public String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the result is an empty string, not null.
		return info == null ? "" : info.getTypeName();
	}
}
