/*
 * Exit result as a code and text, for the game's exit call.
 */
package com.velrirel.callback;

public interface VelriRelExitCallback {
    void onExitResult(int ret, String result);
}
