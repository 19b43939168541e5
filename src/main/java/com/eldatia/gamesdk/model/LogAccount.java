/*
 * A saved account as UserCache stores it: name, password, auto-login option, bind status and last
 * login time. UserCache sorts a null lastLogin as 0, so accounts that were never stamped come
 * last.
 */
package com.eldatia.gamesdk.model;

/**
 * 本地保存的帐号
 */
public class LogAccount {
	/** option的值：下次自动登录；"0"为不自动登录 */
	public static final String AUTO_LOGIN = "1";

	private String userName;
	private String password;
	private String option;
	/**
	 * Boxed so that an unrecorded time can be null; UserCache writes it as an absent key.
	 */
	private Long lastLogin;
	private String bindStatus;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public Long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(String bindStatus) {
		this.bindStatus = bindStatus;
	}
}
