/*
 * Connects the game's VelriRel framework to QuatetiaSDK. applicationOnCreate initializes Quatetia
 * and registers the account and payment listeners, and their callbacks become
 * VelriRelCallbackManager login, logout and pay results. Login opens the Quatetia login view. When
 * Quatetia reports success, loginSuccess sends the account ID and token to VelriRelSeverApi and
 * reports the server's answer as the login result. pay turns VelriRelPayParams into a PaymentParam
 * and tracks a pay-start event, and the outcome comes back later through the payment listener. The
 * permission flow and init both end by reporting init and calling checkVersion, and features the
 * platform lacks return false or do nothing.
 */
package com.velrirel.gangaotai;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.quatetia.sdk.QuatetiaSDK;
import com.quatetia.sdk.PaymentParam;
import com.quatetia.sdk.interf.AccountListener;
import com.quatetia.sdk.interf.InitializeListener;
import com.quatetia.sdk.interf.PaymentListener;
import com.velrirel.VelriRel;
import com.velrirel.callback.VelriRelCallbackManager;
import com.velrirel.callback.UserInfoCallback;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.server.VelriRelSeverApi;
import com.velrirel.utils.ReflectHelper;
import com.velrirel.utils.log.VelriRelLog;
import com.velrirel.utils.permission.PermissionText;
import com.velrirel.utils.permission.PermissionUtil;
import com.velrirel.utils.permission.TopPermisionRequestListener;
import com.velrirel.utils.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class GangaotaiSDK {

    /**
     * Single shared instance, set by the first getInstance call and reused after that.
     */
    private static GangaotaiSDK instance = null;


    /**
     * Created lazily on first call. VelriRelUser and VelriRelAnalytics both reach the shared instance
     * through here.
     */
    public static GangaotaiSDK getInstance() {
        if (instance == null) {
            instance = new GangaotaiSDK();
        }
        return instance;
    }

    private GangaotaiSDK() {
    }

    public void applicationOnCreate(final Context context) {
        // QuatetiaSDK.init takes an Application, so the application context is cast. The context
        // passed in must have an Application as its application context.
        Application app = (Application) context.getApplicationContext();

        // 初始化SDK
        QuatetiaSDK.init(app, "1088", new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                LogUtil.d("init success");
            }

            @Override
            public void onInitializeFailure(String msg) {
                LogUtil.d("init Fail");
            }
        });

        // 监听注册和登录成功，提供accountID和token，CP要跟自己服务器token交互验证
        QuatetiaSDK.setAccountListener(new AccountListener() {
            @Override
            public void didBindSuccess(String accountID, String token) {
            }

            @Override
            public void didLoginSuccess(String accountID, String token) {
                // The token is not handed to the game directly; loginSuccess first checks it
                // through the game server.
                GangaotaiSDK.this.loginSuccess(accountID, token);
            }

            @Override
            public void didLogout() {
                VelriRelLog.getInstance().d("eskyfunsdk....logout");
                // A logout started on the Quatetia side is reported to the game with code 0.
                VelriRelCallbackManager.getInstance().callLogoutCallback(0, "logout");
            }
        });

        // 充值监听器
        QuatetiaSDK.setPaymentListener(new PaymentListener() {
            @Override
            public void paymentSuccess(String receipt) {

                VelriRelLog.getInstance().d("demo+++=paysuccess" + receipt);
                // 完成本次付费，游戏逻辑层操作，发给玩家道具等操作
                VelriRelCallbackManager.getInstance().callPayCallback(0, receipt);
                // Success also fires the framework's pay analytics, which ends in
                // VelriRelAnalytics.eventPay.
                VelriRel.getInstance().eventPay();

            }

            @Override
            public void paymentStart(String receipt) {

                VelriRelLog.getInstance().d("demo+++=paystart" + receipt);

            }

            @Override
            public void paymentFailed(String receipt) {

                VelriRelLog.getInstance().d("demo+++=payfail" + receipt);
                VelriRelCallbackManager.getInstance().callPayCallback(1, receipt);
            }

            @Override
            public void setupHelperFailed(String msg) {

            }

            @Override
            public void otherPaymentFinish() {

                VelriRelLog.getInstance().d("demo+++=payfinish");
            }
        });
    }

    public void init() {
        // Init is reported at once with 1000 and "1", without waiting for the Quatetia init
        // listener above.
        VelriRelCallbackManager.getInstance().callInitCallback(1000, "1");
        // 版本校验
        this.checkVersion();
    }

    /**
     * On API 23 and above this returns false at once, and the result arrives later through the
     * listener: granted leads to afterPermissionRequestSuccess, denied finishes the host activity.
     * Below API 23 no runtime request exists, so the follow-up runs synchronously and true is
     * returned.
     */
    public boolean startPermissionFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 設定所有權限的相關訊息
            initPermissionText();
            ArrayList<String> list = new ArrayList<>();
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.RECORD_AUDIO);

            PermissionUtil.requestPermission(
                    VelriRel.getInstance().getContext(),
                    list,
                    new TopPermisionRequestListener() {
                        @Override
                        public void onGranted() {
                            VelriRelLog.getInstance().d("onGranted");

                            afterPermissionRequestSuccess();
                        }

                        @Override
                        public void onDenied() {
                            VelriRelLog.getInstance().d("onDenied");
                            // Denying the permissions closes the game's activity.
                            VelriRel.getInstance().getContext().finish();
                        }
                    });
        } else {
            afterPermissionRequestSuccess();
            return true;
        }
        return false;
    }

    /**
     * Same steps as init, so finishing the permission flow reports init and the version check.
     */
    public void afterPermissionRequestSuccess() {
        VelriRelCallbackManager.getInstance().callInitCallback(1000, "1");
        // 版本校验
        this.checkVersion();
    }

    /**
     * Sets the texts PermissionUtil uses for three stages: the first explanation, the retry after
     * a denial, and the case where the user chose never to ask again.
     */
    public void initPermissionText() {
        PermissionText.setExplationDialogTilte("權限說明");
        PermissionText.setExplationDialogContent("我們將會向您請求儲存,錄音權限,用於更新及社群分享圖片和語音功能\n");
        PermissionText.setExplationDialogPosButtonText("確認");
        PermissionText.setExplationDialogNevButtonText("拒絕");

        PermissionText.setRetryExplationDialogTitle("權限說明");
        PermissionText.setRetryExplationDialogContent("要允許「三國殺名將傳」存取裝置中的相片、媒體合檔案和語音功能嗎？\n");
        PermissionText.setRetryExplationDialogPosButtonText("確認");
        PermissionText.setRetryExplationDialogNevButtonText("取消");

        PermissionText.setNeverAskExplationDialogTitle("權限說明");
        PermissionText.setNeverAskExplationDialogContent("直到下次重啟遊戲後都將無法使用儲存,語音功能,若要再次使用請關閉遊戲並且前去應用設置給予權限後即可使用");
        PermissionText.setNeverAskExplationDialogPosButtonText("設置");
        PermissionText.setNeverAskExplationDialogNevButtonText("取消");

    }

    public void checkVersion() {
        // Always reports the same fixed arguments, 0, 1202 and an empty string, to the
        // version-check callback.
        VelriRelCallbackManager.getInstance().callCheckVersionCallback(
                0, 1202, "");
    }

    public void login() {
        QuatetiaSDK.showLoginView();
    }

    /**
     * Login is reported only after the server call made with the Quatetia account ID and token. ret
     * 0 maps to code 0 and anything else to 1, with extra passed through unchanged.
     */
    private void loginSuccess(final String accountId, final String token) {
        // Any exception thrown while building the JSON or starting the server call is swallowed,
        // and then no login callback fires for this attempt.
        try {
            JSONObject extras = new JSONObject();
            extras.put("account_id", accountId);
            extras.put("token", token);

            VelriRelSeverApi.getUserInfo(extras.toString(), new UserInfoCallback() {
                @Override
                public void onGetUserInfo(int ret, String extra) {
                    if (ret == 0) {

                        VelriRelCallbackManager.getInstance().callLoginCallback(
                                0, extra);
                    } else {
                        VelriRelCallbackManager.getInstance().callLoginCallback(
                                1, extra);
                    }
                }
            });
        } catch (Throwable t) {

        }
    }

    public int getLogoutType() {
        // Fixed value handed to the framework unchanged.
        return 1302;
    }

    public void logout() {
        // The logout callback is sent right after asking Quatetia to log out, without waiting for
        // its didLogout listener.
        QuatetiaSDK.logout();
        VelriRelCallbackManager.getInstance().callLogoutCallback(0, "logout");
    }

    public boolean hasToolBar() {
        return false;
    }

    public void showToolBar() {
        //not support
    }

    public void hideToolBar() {
        //not support
    }

    public boolean hasService() {
        return false;
    }

    public void openService() {
        //not support
    }

    public boolean hasForum() {
        return false;
    }

    public void openForum() {
        //not support
    }

    public boolean hasCenter() {
        return false;
    }

    public void openCenter() {
        //not support
    }

    private PaymentParam getPaymentParam(VelriRelPayParams params) {
        String itemId = params.getProductId();

        // Casting before dividing keeps the fraction. A price of 499 becomes 4.99f and is sent as
        // "4.99"; 500 becomes 5.0f and is sent as "5.0".
        float paymentValue = (float) params.getPrice() / 100;

        // Currency is fixed to USD whatever the params hold.
        String currency = "USD";
        // The game's order ID travels as the Quatetia extra parameter.
        String extra_parameters = params.getOrderID();

        return new PaymentParam(itemId, paymentValue + "", currency, extra_parameters);
    }

    public void pay(VelriRelPayParams params) {
        PaymentParam paymentParam = getPaymentParam(params);
        QuatetiaSDK.paymentDefault(paymentParam);

        // 进行付费统计
        VelriRelAnalytics analytics = new VelriRelAnalytics();
        // Tracked as soon as the payment UI is launched, before any result. A new analytics object
        // is enough because eventPayStart uses only static calls.
        analytics.eventPayStart();
    }

    public void eventLogin() {
        //not support
    }

    public void eventLogout() {
        //not support
    }

    public void eventCreateRole() {
        //not support
    }

    public void eventExitGame() {
        //not support
    }

    public void eventLevelup() {
        //not support
    }

    public int getExitType() {
        return 0;
    }

    public void exit() {
        //not support
    }

    /**
     * Only RECORD_AUDIO results are checked. A denial where shouldShowRequestPermissionRationale
     * is false means the system will not ask again, so the user is told to enable it in settings.
     * ActivityCompat is reached by class name through ReflectHelper.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean recordAudioError = false;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // 拒絕錄音權限且不再詢問時，需提示使用者前往設定
                    boolean result = (Boolean) ReflectHelper.invokeStaticMethod("android.support.v4.app.ActivityCompat", "shouldShowRequestPermissionRationale", VelriRel.getInstance().getContext(), permission);
                    if (!result) {
                        recordAudioError = true;
                    }
                }
            }
        }
        if (recordAudioError) {
            // Posted to the UI thread so the Toast is shown from the main thread whatever thread
            // delivers the result.
            VelriRel.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 通知使用者前往設定開啟權限提示
                    String tips = "Tips\n三國殺名將傳使用遊戲內語音功能需要錄音權限。您可以從應用設置裡面，更改權限設置進行重新授權，即可使用該功能!";
                    Toast.makeText(VelriRel.getInstance().getContext(), tips, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
