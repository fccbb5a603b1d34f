/*
 * Checks that the demo application's SDK setup logs success under the Demo_App tag, and that a
 * default payment logs its start and then the billing failure for the same product.
 */
package com.quatetia.demo;

import static org.junit.Assert.assertTrue;

import com.quatetia.sdk.PaymentParam;
import com.quatetia.sdk.QuatetiaSDK;

import org.cocos2dx.sdk.GameTestBase;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@Config(application = App.class)
public class DemoAppTest extends GameTestBase {

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Demo_App").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void initSucceedsAndPaymentOutcomesAreLogged() throws Exception {
        waitFor(() -> logged("Quatetia SDK init success"));
        QuatetiaSDK.paymentDefault(new PaymentParam("gem_1", "0.99", "USD", "order-1"));
        // These are asserted straight after paymentDefault with no waiting, so both logs must
        // already be written when that call returns.
        assertTrue(logged("start billing： gem_1"));
        assertTrue(logged("Billing failure billing unavailable: gem_1 not paid"));
    }
}
