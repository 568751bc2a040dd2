// Stand-in for the WeChat SDK's API: sends a request to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Only sendReq here; the WeChat SDK's IWXAPI also has registerApp.
 */
public interface IWXAPI {

    /**
     * @return true when the WeChat app took the request
     */
    boolean sendReq(PayReq req);
}
