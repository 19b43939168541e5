/*
 * Declares a GET to "/sys/token" that has no fields of its own to send.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

public class TokenApi extends AbstractApi {

	@Override
	protected String getPath() {
		return "/sys/token";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.GET;
	}

}
