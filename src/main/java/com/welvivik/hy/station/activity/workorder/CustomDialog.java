/*
 * Wraps a MyMessageDialog built with the given title, message and button labels, and relays its
 * confirm and cancel callbacks to an OnDialogListener. setOnDiaLogListener returns this, so a
 * caller can chain it before showDialog.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Context;

import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.R;

/**
 * 确认框: a title, a message and two buttons whose clicks go to the OnDialogListener, drawn by the
 * common MyMessageDialog. It may be shown from any thread that has a Looper.
 */
public class CustomDialog {

    private final MyMessageDialog mDialog;

    public CustomDialog(Context context, String title, String message, String positive, String negative) {
        mDialog = new MyMessageDialog(context, R.style.dialogStyle);
        // Not cancelable, so the back key cannot close it; only a button press ends the dialog.
        mDialog.setCancelable(false);
        mDialog.setMessage(title, message, positive, negative, true);
    }

    public CustomDialog setOnDiaLogListener(final OnDialogListener listener) {
        mDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // The listener set here must not be null; both relays call it directly when a
                // button is pressed.
                listener.dialogPositiveListener();
            }

            @Override
            public void cancelMethod() {
                listener.dialogNegativeListener();
            }
        });
        return this;
    }

    public void showDialog() {
        mDialog.show();
    }

    public interface OnDialogListener {
        void dialogPositiveListener();

        void dialogNegativeListener();
    }
}
