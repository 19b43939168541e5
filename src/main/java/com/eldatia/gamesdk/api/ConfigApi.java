/*
 * Describes a POST request for channel and game configuration. Callers fill its seven private
 * fields through setters, and the class itself joins a fixed host with the relative path "v/conf".
 * No getters exist, so nothing in this class reads the values back.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

/**
 * 获取支付渠道，游戏配置信息。
 * 
 *
 */
public class ConfigApi extends AbstractApi {

	private String channelid; // 渠道
	private String merchantid;
	private String appid;
	private String sdkversion;
	private String htmlversion;
    private String imei;
    private String ec;	
	
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}
	public void setHtmlversion(String htmlversion) {
		this.htmlversion = htmlversion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
	
	public void setEc(String ec) {
		this.ec = ec;
	}
	
	@Override
	protected String getPath() {
		return "v/conf";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

	@Override
	public String getApiUrl() {
		return "http://api.example/" + getPath();
	}
}
