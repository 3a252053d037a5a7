/*
 * Shows the supplement supplies already recorded for a work order and opens SupplementActivity to
 * add more. The list is fetched from the server through HttpApi each time the screen starts and is
 * fed to SupplementSuppliesAdapter; an empty text is shown when nothing comes back. If any item is
 * still awaiting audit (auditStatus 0), the confirm button is disabled, so SupplementActivity
 * cannot be opened from it.
 */
package com.welvivik.hy.station.activity.workorder.supplementsupplies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.adapter.SupplementSuppliesAdapter;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.entity.SupplementSuppliesItem;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.List;

public class SupplementSuppliesActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "SupplementSuppliesActivity";
    private RecyclerView rv_supplies;
    private Button btn_confirm;
    private TextView mTvEmpty;
    private ProgressBar mProgressBar;
    private String woCode;//工单号
    private String vinCode;//vin码
    private SupplementSuppliesAdapter supplementSuppliesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supplement_supplies);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initVariables() {
        woCode = getIntent().getStringExtra("woCode");
        vinCode = getIntent().getStringExtra("vinCode");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        rv_supplies = (RecyclerView) findViewById(R.id.rv_supplies);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        btn_confirm.setOnClickListener(this);
        rv_supplies.setLayoutManager(new LinearLayoutManager(this));
        supplementSuppliesAdapter = new SupplementSuppliesAdapter(this);
        rv_supplies.setAdapter(supplementSuppliesAdapter);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than loadData refreshes the list every time the screen becomes
        // visible, including on return from SupplementActivity after a submit.
        initData();
    }

    private void initData() {

        // The progress bar stays visible until one of the callbacks hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        RequestCallback<List<SupplementSuppliesItem>> requestCallback = new AbstractRequestCallback<List<SupplementSuppliesItem>>() {
            @Override
            public void onSuccess(ApiResponse<List<SupplementSuppliesItem>> result) {
                List<SupplementSuppliesItem> list = result.getData();
                // Null or empty data only shows the empty text; the adapter is not refreshed in
                // this branch.
                if (ObjectUtils.isEmpty(list)) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    supplementSuppliesAdapter.refresh(list);
                    mTvEmpty.setVisibility(View.GONE);
                    boolean isHaveWaitCheck = false;
                    // The loop scans the whole list without breaking; any single status of 0 is
                    // enough. E.g. statuses 1, 0, 2 disable the button, while 1, 2 leave it as it
                    // was.
                    for (SupplementSuppliesItem item : list) {
                        if (item.auditStatus == 0) {
                            isHaveWaitCheck = true;
                        }
                    }
                    if (isHaveWaitCheck) {
                        btn_confirm.setEnabled(false);
                    }
                }
                mProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the message is shown and the list already on screen stays.
                ToastUtils.showShort(msg);
                mProgressBar.setVisibility(View.GONE);

            }
        };
        // The list is requested for this work order using the logged-in user's token.
        HttpApi.getSupplementSuppliesList(this, requestCallback, userInfo.getToken(), woCode);

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_arrow:
                    onBackPressed();
                    break;
                case R.id.btn_confirm:
                    // Both codes are passed on; SupplementActivity reads them in initVariables and
                    // forwards them to the add form.
                    Intent intent = new Intent(this, SupplementActivity.class);
                    intent.putExtra("woCode", woCode);
                    intent.putExtra("vinCode", vinCode);
                    startActivity(intent);
                default:
                    break;
            }
        }
    }
}
