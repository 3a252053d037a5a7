/*
 * Shows a scanned coupon grant's VIN and coupon type and confirms its exchange. loadData reads the
 * Grant and consumer code passed by the scanner or the manual-input screen, and sets type from the
 * grant's coupon type. For any type other than 1, a work order is required; the select button
 * opens OrderNumSelectActivity for a result, and the returned code fills the order field. Confirm
 * sends the token, station id, consumer code, order, type and activity id. Success and failure
 * both open CouponConfirmActivity with a message and close this screen.
 */
package com.welvivik.hy.station.activity.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.Constants;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.coupon.manager.OrderNumSelectActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.coupon.Grant;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.coupon.ExchangeConfirmPresenterImpl;

/**
 * 兑换界面
 */

public class CouponExchangeActivity extends AppBaseActivity implements View.OnClickListener {


    private Button btnConfirm;
    private TextView etOrderNum;
    private TextView tvVin;
    private TextView tvCoupontype;
    private TextView tvSelectorder;
    private ProgressBar progressBar;
    private Grant grant;
    /**
     * Request code used when opening the order picker with startActivityForResult.
     */
    private final int REQUEST_CODE = 10001;
    private String consumerCode;
    private static final String TAG = "CouponExchangeActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so view lookups made during the base class's
        // creation already find these views.
        setContentView(R.layout.coupon_exchange_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("兑换");
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        etOrderNum = (TextView) findViewById(R.id.et_order_num);
        tvCoupontype = (TextView) findViewById(R.id.tv_coupontype);
        tvSelectorder = (TextView) findViewById(R.id.tv_selectorder);
        tvVin = (TextView) findViewById(R.id.tv_vin);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_select).setOnClickListener(this);
    }


    @Override
    protected void loadData() {
        // Both extras are put by the screens that found the grant: "Grant" is the serializable
        // grant, "consumerCode" the scanned or typed code.
        grant = (Grant) getIntent().getSerializableExtra("Grant");
        consumerCode = getIntent().getStringExtra("consumerCode");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + grant);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "consumerCode:" + consumerCode);
        // Without a grant the VIN and type fields stay blank and type keeps its default of 1.
        if (grant != null) {
            tvVin.setText(grant.getVin());
            try {
                // The coupon type arrives as a string. For example, "2" gives type 2, shows
                // Constants.couponType.get(2), and makes a work order mandatory. A non-numeric
                // value is caught, leaving type at 1 and the type label unset.
                type = Integer.parseInt(grant.getCouponType());
                tvCoupontype.setText(Constants.couponType.get(type));
                if (type == 1) {
                    // For type 1 every compound drawable around the select-order label is cleared.
                    tvSelectorder.setCompoundDrawables(null, null, null, null);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field initializers run at construction, so type is already 1 before loadData runs even
     * though it is declared after it.
     */
    private int type = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                String order = etOrderNum.getText().toString().trim();
                // An order is only required when type is not 1; for type 1 an empty order string
                // is sent as is.
                if (type != 1 && TextUtils.isEmpty(order)) {
                    ToastUtils.showShort("请选择关联工单");
                    return;
                }
                // The coupon type goes out as the parsed int turned back into a string, and the
                // activity id is taken from the grant.
                requestNetWork(userInfo.getToken(), "" + stationInfo.getServerStationId(), consumerCode, order, "" + type, grant.getActivityId());
                break;
            case R.id.btn_select:
                // The grant is passed on so the picker can query orders for its VIN.
                startActivityForResult(new Intent(this, OrderNumSelectActivity.class).putExtra(OrderNumSelectActivity.KEY_GRANT, grant), REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with a non-empty code changes the order field; a cancelled pick
        // leaves it as it was.
        if (resultCode == RESULT_OK) {
            if (data == null) return;
            String result = data.getStringExtra(OrderNumSelectActivity.KEY_ORDERCODE);
            if (!TextUtils.isEmpty(result)) {
                etOrderNum.setText(result);

            }
        }
    }

    /**
     * 联网请求
     *
     * @param token
     * @param serverStationId
     * @param consumerCode
     * @param woCode
     * @param couponType
     * @param activityId
     */
    private void requestNetWork(String token, String serverStationId, String consumerCode, String woCode, String couponType, String activityId) {
        progressBar.setVisibility(View.VISIBLE);
        // The confirm button stops taking clicks while the request is pending; both callbacks
        // finish the screen, so it is not turned back on.
        btnConfirm.setClickable(false);
        // Success and failure both lead to the confirmation screen in "coupon_exchange" mode.
        // Success shows a fixed message and failure shows the server's message.
        BasePresenter.ExchangeConfirmPresenter presenter = new ExchangeConfirmPresenterImpl(this, new ExchangeConfirmPresenterImpl.ExchangeConfirmCallBack() {
            @Override
            public void exchangeConfirmSuccess(ApiResponse<Grant> apiResponse) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                intent.putExtra("flag", "coupon_exchange");
                intent.putExtra("message", "恭喜，优惠券兑换成功！");
                startActivity(intent);
                finish();
            }

            @Override
            public void exchangeConfirmFail(int resultCode, String errorMessage) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                intent.putExtra("flag", "coupon_exchange");
                intent.putExtra("message", errorMessage);
                startActivity(intent);
                finish();
            }
        });
        presenter.exchangeConfirm(token, serverStationId, consumerCode, woCode, couponType, activityId);
    }
}
