/*
 * Runs PayUtils' three payments against the stub SDKs and checks what the stubs logged or
 * returned. WeChat and Alipay show up in ShadowLog under the tags the stubs write, "WXAPI" and
 * "PayTask". Alipay answers reach the listener, which records codes in order and asserts it runs
 * on the main looper. ShadowAnsweringPayTask replaces the stub's fixed 6001 answer where a test
 * needs other statuses. UnionPay is checked through the intent recorded for startActivityForResult
 * and through umPayResult's mapping of pay_result.
 */
package com.android.jsbcmasterapp.utils.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alipay.sdk.app.PayTask;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {
    /**
     * Each payInfo field should reach the same-named PayReq field; the wxPay test's expected log
     * line spells out the mapping.
     */
    private static final String WX_INFO = "{\"data\":{\"payInfo\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pre\","
            + "\"noncestr\":\"n\",\"timestamp\":\"123\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}}";
    /**
     * Keys are listed alphabetically with sign last, and the expected order string keeps that
     * order. The subject's space, '&', '=' and Chinese text show the URL encoding of values.
     */
    private static final String ALI_INFO = "{\"data\":{\"payInfo\":{\"signedOrderInfo\":{\"app_id\":\"1\",\"biz_content\":\"2\","
            + "\"charset\":\"3\",\"method\":\"4\",\"notify_url\":\"5\",\"out_trade_no\":\"6\",\"product_code\":\"7\","
            + "\"sign_type\":\"8\",\"subject\":\"a b&c=d 新闻\",\"timeout_express\":\"10\",\"timestamp\":\"11\","
            + "\"total_amount\":\"12\",\"version\":\"13\",\"sign\":\"14\"}}}}";

    private Activity activity;
    private PayUtils payUtils;
    /**
     * Codes in the order they arrive. JUnit makes a new instance per test, so the list starts
     * empty each time.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final PayUtils.OnLinePayListener listener = (payType, msg) -> {
        // The listener runs inside the main looper's idle() on the test thread, so this fails the
        // test if the result is not posted to the main thread.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        codes.add(payType);
    };

    /** Makes Alipay answer with the status that a test sets. */
    @Implements(PayTask.class)
    public static class ShadowAnsweringPayTask {
        static String status;

        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            // Builds an answer in the format PayResult parses, with empty memo and result.
            return "resultStatus={" + status + "};memo={};result={}";
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setup() carries the activity through create, start and resume, so PayUtils can start
        // screens for a result from it.
        payUtils = new PayUtils(activity);
    }

    /** Waits for the payment thread to post its result, then runs the main looper. */
    private void awaitPayResult() throws InterruptedException {
        // isIdle stays true until something is queued, so the loop ends once the payment thread
        // posts, or after 5 seconds (500 × 10 ms). If nothing was posted, idle() runs nothing and
        // the assertions on codes fail.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wxPaySendsThePayInfoToTheStoredAppId() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("wxkey", "wxStored").commit();
        payUtils.wxPay(WX_INFO);
        assertEquals(1, ShadowLog.getLogsForTag("WXAPI").size());
        // The target is wxStored from preferences, while the request still carries appid wx1 from
        // payInfo. This shows that the stored key, not the payload, chooses the app.
        assertEquals("sendReq to wxStored: appId=wx1, partnerId=p, prepayId=pre, nonceStr=n, timeStamp=123, packageValue=Sign=WXPay, sign=s",
                ShadowLog.getLogsForTag("WXAPI").get(0).msg);
    }

    @Test
    public void aliPaySendsTheEncodedOrderAndReportsUnpaidOnTheMainThread() throws InterruptedException {
        payUtils.aliPay(ALI_INFO, listener);
        awaitPayResult();
        // The stub answer 6001, a payer who left, is reported as failed rather than cancelled.
        assertEquals(Arrays.asList(PayUtils.PAY_RESULT_FAILD), codes);
        // The logged order is key=value pairs joined by '&' with URL-encoded values. For example,
        // the subject "a b&c=d" becomes "a+b%26c%3Dd", and the Chinese characters become their
        // UTF-8 bytes in %XX form.
        assertEquals("pay app_id=1&biz_content=2&charset=3&method=4&notify_url=5&out_trade_no=6&product_code=7&sign_type=8"
                        + "&subject=a+b%26c%3Dd+%E6%96%B0%E9%97%BB&timeout_express=10&timestamp=11&total_amount=12&version=13&sign=14",
                ShadowLog.getLogsForTag("PayTask").get(0).msg);
    }

    @Test
    @Config(shadows = ShadowAnsweringPayTask.class)
    public void aliPayMapsSuccessAndConfirmAndEveryOtherStatusToFailed() throws InterruptedException {
        // 9000 maps to SUCCESS, 8000 to CONFIRM and 4000 to FAILD. Each payment is awaited before
        // the next starts, so codes keep this order.
        for (String status : new String[]{"9000", "8000", "4000"}) {
            ShadowAnsweringPayTask.status = status;
            payUtils.aliPay(ALI_INFO, listener);
            awaitPayResult();
        }
        assertEquals(Arrays.asList(PayUtils.PAY_RESULT_SUCCESS, PayUtils.PAY_RESULT_CONFIRM, PayUtils.PAY_RESULT_FAILD), codes);
    }

    @Test
    public void paymentsWithoutPayInfoOrListenerSendNothingAndThrowNothing() throws InterruptedException {
        // A missing payInfo sends nothing and throws nothing.
        payUtils.wxPay("{\"data\":{}}");
        // An empty payInfo yields FAILD without reaching PayTask. The idle() that follows is
        // enough to deliver it, with no wait on a payment thread.
        payUtils.aliPay("{\"data\":{\"payInfo\":{}}}", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("WXAPI").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PayTask").isEmpty());
        // Only one code, because wxPay takes no listener.
        assertEquals(Arrays.asList(PayUtils.PAY_RESULT_FAILD), codes);

        // A null listener still sends the order once, and its answer is dropped without an error.
        payUtils.aliPay(ALI_INFO, null);
        awaitPayResult();
        assertEquals(1, ShadowLog.getLogsForTag("PayTask").size());
    }

    @Test
    public void umPayStartsPayActivityWhoseResultIsCancel() {
        payUtils.umPay("tn1");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("tn1", started.intent.getStringExtra("tn"));
        // umPay passes the tn and mode "00" through UPPayAssistEx, which puts them on the intent
        // as extras.
        assertEquals("00", started.intent.getStringExtra("mode"));

        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // Building the screen from the recorded intent runs the stub's onCreate, which finishes at
        // once.
        assertTrue(payActivity.isFinishing());
        assertEquals(PayUtils.PAY_RESULT_CANCEL, payUtils.umPayResult(shadowOf(payActivity).getResultIntent()));
    }

    @Test
    public void umPayResultMapsPayResult() {
        String[] payResults = {"success", "fail", "cancel", "", "unknown"};
        int[] expected = {PayUtils.PAY_RESULT_SUCCESS, PayUtils.PAY_RESULT_FAILD, PayUtils.PAY_RESULT_CANCEL, -1, -1};
        for (int i = 0; i < payResults.length; i++) {
            // Each input is the assert message, so a failure names the pay_result. Empty or
            // unknown text gives -1.
            assertEquals(payResults[i], expected[i], payUtils.umPayResult(new Intent().putExtra("pay_result", payResults[i])));
        }
        // A null intent gives 100, distinct from the -1 for an unknown pay_result.
        assertEquals(100, payUtils.umPayResult(null));
    }
}
