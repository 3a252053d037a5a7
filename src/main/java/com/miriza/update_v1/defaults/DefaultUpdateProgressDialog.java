/*
 * Supplies a ProgressDialog as this fragment's dialog, so the fragment manager shows, dismisses
 * and recreates it.
 */
package com.miriza.update_v1.defaults;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 检查更新时的等待框，标题和内容取自参数 "title"、"message"
 */
public class DefaultUpdateProgressDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Arguments must be set before the fragment is shown; a key that is not set leaves the
        // title or message null.
        dialog.setTitle(getArguments().getString("title"));
        dialog.setMessage(getArguments().getString("message"));
        return dialog;
    }
}
