/*
 * Callback contract for initialization: success, or failure carrying a data string.
 */
package com.eldatia.gamesdk.listener;

public interface InitListener {

	void initSuccess();
	void initFail(String data);
}
