/*
 * Contract for locally kept init records: list them all, fetch one by app id, or add one.
 */
package com.eldatia.gamesdk.data;

import com.eldatia.gamesdk.model.InitInfoModel;

import java.util.List;

public interface InitOperation {
	/**
	 * 
	 * @return 获取本地的初始化列表
	 */
	List<InitInfoModel> getInitList();
	InitInfoModel getInitInfoModel(String appId);
	void addInitInfo(InitInfoModel im);
}
