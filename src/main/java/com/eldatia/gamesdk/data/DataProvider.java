/*
 * Generic contract for local storage: write a value, read one back by key.
 */
package com.eldatia.gamesdk.data;

/**
 * 本地数据提供者，子类必须实现读写方法，如果有不一样的缓存实现类，需自行设计策略
 * 如下类：sharedPreference和sqlite,文件
 * @param <T>
 */
public interface DataProvider<T> {
	 void saveData(T t);
    T getDataByKey(Object key);
    
}
