/*
 * Forwards config storage to a ConfigCache built from the context: saveData stores a raw string,
 * getConfig returns the model form, and getDataByKey ignores its key and returns the stored
 * string.
 */
package com.eldatia.gamesdk.data;

import android.content.Context;

import com.eldatia.gamesdk.data.sdcard.ConfigCache;
import com.eldatia.gamesdk.model.ConfigModel;

public class ConfigDataProvider implements DataProvider<String>{
	private ConfigCache mConfigCache;
	public ConfigDataProvider(Context context) {
		mConfigCache=new ConfigCache(context);
	}
	@Override
	public void saveData(String t) {
		mConfigCache.saveConfig(t);
	}
	public ConfigModel getConfig(){
		return mConfigCache.getConfigModel();
	}
	@Override
	public String getDataByKey(Object t){
		return mConfigCache.getConfigString();
	}
}
