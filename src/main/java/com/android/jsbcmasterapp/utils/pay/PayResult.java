/*
 * Keeps only the resultStatus field of an Alipay answer string and drops memo and result.
 */
package com.android.jsbcmasterapp.utils.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of PayTask.pay, in Alipay's format resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {
    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");
    private final String resultStatus;

    public PayResult(String rawResult) {
        Matcher matcher = RESULT_STATUS.matcher(rawResult);
        // For "resultStatus={6001};memo={user left};result={}" group 1 is "6001". With no match
        // the status is "", never null.
        resultStatus = matcher.find() ? matcher.group(1) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
