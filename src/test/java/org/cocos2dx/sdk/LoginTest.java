/*
 * Exercises login, logout and the way the login callback keeps an OPPO ad id. The login test
 * points the SDK at the local server's topserver path, picks the first item of the login chooser
 * dialog, and runs the UtilActivity the chooser starts, so that the Facebook path completes and
 * reports to Lua. The account id in that result, prefixed with top_, becomes the user name kept in
 * VelriRelData.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quatetia.sdk.util.UtilActivity;
import com.velrirel.VelriRelData;
import com.velrirel.callback.VelriRelCallbackManager;

import esf.ConfigManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

public class LoginTest extends GameTestBase {

    @Test
    public void loginGoesThroughFacebookAndBothServers() throws Exception {
        AppActivity activity = startGame();
        // Login is started only once the accountLogin remote config has arrived.
        waitFor(() -> ConfigManager.getConfig("accountLogin") != null);
        NativeAgent.setSdkUrl("127.0.0.1:" + StandInServer.DEFAULT_PORT + "/topserver");

        NativeAgent.login();
        // Item 0 of the chooser starts an activity whose action_key is FBLogin.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("FBLogin", started.getStringExtra("action_key"));
        // UtilActivity is built from the started intent so it receives that extra, and it finishes
        // itself once login has answered Lua.
        UtilActivity util = Robolectric.buildActivity(UtilActivity.class, started).setup().get();

        waitFor(() -> event("SDKLoginResult") != null);
        JSONObject result = event("SDKLoginResult");
        assertEquals(0, result.getInt("ret"));
        String accountId = new JSONObject(result.getString("param")).getString("account_id");
        assertTrue(accountId.startsWith("qtFBLogin_"));
        assertEquals("top_" + accountId, VelriRelData.getInstance().getTopUserName());
        assertTrue(util.isFinishing());
    }

    @Test
    public void logoutAnswersLua() throws Exception {
        startGame();
        NativeAgent.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, event("SDKLogoutResult").getInt("ret"));
        assertEquals("logout", event("SDKLogoutResult").getString("param"));
        // The logout type is 1302.
        assertEquals(1302, NativeAgent.getLogoutType());
    }

    @Test
    public void oppoAdIdIsKeptOnlyForChannelThreeAndReportedWithTheNewRole() throws Exception {
        startGame();
        NativeAgent.login();
        shadowOf(Looper.getMainLooper()).idle();

        // With code 0 and oppo_channel 3 the ad id is kept, and the next role creation logs a
        // custom oppo_adid event.
        VelriRelCallbackManager.getInstance().callLoginCallback(0, "{\"oppo_channel\":3,\"oppo_adId\":\"ad9\"}");
        assertEquals("ad9", NativeAgent.getInstance().getOppoadid());
        NativeAgent.setGameEvent("eventCreateRole");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("VelriRel").stream().anyMatch(log -> log.msg.equals("eventCustom:oppo_adid")));

        // Channel 2 clears the id to an empty string. A channel-3 success followed by a failing
        // callback (code 1) also leaves it empty, so any non-zero code clears it.
        VelriRelCallbackManager.getInstance().callLoginCallback(0, "{\"oppo_channel\":2,\"oppo_adId\":\"ad9\"}");
        assertEquals("", NativeAgent.getInstance().getOppoadid());
        VelriRelCallbackManager.getInstance().callLoginCallback(0, "{\"oppo_channel\":3,\"oppo_adId\":\"ad9\"}");
        VelriRelCallbackManager.getInstance().callLoginCallback(1, "{\"oppo_channel\":3,\"oppo_adId\":\"ad9\"}");
        assertEquals("", NativeAgent.getInstance().getOppoadid());

        // A param that is not JSON still reaches Lua unchanged as the SDKLoginResult param.
        VelriRelCallbackManager.getInstance().callLoginCallback(0, "not json");
        assertEquals("not json", event("SDKLoginResult").getString("param"));
    }
}
