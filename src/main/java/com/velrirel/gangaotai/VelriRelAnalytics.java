/*
 * Turns game events into QuatetiaSDK calls. Role events read the role ID, name and level from
 * VelriRelData, and most events also send trackEvent with a fixed name and a one-entry map.
 * Several also call a GangaotaiSDK event method, and each of those is empty. eventCustom picks the
 * Quatetia call by the key string. The lifecycle hooks and eventEconomy do nothing.
 */
package com.velrirel.gangaotai;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.quatetia.sdk.QuatetiaSDK;
import com.velrirel.VelriRelData;
import com.velrirel.analytics.VelriRelAnalyticsBase;
import com.velrirel.utils.log.VelriRelLog;
import com.velrirel.utils.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards game events to QuatetiaSDK; the lifecycle hooks do nothing.
 */
public class VelriRelAnalytics extends VelriRelAnalyticsBase {

    @Override
    public void applicationOnCreate(Context context) {
        // not support
    }


    @Override
    public void init() {
        // not support
    }

    @Override
    public void onCreate() {
        // not support
    }

    @Override
    public void onStart() {
        // not support
    }


    @Override
    public void onPause() {
        // not support
    }

    @Override
    public void onResume() {
        // not support
    }

    @Override
    public void onStop() {
        // not support
    }

    @Override
    public void onDestroy() {
        // not support
    }


    @Override
    public void onRestart() {
        // not support
    }

    @Override
    public void onFinish() {
        // not support
    }

    @Override
    public void onNewIntent(Intent intent) {
        // not support
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // not support
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // not support
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // not support
    }


    @Override
    public void eventLogin() {
        try {
            String roleID = VelriRelData.getInstance().getGameUserID();
            String roleName = VelriRelData.getInstance().getGameUserName();
            // The level is stored as a string. A non-numeric value throws, which skips enterGame
            // and is logged below.
            int level = Integer.parseInt(VelriRelData.getInstance().getGameUserLevel());
            QuatetiaSDK.enterGame(roleID, roleName, level);
            VelriRelLog.getInstance().d("enterGame:" + roleID + "/" + roleName + "/" + level);
        } catch (Throwable t) {
            VelriRelLog.getInstance().e(t);
        }


        GangaotaiSDK.getInstance().eventLogin();

        String dtc_event_name = "login";

        Map<String, Object> dtc_event_value = new HashMap<String, Object>();
        dtc_event_value.put("login_in","login_in");

        // Sent even when enterGame failed above, because the try block covers only the role
        // report.
        QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_value);
    }

    @Override
    public void eventLogout() {

        GangaotaiSDK.getInstance().eventLogout();
    }

    @Override
    public void eventCreateRole() {

        String roleID = VelriRelData.getInstance().getGameUserID();
        String roleName = VelriRelData.getInstance().getGameUserName();
        // No try here, so the role values go to Quatetia as VelriRelData returns them.
        QuatetiaSDK.createGameRole(roleID, roleName);
        VelriRelLog.getInstance().d("createGameRole:" + roleID + "/" + roleName);


        GangaotaiSDK.getInstance().eventLogin();

        String dtc_event_name = "creat role";

        Map<String, Object> dtc_event_value = new HashMap<String, Object>();
        dtc_event_value.put("creat role","creat role");

        QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_value);
    }

    @Override
    public void eventExitGame() {
        GangaotaiSDK.getInstance().eventExitGame();
    }

    @Override
    public void eventLevelup() {
        try {
            String lev = VelriRelData.getInstance().getGameUserLevel();
            // Reports every level change; a level that fails to parse is only logged.
            QuatetiaSDK.roleLevelUpgrade(Integer.parseInt(lev));
            VelriRelLog.getInstance().d("roleLevelUpgrade:" + lev);
        } catch (Throwable t) {
            VelriRelLog.getInstance().e(t);
        }

        String dtc_event_name;

        int level;
        try {
            // Parsed a second time because the first parse lives inside its own try block.
            level = Integer.parseInt(VelriRelData.getInstance().getGameUserLevel());
        } catch (NumberFormatException e) {
            // Already logged above; a level that is not a number tracks no level event.
            return;
        }
        // Milestones every 10 levels. Level 20 sends "rolelevel20" with {"rolelevel": 20}, and
        // level 25 sends nothing. Level 0 also passes this test.
        if(level%10 == 0) {

            GangaotaiSDK.getInstance().eventLogin();

            dtc_event_name = "rolelevel" + level;

            Map<String, Object> dtc_event_value = new HashMap<String, Object>();
            dtc_event_value.put("rolelevel", level);

            QuatetiaSDK.trackEvent(dtc_event_name, dtc_event_value);
        }


    }

    @Override
    public void eventPay() {

        GangaotaiSDK.getInstance().eventLogin();

        String dtc_event_name = "purchase";

        Map<String, Object> dtc_event_value = new HashMap<String, Object>();
        dtc_event_value.put("purchase","purchase");

        QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_value);
    }

    /**
     * Not an override: only GangaotaiSDK.pay calls it, right after the payment is launched.
     */
    public void eventPayStart() {
        GangaotaiSDK.getInstance().eventLogin();

        String dtc_event_name = "add to payment";

        Map<String, Object> dtc_event_value = new HashMap<String, Object>();
        dtc_event_value.put("add to payment","add to payment");

        QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_value);
    }

    @Override
    public void eventCustom(String key, Map<String, String> extValue) {
        // A null or empty key is ignored.
        if (TextUtils.isEmpty(key))
            return;

        LogUtil.d("event custom:"+key+","+String.valueOf(extValue));
        VelriRelLog.getInstance().d("eventCustom:" + key);
        VelriRelLog.getInstance().d("info:" + (extValue == null ? "null" : extValue));

        String dtc_event_name;
        // Independent if blocks rather than else-if. The keys are distinct, so each key fires at
        // most one branch.
        if(key.equals("AT_Join_Guild")){

            dtc_event_name = "join the alliance";

            Map<String, Object> dtc_event_f = new HashMap<String, Object>();
            dtc_event_f.put("join the alliance","join the alliance");

            QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_f);
        }
        if(key.equals("AT_First_Open")){

            dtc_event_name = "first_open";

            Map<String, Object> dtc_event_value1 = new HashMap<String, Object>();
            dtc_event_value1.put("first_open","first_open");

            QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_value1);
        }


        if (key.equals("AT_Vip_Level")){	// vip 等級統計
            // Without extValue or an "i" entry the event name is just "vip level" with an empty
            // value. With "i" = "5" it is "vip level5".
            String strLevel = "";
            if (extValue != null && extValue.containsKey("i")) {
                strLevel = extValue.get("i");
            }

            dtc_event_name = "vip level"+strLevel;

            Map<String, Object> dtc_event_value3 = new HashMap<String, Object>();
            dtc_event_value3.put("vip level",strLevel);

            QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_value3);

        }

        // Recognized key, but nothing is tracked for it.
        if(key.equals("AT_Tutorial_Complete")){	// 完成新手引導

        }


        if(key.equals("AT_First_Pay_Award")) { // 第一次充值

            dtc_event_name = "first purchase";

            Map<String, Object> dtc_event_value5 = new HashMap<String, Object>();
            dtc_event_value5.put("first purchase","first purchase");

            QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_value5);
        }


        if(key.equals("AT_1_Pay_2_Login")){	// 充值玩家轉化為有效玩家,第二天又登入

            dtc_event_name = "purchase&2 day retented users";

            Map<String, Object> dtc_event_value6 = new HashMap<String, Object>();
            dtc_event_value6.put("purchase&2 day retented users","purchase&2 day retented users");

            QuatetiaSDK.trackEvent(dtc_event_name,dtc_event_value6);
        }

        if (key.equals("AT_Select_ServerId")) { // 選擇區服，格式為 "區服ID|區服名稱"

            String serverID = "";
            String serverName = "";
            if (extValue != null && extValue.containsKey("i")) {
                // The pipe is escaped because split takes a regex. "101|Alpha" gives ID "101" and
                // name "Alpha", while "101" alone gives an empty name.
                String[] serverArr = extValue.get("i").split("\\|");
                serverID = serverArr[0];
                serverName = serverArr.length > 1 ? serverArr[1] : "";
            }

            // Called even without an "i" entry, and then both values are empty strings.
            QuatetiaSDK.selectGameServer(serverID, serverName);
            VelriRelLog.getInstance().d("selectGameServer:" + serverID + "/" + serverName);
        }


    }

    @Override
    public void eventEconomy(String itemId, int itemNum, float price) {
    }
}
