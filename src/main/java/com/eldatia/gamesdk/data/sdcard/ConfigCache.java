/*
 * Keeps the configuration text verbatim in c.data and parses it into a ConfigModel again on every
 * getConfigModel call.
 */
package com.eldatia.gamesdk.data.sdcard;

import android.content.Context;

import com.eldatia.gamesdk.data.ConfigOperation;
import com.eldatia.gamesdk.model.ConfigModel;
import com.eldatia.gamesdk.util.JsonFactory;

import org.json.JSONException;

/**
 * 配置信息缓存：保存服务器返回的原文
 */
public class ConfigCache implements ConfigOperation {
	private SDCardFile mFile = new SDCardFile("c.data");

	/**
	 * The context is not kept; the file location comes from SDCardFile.
	 */
	public ConfigCache(Context context) {
	}

	@Override
	public void saveConfig(String configStrng) {
		mFile.write(configStrng);
	}

	@Override
	public String getConfigString() {
		return mFile.read();
	}

	/**
	 * @return 没有保存配置时为null
	 */
	@Override
	public ConfigModel getConfigModel() {
		String text = getConfigString();
		if (text == null) {
			return null;
		}
		try {
			return JsonFactory.getConfigModelFromJSON(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
