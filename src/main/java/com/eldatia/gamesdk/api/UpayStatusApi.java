/*
 * Describes a GET to the relative path "upay/recive" that carries a result code, an amount, a
 * trade id, extra info and a point value, each set through its own setter.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

public class UpayStatusApi extends AbstractApi {
    /**
     * These fields have no access modifier, so other classes in this package can read them
     * directly, unlike the private fields in the other request classes.
     */
    String code;//返回码
    String amount;//支付金额
    String tradeId;//订单号
    String extraInfo;//额外信息
    String point;//用点
    public void setPoint(String point) {
        this.point = point;
    }
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
    public void setAmount(String amount) { this.amount = amount; }
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected String getPath() { return "upay/recive"; }

    @Override
    public HttpMethed getMethed() { return HttpMethed.GET; }

}
