/*
 * Runs runtime permission requests for an Activity and turns the system answer into one onGranted
 * or onDenied call on a caller listener. requestPermission stores the activity in ctx, and
 * ExecuteRequestRuntime stores the listener and the still-missing permissions in static fields.
 * The host must later forward the system result to onRequestPermissionsResult, which reads that
 * same state. ActivityCompat methods are reached through ReflectHelper by class and method name.
 * Because the state is static, a second request started before the first result arrives replaces
 * the listener and the pending list.
 */
package com.velrirel.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrirel.utils.ReflectHelper;
import com.velrirel.utils.ui.PermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//通用权限工具类
public class PermissionUtil {
    /**
     * Last activity given to requestPermission; the dialogs, the rationale checks and the request
     * sent from the dialog all use it.
     */
    public static Activity ctx;

    /**
     * On API 23 and above this path always shows the explanation dialog (showDialog true); below
     * 23 it reports granted at once. The wrapper listener only logs before forwarding to
     * callbackListener.
     */
    public static void requestPermission(Activity activity, ArrayList<String> requestPermissionList, final TopPermisionRequestListener callbackListener) {
        ctx = activity;
        if (Build.VERSION.SDK_INT >= 23) {
            ExecuteRequestRuntime(ctx, true, requestPermissionList, new TopPermisionRequestListener() {
                @Override
                public void onGranted() {
                    Log.v("PermissionUtil", "onGranted");
                    callbackListener.onGranted();
                }

                @Override
                public void onDenied() {
                    Log.v("PermissionUtil", "onDenied");
                    callbackListener.onDenied();
                }
            });
        } else {
            Log.v("PermissionUtil", "onGranted sdk < 23");
            callbackListener.onGranted();
        }
    }

    /**
     * Below API 23 this returns true without any check; the ReflectHelper result is cast to int,
     * so the call must yield an Integer.
     */
    public static boolean checkSelfPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            int isGranted = (int) ReflectHelper.invokeStaticMethod("android.support.v4.app.ActivityCompat", "checkSelfPermission", activity, permission);
            if (isGranted != PackageManager.PERMISSION_GRANTED) {
                Log.v("PermissionUtil", "checkSelfPermission false:," + permission);
                return false;
            }
        }
        Log.v("PermissionUtil", "checkSelfPermission true:," + permission);
        return true;
    }

    /**
     * Keeps only permissions not yet granted. Example: asked for CAMERA and RECORD_AUDIO with
     * CAMERA already granted, permissionsList ends up holding just RECORD_AUDIO; if nothing is
     * missing, onGranted fires synchronously and no dialog or request happens.
     */
    protected static void ExecuteRequestRuntime(Activity activity, boolean showDialog, ArrayList<String> requestPermissionList, TopPermisionRequestListener permissionListener) {
        // Stored first so the result handler and the dialog callbacks, which run later, can reach
        // it.
        PermissionUtil.permissionListener = permissionListener;
        permissionsList = new ArrayList<>();
        Log.v("PermissionUtil", "ExecuteRequestRuntime");

        for (int i = 0; i < requestPermissionList.size(); i++) {
            int checkSelfPermissionRet = (int) ReflectHelper.invokeStaticMethod("android.support.v4.app.ActivityCompat", "checkSelfPermission", activity, requestPermissionList.get(i));
            if (checkSelfPermissionRet != PackageManager.PERMISSION_GRANTED) {
                Log.v("PermissionUtil", "ExecuteRequestRuntime------," + requestPermissionList.get(i));
                permissionsList.add(requestPermissionList.get(i));
            }
        }

        if (permissionsList.size() > 0) {
            if (showDialog) {
                // Posted to the main looper, so the dialog is built on the UI thread even if this
                // runs on another thread; with delay 0 it still runs only after the current
                // main-thread message ends.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PermissionDialog dialog = new PermissionDialog();
                        dialog.setTitle(PermissionText.getExplationDialogTilte());
                        dialog.setContent(PermissionText.getExplationDialogContent());
                        dialog.setPosBtnContent(PermissionText.getExplationDialogPosButtonText());
                        dialog.setNevBtnContent(PermissionText.getExplationDialogNevButtonText());
                        dialog.show(ctx, false, new PermissionDialog.PermissionDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Request code 999 is what lets handleRequestPermissionResult pick
                                // this answer out.
                                ReflectHelper.invokeStaticMethod("android.support.v4.app.ActivityCompat", "requestPermissions", ctx
                                    , permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_REQEUST_CODE_COMMMON);
                            }

                            @Override
                            public void onCancel() {
                                // Declining the explanation reports denial without sending any
                                // system request.
                                PermissionUtil.permissionListener.onDenied();
                            }
                        });
                    }
                }, 0);
            } else {
                ReflectHelper.invokeStaticMethod("android.support.v4.app.ActivityCompat", "requestPermissions", activity
                    , permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_REQEUST_CODE_COMMMON);
            }
        } else {
            permissionListener.onGranted();
        }
    }

    /**
     * Permissions awaiting the system answer; replaced by a new list on each ExecuteRequestRuntime
     * call.
     */
    public static ArrayList<String> permissionsList;

    /**
     * The host activity must forward its own result callback here; codes other than 999 are
     * dropped without calling the listener.
     */
    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        handleRequestPermissionResult(requestCode, permissions, grantResults);
    }

    private static void handleRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQEUST_CODE_COMMMON: {
                requestCodeAskPermission(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * If all permissions are granted, onGranted fires. If any denial still allows a rationale,
     * onDenied fires. If every denial is never-ask, the settings dialog is shown. An empty result
     * array (the request was cancelled) counts as denied.
     */
    private static void requestCodeAskPermission(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasPermissionDismiss = grantResults.length == 0;//有权限没有通过
        boolean hasPermissionNeverAsk = false;
        // requestResult gives 1 only when every returned entry equals PERMISSION_GRANTED.
        if (!hasPermissionDismiss && requestResult(permissions, grantResults) == 1) {
            permissionListener.onGranted();
        } else {
            // Sorts each denied entry into one of two flags by whether a rationale can still be
            // shown.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // No rationale to show means the user chose "never ask again"
                    boolean should = (boolean) ReflectHelper.invokeStaticMethod("android.support.v4.app.ActivityCompat",
                        "shouldShowRequestPermissionRationale", ctx, permissions[i]);
                    if (!should) {
                        hasPermissionNeverAsk = true;
                    } else {
                        hasPermissionDismiss = true;
                    }
                }
            }
        }

        //如果有权限没有被允许
        if (hasPermissionDismiss) {
            // A rationale-able denial outweighs never-ask ones: with one of each, onDenied fires
            // and no settings dialog appears.
            permissionListener.onDenied();
        } else {
            // When both flags are false every permission was granted and onGranted has already
            // fired, so nothing else runs.
            if (hasPermissionNeverAsk) {
                PermissionDialog dialog = new PermissionDialog();
                dialog.setTitle(PermissionText.getNeverAskExplationDialogTitle());
                dialog.setContent(PermissionText.getNeverAskExplationDialogContent());
                dialog.setPosBtnContent(PermissionText.getNeverAskExplationDialogPosButtonText());
                dialog.setNevBtnContent(PermissionText.getNeverAskExplationDialogNevButtonText());
                dialog.show(ctx, false, new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        // onDenied fires right after jumpPermissionPage returns, without waiting
                        // for anything the user does on that page.
                        new PermissionPageUtils(ctx).jumpPermissionPage();
                        permissionListener.onDenied();
                    }

                    @Override
                    public void onCancel() {
                        permissionListener.onDenied();
                    }
                });
            }
        }
    }

    /**
     * Maps each name to its result, so a duplicate name keeps its later result; returns 1 when all
     * are granted, otherwise -1.
     */
    private static int requestResult(String[] permissions, int[] grantResults) {
        Map<String, Integer> perm = new HashMap<>();
        for (int i = 0; i < permissions.length; i++)
            perm.put(permissions[i], grantResults[i]);
        return checkPermission(perm, permissions) ? 1 : -1;
    }

    private static boolean checkPermission(Map<String, Integer> perm, String[] permissions) {
        boolean isAllGrant = true;
        for (int i = 0; i < permissions.length; i++) {
            // Every name was put into perm before this loop, so get never returns null here and
            // the Integer unboxes for the comparison.
            if (perm.get(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                isAllGrant = false;
                break;
            }
        }
        return isAllGrant;
    }


    /**
     * Listener of the request in progress; each ExecuteRequestRuntime call overwrites it, and both
     * outcome paths and the dialog callbacks call it.
     */
    public static TopPermisionRequestListener permissionListener;

    /**
     * Used as the request code for both requestPermissions calls and matched by the switch in
     * handleRequestPermissionResult.
     */
    public static final int PERMISSION_REQEUST_CODE_COMMMON = 999;
}
