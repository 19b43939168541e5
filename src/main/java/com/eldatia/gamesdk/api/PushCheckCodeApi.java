/*
 * Posts an SMS payment code together with outTradeNo to "/recharge/sms/charge". Both are plain
 * Strings set through setters; they stay null if unset and are not validated in this class.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

public class PushCheckCodeApi extends AbstractApi {
    private String paymentcodesms;
    private String outTradeNo;

    public void setPaymentcodesms(String paymentcodesms) {
        this.paymentcodesms = paymentcodesms;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    @Override
    protected String getPath() {
        return "/recharge/sms/charge";
    }

    @Override
    public HttpMethed getMethed() {
        return HttpMethed.POST;
    }
}
