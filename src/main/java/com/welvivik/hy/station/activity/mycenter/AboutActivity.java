/*
 * Shows the about screen: it sets the layout, prints the app version with a "V" prefix, and closes
 * when the arrow image is tapped.
 */
package com.welvivik.hy.station.activity.mycenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.Utils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;

/**
 * 关于我们界面
 */
public class AboutActivity extends AppBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the views that initViews looks up
        // are already inflated at that point.
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // A version name of "2.1.0" is shown as "V2.1.0".
        tvVersion.setText("V"+ Utils.getVersionName(this));
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whatever screen opened it.
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
