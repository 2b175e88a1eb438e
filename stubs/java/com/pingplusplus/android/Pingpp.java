package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import java.lang.reflect.Method;

// Stand-in for the Ping++ payment SDK (billing): no payment is ever made. createPayment answers
// "cancel" to the activity's onActivityResult (REQUEST_CODE_PAYMENT, extras pay_result, error_msg,
// extra_msg) as the SDK's payment page does; only a test's own call may set another answer.
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x7050;
    private static String testResult = "cancel";

    @VisibleForTesting
    public static void setPayResultForTest(String payResult) {
        testResult = payResult;
    }

    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent()
                .putExtra("pay_result", testResult)
                .putExtra("error_msg", "cancel".equals(testResult) ? "user_cancelled" : "")
                .putExtra("extra_msg", "");
        // The charge is never read and no payment page opens, so unlike the SDK the activity is
        // neither paused nor resumed before onActivityResult runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
