/*
 * Shows the details of one special service activity passed in through the intent. It lets the user
 * pick a car through ActiveServeSelectCarActivity, then starts NewWorkOrderActivity with the
 * activity id and the chosen VIN. initVariables reads mInfo first. initViews then fills the text
 * fields, splits attachments into picture and PDF lists, and offers car selection only when the
 * maximum car count is set and not "0". The chosen VIN comes back through onActivityResult and is
 * written into mTvCarId. The confirm button reads that same text view to decide whether a car has
 * been picked.
 */
package com.welvivik.hy.station.activity.special_initiative_serve;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.scan.NewWorkOrderActivity;
import com.welvivik.hy.station.view.MyPdfFileAdapter;
import com.welvivik.hy.station.view.MyPhotoAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.SpecialTaskListInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActiveServeDetailActivity extends AppBaseActivity {

    private static final String TAG = "ActiveServeDetailActivi";
    private ProgressBar mProgressBar;
    private Group mGroupSelectCar;
    /**
     * Set once from the intent extra "SpecialTaskInfo". initViews dereferences it with no null
     * check, so the launching intent must carry that extra.
     */
    private SpecialTaskListInfo.SpecialTaskInfo mInfo;
    private RecyclerView mRvPic;
    private RecyclerView mRvPdf;
    private Group mGroupAnnex;
    private TextView mTvCarId;

    /**
     * Request code for the car picker; onActivityResult only accepts results that carry this code.
     */
    public static final int REQUEST_CODE = 1010;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so findViewById calls in initViews have views
        // to find if the base class runs them during creation.
        setContentView(R.layout.activity_active_serve_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mInfo = (SpecialTaskListInfo.SpecialTaskInfo) getIntent().getSerializableExtra("SpecialTaskInfo");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        ((TextView) findViewById(R.id.tv_title)).setText("主动服务详情");

        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGroupSelectCar = (Group) findViewById(R.id.group_select);

        TextView mTvCode = (TextView) findViewById(R.id.tv_code);
        TextView mTvNum = (TextView) findViewById(R.id.tv_num);
        TextView mTvName = (TextView) findViewById(R.id.tv_name);
        TextView mTvLevel = (TextView) findViewById(R.id.tv_level);
        TextView mTvTimes = (TextView) findViewById(R.id.tv_times);
        TextView mTvDate = (TextView) findViewById(R.id.tv_date);
        mRvPic = (RecyclerView) findViewById(R.id.rv_pic);
        mRvPdf = (RecyclerView) findViewById(R.id.rv_pdf);
        mGroupAnnex = (Group) findViewById(R.id.annex_group);
        mTvCarId = (TextView) findViewById(R.id.tv_car_id);
        Button mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact placeholder text means no car has been chosen yet, because
                // onActivityResult is the only place that overwrites this label with a VIN.
                if (ObjectUtils.equals("请选择车辆", mTvCarId.getText().toString())) {
                    ToastUtils.showShort("请选择车辆");
                } else {
                    ActivityUtils.startActivity(new Intent(ActiveServeDetailActivity.this, NewWorkOrderActivity.class)
                            .putExtra(
                                    "specialActiveId", mInfo.getSpecialActiveId())
                            .putExtra("vin", mTvCarId.getText().toString()));
                    // Closing here means going back from the work order screen skips this detail
                    // page.
                    finish();
                }
            }
        });

        // Attachments are shown only when both the path string and the name string are non-empty;
        // each is a ';'-separated list.
        if (!ObjectUtils.isEmpty(mInfo.getActiveFilePath()) && !ObjectUtils.isEmpty(mInfo.getActiveFileName())) {
            inifAnnex(mInfo.getActiveFilePath(), mInfo.getActiveFileName());
        }

        // Car selection is only offered when the activity has cars assigned
        if (ObjectUtils.isNotEmpty(mInfo.getMaxCarCnt()) && !ObjectUtils.equals(mInfo.getMaxCarCnt(), "0")) {
            // Hides the no-car notice, shows the selection row and enables the confirm button;
            // otherwise these keep their layout state.
            findViewById(R.id.tv_no_car_alert).setVisibility(View.GONE);
            mGroupSelectCar.setVisibility(View.VISIBLE);
            mBtnConfirm.setBackground(getResources().getDrawable(R.drawable.selector_button));
            mBtnConfirm.setEnabled(true);
        }
        mTvCode.setText(mInfo.getActiveCode());
        mTvName.setText(mInfo.getActiveName());
        mTvNum.setText(mInfo.getMaxCarCnt() + "辆");
        mTvTimes.setText(mInfo.getMaxOutCnt() + "次");
        mTvDate.setText(mInfo.getDeadlineTime());
        // Maps level codes "1", "2" and "3" to grades A, B and C; any other code leaves the level
        // text as the layout sets it.
        switch (mInfo.getActiveLevel()) {
            case "1":
                mTvLevel.setText("A级");
                break;
            case "2":
                mTvLevel.setText("B级");
                break;
            case "3":
                mTvLevel.setText("C级");
                break;
            default:
                break;
        }

        // Opens the car picker for this activity id; the picked VIN arrives in onActivityResult
        // under REQUEST_CODE.
        findViewById(R.id.bg_temp_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ActiveServeDetailActivity.this, ActiveServeSelectCarActivity.class)
                                .putExtra("specialActiveId", mInfo.getSpecialActiveId())
                        , REQUEST_CODE);
            }
        });
    }

    /**
     * Paths go by a case-sensitive ".pdf" substring test: matches become PDFs and everything else
     * becomes pictures. Only names containing ".pdf" are kept, so PDF names pair with PDF paths by
     * order. For example, paths "a.jpg;b.pdf;c.pdf" give picPaths [a.jpg] and pdfPaths [b.pdf,
     * c.pdf], and the same names give pdfNames [b.pdf, c.pdf].
     */
    private void inifAnnex(String path, String fileName) {
        mGroupAnnex.setVisibility(View.VISIBLE);
        List<String> filePaths = Arrays.asList(path.split(";"));
        List<String> fileNames = Arrays.asList(fileName.split(";"));

        List<String> picPaths = new ArrayList<>();
        List<String> pdfPaths = new ArrayList<>();
        List<String> pdfNames = new ArrayList<>();

        if (filePaths.size() != 0) {
            for (String s : filePaths) {
                if (s.contains(".pdf")) {
                    pdfPaths.add(s);
                } else {
                    picPaths.add(s);
                }
            }
        }

        if (fileNames.size() != 0) {
            for (String s : fileNames) {
                if (s.contains(".pdf")) {
                    pdfNames.add(s);
                }
            }
        }

        if (picPaths.size() != 0) {
            MyPhotoAdapter adapter = new MyPhotoAdapter(this, picPaths);
            // Pictures are laid out in a three-column grid.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            mRvPic.setLayoutManager(gridLayoutManager);
            mRvPic.setAdapter(adapter);
            mRvPic.setVisibility(View.VISIBLE);
        }

        if (pdfPaths.size() != 0) {
            MyPdfFileAdapter pdfFileAdapter = new MyPdfFileAdapter(this, TAG);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRvPdf.setLayoutManager(linearLayoutManager);
            mRvPdf.setAdapter(pdfFileAdapter);
            // Names and paths are handed over as two parallel lists matched by index.
            pdfFileAdapter.setData(pdfNames, pdfPaths);
            mRvPdf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing to fetch; every shown value comes from the intent extra.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press or the picker's back arrow finishes without setResult, which yields
        // RESULT_CANCELED, so the label keeps its placeholder.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            String vinCode = data.getStringExtra("vinCode");
            mTvCarId.setText(vinCode);
            // Switches from the placeholder styling to the normal content text color.
            mTvCarId.setTextColor(ColorUtils.getColor(R.color.contents_text));
        }
    }
}
