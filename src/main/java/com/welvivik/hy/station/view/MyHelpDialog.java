/*
 * Lays out its stored tips once, in onCreate, joined by blank lines. Later setTip calls don't
 * reach a view that was already created.
 */
package com.welvivik.hy.station.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.welvivik.hy.station.R;

import java.util.Arrays;

/**
 * 帮助提示框: shows the first tipCount tips given to setTip, one paragraph each. Like the other
 * dialogs, setTip must come before the first show().
 */
public class MyHelpDialog extends Dialog {

    private final int mTipCount;
    private String[] mTips = new String[0];

    public MyHelpDialog(Context context, int themeResId, int tipCount) {
        super(context, themeResId);
        mTipCount = tipCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_help);
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        // Math.min caps the count at the tips given, so tipCount 3 with two tips shows both.
        // tipCount must not be negative, or copyOf throws.
        tvTip.setText(TextUtils.join("\n\n", Arrays.copyOf(mTips, Math.min(mTipCount, mTips.length))));
    }

    public void setTip(String... tips) {
        mTips = tips;
    }
}
