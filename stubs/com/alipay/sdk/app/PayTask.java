// Stand-in for the Alipay SDK, a billing service: it logs the order and answers, on the calling
// thread, that the payer left (6001), so nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "pay " + orderInfo);
        return "resultStatus={6001};memo={user left};result={}";
    }
}
