/*
 * Reports a server area, role id, role name and level, together with a session id, in a POST to
 * "/sys/access". Unlike the other request classes here it also has getters, but only for four of
 * its five fields.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

public class SetGameInfoApi extends AbstractApi {
	private String cpareaid;//游戏区服标识
	private String roleid;//角色ID
	private String rolename;//角色名称
	private String level;//角色等级
	private String sessionid;

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}



	public String getCpareaid() {
		return cpareaid;
	}

	public void setCpareaid(String cpareaid) {
		this.cpareaid = cpareaid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	/**
	 * The setter's name differs from the field it writes, which is named level; level has no
	 * getter, so its value cannot be read back through this class.
	 */
	public void setRoleLevel(String roleLevel) {
		this.level = roleLevel;
	}


	@Override
	protected String getPath() {
		return "/sys/access";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}


}
