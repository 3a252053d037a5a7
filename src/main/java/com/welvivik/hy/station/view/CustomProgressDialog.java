/*
 * Dialog whose content is a fixed progress layout, set in the constructor; the one-argument form
 * applies the dialogStyle theme.
 */
package com.welvivik.hy.station.view;

import android.app.Dialog;
import android.content.Context;

import com.welvivik.hy.station.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        this(context, R.style.dialogStyle);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.custom_progress_dialog);
    }
}
