/*
 * Collects a list of material entries for one work order and submits them in a single request. The
 * add button opens AddSupplementSuppliesActivity for a result. The returned MatterInfo is appended
 * to SupplementAddAdapter, or it replaces the item at the adapter's position when it comes back
 * marked as edited. Confirm sends the adapter's whole list through HttpApi.applyAppendMaterial and
 * closes the screen on success.
 */
package com.welvivik.hy.station.activity.workorder.supplementsupplies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.adapter.SupplementAddAdapter;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.MatterInfo;
import com.telbelix.model.HttpApi;

import java.util.List;

public class SupplementActivity extends AppBaseActivity implements View.OnClickListener {
    private RecyclerView rv_supplies;
    private Button btn_add;
    private Button btn_confirm;
    private ProgressBar mProgressBar;
    private String woCode;//工单号
    private String vinCode;//vin码
    private SupplementAddAdapter mSuppliesRvAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supplement);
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
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_confirm.setOnClickListener(this);
        btn_add.setOnClickListener(this);

        // The adapter holds the entry list that save submits and the position field that
        // onActivityResult uses to choose the item replaced on edit.
        mSuppliesRvAdapter = new SupplementAddAdapter(vinCode, woCode, this);
        rv_supplies.setLayoutManager(new LinearLayoutManager(this));
        rv_supplies.setAdapter(mSuppliesRvAdapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The same code the add button passes to startActivityForResult; results under any
                // other request code are ignored.
                case 1010://添加/编辑
                    if (data != null) {
                        MatterInfo matterInfo = (MatterInfo) data.getSerializableExtra("MatterInfo");
                        // AddSupplementSuppliesActivity sets isEdit only when it was given an
                        // entry. An edited entry replaces the item at the adapter's position; a
                        // new one is appended.
                        if (matterInfo.isEdit) {
                            mSuppliesRvAdapter.modity(mSuppliesRvAdapter.position, matterInfo);
                        } else {
                            mSuppliesRvAdapter.add(matterInfo);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_arrow:
                    onBackPressed();
                    break;
                case R.id.btn_confirm:
                    save();
                    break;
                case R.id.btn_add:
                    // No MatterInfo extra is passed, so the form starts in add mode and its result
                    // is appended.
                    Intent intent = new Intent(this, AddSupplementSuppliesActivity.class)
                            .putExtra("vinCode", vinCode)
                            .putExtra("woCode", woCode);
                    startActivityForResult(intent, 1010);
                    break;
                default:
                    break;
            }
        }
    }

    private void save() {
        List<MatterInfo> matterInfos = mSuppliesRvAdapter.getmMatterInfoList();
        // With no entries, the user gets a toast and no request is sent.
        if (ObjectUtils.isEmpty(matterInfos)) {
            ToastUtils.showShort("请添加物料");
            return;
        }
        // The progress bar stays visible until the callback answers; both branches hide it again.
        mProgressBar.setVisibility(View.VISIBLE);

        RequestCallback<String> requestCallback = new AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> result) {
                mProgressBar.setVisibility(View.GONE);
                // Success closes the screen. When it was opened from SupplementSuppliesActivity,
                // that screen reloads its list in onStart on return.
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure keeps the screen and its entries, so the user can confirm again.
                ToastUtils.showShort(msg);
                mProgressBar.setVisibility(View.GONE);

            }
        };
        // Submits the whole list at once, keyed by the user's token and the work order code.
        HttpApi.applyAppendMaterial(this, requestCallback, userInfo.getToken(), woCode, matterInfos);
    }
}
