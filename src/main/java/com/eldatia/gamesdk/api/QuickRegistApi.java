/*
 * Collects the device and channel profile for a POST to "/account/register/quick". It has
 * RegistApi's seventeen device and channel fields and lacks only username and password, so this
 * request carries no account credentials of its own. Each field has one setter, none is read back
 * here, and unset fields stay null.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

public class QuickRegistApi extends AbstractApi {
	private String merchantid;
	private String appid;
	private String channelid;
	private String cpareaid;
	private String imei;
	private String imsi;
	/**
	 * ec is also held by RegistApi, LoginApi and ConfigApi but not by CpLoginApi; this class
	 * stores it exactly as passed.
	 */
	private String ec;
	private String sdkversion;
	private String manufacturer;
	private String model;
	private String platform;
	private String systemversion;
	private String networkcountryiso;
	private String networktype;
	private String phonetype;
	private String simoperatorname;
	private String location;

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setCpareaid(String cpareaid) {
		this.cpareaid = cpareaid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}

	public void setNetworkcountryiso(String networkcountryiso) {
		this.networkcountryiso = networkcountryiso;
	}

	public void setNetworktype(String networktype) {
		this.networktype = networktype;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public void setSimoperatorname(String simoperatorname) {
		this.simoperatorname = simoperatorname;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Only getPath and getMethed are overridden, so building the URL is left to AbstractApi.
	 */
	@Override
	protected String getPath() {
		return "/account/register/quick";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

}
