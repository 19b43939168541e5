/*
 * Sends an app identifier and a channel identifier in a POST to "/sys/notifycation"; both start
 * null and change only through their setters.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

public class NotifycationApi extends AbstractApi {
    private String appid;
    private String channelid;

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }



    @Override
    protected String getPath() {
        return "/sys/notifycation";
    }

    @Override
    public HttpMethed getMethed() {
        return HttpMethed.POST;
    }
}
