/*
 * Each override lets the engine handle the callback first and then passes the same arguments to
 * the TopSDKAPI singleton. Startup runs in a fixed order: Cocos2dxActivity builds the engine,
 * NativeAgent receives the activity, and only then is the SDK told about onCreate. finish is the
 * one callback that reverses this order.
 */
package org.cocos2dx.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrirel.gameapi.TopSDKAPI;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs in it, NativeAgent joins it to the SDK, and its lifecycle
 * reaches the SDK's plugins through TopSDKAPI.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the engine's setup of this activity is done before
        // NativeAgent gets it, and before the SDK's onCreate.
        NativeAgent.initWithActivity(this);
        TopSDKAPI.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TopSDKAPI.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TopSDKAPI.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopSDKAPI.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TopSDKAPI.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TopSDKAPI.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TopSDKAPI.getInstance().onRestart();
    }

    @Override
    public void finish() {
        // The SDK hears onFinish before super.finish starts finishing the activity; every other
        // override here calls super first.
        TopSDKAPI.getInstance().onFinish();
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TopSDKAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TopSDKAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TopSDKAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super.onSaveInstanceState has already written the engine's state into outState, so the
        // SDK receives the same Bundle after it.
        TopSDKAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TopSDKAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
