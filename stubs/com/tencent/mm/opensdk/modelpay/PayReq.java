// Stand-in for the WeChat SDK's payment request: the fields that a payment sends.
package com.tencent.mm.opensdk.modelpay;

/**
 * Unlike the WeChat SDK's PayReq, this stub has no base request class and no checkArgs.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
