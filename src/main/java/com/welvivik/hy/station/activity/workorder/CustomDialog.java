package com.welvivik.hy.station.activity.workorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认框: a title, a message and two buttons whose clicks go to the OnDialogListener. It may be
 * shown from any thread that has a Looper.
 */
public class CustomDialog {

    private final Context mContext;
    private final String mTitle;
    private final String mMessage;
    private final String mPositive;
    private final String mNegative;
    private OnDialogListener mListener;

    public CustomDialog(Context context, String title, String message, String positive, String negative) {
        mContext = context;
        mTitle = title;
        mMessage = message;
        mPositive = positive;
        mNegative = negative;
    }

    public CustomDialog setOnDiaLogListener(OnDialogListener listener) {
        mListener = listener;
        return this;
    }

    public void showDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setCancelable(false)
                .setPositiveButton(mPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.dialogPositiveListener();
                        }
                    }
                })
                .setNegativeButton(mNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.dialogNegativeListener();
                        }
                    }
                })
                .show();
    }

    public interface OnDialogListener {
        void dialogPositiveListener();

        void dialogNegativeListener();
    }
}
