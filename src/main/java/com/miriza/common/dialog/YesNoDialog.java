/*
 * Builds a two-button confirm dialog from optional "title" and "content" arguments and forwards
 * the positive or negative click to an optional listener. With no arguments, both texts stay
 * empty; if the bundle lacks a key, that text is null instead. The listener is kept in a field set
 * through setOnClickListener, so it is not part of the arguments.
 */
package com.miriza.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.miriza.common.utils.LogUtils;

public class YesNoDialog extends DialogFragment {
    /**
     * This field is package-private and shares its name with the interface type; when it is null,
     * clicks are only logged.
     */
    onClickListener onClickListener;
    private String TAG = this.getClass().getSimpleName();

    public void setOnClickListener(YesNoDialog.onClickListener onListener) {
        onClickListener = onListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "";
        String content = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            content = bundle.getString("content");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(content)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        LogUtils.logd(TAG, LogUtils.getThreadName());
                        if (onClickListener != null) {
                            onClickListener.onPositiveClick(dialog, id);
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        LogUtils.logd(TAG, LogUtils.getThreadName());
                        if (onClickListener != null) {
                            onClickListener.onNegativeClick(dialog, id);
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * A pair of callbacks; id is the button constant that AlertDialog passes, such as
     * DialogInterface.BUTTON_POSITIVE.
     */
    public interface onClickListener {
        void onPositiveClick(DialogInterface dialog, int id);

        void onNegativeClick(DialogInterface dialog, int id);

    }
}
