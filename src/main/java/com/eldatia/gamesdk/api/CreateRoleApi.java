package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

/**
 * Describes a POST to /sys/role whose set fields are sent as form parameters named cpareaid,
 * roleid, rolename and sessionid.
 */
public class CreateRoleApi extends AbstractApi {
	private String cpareaid;//游戏区服标识
	private String roleid;//角色ID
	private String rolename;//角色名称
	/**
	 * Left null if setSessionid is never called, and then omitted from the request.
	 */
	private String sessionid;

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setCpareaid(String cpareaid) {
		this.cpareaid = cpareaid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	@Override
	protected String getPath() {
		return "/sys/role";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

}
