/*
 * Starts payments from a host Activity through three SDKs and turns their outcomes into the
 * PAY_RESULT codes. wxPay reads the server's order JSON into a PayReq and hands it to the WeChat
 * API, returning nothing to the caller. aliPay rebuilds a signed query string from the same kind
 * of JSON, runs the blocking PayTask on a new thread and reports the mapped status to an
 * OnLinePayListener on the UI thread. umPay launches the UnionPay screen, and umPayResult maps the
 * Intent that comes back to the Activity into a code. The Activity given to the constructor is
 * used by every payment path.
 */
package com.android.jsbcmasterapp.utils.pay;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PayUtils {
    /**
     * 0--成功  1--失败 -1--取消 2--待确认
     **/
    public static final int PAY_RESULT_SUCCESS = 0;
    public static final int PAY_RESULT_FAILD = 1;
    public static final int PAY_RESULT_CANCEL = -1;
    public static final int PAY_RESULT_CONFIRM = 2;
    /**
     * Kept as an Activity because aliPay posts back with runOnUiThread and the SDK calls need it
     * as their launching context.
     */
    Activity context;

    public PayUtils(Activity context) {
        this.context = context;
    }

    /**
     * @param info
     * @description 微信支付生成订单接口的返回值
     */
    public void wxPay(String info) {
        try {
            // The app id is read from stored data under "wxkey", defaulting to null when nothing
            // was saved.
            String wxkey = Utils.obtainData(context, "wxkey", null);
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxkey, false);
            // The order must sit at data.payInfo; if either object is missing a JSONException is
            // printed and no request is sent.
            JSONObject orderInfo = NBSJSONObjectInstrumentation.init(info).getJSONObject("data").getJSONObject("payInfo");
            PayReq req = new PayReq();
            req.appId = JsonUtils.validStringIsNull(orderInfo, "appid");
            req.partnerId = JsonUtils.validStringIsNull(orderInfo, "partnerid");
            req.prepayId = JsonUtils.validStringIsNull(orderInfo, "prepayid");
            req.nonceStr = JsonUtils.validStringIsNull(orderInfo, "noncestr");
            req.timeStamp = JsonUtils.validStringIsNull(orderInfo, "timestamp");
            req.packageValue = JsonUtils.validStringIsNull(orderInfo, "package");
            req.sign = JsonUtils.validStringIsNull(orderInfo, "sign");
            // sendReq only dispatches the request; the payment outcome is not delivered back
            // through this method.
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param info payInfo相关信息
     * @description 支付宝支付
     */
    public void aliPay(String info, final OnLinePayListener listener) {
        try {
            // Parameters are read from data.payInfo.signedOrderInfo and rejoined as key=value
            // pairs, each value passed through JsonUtils.encode, with keys in alphabetical order
            // and sign appended last.
            JSONObject orderInfo = NBSJSONObjectInstrumentation.init(info).getJSONObject("data").getJSONObject("payInfo").getJSONObject("signedOrderInfo");
            //支付宝的加密详单
            final String payOrderInfo = "app_id=" + JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "app_id")) + "&biz_content=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "biz_content")) + "&charset=" + JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "charset")) + "&method=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "method")) + "&notify_url=" + JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "notify_url")) + "&out_trade_no=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "out_trade_no")) + "&product_code=" + JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "product_code")) + "&sign_type=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "sign_type")) + "&subject=" + JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "subject")) + "&timeout_express=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "timeout_express")) + "&timestamp=" + JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "timestamp")) + "&total_amount=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "total_amount")) + "&version=" + JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "version")) + "&sign=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(orderInfo, "sign"));
            // PayTask.pay blocks until the user finishes in the payment flow, so it runs on its
            // own thread rather than the caller's.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask aliPay = new PayTask(context);
                    // 调用支付接口，获取支付结果
                    final String pay_result = aliPay.pay(payOrderInfo, true);
                    // The listener is always called on the UI thread, so implementations may touch
                    // views directly.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                PayResult payResult = new PayResult(pay_result);
                                String resultStatus = payResult.getResultStatus();
                                // Only "9000" counts as success and "8000" as awaiting
                                // confirmation; any other status, including null, is reported as
                                // PAY_RESULT_FAILD, so this path never reports PAY_RESULT_CANCEL.
                                if ("9000".equals(resultStatus)) {
                                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                                    listener.onLinePay(PAY_RESULT_SUCCESS, null);
                                } else if ("8000".equals(resultStatus)) {
                                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                                    listener.onLinePay(PAY_RESULT_CONFIRM, null);
                                } else {
                                    // 判断resultStatus 为非“9000”则代表可能支付失败
                                    listener.onLinePay(PAY_RESULT_FAILD, null);
                                }
                            }
                        }
                    });
                }
            };
            // 在子线程中调用支付
            Thread payThread = new Thread(payRunnable);
            // aliPay returns as soon as the thread starts; the result reaches the listener later,
            // and msg is always null.
            payThread.start();

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed order is reported as PAY_RESULT_FAILD at once, on the caller's thread,
            // and no thread is started.
            if (null != listener) {
                listener.onLinePay(PAY_RESULT_FAILD, null);
            }
        }
    }

    /**
     * Passed unchanged as the last argument of every UnionPay start call.
     */
    private final String mMode = "00";//银联支付接口标识

    /**
     * @param tn 银联支付的凭据，相当于支付宝支付的签名内容，内部使用SDK处理
     */
    public void umPay(String tn) {
        // No result comes back here; the host Activity receives it in its activity result and can
        // pass that Intent to umPayResult.
        UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, mMode);
    }

    /**
     * @description 根据银联返回的pay_result解析支付结果
     */
    public int umPayResult(Intent data) {
        if (data == null) {
            // 100 matches none of the PAY_RESULT constants, so callers can tell a missing Intent
            // apart from a real outcome.
            return 100;
        }
        String result = data.getExtras().getString("pay_result");
        // Stays PAY_RESULT_CANCEL when pay_result is empty or matches none of the three strings
        // below.
        int payType = PAY_RESULT_CANCEL;
        if (JsonUtils.checkStringIsNull(result)) {
            switch (result) {
                case "success":
                    payType = PAY_RESULT_SUCCESS;
                    break;
                case "fail":
                    payType = PAY_RESULT_FAILD;
                    break;
                case "cancel":
                    payType = PAY_RESULT_CANCEL;
                    break;
            }
        }
        return payType;
    }

    /**
     * Receives one of the PAY_RESULT codes from aliPay; in the shown calls msg is always null.
     */
    public interface OnLinePayListener {
        void onLinePay(int payType, String msg);
    }
}
