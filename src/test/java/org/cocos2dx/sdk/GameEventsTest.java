/*
 * Checks that game data and events sent through NativeAgent become Firebase tracker events and the
 * role and server fields of HTTP request bodies. The tracker keeps parallel lists of names and
 * params that grow across calls, so lastParams reads the newest entry for a name. Each send is
 * followed by idle(), since the events reach the tracker only after the main looper runs.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.quatetia.sdk.network.HttpRequest;
import com.velrirel.gangaotai.VelriRelAnalytics;

import esf.ConfigManager;
import esf.FirebaseTracker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class GameEventsTest extends GameTestBase {

    private static Bundle lastParams(String name) {
        List<String> names = FirebaseTracker.getEventNames();
        // lastIndexOf picks the newest of repeated events; -1 means the event was never sent and
        // gives null.
        int index = names.lastIndexOf(name);
        return index < 0 ? null : FirebaseTracker.getEventParams().get(index);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameEventsReachTheTracker() throws Exception {
        Activity activity = startGame();
        // Waits for remote config to arrive before any role data or events are sent.
        waitFor(() -> ConfigManager.getConfig("floatWindowRoleLevel") != null);
        NativeAgent.setGameData("gameUserID", "r1");
        NativeAgent.setGameData("gameUserName", "Liu");
        NativeAgent.setGameData("gameUserLevel", "9");
        NativeAgent.setGameEvent("eventLogin");
        NativeAgent.setGameEvent("eventCreateRole");
        idle();
        assertEquals("login_in", lastParams("login").getString("login_in"));
        assertNotNull(lastParams("creat role"));
        // buildBody(null, "") shows the role fields the next request would carry, in the order
        // role_id, role_name, role_level.
        assertTrue(HttpRequest.buildBody(null, "").contains("role_id=r1&role_name=Liu&role_level=9"));

        NativeAgent.setGameData("gameUserLevel", "10");
        NativeAgent.setGameEvent("eventLevelup");
        NativeAgent.setGameEvent("eventLogout");
        NativeAgent.setGameEvent("eventExitGame");
        idle();
        // Level 10 gives an event named rolelevel10 whose rolelevel param is the int 10.
        assertEquals(10, lastParams("rolelevel10").getInt("rolelevel"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The VIP view is looked for only after two seconds of looper time have passed.
        assertNotNull(findText(activity.getWindow().getDecorView(), "VIP"));

        NativeAgent.setGameCustomEvent("AT_Join_Guild", "");
        NativeAgent.setGameCustomEvent("AT_Vip_Level", "5");
        NativeAgent.setGameCustomEvent("AT_First_Open", "");
        NativeAgent.setGameCustomEvent("AT_First_Pay_Award", "");
        NativeAgent.setGameCustomEvent("AT_1_Pay_2_Login", "");
        idle();
        assertNotNull(lastParams("join the alliance"));
        // Custom keys map to fixed tracker names: AT_Vip_Level with "5" becomes "vip level5", with
        // "vip level" kept as the string "5".
        assertEquals("5", lastParams("vip level5").getString("vip level"));
        assertNotNull(lastParams("first_open"));
        assertNotNull(lastParams("first purchase"));
        assertNotNull(lastParams("purchase&2 day retented users"));
    }

    @Test
    public void onlyEveryTenthLevelIsAnEvent() throws Exception {
        startGame();
        NativeAgent.setGameData("gameUserLevel", "21");
        NativeAgent.setGameEvent("eventLevelup");
        NativeAgent.setGameData("gameUserLevel", "30");
        NativeAgent.setGameEvent("eventLevelup");
        idle();
        // Level 21 is not a multiple of ten and gives no event, while 30 does.
        assertNull(lastParams("rolelevel21"));
        assertEquals(30, lastParams("rolelevel30").getInt("rolelevel"));

        NativeAgent.setGameData("gameUserLevel", "");
        // With an empty level, calling eventLevelup directly on a new VelriRelAnalytics produces
        // no rolelevel0 event.
        new VelriRelAnalytics().eventLevelup();
        assertNull(lastParams("rolelevel0"));
    }

    @Test
    public void serverIdIsSplitAtThePipe() throws Exception {
        startGame();
        NativeAgent.setGameCustomEvent("AT_Select_ServerId", "12|East");
        idle();
        assertTrue(HttpRequest.buildBody(null, "").contains("server_id=12&server_name=East"));
        // A value with no pipe becomes the whole id with an empty server_name, followed by the
        // next field's '&'.
        NativeAgent.setGameCustomEvent("AT_Select_ServerId", "7");
        idle();
        assertTrue(HttpRequest.buildBody(null, "").contains("server_id=7&server_name=&"));
    }

    @Test
    public void emptyCustomEventKeyIsIgnored() throws Exception {
        startGame();
        int before = FirebaseTracker.getEventNames().size();
        // An empty key adds no tracker event at all, not even one with an empty name.
        NativeAgent.setGameCustomEvent("", "1");
        idle();
        assertEquals(before, FirebaseTracker.getEventNames().size());
        assertFalse(FirebaseTracker.getEventNames().contains(""));
    }
}
