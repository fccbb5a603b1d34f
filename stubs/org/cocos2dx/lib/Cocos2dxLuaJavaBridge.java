/*
 * Stand-in for the Cocos2d-x Lua bridge: there is no Lua here, so what a Lua function would receive
 * is logged and kept in order, for whoever drives the run to read.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    private static final List<String> received = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d("LuaBridge-standin", "lua function " + luaFunctionId + " <- " + value);
        received.add(value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.d("LuaBridge-standin", "release lua function " + luaFunctionId);
        return 0;
    }

    public static List<String> getReceived() {
        return received;
    }
}
