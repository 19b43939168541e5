/*
 * Adapts an InitOperation to DataProvider: saveData adds a record, and getDataByKey looks one up
 * using the key's toString() as the app id, so the key must be non-null.
 */
package com.eldatia.gamesdk.data;

import android.content.Context;

import com.eldatia.gamesdk.data.sdcard.InitCache;
import com.eldatia.gamesdk.model.InitInfoModel;

/**
 * 缓存初始化信息
 *
 */
public class InitProvider implements DataProvider<InitInfoModel> {
	private InitOperation mInitCache ;

	public InitProvider(Context context) {
		mInitCache = new InitCache();
	}

	@Override
	public void saveData(InitInfoModel t) {
		mInitCache.addInitInfo(t);
	}

	@Override
	public InitInfoModel getDataByKey(Object key) {
		return mInitCache.getInitInfoModel(key.toString());
	}
}
