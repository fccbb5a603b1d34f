package org.cocos2dx.sdk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.quatetia.sdk.util.UtilActivity;
import com.velrirel.gangaotai.GangaotaiSDK;
import com.velrirel.utils.permission.PermissionUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PermissionsTest extends GameTestBase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog confirmLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void requestPermissionExplainsAsksAndAnswersLua() throws Exception {
        AppActivity activity = startGame();
        assertFalse(NativeAgent.requestPermission(RECORD_AUDIO, "retry", "never", "Microphone", "OK", "No"));
        idle();
        assertEquals("Microphone", shadowOf(confirmLatestDialog()).getTitle());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtil.PERMISSION_REQEUST_CODE_COMMMON, request.requestCode);
        assertArrayEquals(new String[]{RECORD_AUDIO}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQEUST_CODE_COMMMON, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_GRANTED});
        assertEquals(1, event("requestPermissionResult").getInt("ret"));
        assertTrue(NativeAgent.requestPermission(RECORD_AUDIO, "retry", "never", "Microphone", "OK", "No"));
    }

    @Test
    public void deniedResultsAnswerLuaAndNeverAskOffersTheSettings() throws Exception {
        AppActivity activity = startGame();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        NativeAgent.requestPermission(RECORD_AUDIO, "retry", "never", "Microphone", "OK", "No");
        idle();
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQEUST_CODE_COMMMON, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_DENIED});
        assertEquals(0, event("requestPermissionResult").getInt("ret"));
        assertTrue(ShadowToast.shownToastCount() == 0);

        Cocos2dxLuaJavaBridge.getReceived().clear();
        NativeAgent.requestPermission(RECORD_AUDIO, "retry", "never", "Microphone", "OK", "No");
        idle();
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQEUST_CODE_COMMMON, new String[0], new int[0]);
        assertEquals(0, event("requestPermissionResult").getInt("ret"));

        Cocos2dxLuaJavaBridge.getReceived().clear();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        NativeAgent.requestPermission(RECORD_AUDIO, "retry", "never", "Microphone", "OK", "No");
        idle();
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQEUST_CODE_COMMMON, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_DENIED});
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Tips"));
        assertEquals("never", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirmLatestDialog();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, event("requestPermissionResult").getInt("ret"));
    }

    @Test
    public void permissionFlowGivesInitResultsOrClosesTheGame() throws Exception {
        AppActivity activity = startGame();
        Cocos2dxLuaJavaBridge.getReceived().clear();
        String[] asked = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO};
        assertFalse(GangaotaiSDK.getInstance().startPermissionFlow());
        idle();
        confirmLatestDialog();
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQEUST_CODE_COMMMON, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(1000, event("SDKInitResult").getInt("ret"));
        assertEquals(1202, event("SDKCheckVersionResult").getInt("ret"));

        for (String permission : asked) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        GangaotaiSDK.getInstance().startPermissionFlow();
        idle();
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQEUST_CODE_COMMMON, asked, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void utilActivityRunsItsAction() {
        UtilActivity permission = Robolectric.buildActivity(UtilActivity.class,
                new Intent().putExtra("action_key", "Permission")).setup().get();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        assertFalse(permission.isFinishing());
        permission.onRequestPermissionsResult(1001, asked, new int[asked.length]);
        assertTrue(permission.isFinishing());

        for (String action : new String[]{"HwIap", "OneStoreIab", "Unknown"}) {
            UtilActivity other = Robolectric.buildActivity(UtilActivity.class,
                    new Intent().putExtra("action_key", action)).setup().get();
            assertTrue(action, other.isFinishing());
        }
        UtilActivity noBridge = Robolectric.buildActivity(UtilActivity.class,
                new Intent().putExtra("action_key", "LineLogin")).setup().get();
        assertTrue(noBridge.isFinishing());
    }
}
