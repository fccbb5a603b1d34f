/*
 * Holds, in public static fields, the title, body text and two button labels for three permission
 * dialogs: an explanation shown before the system request, a retry variant, and one shown when
 * denied permissions can no longer show a rationale. Each of the twelve fields has a matching
 * static getter and setter. PermissionUtil reads the explanation and never-ask groups through the
 * getters at the moment it builds a dialog, so a setter call affects every dialog built after it.
 * The values are process-wide and shared by every caller.
 */
package com.velrirel.utils.permission;

public class PermissionText {
    /**
     * Explanation group, read when ExecuteRequestRuntime builds its dialog: Tilte and Content go
     * to setTitle and setContent, PosButtonText to setPosBtnContent, NevButtonText to
     * setNevBtnContent.
     */
    public static String explationDialogTilte = "System";
    public static String explationDialogContent = "explationDialogContent";
    public static String explationDialogPosButtonText = "Confirm";
    public static String explationDialogNevButtonText = "Cancel";

    /**
     * Retry group with the same four roles; changing it leaves the other two groups untouched.
     */
    public static String retryExplationDialogTitle = "System";
    public static String retryExplationDialogContent = "retryExplationDialogContent";
    public static String retryExplationDialogPosButtonText = "Confirm";
    public static String retryExplationDialogNevButtonText = "Cancel";

    /**
     * Never-ask group, read by requestCodeAskPermission when every denied permission reports no
     * rationale; its confirm button leads to jumpPermissionPage and then onDenied.
     */
    public static String neverAskExplationDialogTitle = "System";
    public static String neverAskExplationDialogContent = "neverAskExplationDialogContent";
    public static String neverAskExplationDialogPosButtonText = "Confirm";
    public static String neverAskExplationDialogNevButtonText = "Cancel";

    public static String getExplationDialogTilte() {
        return explationDialogTilte;
    }

    /**
     * Setters overwrite the static field with no check, so a null passed in reaches the dialog
     * setters unchanged at the next build; a dialog already built keeps the String reference it
     * was given.
     */
    public static void setExplationDialogTilte(String explationDialogTilte) {
        PermissionText.explationDialogTilte = explationDialogTilte;
    }

    public static String getExplationDialogContent() {
        return explationDialogContent;
    }

    public static void setExplationDialogContent(String explationDialogContent) {
        PermissionText.explationDialogContent = explationDialogContent;
    }

    public static String getExplationDialogPosButtonText() {
        return explationDialogPosButtonText;
    }

    public static void setExplationDialogPosButtonText(String explationDialogPosButtonText) {
        PermissionText.explationDialogPosButtonText = explationDialogPosButtonText;
    }

    public static String getExplationDialogNevButtonText() {
        return explationDialogNevButtonText;
    }

    public static void setExplationDialogNevButtonText(String explationDialogNevButtonText) {
        PermissionText.explationDialogNevButtonText = explationDialogNevButtonText;
    }

    public static String getRetryExplationDialogTitle() {
        return retryExplationDialogTitle;
    }

    public static void setRetryExplationDialogTitle(String retryExplationDialogTitle) {
        PermissionText.retryExplationDialogTitle = retryExplationDialogTitle;
    }

    public static String getRetryExplationDialogContent() {
        return retryExplationDialogContent;
    }

    public static void setRetryExplationDialogContent(String retryExplationDialogContent) {
        PermissionText.retryExplationDialogContent = retryExplationDialogContent;
    }

    public static String getRetryExplationDialogPosButtonText() {
        return retryExplationDialogPosButtonText;
    }

    public static void setRetryExplationDialogPosButtonText(String retryExplationDialogPosButtonText) {
        PermissionText.retryExplationDialogPosButtonText = retryExplationDialogPosButtonText;
    }

    public static String getRetryExplationDialogNevButtonText() {
        return retryExplationDialogNevButtonText;
    }

    public static void setRetryExplationDialogNevButtonText(String retryExplationDialogNevButtonText) {
        PermissionText.retryExplationDialogNevButtonText = retryExplationDialogNevButtonText;
    }

    public static String getNeverAskExplationDialogTitle() {
        return neverAskExplationDialogTitle;
    }

    public static void setNeverAskExplationDialogTitle(String neverAskExplationDialogTitle) {
        PermissionText.neverAskExplationDialogTitle = neverAskExplationDialogTitle;
    }

    public static String getNeverAskExplationDialogContent() {
        return neverAskExplationDialogContent;
    }

    public static void setNeverAskExplationDialogContent(String neverAskExplationDialogContent) {
        PermissionText.neverAskExplationDialogContent = neverAskExplationDialogContent;
    }

    public static String getNeverAskExplationDialogPosButtonText() {
        return neverAskExplationDialogPosButtonText;
    }

    public static void setNeverAskExplationDialogPosButtonText(String neverAskExplationDialogPosButtonText) {
        PermissionText.neverAskExplationDialogPosButtonText = neverAskExplationDialogPosButtonText;
    }

    public static String getNeverAskExplationDialogNevButtonText() {
        return neverAskExplationDialogNevButtonText;
    }

    public static void setNeverAskExplationDialogNevButtonText(String neverAskExplationDialogNevButtonText) {
        PermissionText.neverAskExplationDialogNevButtonText = neverAskExplationDialogNevButtonText;
    }
}
