/*
 * Carries credentials and a device profile for a POST to "/account/login". Twenty-one private
 * fields are filled by matching setters and none is read back in this class, so those left unset
 * stay null. Besides username and password it holds autologin, savepwd and ec, all as Strings, so
 * flags arrive in whatever text form the caller chooses.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

public class LoginApi extends AbstractApi {

	private String merchantid;
	private String appid;
	private String channelid;
	private String cpareaid;
	private String imei;
	private String imsi;
	private String model;
	private String systemversion;
	private String sdkversion;
	private String networkcountryiso;
	private String simoperatorname;
	private String username;
	/**
	 * Held exactly as passed to setPassword; this class does not change or check it.
	 */
	private String password;
	/**
	 * autologin and savepwd are Strings rather than booleans, so this class accepts any text for
	 * them and checks none of it.
	 */
	private String autologin;
	private String ec;
	private String phonetype;
	private String networktype;

	private String location;
	private String savepwd;

	private String platform;
	private String manufacturer;

	/**
	 * The URL comes from the inherited getApiUrl; this class supplies only the path and the
	 * method.
	 */
	@Override
	protected String getPath() {
		return "/account/login";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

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

	public void setSavepwd(String savepwd) {
		this.savepwd = savepwd;
	}

	public void setAutologin(String autologin) {
		this.autologin = autologin;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

}
