/*
 * Shows PayUtils and OpenHelper at work in order: a WeChat request, an Alipay order whose answer
 * reaches the listener only once the main looper runs, a UnionPay screen whose result intent goes
 * back into umPayResult, then a search history. Shared state is the activity, its preferences and
 * the helper's database file.
 */
package com.android.jsbcmasterapp.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.jsbcmasterapp.utils.db.OpenHelper;
import com.android.jsbcmasterapp.utils.pay.PayUtils;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A screen's part, on sample input of its own: payments on the stand-ins, then search history.
 * It asserts nothing and is left out of the default test run; README.md gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws InterruptedException {
        // Sends android.util.Log output, including the lines the payment stubs log, to stdout,
        // where it appears next to the printed results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtils payUtils = new PayUtils(activity);

        // wxPay sends to the app id stored under "wxkey", so the value must be in place before the
        // call.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("wxkey", "wx0123456789").commit();
        payUtils.wxPay("{\"data\":{\"payInfo\":{\"appid\":\"wx0123456789\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx1216\","
                + "\"noncestr\":\"5K8264IL\",\"timestamp\":\"1797416400\",\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2\"}}}");

        // The PayTask stub answers 6001, which PayUtilsTest shows is reported as PAY_RESULT_FAILD.
        payUtils.aliPay("{\"data\":{\"payInfo\":{\"signedOrderInfo\":{\"app_id\":\"2016001\",\"method\":\"alipay.trade.app.pay\","
                + "\"out_trade_no\":\"1216001\",\"subject\":\"会员 1个月\",\"total_amount\":\"0.01\",\"sign\":\"c2lnbg==\"}}}}",
                (payType, msg) -> System.out.println("aliPay listener got: " + payType));
        // The payment runs on a thread of its own and posts its result to the main thread.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Runs the posted listener call; this also runs when the 5 second wait (500 × 10 ms) ran
        // out with nothing queued.
        shadowOf(Looper.getMainLooper()).idle();

        payUtils.umPay("201612161000001");
        // Robolectric records the intent passed to startActivityForResult instead of opening the
        // screen, so the next line builds PayActivity from that intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity payActivity = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        // The stub screen finishes with pay_result "cancel", so this prints PAY_RESULT_CANCEL.
        System.out.println("umPayResult: " + payUtils.umPayResult(shadowOf(payActivity).getResultIntent()));

        OpenHelper helper = new OpenHelper(activity);
        // The repeated "news" keeps one row and moves to the front, so the list prints [news,
        // weather]. Clearing "weather" leaves [news], and null empties it.
        for (String text : new String[]{"news", "weather", "news"}) {
            helper.addSearchHistory(text);
            // Keeps each search's time distinct, so the newest-first order is well defined.
            Thread.sleep(1);
        }
        System.out.println("search history: " + helper.querySearchHistory());
        helper.clearSearchHistory("weather");
        System.out.println("after clearing weather: " + helper.querySearchHistory());
        helper.clearSearchHistory(null);
        System.out.println("after clearing all: " + helper.querySearchHistory());
        helper.close();
    }
}
