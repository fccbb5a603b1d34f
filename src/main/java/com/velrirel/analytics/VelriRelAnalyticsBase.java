/*
 * Every event hook here is empty, so a plugin overrides only the events it reports;
 * VelriRelAnalyticsPluginManager reaches them through callEach.
 */
package com.velrirel.analytics;

import com.velrirel.base.VelriRelPluginBase;

import java.util.Map;

/**
 * An "analytics" plugin: the game's events.
 */
public class VelriRelAnalyticsBase extends VelriRelPluginBase {

    public void eventLogin() {
    }

    public void eventLogout() {
    }

    public void eventCreateRole() {
    }

    public void eventExitGame() {
    }

    public void eventLevelup() {
    }

    public void eventPay() {
    }

    public void eventCustom(String key, Map<String, String> extValue) {
    }

    public void eventEconomy(String itemId, int itemNum, float price) {
    }
}
