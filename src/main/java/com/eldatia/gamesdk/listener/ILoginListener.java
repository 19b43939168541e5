/*
 * Callback contract for login: success with session id and uid, failure, cancel, progress.
 */
package com.eldatia.gamesdk.listener;

public interface ILoginListener {
	void loginSuccess(String sessionId,String uid);
	void loginFail();
	void loginCancle();
	void loginging();
}
