// Plain stand-in for the Alipay SDK's PayTask (the payment behind the recharge screen). No payment can
// be made here: every order answers resultStatus 6001 (the user left the payment), so nothing is paid.
// The orders handed over are kept for a caller to read back.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {

    /** The order texts handed to payV2, oldest first. */
    public static final List<String> orders = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (orders) {
            orders.add(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
