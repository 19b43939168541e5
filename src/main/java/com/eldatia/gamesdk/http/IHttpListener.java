/*
 * Callbacks for the start of a request, the response bytes on success and a text on failure, plus
 * the Context the request needs.
 */
package com.eldatia.gamesdk.http;

import android.content.Context;

import com.eldatia.gamesdk.api.AbstractApi;

public interface IHttpListener {
	public void onSuccess(byte[] data);

	public void onFail(String text);

	public void startRequest(AbstractApi api);

	public Context getContext();
}
