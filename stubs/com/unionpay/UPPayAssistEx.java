// Stand-in for the UnionPay SDK, a billing service: starts its payment screen for a result.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
