/*
 * Displays a fault description, passed as the "faltInfo" intent extra, in a single text view, with
 * a back arrow that closes the screen. The text is read in initVariables and applied in initViews.
 */
package com.welvivik.hy.station.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;

public class FaultCodeResultActivity extends AppBaseActivity implements View.OnClickListener {

    private final static String TAG = "FaultCodeResultActivity";

    private TextView tv_falt_info;

    private String faltInfo;

    @Override
    protected void initVariables() {
        faltInfo = getIntent().getStringExtra("faltInfo");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView back = findViewById(R.id.iv_arrow);
        back.setOnClickListener(this);

        tv_falt_info = findViewById(R.id.tv_falt_info);
        // A null or empty extra leaves the text view with whatever the layout defines.
        if (!TextUtils.isEmpty(faltInfo)) {
            tv_falt_info.setText(faltInfo);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist if the base class calls
        // initViews during its onCreate.
        setContentView(R.layout.activity_fault_code_result);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + v.getId());
        // Only the back arrow is handled; clicks with any other id do nothing.
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            default:
                break;
        }
    }
}
