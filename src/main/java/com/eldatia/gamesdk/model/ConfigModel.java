/*
 * Holds one configuration value per server key, all as strings. Each of the 29 fields lines up in
 * order with a constant in ConfigModleKey, e.g. homEServer with HOME_SERVER. Every field has a
 * setter, and nothing here validates, trims or converts a value.
 */
package com.eldatia.gamesdk.model;

/**
 * 配置信息
 */
public class ConfigModel {
	/**
	 * Every field starts null and stays null until its setter is called.
	 */
	private String status;
	private String forumServer;
	/**
	 * Mixed-case names such as homEServer and htmLVersion are used verbatim by their accessors,
	 * setHomEServer and getHtmLVersion, so renaming a field also means renaming its accessor.
	 */
	private String homEServer;
	private String htmlUrl;
	private String htmLVersion;
	private String pageCenter;
	private String pageCustomerService;
	private String pageForum;
	private String pageHome;
	private String pageLogin;
	private String pagePayCustom;
	/**
	 * The accessors keep this spelling too: getPagePayHistroy and setPagePayHistroy.
	 */
	private String pagePayHistroy;
	private String pagePayNormal;
	private String pageUpdatePwd;
	private String rechargeChannelRemove;
	/**
	 * getSdkServer returns this text exactly as it was set, with no check that it forms a URL.
	 */
	private String sdkServer;
	private String securityServer;
	private String appCurrencyname;
	/**
	 * Kept as a string like every other field, even where the content could be numeric.
	 */
	private String appCurrencyrate;
	private String pageActivity;
	private String smsTemplates;
	private String pageOtherlogin;
	private String pageFindpwd;
	private String pageWallet;
	private String pageSecurity;
	private String pageGuide;
	private String contact;
	private String pageGift;
	private String pageDiscuz;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setForumServer(String forumServer) {
		this.forumServer = forumServer;
	}

	public void setHomEServer(String homEServer) {
		this.homEServer = homEServer;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getHtmLVersion() {
		return htmLVersion;
	}

	public void setHtmLVersion(String htmLVersion) {
		this.htmLVersion = htmLVersion;
	}

	public String getPageCenter() {
		return pageCenter;
	}

	public void setPageCenter(String pageCenter) {
		this.pageCenter = pageCenter;
	}

	public String getPageCustomerService() {
		return pageCustomerService;
	}

	public void setPageCustomerService(String pageCustomerService) {
		this.pageCustomerService = pageCustomerService;
	}

	public String getPageForum() {
		return pageForum;
	}

	public void setPageForum(String pageForum) {
		this.pageForum = pageForum;
	}

	public String getPageHome() {
		return pageHome;
	}

	public void setPageHome(String pageHome) {
		this.pageHome = pageHome;
	}

	public String getPageLogin() {
		return pageLogin;
	}

	public void setPageLogin(String pageLogin) {
		this.pageLogin = pageLogin;
	}

	public String getPagePayCustom() {
		return pagePayCustom;
	}

	public void setPagePayCustom(String pagePayCustom) {
		this.pagePayCustom = pagePayCustom;
	}

	public String getPagePayHistroy() {
		return pagePayHistroy;
	}

	public void setPagePayHistroy(String pagePayHistroy) {
		this.pagePayHistroy = pagePayHistroy;
	}

	public String getPagePayNormal() {
		return pagePayNormal;
	}

	public void setPagePayNormal(String pagePayNormal) {
		this.pagePayNormal = pagePayNormal;
	}

	public void setPageUpdatePwd(String pageUpdatePwd) {
		this.pageUpdatePwd = pageUpdatePwd;
	}

	public void setRechargeChannelRemove(String rechargeChannelRemove) {
		this.rechargeChannelRemove = rechargeChannelRemove;
	}

	public String getSdkServer() {
		return sdkServer;
	}

	public void setSdkServer(String sdkServer) {
		this.sdkServer = sdkServer;
	}

	public void setSecurityServer(String securityServer) {
		this.securityServer = securityServer;
	}

	public void setAppCurrencyname(String appCurrencyname) {
		this.appCurrencyname = appCurrencyname;
	}

	public void setAppCurrencyrate(String appCurrencyrate) {
		this.appCurrencyrate = appCurrencyrate;
	}

	public void setPageActivity(String pageActivity) {
		this.pageActivity = pageActivity;
	}

	public void setSmsTemplates(String smsTemplates) {
		this.smsTemplates = smsTemplates;
	}

	public String getPageOtherlogin() {
		return pageOtherlogin;
	}

	public void setPageOtherlogin(String pageOtherlogin) {
		this.pageOtherlogin = pageOtherlogin;
	}

	public String getPageFindpwd() {
		return pageFindpwd;
	}

	public void setPageFindpwd(String pageFindpwd) {
		this.pageFindpwd = pageFindpwd;
	}

	public String getPageWallet() {
		return pageWallet;
	}

	public void setPageWallet(String pageWallet) {
		this.pageWallet = pageWallet;
	}

	public String getPageSecurity() {
		return pageSecurity;
	}

	public void setPageSecurity(String pageSecurity) {
		this.pageSecurity = pageSecurity;
	}

	public String getPageGuide() {
		return pageGuide;
	}

	public void setPageGuide(String pageGuide) {
		this.pageGuide = pageGuide;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPageGift() {
		return pageGift;
	}

	public void setPageGift(String pageGift) {
		this.pageGift = pageGift;
	}

	public void setPageDiscuz(String pageDiscuz) {
		this.pageDiscuz = pageDiscuz;
	}
}
