/*
 * Permission explanation dialog. The caller sets the four texts, then calls show, which builds an
 * AlertDialog from them and shows it. The positive button calls onConfirm and the negative button
 * calls onCancel. The texts are read only when show runs, and any text never set is passed as
 * null.
 */
package com.velrirel.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The explanation shown before or after a permission request: a title, a text and two buttons.
 */
public class PermissionDialog {
    private String title;
    private String content;
    private String posBtnContent;
    /**
     * Label of the negative button, the one that leads to onCancel.
     */
    private String nevBtnContent;

    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPosBtnContent(String posBtnContent) {
        this.posBtnContent = posBtnContent;
    }

    public void setNevBtnContent(String nevBtnContent) {
        this.nevBtnContent = nevBtnContent;
    }

    /**
     * When cancelable is true, back or an outside tap closes the dialog without calling either
     * listener method. The listener must not be null, or a button click throws.
     */
    public void show(Activity activity, boolean cancelable, final PermissionDialogListener listener) {
        // Dialogs must be shown from the UI thread with a live activity, so this should be called
        // there.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(posBtnContent, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(nevBtnContent, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
