package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;

public class GameStartTest extends GameTestBase {

    @Test
    public void startAndInitReachLua() throws Exception {
        startGame();
        assertEquals(1000, event("SDKInitResult").getInt("ret"));
        assertEquals("1", event("SDKInitResult").getString("param"));
        assertEquals(1202, event("SDKCheckVersionResult").getInt("ret"));

        Cocos2dxLuaJavaBridge.getReceived().clear();
        NativeAgent.registerScriptHandler(2);
        NativeAgent.initSDK();
        assertEquals(12, event("NativeAgentVersion").getInt("ret"));
        assertEquals(1202, event("SDKCheckVersionResult").getInt("ret"));
        assertEquals("", event("DeviceToken").getString("param"));

        NativeAgent.unregisterScriptHandler();
        Cocos2dxLuaJavaBridge.getReceived().clear();
        NativeAgent.initSDK();
        assertNull(event("SDKCheckVersionResult"));
    }
}
