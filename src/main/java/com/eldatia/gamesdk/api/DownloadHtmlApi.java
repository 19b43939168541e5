/*
 * Describes a GET of a caller-supplied absolute address, falling back to a fixed archive address
 * when the constructor receives null.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 自定义下载地址
 *
 */
public class DownloadHtmlApi extends AbstractApi {

    private String url;

    public DownloadHtmlApi(String url) {
        this.url = url;
    }


    @Override
    protected String getPath() {
        if (url == null) return "http://files.example/test/test.zip";
        return url;
    }

    /**
     * Returns getPath unchanged, so the url must already be a full address; no host is put in
     * front of it.
     */
    @Override
    public String getApiUrl() {
        return getPath();
    }

    /**
     * A fresh empty list on every call, so the download sends no request parameters.
     */
    @Override
    public List<BasicNameValuePair> getRequestParams() {
        return new ArrayList<>();
    }

    @Override
    public HttpMethed getMethed() {
        return HttpMethed.GET;
    }
}
