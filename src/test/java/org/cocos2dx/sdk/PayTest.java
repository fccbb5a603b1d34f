package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import esf.FirebaseTracker;
import esf.IapHelper;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends GameTestBase {

    @Test
    public void unpaidThenPaid() throws Exception {
        startGame();
        NativeAgent.pay(499, "gem_1", "Gems", "60 gems", "ext");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, event("SDKPayResult").getInt("ret"));
        assertFalse(FirebaseTracker.getEventNames().contains("purchase"));
        assertTrue(FirebaseTracker.getEventNames().contains("add to payment"));

        IapHelper.getInstance().setPaid(true);
        NativeAgent.pay(499, "gem_1", "Gems", "60 gems", "ext");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject receipt = new JSONObject(event("SDKPayResult").getString("param"));
        assertEquals(0, event("SDKPayResult").getInt("ret"));
        assertEquals("gem_1", receipt.getString("productId"));
        assertTrue(receipt.getString("orderId").matches("\\d{17}"));
        assertTrue(FirebaseTracker.getEventNames().contains("purchase"));
        assertEquals("4.99 USD", FirebaseTracker.getRevenues().get(0));

        NativeAgent.pay(1000, "gem_2", "Gems", "120 gems", "ext");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10.0 USD", FirebaseTracker.getRevenues().get(1));
    }
}
