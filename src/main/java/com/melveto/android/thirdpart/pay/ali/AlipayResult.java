/*
 * Takes the resultStatus, result and memo entries out of the raw Alipay SDK result map and ignores
 * any other keys.
 */
package com.melveto.android.thirdpart.pay.ali;

import android.text.TextUtils;

import java.util.Map;

public class AlipayResult {

    private String resultStatus;

    private String result;

    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and Alipay then takes the failure branch.
        if (rawResult == null) {
            return;
        }

        // Each known key is matched by its exact name. For example, {resultStatus=9000, memo=}
        // sets resultStatus to 9000 and memo to empty, and leaves result null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
