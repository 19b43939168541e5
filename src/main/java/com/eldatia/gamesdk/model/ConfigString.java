/*
 * Wraps a single string set through setConfigString; no parsing happens here.
 */
package com.eldatia.gamesdk.model;

/**
 * 服务器返回的配置信息原文
 */
public class ConfigString {
	private String configString;

	public void setConfigString(String configString) {
		this.configString = configString;
	}
}
