/*
 * Shows an expert's note, passed in the "mExpertAdviceInfo" extra, as one block of text under a
 * fixed title, and the back arrow closes the screen. initVariables reads the extra and splits it
 * into mInfoArr, while initViews puts the whole unsplit string into a single TextView built in
 * code.
 */
package com.welvivik.hy.station.activity.accepting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpertAdviceActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = ExpertAdviceActivity.class.getSimpleName();

    private String mExpertAdviceInfo;
    private List<String> mInfoArr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_advice);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // The extra must be present, since split is called on it directly.
        mExpertAdviceInfo = getIntent().getStringExtra("mExpertAdviceInfo");
        String[] infoSplit = mExpertAdviceInfo.split("&$");
        mInfoArr = new ArrayList<>();
        mInfoArr.addAll(Arrays.asList(infoSplit));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ImageView ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        ivArrow.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        String title = "专家备注";
        tvTitle.setText(title);

        TextView tv = createTextView();
        // The TextView shows the complete string, not the split pieces.
        tv.setText(mExpertAdviceInfo);
        ll_content.addView(tv);
    }

    /**
     * Nothing is fetched; everything shown comes from the intent.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Builds the note view in code: 15sp left-aligned text in the tip colour, wrapping its
     * content, with 10dp left and bottom margins.
     */
    private TextView createTextView() {
        TextView textView = new TextView(getApplicationContext());
        textView.setTextColor(getResources().getColor(R.color.textTipColor));
        textView.setTextSize(15);
        textView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 10);
        layoutParams.leftMargin = DensityUtil.dip2px(getApplicationContext(), 10);
        textView.setLayoutParams(layoutParams);

        return textView;

    }

    @Override
    public void onClick(View v) {

        // Only the back arrow uses this listener, so each click logs the view id and closes the
        // screen.
        LogUtils.logd(TAG, LogUtils.getThreadName() + v.getId());

        finish();
    }
}
