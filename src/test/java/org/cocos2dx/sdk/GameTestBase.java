package org.cocos2dx.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The game under Robolectric with the stand-in server running; the test plays Lua.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(StandInServer.DEFAULT_PORT);
            server.start();
        }
    }

    /** Lua registers its handler as the engine starts, then the game's activity starts. */
    protected AppActivity startGame() {
        Cocos2dxLuaJavaBridge.getReceived().clear();
        NativeAgent.registerScriptHandler(1);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String json : Cocos2dxLuaJavaBridge.getReceived()) {
            events.add(new JSONObject(json));
        }
        return events;
    }

    /** The latest event of that name that Lua received, or null. */
    protected static JSONObject event(String name) throws Exception {
        JSONObject found = null;
        for (JSONObject event : events()) {
            if (event.getString("event").equals(name)) {
                found = event;
            }
        }
        return found;
    }

    /** The view showing that text on the activity's screen, or null. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the UI thread's queue until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
