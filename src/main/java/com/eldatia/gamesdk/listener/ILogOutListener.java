/*
 * Callback contract for logout: success, failure and logout in progress.
 */
package com.eldatia.gamesdk.listener;

public interface ILogOutListener {
	void logoutSuccess();
	void logoutFail();
	void logouting();
}
