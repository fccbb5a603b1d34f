/*
 * Connects the Lua script layer of a Cocos2d-x game to Android services and to a third-party SDK
 * reached through TopSDKAPI. Lua calls the static methods. Most of them move onto the Android UI
 * thread through the stored activity and forward the call to the SDK. Results return through
 * AgentCallback, which builds a JSON object with event, ret and param and calls the single
 * registered Lua handler on the GL thread. Shared state lives in the lazily created singleton: the
 * activity, the handler id, the cached version-check result, the device token, the ad id taken
 * from login and a counter for local notification ids. initWithActivity must run first, and events
 * raised before registerScriptHandler are dropped, which is why initSDK replays the version result
 * and the device token.
 */
package org.cocos2dx.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.velrirel.VelriRelData;
import com.velrirel.callback.VelriRelBindGuestCallback;
import com.velrirel.callback.VelriRelCitationCodeGenCallback;
import com.velrirel.callback.VelriRelCitationCodeLoginCallback;
import com.velrirel.callback.VelriRelExitCallback;
import com.velrirel.callback.VelriRelInitCallback;
import com.velrirel.callback.VelriRelLoginCallback;
import com.velrirel.callback.VelriRelLogoutCallback;
import com.velrirel.callback.VelriRelPayCallback;
import com.velrirel.callback.VelriRelShareCallback;
import com.velrirel.callback.VelriRelTranslateCallback;
import com.velrirel.gameapi.TopSDKAPI;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.params.VelriRelShareParams;
import com.velrirel.params.VelriRelTranslateParams;
import com.velrirel.utils.permission.PermissionText;
import com.velrirel.utils.permission.PermissionUtil;
import com.velrirel.utils.permission.TopPermisionRequestListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state that the static Lua entry points share with SDK callbacks, which can arrive later on
 * other threads; static methods reach it only through getInstance.
 */
public class NativeAgent {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NativeAgent instance = null;
    private Cocos2dxActivity _activity = null;
    /**
     * Zero means no Lua handler is registered. Any other value is a Lua function reference that
     * this object releases when it is replaced or cleared.
     */
    private int _scriptHandlerId = 0;
    /**
     * -1 means the SDK has not yet answered the version check, and onCheckVersionResult sends
     * nothing while the value stays -1.
     */
    private int _checkVersionRet = -1;
    /**
     * versionCode from the SDK. It is sent to Lua in place of ret when the version check returns
     * 0.
     */
    private int _checkVersionType = 0;
    /**
     * Source of notification ids and PendingIntent request codes. getAlarmCount advances it and
     * cancelAllLocalNotifications sets it back to zero.
     */
    private int _alarmCount = 0;
    /**
     * Ad id taken from the last login result. It is cleared to empty on every login result and
     * read when a role is created.
     */
    private String _oppoadid = "";
    /**
     * Makes sure initSDK sends its init game event only once per process.
     */
    private boolean _sendInitEvent = false;
    /**
     * Empty until a token is pushed in through deviceToken or fetched lazily from the SDK.
     */
    private String _deviceToken = "";

    /**
     * Sent to Lua as the ret of the NativeAgentVersion event whenever a handler registers.
     */
    private int _nativeAgentVersion = 12;

    public static NativeAgent getInstance() {
        if (instance == null) {
            instance = new NativeAgent();
        }
        return instance;
    }

    public void setActivity(Cocos2dxActivity activity) {
        _activity = activity;
    }

    public Cocos2dxActivity getActivity() {
        return _activity;
    }

    public String getOppoadid(){
        return _oppoadid;
    }

    public void setOppoadid(String oppoadid) {
        _oppoadid = oppoadid;
    }

    public int getCheckVersionType() {
        return _checkVersionType;
    }

    public void setCheckVersionType(int type) {
        _checkVersionType = type;
    }

    public int getCheckVersionRet() {
        return _checkVersionRet;
    }

    public void setCheckVersionRet(int ret) {
        _checkVersionRet = ret;
    }

    public int getNativeAgentVersion() {return _nativeAgentVersion;}

    public void setNativeAgentVersion(int version) {_nativeAgentVersion = version;}

    public boolean isSendInitEvent() {
        return _sendInitEvent;
    }

    public void setSendInitEvent(boolean isSendInitEvent) {
        _sendInitEvent = isSendInitEvent;
    }

    public void resetAlarmCount() {
        _alarmCount = 0;
    }

    /**
     * Increments before returning, so the first value after a reset is 1. Each call uses up one
     * number.
     */
    public int getAlarmCount() {
        _alarmCount += 1;
        return _alarmCount;
    }

    public int getScriptHandlerId() {
        return _scriptHandlerId;
    }

    public void setScriptHandlerId(int handlerId) {
        // Releases the old Lua function reference before overwriting it, so both replacing a
        // handler and clearing it with 0 free the previous one.
        if (_scriptHandlerId != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(_scriptHandlerId);
        }
        _scriptHandlerId = handlerId;
    }
    
    public String getDeviceToken() {
        // Asks the SDK only while the cached token is null or empty. If the SDK also returns
        // empty, the next call asks again.
        if (_deviceToken == null || _deviceToken.isEmpty()) {
            _deviceToken = TopSDKAPI.getInstance().getPushToken();
        }
        Log.v("NativeAgent", "getDeviceToken token = " + _deviceToken);
        return _deviceToken;
    }

    public void setDeviceToken(String token) {
        _deviceToken = token;
    }

    public static void onCheckDeviceToken() {
        // Sends the token as the DeviceToken event with ret 0. Without a registered handler the
        // event is dropped.
        NativeAgent.getInstance().AgentCallback("DeviceToken", 0, NativeAgent.getInstance().getDeviceToken());
    }

    /**
     * Entry point for a token delivered from outside. It stores the token and forwards it at once;
     * ret is ignored.
     */
    public static void deviceToken (int ret, String token) {
        Log.v("NativeAgent", "deviceToken = " + token);
        NativeAgent.getInstance().setDeviceToken(token);
        onCheckDeviceToken();
    }

    @TargetApi(23)
    public static void savePhoto(String imageFilePath, String extension) {
        // The grant path saves the image and reports the outcome. A denial reports nothing to Lua.
        TopPermisionRequestListener listener = new TopPermisionRequestListener() {
            @Override
            public void onGranted() {
                File imageFile = new File(imageFilePath);
                // Uses the current time in milliseconds plus ".jpg" as the display name.
                // SDKSavePhotoResult carries ret 0 on success and 1 on failure.
                if (saveImageWithAndroidQ(Cocos2dxActivity.getContext(), imageFile, System.currentTimeMillis() + ".jpg", "")) {
                    NativeAgent.getInstance().AgentCallback("SDKSavePhotoResult", 0, "");
                } else {
                    NativeAgent.getInstance().AgentCallback("SDKSavePhotoResult", 1, "");
                }
            }

            @Override
            public void onDenied() {
            }
        };

        // A null extension skips all permission handling and saves at once.
        if (extension == null) {
            Log.v("NativeAgent", "savePhoto: imageFilePath = " + imageFilePath);
            listener.onGranted();
        } else {
            Log.v("NativeAgent", "savePhoto: imageFilePath = " + imageFilePath + " extension" + extension);
            try {
                // All eight keys are required. getString throws JSONException when any key is
                // missing, and the catch below then ends the call with nothing saved and no event
                // sent.
                JSONObject obj = new JSONObject(extension);
                // These texts go into static PermissionText fields, so they also apply to later
                // permission dialogs.
                PermissionText.retryExplationDialogTitle = obj.getString("retryExplationDialogTitle");
                PermissionText.retryExplationDialogContent = obj.getString("retryExplationDialogContent");
                PermissionText.retryExplationDialogPosButtonText = obj.getString("retryExplationDialogPosButtonText");
                PermissionText.retryExplationDialogNevButtonText = obj.getString("retryExplationDialogNevButtonText");

                PermissionText.neverAskExplationDialogTitle = obj.getString("neverAskExplationDialogTitle");
                PermissionText.neverAskExplationDialogContent = obj.getString("neverAskExplationDialogContent");
                PermissionText.neverAskExplationDialogPosButtonText = obj.getString("neverAskExplationDialogPosButtonText");
                PermissionText.neverAskExplationDialogNevButtonText = obj.getString("neverAskExplationDialogNevButtonText");

                ArrayList<String> permissionArray = new ArrayList<>();
                // Write permission is requested only on API 23 to 28. On API 29 and above,
                // inserting into MediaStore does not need it, and below 23 the permission is
                // granted at install.
                if (android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT < 29) {
                    permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // With nothing to request, as on API 29 and above, the save runs directly without
                // a dialog.
                if(permissionArray.size()<=0){
                    listener.onGranted();
                } else {
                    PermissionUtil.requestPermission(NativeAgent.getInstance().getActivity(), permissionArray, listener);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies a file into the shared images collection. It inserts a MediaStore row to get a URI,
     * streams the bytes into it, and deletes the row if the copy did not complete. Returns true
     * only when every byte was written and flushed.
     */
    public static boolean saveImageWithAndroidQ(Context context, File imageFile, String displayName, String relativePath) {
        Log.v("NativeAgent","saveImageWithAndroidQ:");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DESCRIPTION, "This is an image");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.TITLE, "Image.png");

        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        // insert may return null. In that case os stays null, nothing is written and the method
        // returns false.
        Uri insertUri = resolver.insert(external, values);
        BufferedInputStream inputStream = null;
        OutputStream os = null;
        boolean result = false;
        try {
            // A missing file throws FileNotFoundException, which is an IOException. It is caught
            // below, result stays false and the inserted row is deleted.
            inputStream = new BufferedInputStream(new FileInputStream(imageFile));
            if (insertUri != null) {
                os = resolver.openOutputStream(insertUri);
            }
            if (os != null) {
                byte[] buffer = new byte[1024 * 4];
                int len;
                // Copies in 4 KiB chunks until read returns -1 at end of file.
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                result = true;
            }
        } catch (IOException e) {
        } finally {
            // Errors while closing are ignored and do not change result, which was already set
            // after the flush.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
        // Removes the row inserted above so that a failed copy does not leave an empty entry in
        // the gallery.
        if (!result && insertUri != null) {
            resolver.delete(insertUri, null, null);
        }
        return result;
    }

    /**
     * Single path by which every result reaches Lua. Nothing is queued: with no handler or no
     * activity the event is simply lost.
     */
    public void AgentCallback(final String event,final int ret, final String param) {
        Log.v("NativeAgent", "AgentCallback: event = " + event);
        if (_scriptHandlerId != 0) {
            if (_activity != null) {
                // Lua must be called on the GL thread, so the call is posted there from whatever
                // thread the SDK used.
                _activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Builds a payload such as
                            // {"event":"SDKPayResult","ret":0,"param":"..."}. param is always a
                            // string, even when it holds JSON.
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("event", event);
                            resultObj.put("ret", ret);
                            resultObj.put("param", param);
                            String jsContent = resultObj.toString();
                            Log.v("NativeAgent", "AgentCallback: json = " + jsContent);
                            // The handler id is read when the runnable runs, not when it was
                            // posted, so a handler registered or cleared in between decides who
                            // receives the event.
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(NativeAgent.this._scriptHandlerId, jsContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /*
    *lua脚本注册回调handler
    */
    public static void registerScriptHandler(int handler) {
        Log.v("NativeAgent", "registerScriptHandler");
        // Replaces and releases any earlier handler. The version event below then tells the new
        // handler which bridge API version it is talking to.
        NativeAgent.getInstance().setScriptHandlerId(handler);

        //通知lua当前NativeAgent的api版本
        NativeAgent.getInstance().AgentCallback("NativeAgentVersion", NativeAgent.getInstance().getNativeAgentVersion(), "");
    }

    /*
    * 销毁注册的回调，避免内存泄漏
    */
    public static void unregisterScriptHandler() {
        Log.v("NativeAgent", "unregisterScriptHandler");
        // Setting 0 releases the current Lua function, and from then on AgentCallback drops every
        // event.
        NativeAgent.getInstance().setScriptHandlerId(0);
    }

     /*
    * 设置渠道的sdkurl
    */
    public static void setSdkUrl(String url) {
        TopSDKAPI.getInstance().setUrl(url);
    }

    /*
    * 剪切板设置内容
    */
    public static void clipboard(final String text) {
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            // Does nothing when no activity is set. Otherwise the clipboard is written on the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Replaces the current primary clip with a plain-text clip that has a null
                    // label.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, text));
                }
            });
        }
    }

    /*
    * 获取app的名字
    */
    public static String getAppName() {
        String result = "";
        try {
            // Needs the activity to be set. If the label is a literal string instead of a
            // resource, labelRes is 0, getString throws, and the result stays empty.
            PackageManager pm = NativeAgent.getInstance().getActivity().getPackageManager();
            ApplicationInfo ai = pm.getPackageInfo(NativeAgent.getInstance().getActivity().getPackageName(), 0).applicationInfo;
            int id = ai.labelRes;
            result = NativeAgent.getInstance().getActivity().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /*
    * 获取系统版本号
    */
    public static String getOSVersion() {
        String result = "";
        try {
            // Returns the release string, such as "13", not the API level number.
            result = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("NativeAgent", "getOSVersion = " + result);
        return result;
    }

    /*
    * 获取语言地域
    */
    public static String getLocaleIdentifier() {
        String result = "";
        try {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Produces identifiers such as "en_US". A locale with no country gives "en_".
            result = language + "_" + country;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("NativeAgent", "getLocaleIdentifier = " + result);
        return result;
    }

    /*
    * 获取国家代码
    */
    public static String getCountryCode() {
        String result = "";
        try {
            Locale locale = Locale.getDefault();
            // May be empty when the default locale has no country.
            result = locale.getCountry();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("NativeAgent", "getCountryCode = " + result);
        return result;
    }

    /*
    * 获取语言代码
    */
    public static String getLanguageCode() {
        String result = "";
        try {
            Locale locale = Locale.getDefault();
            // Returns only the language part of the default locale, such as "zh" or "en".
            result = locale.getLanguage();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("NativeAgent", "getLanguageCode = " + result);
        return result;
    }

    /*
     * 获取系统语言代码
     */
    public static String getPhoneLanguageCode() {
        String result = "";
        try {
            // Same lookup as getLanguageCode, so both always return the same value.
            Locale locale = Locale.getDefault();
            result = locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("NativeAgent", "getPhoneLanguageCode = " + result);
        return result;
    }

    /*
    * 货币代码
    */
    public static String getCurrencyCode() {
        String result = "";
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale without a
            // supported country, such as a language-only locale. The catch leaves the result as
            // "".
            Currency currency = Currency.getInstance(Locale.getDefault());
            result = currency.getCurrencyCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("NativeAgent", "currencyCode = " + result);
        return result;
    }

    /*
    * 设备的model
    */
    public static String getDeviceModel() {
        String result = "";
        try {
            // Device model string from the build properties, as set by the manufacturer.
            result = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("NativeAgent", "getDeviceModel model = " + result);
        return result;
    }

    /*
    * 设备的deviceId
    */
    public static String getDeviceId() {
        // The id comes from the SDK, not from an Android system API.
        String result = TopSDKAPI.getInstance().getDeviceUDID();
        Log.v("NativeAgent", "getDeviceId id = " + result);
        return result;
    }

     /*
    * 获取包名
    */
    public static String getAppPackage() {
        // Has no null check, so initWithActivity must have run before this is called.
        String result = NativeAgent.getInstance().getActivity().getPackageName();
        Log.v("NativeAgent", "getAppPackage package = " + result);
        return result;
    }

    /*
    * 获取渠道id
    */
    public static String getChannelID() {
        // Value is returned exactly as the SDK reports it.
        String result = TopSDKAPI.getInstance().getChannelID();
        Log.v("NativeAgent", "getChannelID id = " + result);
        return result;
    }
    /*
    * 获取平台id
    */
    public static String getPlatformID() {
        // Value is returned exactly as the SDK reports it.
        String result = TopSDKAPI.getInstance().getPlatformID();
        Log.v("NativeAgent", "getPlatformID id = " + result);
        return result;
    }
    /*
    * 获取ad
    */
    public static String getAdCode() {
        // Value is returned exactly as the SDK reports it.
        String result = TopSDKAPI.getInstance().getAdCode();
        Log.v("NativeAgent", "getAdCode id = " + result);
        return result;
    }
    /*
    * 获取存储空间
    */
    @SuppressWarnings("deprecation")
    public static String getFreeDiskSpace() {
        // Measures the primary external storage volume, not internal storage.
        File dd = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(dd.getAbsolutePath());
        long blockSize = sf.getBlockSize();
        long availableBlock = sf.getAvailableBlocks();
        // getBlockSize returns an int that is widened to long, so the product is computed in long.
        // For example, 4096 bytes times 2,500,000 blocks gives 10,240,000,000 bytes, which is more
        // than an int can hold. The result is a byte count sent as a decimal string.
        String result = String.valueOf(blockSize * availableBlock);
        Log.v("NativeAgent", "getFreeDiskSpace space = " + result);
        return result;
    }

    /************************网络状态**********************/
    public static String getNetworkType() {
        // Stays "unknown" when there is no active network, when it is not connected, or when it is
        // some other type such as ethernet.
        String result = "unknown";
        Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        // Needs the activity to be set, because the service is looked up through it.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                result = "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                result = "mobile";
            }
        }
        return result;
    }

     /*
    * 注册本地推送
    */
    @SuppressLint({"NewApi", "ApplySharedPref"})
    public static void registerLocalNotification(int interval, String title, String msg) {
        // Without an activity nothing is scheduled or saved.
        Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            // On API 33 and above this asks for the notification permission on every call. It does
            // not wait for the answer, so scheduling continues whatever the user chooses.
            if (Build.VERSION.SDK_INT >= 33) {
                ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.POST_NOTIFICATIONS}, 1);
            }

            // First of two counter calls in this method. This value becomes the id stored in the
            // intent extras and in preferences.
            int id = NativeAgent.getInstance().getAlarmCount();
            AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity, AlarmReceiver.class);
            intent.putExtra("title", title);
            intent.putExtra("msg", msg);
            intent.putExtra("id", id);

            // Converts seconds to milliseconds in long arithmetic through 1000L. An interval of
            // 3600 puts the alarm 3,600,000 ms after now.
            long pushtime = Calendar.getInstance().getTimeInMillis() + interval * 1000L;

            PendingIntent sender = null;
            // API 31 and above requires an explicit mutability flag on a PendingIntent. Older
            // versions use flags 0.
            if (Build.VERSION.SDK_INT >= 31) {
                // This second getAlarmCount call makes the request code differ from the id: with
                // the counter at 0, the id is 1 and the request code is 2, and the next
                // registration uses 3 and 4. Distinct request codes keep earlier pending alarms
                // from being replaced.
                sender = PendingIntent.getBroadcast(activity, NativeAgent.getInstance().getAlarmCount(), intent, PendingIntent.FLAG_MUTABLE);
            }else {
                sender = PendingIntent.getBroadcast(activity, NativeAgent.getInstance().getAlarmCount(), intent, 0);
            }

            // On API 31 and above, exact alarms need the user's permission. Without it the method
            // returns here, with nothing scheduled and nothing saved, but the counter has already
            // moved on by two.
            boolean canSchedule = !(Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms());
            if(!canSchedule){
                return;
            }

            // Chooses the strongest exact-alarm call the API level offers:
            // setExactAndAllowWhileIdle fires even in Doze, setExact is used on 19 to 22, and
            // plain set is used below that.
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, pushtime, sender);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, pushtime, sender);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, pushtime, sender);
            }



            // Saves each notification under keys with its id as suffix, while "count" holds the
            // newest id. commit writes synchronously before the method returns.
            SharedPreferences.Editor dataSavePush = activity.getSharedPreferences("sgs_xgame_push", Context.MODE_PRIVATE).edit();
            dataSavePush.putInt("count", id);
            dataSavePush.putInt("id_" + id, id);
            dataSavePush.putLong("pushtime_" + id, pushtime);
            dataSavePush.putString("title_" + id, title);
            dataSavePush.putString("msg_" + id, msg);
            dataSavePush.commit();
        }
    }

    /*
    * 外部删除所有本地推送
    */
    @SuppressLint("ApplySharedPref")
    public static void cancelAllLocalNotifications() {
        Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            // Resets the counter so the next registration starts from 1 again.
            NativeAgent.getInstance().resetAlarmCount();
            NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes notifications the app is currently showing.
            notificationManager.cancelAll();
            SharedPreferences.Editor dataSavePush = activity.getSharedPreferences("sgs_xgame_push", Context.MODE_PRIVATE).edit();
            // Deletes every saved notification record, including "count".
            dataSavePush.clear();
            dataSavePush.commit();
        }
    }

    /*
    * 下载apk会弹框提示确认
    */
    public static void downloadApk(final String url) {
        Log.v("NativeAgent", "downloadApk");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The download dialog is created on the UI thread because it builds views.
                    DownloadApk downloadApk = new DownloadApk(activity, url);
                    downloadApk.showDownloadDialog();
                }
            });

        }
    }

    /*
    * 设置输入的activity
    */
    public static void initWithActivity(Cocos2dxActivity activity) {
        Log.v("NativeAgent", "initWithActivity");
        // The activity is stored before the init is posted, so other static methods can use it
        // straight away.
        NativeAgent.getInstance().setActivity(activity);
        final Cocos2dxActivity finalActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.v("NativeAgent", "TOP_SERVER_URL " + "topserver.example/topserver");
                    // The SDK is initialised on the UI thread with a fixed server address and two
                    // callback objects. Any Throwable from init is only printed, which leaves the
                    // SDK uninitialised and sends no event to Lua.
                    TopSDKAPI.getInstance().init(finalActivity, "topserver.example/topserver",
                    new VelriRelInitCallback() {
                        @Override
                        public void onCheckVersion(int ret, int versionCode, final String apkurl) {
                            Log.v("NativeAgent", "onCheckVersion ret = " + ret);
                            // The version answer is stored, not only forwarded, so that initSDK
                            // can send it again if no Lua handler was registered yet. apkurl is
                            // ignored.
                            NativeAgent.getInstance().setCheckVersionRet(ret);
                            NativeAgent.getInstance().setCheckVersionType(versionCode);
                            onCheckVersionResult();
                        }
                        @Override
                        public void onInitResult(int ret, String result) {
                            Log.v("NativeAgent", "onInitResult ret = " + ret);
                            // After the init result, the device token is pushed as well, because
                            // the SDK can supply it once init has finished.
                            NativeAgent.getInstance().AgentCallback("SDKInitResult", ret, result);
                            onCheckDeviceToken();
                        }
                    },
                    new VelriRelLogoutCallback() {
                        @Override
                        public void onLogoutResult(int ret, String result) {
                            Log.v("NativeAgent", "onLogoutResult ret = " + ret);
                            NativeAgent.getInstance().AgentCallback("SDKLogoutResult", ret, result);
                        }
                    });

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

      /*
    * 检查版本返回
    */
    public static void onCheckVersionResult () {
        // Without a handler nothing is sent. The stored values remain for a later call from
        // initSDK.
        if (NativeAgent.getInstance().getScriptHandlerId() != 0) {
            int ret = NativeAgent.getInstance().getCheckVersionRet();
            int type = NativeAgent.getInstance().getCheckVersionType();
            // -1 means no answer yet. With ret 0 and versionCode 2, Lua receives ret 2. With ret
            // 1, Lua receives ret 1 and the type is not sent.
            if (ret != -1) {
                if (ret == 0) {
                    NativeAgent.getInstance().AgentCallback("SDKCheckVersionResult", type, "");
                } else {
                    NativeAgent.getInstance().AgentCallback("SDKCheckVersionResult", ret, "");
                }
            }
        }
    }

    /*
    * 初始化游戏
    */
    public static void initSDK() {
        Log.v("NativeAgent", "initSDK");

        // The init game event is sent only on the first call, because the flag is kept in the
        // singleton.
        if (!NativeAgent.getInstance().isSendInitEvent()) {
            NativeAgent.setGameEvent("eventInitGame");
            NativeAgent.getInstance().setSendInitEvent(true);
        }
        // Sends the version result and device token again, since both may have arrived before Lua
        // registered and been dropped then.
        onCheckVersionResult();
        onCheckDeviceToken();
    }

    /*
    * 插件参数传给平台
    */
    public static void setPluginParams(final String plugin, final String param) {
        // The plugin name and parameter string are passed on to the SDK unchanged.
        Log.v("NativeAgent", "setPluginParams");
        Log.v("NativeAgent", "plugin:" + plugin + "EVVV");
        Log.v("NativeAgent", "params:" + param + "params");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // User name and server id are read from VelriRelData when this runs on the UI
                    // thread, not when the call is made.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", VelriRelData.getInstance().getTopUserName());
                    params.put("sid", VelriRelData.getInstance().getServerId());
                    params.put("param", param);
                    params.put("v", "2");
                    TopSDKAPI.getInstance().setPluginParams(plugin, params);
                }
            });
        }
    }

    /*
    * 获得退出类型
    */
    public static int getExitType() {
        Log.v("NativeAgent", "getExitType");
        // Returns a fixed constant, without asking the SDK.
        return 1503;
    }
    /*
    * 退出游戏
    */
    public static void exit() {
        Log.v("NativeAgent", "exit");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK decides how to exit. Its answer reaches Lua as SDKExitResult.
                    TopSDKAPI.getInstance().exit(new VelriRelExitCallback() {
                        @Override
                        public void onExitResult(int ret, String result) {
                            NativeAgent.getInstance().AgentCallback("SDKExitResult", ret, result);
                        }
                    });
                }
            });
        }
    }

    /*
    * 直接退出游戏
    */
    public static void exitGame() {
        Log.v("NativeAgent", "exitGame");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Finishes the activity and then ends the process at once with System.exit(0),
                    // so nothing else posted to the UI thread runs after this.
                    NativeAgent.getInstance().getActivity().finish();
                    System.exit(0);
                }
            });
        }
    }

    /*
    * 登录
    */
    public static void login() {
        Log.v("NativeAgent", "login");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TopSDKAPI.getInstance().login(new VelriRelLoginCallback() {
                        @Override
                        public void onLoginResult(int ret, String result) {
                            // Cleared on every login result, so a failed or plain login leaves no
                            // ad id from an earlier session.
                            NativeAgent.getInstance().setOppoadid("");
                            if (ret == 0) {
                                try {
                                    Log.v("oppo_login_ret",result); 
                                    JSONObject loginobj = new JSONObject(result);
                                    // Both fields must be present, and the ad id is kept only when
                                    // the channel value is exactly 3. Any other value leaves it
                                    // empty.
                                    if (loginobj.has("oppo_channel") && loginobj.has("oppo_adId")) {
                                        int isoppo = loginobj.getInt("oppo_channel");
                                        if (isoppo == 3) {
                                            String oppoadid = loginobj.getString("oppo_adId");
                                            NativeAgent.getInstance().setOppoadid(oppoadid);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The raw result string is forwarded unchanged, for both success and
                            // failure, even when the JSON above failed to parse.
                            NativeAgent.getInstance().AgentCallback("SDKLoginResult", ret, result);
                        }
                    });
                }
            });
        }
    }

    /*
    * 登出退出类型
    */
    public static int getLogoutType() {
        Log.v("NativeAgent", "getLogoutType");
        // Value is returned exactly as the SDK reports it.
        return TopSDKAPI.getInstance().getLogoutType();
    }

    /*
    * 登出
    */
    public static void logout() {
        Log.v("NativeAgent", "logout");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The logout result comes back through the logout callback given in
                    // initWithActivity, as SDKLogoutResult.
                    TopSDKAPI.getInstance().logout();
                }
            });
        }
    }

     /*
    * 支付
    */
    public static void pay(final int price, final String productId, final String productName, final String productDesc, final String extension) {
        Log.v("NativeAgent", "pay");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Role and server fields are read from VelriRelData, which setGameData fills.
                    // Whatever was stored last is sent with the order.
                    VelriRelPayParams params = new VelriRelPayParams();
                    params.setProductId(productId);
                    params.setProductName(productName);
                    params.setProductDesc(productDesc);
                    params.setRoleId(VelriRelData.getInstance().getGameUserID());
                    params.setRoleName(VelriRelData.getInstance().getGameUserName());
                    params.setRoleLevel(VelriRelData.getInstance().getGameUserLevel());
                    params.setServerId(VelriRelData.getInstance().getServerId());
                    params.setServerName(VelriRelData.getInstance().getServerName());
                    // The order name is a fixed prefix followed by productName.
                    params.setOrderName("三国杀名将传-" + productName);
                    // price is passed to the SDK unchanged, with no unit conversion here.
                    params.setPrice(price);
                    params.setExtension(extension);
                    TopSDKAPI.getInstance().pay(params, new VelriRelPayCallback() {
                     @Override
                     public void onPayResult(int ret, String result) {
                        // A successful payment also sends a transaction event with the same price,
                        // before Lua is told the result.
                        if (ret == 0) {
                             TopSDKAPI.getInstance().sendTransactEvent("mjz_pay", price);
                        }
                        NativeAgent.getInstance().AgentCallback("SDKPayResult", ret, result);
                     }
                });
                }
            });
        }
    }

    /*
    * 分享
    */
    public static void shareImage(String platform,String channel,String shareType,String imageUrl,String desc,String extension) {
        Log.v("NativeAgent", "shareImage");
        // Unlike most entry points, this runs on the calling thread and not on the UI thread.
        // Title and URL are always empty.
        VelriRelShareParams params = new VelriRelShareParams();
        params.setTitle("");
        params.setContent(desc);
        params.setUrl("");
        params.setImage(imageUrl);
        params.setPlatform(platform);
        params.setChannel(channel);
        params.setShareType(shareType);
        params.setExtension(extension);
        TopSDKAPI.getInstance().share(params, new VelriRelShareCallback() {
            @Override
            public void onShareResult(int result, String message) {
                // The share result code and message are passed to Lua unchanged as SDKShareResult.
                NativeAgent.getInstance().AgentCallback("SDKShareResult", result, message);
            }
        });
    }

    /*
    * 分享文本
    */
    public static void shareText(String platform, String channel, String text) {

    }

    // 分享网页
    public static void shareWeb(String platform, String channel, String url,String title,String content) {

    }

    /*
    * 是否有论坛
    */
    public static boolean hasForum() {
        Log.v("NativeAgent", "hasForum");
        // The check runs synchronously on the calling thread.
        return TopSDKAPI.getInstance().hasForum();
    }

    /*
    * 打开论坛
    */
    public static void openForum() {
        Log.v("NativeAgent", "openForum");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The forum page is opened on the UI thread.
                    TopSDKAPI.getInstance().openForum();
                }
            });
        }
    }

    /*
    * 是否有客服
    */
    public static boolean hasService() {
        Log.v("NativeAgent", "hasService");
        // The check runs synchronously on the calling thread.
        return TopSDKAPI.getInstance().hasService();
    }

    /*
    * 打开客服
    */
    public static void openService() {
        Log.v("NativeAgent", "openService");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The service page is opened on the UI thread.
                    TopSDKAPI.getInstance().openService();
                }
            });

        }
    }

    /*
    * 是否有center
    */
    public static boolean hasCenter() {
        Log.v("NativeAgent", "hasCenter");
        // The check runs synchronously on the calling thread.
        return TopSDKAPI.getInstance().hasCenter();
    }
    /*
    * 打开center
    */
    public static void openCenter() {
        Log.v("NativeAgent", "openCenter");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The center page is opened on the UI thread.
                    TopSDKAPI.getInstance().openCenter();
                }
            });
        }
    }

    /*
    * 是否为游客
    */
    public static int hasGuest() {
        Log.v("NativeAgent", "hasGuest");
        int flag = 0;
        // Turns the SDK's boolean into 1 or 0 for the script side.
        if (TopSDKAPI.getInstance().hasGuest()) {
            flag = 1;
        }
        return flag;
    }

  /*
    * desc:绑定信息
    */
    public static void bindGuest() {
        Log.v("NativeAgent", "bindGuest");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.v("NativeAgent", "bindGuest run");
                    // The bind result reaches Lua as SDKBindGuestResult.
                    TopSDKAPI.getInstance().bindGuest(new VelriRelBindGuestCallback() {

                        @Override
                        public void bindGuestResult(int ret, String result) {
                            Log.v("NativeAgent", "bindGuest bindGuestResult");
                            NativeAgent.getInstance().AgentCallback("SDKBindGuestResult", ret, result);
                        }
                    });
                }
            });

        }
    }

    /*
    * 是否有悬浮球
    */
    public static boolean hasToolBar() {
        Log.v("NativeAgent", "hasToolBar");
        // The check runs synchronously on the calling thread.
        return TopSDKAPI.getInstance().hasToolBar();
    }

    /*
    * 显示悬浮框
    */
    public static void showToolBar() {
        Log.v("NativeAgent", "showToolBar");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toolbar is shown on the UI thread because it changes views.
                    TopSDKAPI.getInstance().showToolBar();
                }
            });
        }
    }
    /*
     * 隐藏悬浮框
     */
    public static void hideToolBar() {
        Log.v("NativeAgent", "hideToolBar");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toolbar is hidden on the UI thread because it changes views.
                    TopSDKAPI.getInstance().hideToolBar();
                }
            });
        }
    }

    /*
    * 是否有翻译
    */
    public static boolean hasTranslate() {
        Log.v("NativeAgent", "hasTranslate");
        // The check runs synchronously on the calling thread.
        return TopSDKAPI.getInstance().hasTranslate();
    }

    /*
    * 语言翻译字符串
    */
    public static void translateWithText(final String textId, final String source, final String target, final String sourceText, final String untranslatedText, final String extension) {
        Log.v("NativeAgent", "translateWithText");
        Log.v("NativeAgent", "textId:" + textId + "EVVV");
        Log.v("NativeAgent", "source:" + source + "EVVV");
        Log.v("NativeAgent", "target:" + target + "EVVV");
        Log.v("NativeAgent", "sourceText:" + sourceText + "EVVV");
        Log.v("NativeAgent", "untranslatedText:" + untranslatedText + "EVVV");
        Log.v("NativeAgent", "extension:" + extension + "EVVV");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The parameters are built inside the runnable from the final arguments
                    // captured when the call was made.
                    VelriRelTranslateParams params = new VelriRelTranslateParams();
                    params.setTextId(textId);
                    params.setSource(source);
                    params.setTarget(target);
                    params.setSourceText(sourceText);
                    params.setUntranslatedText(untranslatedText);
                    params.setExtension(extension);

                    TopSDKAPI.getInstance().translateWithText(params, new VelriRelTranslateCallback() {
                        @Override
                        public void onTranslateResult(int ret, String result) {
                            // The translated text arrives in param of SDKTranslateWithTextResult.
                            NativeAgent.getInstance().AgentCallback("SDKTranslateWithTextResult", ret, result);
                        }
                    });
                }
            });

        }
    }

    /*
    * 是否有citation code
    */
    public static boolean hasCitationCode() {
        Log.v("NativeAgent", "hasCitationCode");
        return TopSDKAPI.getInstance().hasCitationCode();
    }

    /*
    * 生成citation code
    */
    public static void genCitationCode(final String password) {
        Log.v("NativeAgent", "genCitationCode");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The password is passed through untouched. The generated code becomes the
                    // param of SDKGenCitationCodeResult.
                    TopSDKAPI.getInstance().genCitationCode(password, new VelriRelCitationCodeGenCallback() {
                        @Override
                        public void onCitationCodeGenResult(int ret, String code) {
                            NativeAgent.getInstance().AgentCallback("SDKGenCitationCodeResult", ret, code);
                        }
                    });
                }
            });
        }
    }

     /*
    * 用citation code做登录
    */
    public static void loginWithCitationCode(final String code, final String password) {
        Log.v("NativeAgent", "loginWithCitationCode");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK result string is forwarded to Lua as param of
                    // SDKLoginWithCitationCodeResult.
                    TopSDKAPI.getInstance().loginWithCitationCode(code, password, new VelriRelCitationCodeLoginCallback() {
                        @Override
                        public void onCitationCodeLoginResult(int ret, String code) {
                            NativeAgent.getInstance().AgentCallback("SDKLoginWithCitationCodeResult", ret, code);
                        }
                    });
                }
            });
        }
    }

     /*
    * 重试支付
    */
    public static void retryPay() {

    }

    /*
    * 应用评分
    */
    public static void reviewApp(String url) {

    }


    /*
    * 设置游戏事件
    */
    public static void setGameEvent(final String gameEvent) {
        Log.v("NativeAgent", "setGameEvent");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only eventLogin, eventLogout, eventCreateRole, eventExitGame and
                    // eventLevelup reach the SDK. All other names, including eventInitGame from
                    // initSDK and names not listed here, do nothing.
                    if (gameEvent.equals("eventInitGame")) {

                    } else if (gameEvent.equals("eventCheckversionStart")) {

                    } else if (gameEvent.equals("eventCheckversionSucceed")) {

                    } else if (gameEvent.equals("eventCheckversionFailed")) {

                    } else if (gameEvent.equals("eventEnterLogin")) {

                    } else if (gameEvent.equals("eventLogin")) {
                        TopSDKAPI.getInstance().eventLogin();

                    } else if (gameEvent.equals("eventLogout")) {
                        TopSDKAPI.getInstance().eventLogout();

                    } else if (gameEvent.equals("eventCreateRole")) {
                        Log.v("NativeAgent", "setGameEvent_eventCreateRole");
                        // After the role event, the ad id stored at login is also reported. That
                        // method posts another runnable, which runs after this one on the UI
                        // thread.
                        TopSDKAPI.getInstance().eventCreateRole();
                        String oppoAdId = NativeAgent.getInstance().getOppoadid();
                        if (!oppoAdId.isEmpty()) {
                            NativeAgent.setOPPOAdIdEvent(oppoAdId);
                        }
                    } else if (gameEvent.equals("eventEnterGame")) {

                    } else if (gameEvent.equals("eventExitGame")) {
                        TopSDKAPI.getInstance().eventExitGame();
                    } else if (gameEvent.equals("eventLevelup")) {
                        TopSDKAPI.getInstance().eventLevelup();
                    } else if (gameEvent.equals("eventEnterHome")) {

                    }
                }
            });
        }
    }
    /*
    * 设置游戏自定义事件
    */
    public static void setGameCustomEvent(final String eventType, final String eventValue) {
        Log.v("NativeAgent", "setGameCustomEvent");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The current user name and server id are taken from VelriRelData when the
                    // runnable runs. The event value goes under key "i".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", VelriRelData.getInstance().getTopUserName());
                    params.put("sid", VelriRelData.getInstance().getServerId());
                    params.put("i", eventValue);
                    params.put("v", "2");
                    // eventType is used as the event name.
                    TopSDKAPI.getInstance().eventCustom(eventType, params);
                }
            });
        }
    }

    /*
     * 设置OPPO adId
     */
    public static void setOPPOAdIdEvent(final String oppoAdId) {
        Log.v("NativeAgent", "setOPPOAdIdEvent");
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends only the user name and the ad id, without the server id that other
                    // custom events carry.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", VelriRelData.getInstance().getTopUserName());
                    params.put("adid", oppoAdId);
                    TopSDKAPI.getInstance().eventCustom("oppo_adid", params);
                }
            });
        }
    }

    /*
    * 设置游戏数据
    */
    public static void setGameData(String key, String value) {
        Log.v("NativeAgent", "setGameData");
        // Unknown keys are ignored. Values are kept in VelriRelData and read later by pay,
        // setPluginParams and setGameCustomEvent.
        if (key.equals("gameUserID")) {
            VelriRelData.getInstance().setGameUserID(value);
        } else if (key.equals("gameUserName")) {
            VelriRelData.getInstance().setGameUserName(value);
        } else if (key.equals("gameUserLevel")) {
            VelriRelData.getInstance().setGameUserLevel(value);
        } else if (key.equals("serverId")) {
            VelriRelData.getInstance().setServerId(value);
        } else if (key.equals("serverName")) {
            VelriRelData.getInstance().setServerName(value);
        } else if (key.equals("createTime")) {
            VelriRelData.getInstance().setGameUserCreateTime(value);
        }
    }

    /*
    * 效果追踪埋点
    */
    public static void adTrackEvent(final String eventType, final String eventKey, final String eventValue) {
        Log.v("NativeAgent", "adTrackEvent");
        // Runs on the calling thread. Unknown types are ignored, and eventKey and eventValue are
        // used only for adCustom.
        if (eventType.equals("adRegister")) {
            TopSDKAPI.getInstance().adTrackOnRegister();
            // A register event is reported through both register overloads, one after the other.
            TopSDKAPI.getInstance().adTrackOnRegister("yoka", true);
        } else if (eventType.equals("adLogin")) {
            TopSDKAPI.getInstance().adTrackOnLoginSuccess();
        } else if (eventType.equals("adPayStart")) {
            TopSDKAPI.getInstance().adTrackOnPaymentStart();
        } else if (eventType.equals("adPayEnd")) {
            TopSDKAPI.getInstance().adTrackOnPaymentEnd();
        } else if (eventType.equals("adExit")) {
            TopSDKAPI.getInstance().adTrackOnExit();
        } else if (eventType.equals("adCustom")) {
            TopSDKAPI.getInstance().adTrackOnCustomEvent(eventKey, eventValue);
        }
    }

    /*
    * 设置用户id
    */
    public static void crashSetUserId(String id){
        // Crash-report setters like this one forward their argument to the SDK unchanged, on the
        // calling thread.
        TopSDKAPI.getInstance().setUserId(id);
    }

    /*
    * 添加上报键值对
    */
    public static void crashAddValue(String extraKey, String extraValue){
        TopSDKAPI.getInstance().addValue(extraKey, extraValue);
    }

    /*
    * 去除上报键值对
    */
    public static void crashRemoveValue(String extraKey){
        TopSDKAPI.getInstance().removeValue(extraKey);
    }

    /*
    * 设置标签
    */
    public static void crashSetTag(String tag){
        TopSDKAPI.getInstance().setTag(tag);
    }

    /*
    * 设置渠道id
    */
    public static void crashSetAppChannel(String channelId){
        TopSDKAPI.getInstance().setAppChannel(channelId);
    }

    /*
    * 设置app版本号
    */
    public static void crashSetAppVersion(String versionId){
        TopSDKAPI.getInstance().setAppVersion(versionId);
    }
    /*
    * 上报日志
    */
    public static void crashLog(int level, String tag, String log){
        Log.v("[NativeAgent] crashLog", tag + "  level:" + level + " log:" + log);
        // The line is written to the local log first and then passed on with the same level and
        // tag.
        TopSDKAPI.getInstance().printLog(level, tag, log);
    }
    /*
    * 上报异常信息
    */
    public static void crashReportException(String name, String reason){
        // The first two arguments are fixed. Only name and reason come from the caller.
        TopSDKAPI.getInstance().reportException(6, "", name, reason);
    }

    /*
    * 设置是否允许多点触摸
    */
    public static void setMultipleTouchEnabled(final int multipleTouchEnabled) {
        final Cocos2dxActivity activity = NativeAgent.getInstance().getActivity();
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 1 enables multi-touch and any other value disables it. The GL view is
                    // changed on the UI thread.
                    activity.getGLSurfaceView().setMultipleTouchEnabled(multipleTouchEnabled == 1);

                }
            });

        }
    }

    /*
    * 调用安卓权限请求
    */
    public static boolean requestPermission(String permission, String retryexplationdialogcontent, String neveraskexplationdialogcontent,
                                            String exptitle, String exppostext, String expnevtext) {

        // If the permission is already granted, this returns true at once and sends no
        // requestPermissionResult event.
        if (PermissionUtil.checkSelfPermission(NativeAgent.getInstance().getActivity(), permission)) {
            Log.v("NativeAgent", "requestPermission return true");
            return true;
        }
        // The answer arrives later as requestPermissionResult, with ret 1 for granted and 0 for
        // denied.
        TopPermisionRequestListener listener = new TopPermisionRequestListener() {
            @Override
            public void onGranted() {
                Log.v("NativeAgent", "onGranted");
                NativeAgent.getInstance().AgentCallback("requestPermissionResult", 1, "");
            }

            @Override
            public void onDenied() {
                Log.v("NativeAgent", "onDenied");
                NativeAgent.getInstance().AgentCallback("requestPermissionResult", 0, "");
            }
        };

        ArrayList<String> permissionArray = new ArrayList<String>();
        permissionArray.add(permission);

        // Only the dialog contents differ between the retry dialog and the never-ask dialog. Title
        // and button texts are shared, and all of them are static, so later requests reuse them.
        PermissionText.setExplationDialogContent(retryexplationdialogcontent);
        PermissionText.setNeverAskExplationDialogContent(neveraskexplationdialogcontent);

        PermissionText.setExplationDialogTilte(exptitle);
        PermissionText.setNeverAskExplationDialogTitle(exptitle);

        PermissionText.setExplationDialogPosButtonText(exppostext);
        PermissionText.setNeverAskExplationDialogPosButtonText(exppostext);

        PermissionText.setExplationDialogNevButtonText(expnevtext);
        PermissionText.setNeverAskExplationDialogNevButtonText(expnevtext);
        // Shows the request. The user's answer arrives through the listener above.
        PermissionUtil.requestPermission(NativeAgent.getInstance().getActivity(), permissionArray, listener);
        permissionArray.clear();
        // false means the request was started, not that it was denied. The caller must wait for
        // the event.
        return false;
    }

    /*
    * 是否存在gcloud voice
    */
    public static boolean haveGVoice() {
        Log.v("NativeAgent","call haveGVoice");
        boolean b = false;
        try {
            // Only checks whether the class can be loaded. A ClassNotFoundException is caught and
            // the method returns false.
            Class.forName("com.tencent.gcloud.voice.GCloudVoiceEngineHelper");
            b = true;
        } catch (Exception e) {
        }
        Log.v("NativeAgent","call haveGVoice "+ String.valueOf(b));
        return b;
    }

    /*
    * 是否google play game
    */
    public static boolean isGooglePlayGamePlatform(){
        Log.v("NativeAgent","isGooglePlayGamePlatform");
        // Checks a system feature flag through the package manager. Needs the activity to be set.
        boolean b = NativeAgent.getInstance().getActivity().getPackageManager().hasSystemFeature("org.chromium.arc");

        Log.v("NativeAgent","isGooglePlayGamePlatform "+String.valueOf(b));
        return b;
    }

    /*
    * 设置app的图标数字
    */
    public static void setApplicationIconBadgeNumber(int num){

    }

}
