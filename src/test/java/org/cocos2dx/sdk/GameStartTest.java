/*
 * Covers what Lua sees when the game starts and when it calls NativeAgent directly: init results,
 * version checks, device and app facts, clipboard and engine toggles, and the answers for features
 * this channel does not offer. Results are read from the list Cocos2dxLuaJavaBridge received, so
 * some tests clear it first to see only what one call produces. The expected values follow
 * Robolectric's default device and the demo app's configuration.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.velrirel.gameapi.TopSDKAPI;

import esf.FirebaseTracker;
import esf.RemoteConfigFetcher;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GameStartTest extends GameTestBase {

    @Test
    public void startAndInitReachLua() throws Exception {
        startGame();
        // startGame alone produces SDKInitResult 1000 with param "1", then SDKCheckVersionResult
        // 1202.
        assertEquals(1000, event("SDKInitResult").getInt("ret"));
        assertEquals("1", event("SDKInitResult").getString("param"));
        assertEquals(1202, event("SDKCheckVersionResult").getInt("ret"));

        Cocos2dxLuaJavaBridge.getReceived().clear();
        // After clearing, registering handler 2 and calling initSDK again emits the agent version
        // 12, the version check and DeviceToken 0, so initSDK can run more than once.
        NativeAgent.registerScriptHandler(2);
        NativeAgent.initSDK();
        assertEquals(12, event("NativeAgentVersion").getInt("ret"));
        assertEquals(1202, event("SDKCheckVersionResult").getInt("ret"));
        assertEquals(0, event("DeviceToken").getInt("ret"));

        NativeAgent.unregisterScriptHandler();
        Cocos2dxLuaJavaBridge.getReceived().clear();
        // With no handler registered, initSDK sends nothing to Lua.
        NativeAgent.initSDK();
        assertNull(event("SDKCheckVersionResult"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modulesStartOnceTheSdkIsReady() throws Exception {
        startGame();
        // The QuatetiaSDK "Token " log is taken as the sign that the SDK is ready; the tracker and
        // remote config are checked only after it appears.
        waitFor(() -> ShadowLog.getLogsForTag("QuatetiaSDK").stream().anyMatch(log -> log.msg.startsWith("Token ")));
        assertTrue(FirebaseTracker.isStarted());
        assertTrue(RemoteConfigFetcher.getFetchCount() > 0);
    }

    @Test
    public void deviceFactsClipboardAndEngineCalls() throws Exception {
        AppActivity activity = startGame();
        assertEquals("Quatetia Demo", NativeAgent.getAppName());
        assertEquals("15", NativeAgent.getOSVersion());
        assertEquals("en_US", NativeAgent.getLocaleIdentifier());
        assertEquals("US", NativeAgent.getCountryCode());
        assertEquals("en", NativeAgent.getLanguageCode());
        assertEquals("en", NativeAgent.getPhoneLanguageCode());
        assertEquals("USD", NativeAgent.getCurrencyCode());
        assertEquals("robolectric", NativeAgent.getDeviceModel());
        // The device id has 36 characters, the length of a hyphenated UUID string, and repeated
        // calls return the same value.
        assertEquals(36, NativeAgent.getDeviceId().length());
        assertEquals(NativeAgent.getDeviceId(), NativeAgent.getDeviceId());
        assertEquals("com.quatetia.demo", NativeAgent.getAppPackage());
        // 1088 is the same channel id the feedback page sends as app_id.
        assertEquals("1088", NativeAgent.getChannelID());
        assertEquals("android", NativeAgent.getPlatformID());
        assertEquals("0", NativeAgent.getAdCode());
        // Free space comes back as a string of digits only, with no unit.
        assertTrue(NativeAgent.getFreeDiskSpace().matches("\\d+"));
        assertEquals("mobile", NativeAgent.getNetworkType());

        NativeAgent.clipboard("code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Multi-touch changes reach the GL view on the main looper, so each one is followed by
        // idle() before the view is read.
        NativeAgent.setMultipleTouchEnabled(0);
        idle();
        assertFalse(activity.getGLSurfaceView().isMultipleTouchEnabled());
        NativeAgent.setMultipleTouchEnabled(1);
        idle();
        assertTrue(activity.getGLSurfaceView().isMultipleTouchEnabled());
        assertFalse(NativeAgent.haveGVoice());
        assertFalse(NativeAgent.isGooglePlayGamePlatform());
        shadowOf(activity.getPackageManager()).setSystemFeature("org.chromium.arc", true);
        // Adding the org.chromium.arc feature changes the answer, so the platform check reads the
        // package manager on every call.
        assertTrue(NativeAgent.isGooglePlayGamePlatform());
        NativeAgent.setSdkUrl("127.0.0.1:1/game");
        // The URL is stored as given, with no scheme added.
        assertEquals("127.0.0.1:1/game", TopSDKAPI.getInstance().getUrl());
        NativeAgent.deviceToken(0, "push-token");
        // deviceToken reaches Lua as a DeviceToken event with the token as its param.
        assertEquals("push-token", event("DeviceToken").getString("param"));
    }

    @Test
    public void exitAndFeaturesThisChannelLacks() throws Exception {
        startGame();
        assertEquals(1503, NativeAgent.getExitType());
        // The exit type is 1503, and exit() sends Lua no SDKExitResult.
        NativeAgent.exit();
        assertFalse(NativeAgent.hasToolBar() || NativeAgent.hasService() || NativeAgent.hasForum() || NativeAgent.hasCenter()
                || NativeAgent.hasTranslate() || NativeAgent.hasCitationCode());
        assertEquals(0, NativeAgent.hasGuest());
        NativeAgent.shareImage("fb", "c", "image", "/tmp/a.png", "desc", "");
        NativeAgent.translateWithText("1", "en", "zh", "hi", "hi", "");
        NativeAgent.genCitationCode("pw");
        NativeAgent.loginWithCitationCode("code", "pw");
        NativeAgent.bindGuest();
        NativeAgent.adTrackEvent("adLogin", "", "");
        NativeAgent.crashLog(3, "tag", "line");
        idle();
        assertNull(event("SDKExitResult"));
        for (String result : new String[]{"SDKShareResult", "SDKTranslateWithTextResult", "SDKGenCitationCodeResult",
                "SDKLoginWithCitationCodeResult", "SDKBindGuestResult"}) {
            // Each unsupported call answers with its own result event: ret 1 and param "not
            // support". The event name is the assertion message, so a failure names the event.
            assertEquals(result, 1, event(result).getInt("ret"));
            assertEquals("not support", event(result).getString("param"));
        }
        // adTrackEvent and crashLog send nothing to Lua and only log under the VelriRel tag.
        assertTrue(ShadowLog.getLogsForTag("VelriRel").stream().anyMatch(log -> log.msg.equals("adTrackOnLoginSuccess: not support")));
        assertTrue(ShadowLog.getLogsForTag("VelriRel").stream().anyMatch(log -> log.msg.startsWith("crash printLog 3 tag line")));
    }
}
