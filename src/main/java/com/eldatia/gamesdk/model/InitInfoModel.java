/*
 * Carries appId, channelId and merchantId for one game; InitCache stores these three under the
 * appId.
 */
package com.eldatia.gamesdk.model;

/**
 * 初始化信息：游戏在meta-data中声明的appId、channelId、merchantId
 */
public class InitInfoModel {
	private String appId;
	private String channelId;
	private String merchantId;
	private String cpareaid;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getCpareaid() {
		return cpareaid;
	}

	@Override
	public String toString() {
		// Prints every field, nulls included, e.g. InitInfoModel [appId=1001, channelId=null,
		// merchantId=null, cpareaid=null].
		return "InitInfoModel [appId=" + appId + ", channelId=" + channelId
				+ ", merchantId=" + merchantId + ", cpareaid=" + cpareaid + "]";
	}
}
