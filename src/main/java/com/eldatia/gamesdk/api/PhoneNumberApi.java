/*
 * Describes a POST to a fixed external endpoint given in full by getApiUrl, carrying a channel id,
 * a password and a key set through setters.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

/**
 * 调用联通的接口，获取计费点。
 *
 *
 */
public class PhoneNumberApi extends AbstractApi {


	private String channelId;
	private String password;
	private String unikey;


	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUnikey(String unikey) {
		this.unikey = unikey;
	}

	/**
	 * The null is never used by this class: its getApiUrl returns a full address without calling
	 * getPath.
	 */
	@Override
	protected String getPath() {
		return null;
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

	@Override
	public String getApiUrl() {
		return "http://203.0.113.10/wo_interface/nl/getTcNum.do";
	}
}
