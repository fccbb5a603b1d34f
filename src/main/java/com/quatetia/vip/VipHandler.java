/*
 * Registers SDK listeners when the class is initialised, and these decide when the VIP float
 * window is set up and pass VIP events to VipManager. The window is set up at lifecycle start when
 * the isShowFloatWindow config is "1", or else once a reported role level reaches
 * floatWindowRoleLevel. init hands its work to ThreadHelper. It prepares and attaches the window
 * and then, if an unread-count URL is cached, fetches the count and stores it in VipManager.
 */
package com.quatetia.vip;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quatetia.sdk.network.HttpRequest;
import com.quatetia.vip.view.FeedbackActivity;

import esf.ConfigManager;
import esf.ContextHolder;
import esf.LifecycleListener;
import esf.ReadyListener;
import esf.RequestCallback;
import esf.RequestFactory;
import esf.SdkManager;
import esf.ThreadHelper;
import esf.VipListener;
import esf.VipManager;

import org.json.JSONObject;

public class VipHandler {
    static {
        // These registrations run only once, from the static initializer, when the class is first
        // initialised.
        SdkManager.getInstance().addLifecycleListener(new LifecycleListener() {
            @Override
            public void onStart() {
                // The literal is compared ignoring case, so a null or any other value returns
                // false and leaves the window to onLevelReached.
                if("1".equalsIgnoreCase(ConfigManager.getConfig("isShowFloatWindow"))){
                    init();
                }
            }

            @Override
            public void onStop() {

            }
        });

        SdkManager.getInstance().addVipListener(new VipListener() {
            @Override
            public void onSendMessage(String jsonString) {


                // The raw JSON string goes to VipManager unchanged, together with the held
                // context.
                VipManager.getInstance().sendMessage(ContextHolder.getContext(), jsonString);

            }

            @Override
            public void onPageOpen() {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        VipManager.getInstance().notifyPageOpen();
                    }
                });

            }

            @Override
            public void onLevelReached(int level) {
                // Shown from the start already; otherwise shown once the role level is reached
                if("1".equalsIgnoreCase(ConfigManager.getConfig("isShowFloatWindow"))){
                    return;
                }
                // For example, with floatWindowRoleLevel "10", level 9 does nothing and levels 10
                // and above call init. Each report at or above the threshold calls init again, and
                // a non-numeric value throws NumberFormatException, which is caught and printed.
                if(!TextUtils.isEmpty(ConfigManager.getConfig("floatWindowRoleLevel"))) {
                    try {
                        if (level >= Integer.parseInt(ConfigManager.getConfig("floatWindowRoleLevel"))) {
                            init();
                        }
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onOpenFeedback() {
                // ContextHolder's context need not be an Activity, and FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work from any Context.
                ContextHolder.getContext().startActivity(new Intent(ContextHolder.getApplicationContext(), FeedbackActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }

            @Override
            public void onFloatHide() {
                VipManager.getInstance().hideFloatWindow();
            }
        });

        SdkManager.getInstance().addReadyListener(new ReadyListener() {
            @Override
            public void onReady(Context context) {

            }
        });
    }

    private static void init() {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                VipManager.getInstance().prepare(ContextHolder.getContext());
                VipManager.getInstance().attach(ContextHolder.getContext());

                // Without a cached CSAMessageUnreadCount URL, the window is still prepared and
                // attached but no count is fetched.
                if(TextUtils.isEmpty(ConfigManager.getCachedConfig("CSAMessageUnreadCount"))){
                    return;
                }
                HttpRequest request = RequestFactory.build(ConfigManager.getCachedConfig("CSAMessageUnreadCount"), null);
                request.setCallback(new RequestCallback() {
                    @Override
                    public void onStart(HttpRequest request) {

                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject response) {
                        // The count is applied only when resultCode is 200 and a data object
                        // exists. For example, {"resultCode":200,"data":{"num":3}} sets 3, while a
                        // data object without num sets 0 through optInt. Network errors are
                        // ignored.
                        if(response.optInt("resultCode") == 200) {
                            if(response.optJSONObject("data") != null) {
                                int unreadCount = response.optJSONObject("data").optInt("num");
                                VipManager.getInstance().setUnreadCount(unreadCount);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e) {

                    }

                });
                request.start();

            }
        }, 2);

    }
}
