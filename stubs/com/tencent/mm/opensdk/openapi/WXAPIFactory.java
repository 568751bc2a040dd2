// Stand-in for the WeChat SDK, a billing service: there is no WeChat app here, so a request is
// logged and not taken, and nothing is paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return req -> {
            Log.i("WXAPI", "sendReq to " + appId + ": appId=" + req.appId + ", partnerId=" + req.partnerId
                    + ", prepayId=" + req.prepayId + ", nonceStr=" + req.nonceStr + ", timeStamp=" + req.timeStamp
                    + ", packageValue=" + req.packageValue + ", sign=" + req.sign);
            return false;
        };
    }
}
