/*
 * Stand-in for the store's billing, which cannot run here. Every purchase answers unpaid; only a
 * test's own call to setPaid(true) makes it answer paid.
 */
package esf;

import android.app.Activity;
import android.content.Intent;

import com.quatetia.sdk.PaymentParam;

import java.util.UUID;

public class IapHelper {
    private static IapHelper instance = null;
    private boolean paid = false;

    public interface PurchaseCallback {
        void onPaid(String receipt);

        void onUnpaid(String message);
    }

    public static IapHelper getInstance() {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void purchase(PaymentParam param, PurchaseCallback callback) {
        if (!paid) {
            callback.onUnpaid("billing unavailable: " + param.getItemId() + " not paid");
            return;
        }
        callback.onPaid("{\"productId\":\"" + param.getItemId() + "\",\"orderId\":\"" + param.getExtra()
                + "\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}");
    }

    /**
     * The store's own screen: no billing here, so it closes unpaid.
     */
    public void start(Activity activity) {
        Logger.log("IapHelper stand-in: billing unavailable, unpaid");
        activity.finish();
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        Logger.log("IapHelper stand-in: result " + requestCode + " " + resultCode + ", unpaid");
    }
}
