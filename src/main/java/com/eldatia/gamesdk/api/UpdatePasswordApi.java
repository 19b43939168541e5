package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

/**
 * Describes a POST to /account/password carrying sessionid, username and password as form
 * parameters; a field left null is not sent.
 */
public class UpdatePasswordApi extends AbstractApi {
	private String sessionid;
	private String username;
	private String password;//新密码

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected String getPath() {
		return "/account/password";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

}
