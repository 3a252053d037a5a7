/*
 * Shows the detail of one repair item of a work order, fetched from the server and split into text
 * fields, photos and a list of materials. initVariables builds the presenter with this activity as
 * its callback and reads the item passed in the Intent, and loadData needs that item to ask for
 * the detail. The presenter answers through maintenanceItemDetailSuccess or
 * maintenanceItemDetailFail. On success the maintenance way code is stored in a field, and it then
 * decides which panels and photo views appear and how the inner adapter labels each material row.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.Utils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welvolia.adapter.StaticPhotoEditAdapter;
import com.welvolia.widget.VideoEditView;
import com.telbelix.entity.MaintenanceItemDetailInfo;
import com.telbelix.entity.MatterInfo;
import com.telbelix.entity.RepairItemDetailInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.MaintenanceItemDetailImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepairItemDetailActivity extends AppBaseActivity implements MaintenanceItemDetailImpl.MaintenanceItemDetailCallBack {

    private TextView mTv_title;
    private RecyclerView mRecycle_view;
    private VideoEditView mPhotoview;
    private ProgressBar mProgressBar;
    private int mType;
    private RepairItemDetailInfo mRepairItemDetailInfo;
    private BasePresenter.MaintenanceItemDetailPresenter mMaintenanceItemDetailPresenter;
    private SuppliesAdapter mSuppliesAdapter;
    private TextView tv_operateInfo;
    private TextView mTv_processMode;
    /**
     * Maintenance way code from the latest detail response. SuppliesAdapter rows read it when they
     * are bound, so the success callback assigns it before it calls refreshList.
     */
    private String mMaintenanceWay;
    private Group mClLeixin;
    private Group mClZhenduanjieguo;
    private TextView mTvLeixin;
    private TextView mTvShijian;
    private TextView mTvGuzhangma;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_item_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // The activity is passed twice: once as the context and once as the callback that gets the
        // success and failure results.
        mMaintenanceItemDetailPresenter = new MaintenanceItemDetailImpl(this, this);
        Intent intent = getIntent();
        // Both extras are read by key, so the launching screen must use "mData" and "type"; a
        // missing type becomes -1.
        mRepairItemDetailInfo = (RepairItemDetailInfo) intent.getSerializableExtra("mData");
        mType = intent.getIntExtra("type", -1);
    }

    @Override
    protected void initViews(Bundle bundle) {
        mTv_title = findViewById(R.id.tv_title);
        mRecycle_view = findViewById(R.id.recycle_view);
        mPhotoview = findViewById(R.id.photoview);
        mProgressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_operateInfo = findViewById(R.id.tv_operateInfo);
        mTv_processMode = findViewById(R.id.tv_processMode);
        mClLeixin = findViewById(R.id.cl_leixin);
        mClZhenduanjieguo = findViewById(R.id.cl_zhenduanjieguo);
        mTvLeixin = findViewById(R.id.tv_leixin);
        mTvShijian = findViewById(R.id.tv_shijian);
        mTvGuzhangma = findViewById(R.id.tv_guzhangma);

        RecyclerView rvSupplies = (RecyclerView) findViewById(R.id.rv_supplies);
        rvSupplies.setLayoutManager(new LinearLayoutManager(this));
        mSuppliesAdapter = new SuppliesAdapter();
        rvSupplies.setAdapter(mSuppliesAdapter);
    }

    @Override
    protected void loadData() {
        // The request is keyed by the work-order code and op id of the item from the Intent, plus
        // the token of the signed-in user held by the base class.
        mMaintenanceItemDetailPresenter.maintenanceItemDetail(mRepairItemDetailInfo.woCode, mRepairItemDetailInfo.opId, userInfo.getToken());
    }


    @Override
    public void maintenanceItemDetailSuccess(final MaintenanceItemDetailInfo maintenanceItemDetailInfo) {
        // The progress bar is hidden before the empty check, so it also goes away when the
        // response holds no data.
        mProgressBar.setVisibility(View.GONE);
        if (!ObjectUtils.isEmpty(maintenanceItemDetailInfo)) {
            mMaintenanceWay = maintenanceItemDetailInfo.getMaintenanceWay();
            mSuppliesAdapter.refreshList(maintenanceItemDetailInfo.getMatterList());
            tv_operateInfo.setText(maintenanceItemDetailInfo.getUserFeedBack());
            mTv_processMode.setText(maintenanceItemDetailInfo.getRepairItemName());
            String replacementTypeName = maintenanceItemDetailInfo.getReplacementTypeName();
            // Only way "2" shows the replacement-type group and fills it with the type name.
            if (TextUtils.equals(mMaintenanceWay, "2")) {
                mClLeixin.setVisibility(View.VISIBLE);
                mTvLeixin.setText(replacementTypeName);
            }
            // This check does not depend on the way code: any non-empty replacement type other
            // than the literal "其他" shows the diagnosis group with its time and fault-code link.
            if (!"其他".equals(replacementTypeName) && !TextUtils.isEmpty(replacementTypeName)) {
                mClZhenduanjieguo.setVisibility(View.VISIBLE);
                mTvShijian.setText(maintenanceItemDetailInfo.getDiagnosisTime());
                final String diagnosisCount = maintenanceItemDetailInfo.getDiagnosisCount();
                // The label is "故障码（" (four characters), then the count, then a full-width closing
                // bracket. The digits therefore run from index 4 up to length-1.
                SpannableString spannableString = new SpannableString("故障码（" + diagnosisCount + "）");
                //需要修改的关键字高亮颜色
                ForegroundColorSpan colorBlue = new ForegroundColorSpan(Color.parseColor("#4db2ff"));
                // Example with count "12": the label has length 7, so the span covers 4..6, which
                // is "12". With count "3" the label has length 6, and the else branch colours
                // 4..5, which is "3". In both cases the bracket stays uncoloured.
                if (!TextUtils.isEmpty(diagnosisCount) && Integer.parseInt(diagnosisCount) >= 10) {
                    spannableString.setSpan(colorBlue,
                            spannableString.length() - 3,
                            spannableString.length() - 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(colorBlue,
                            spannableString.length() - 2,
                            spannableString.length() - 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mTvGuzhangma.setText(spannableString);
                // A tap opens FaultRecordActivity with the fault record id. The callback's
                // parameter is final so this listener can capture it.
                mTvGuzhangma.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(RepairItemDetailActivity.this, FaultRecordActivity.class).putExtra("faultRecordId", maintenanceItemDetailInfo.getFaultRecordId()));
                    }
                });
            }
            mTv_title.setText(maintenanceItemDetailInfo.getRepairItemName());
            // Ways "4" and "10" show only the multi-photo view. Every other way fills the two-slot
            // before/after grid first and then the extra-photo view.
            if(TextUtils.equals(mMaintenanceWay, "4") || TextUtils.equals(mMaintenanceWay, "10")){
                //只显示图片列表，隐藏维修前后图片
                initAddZhuanjiaPhotoView(maintenanceItemDetailInfo);
            }else{
                initStaticPhotoView(maintenanceItemDetailInfo);
                initAddPhotoView(maintenanceItemDetailInfo);
            }
        }
    }

    /**
     * The before/after grid is hidden. The photo view gets otherPicUrl when that is non-empty;
     * otherwise it falls back to the whole allPicUrl list.
     */
    private void initAddZhuanjiaPhotoView(MaintenanceItemDetailInfo maintenanceItemDetailInfo) {
        mRecycle_view.setVisibility(View.GONE);
        mPhotoview.setMaxCount(6, 3, null, 1);
        if (!TextUtils.isEmpty(maintenanceItemDetailInfo.getOtherPicUrl())) {
            List<String> photoList = Utils.stringToList(maintenanceItemDetailInfo.getOtherPicUrl());
            mPhotoview.setList(photoList, null);
        }else{
            List<String> photoList = Utils.stringToList(maintenanceItemDetailInfo.getAllPicUrl());
            mPhotoview.setList(photoList, null);
        }
    }

    /**
     * Builds a two-column grid with two labelled slots, "before repair" and "after repair".
     * Dedicated before and after URLs are used only when both are non-empty. Otherwise the slots
     * come from the start of allPicUrl.
     */
    private void initStaticPhotoView(MaintenanceItemDetailInfo maintenanceItemDetailInfo) {
        String[] strings = {"维修前", "维修后"};

        StaticPhotoEditAdapter staticPhotoEditAdapter = new StaticPhotoEditAdapter(this, 2, Arrays.asList(strings), R.layout.list_item_mark_image_big, "1");
        mRecycle_view.setLayoutManager(new GridLayoutManager(this, 2));
        mRecycle_view.setHasFixedSize(true);
        mRecycle_view.setAdapter(staticPhotoEditAdapter);
        if (!TextUtils.isEmpty(maintenanceItemDetailInfo.getBeforePicUrl()) && !TextUtils.isEmpty(maintenanceItemDetailInfo.getAfterPicUrl())) {
            List<String> staticPhotoList = new ArrayList<>();
            staticPhotoList.add(maintenanceItemDetailInfo.getBeforePicUrl());
            staticPhotoList.add(maintenanceItemDetailInfo.getAfterPicUrl());
            staticPhotoEditAdapter.setUrlList(staticPhotoList);
        } else {
            List<String> staticPhotoList = Utils.stringToList(maintenanceItemDetailInfo.getAllPicUrl());
            // Example: an allPicUrl list of 5 gives entries 0 and 1 to the grid, and
            // initAddPhotoView then shows entries 2 to 4. A list of 0 or 1 entries fills only that
            // many slots.
            if (staticPhotoList.size() >= 2) {
                staticPhotoEditAdapter.setUrlList(staticPhotoList.subList(0, 2));
            } else {
                staticPhotoEditAdapter.setUrlList(staticPhotoList);
            }
        }
    }

    /**
     * When there are neither other pictures nor media, this shows allPicUrl from index 2 on, which
     * skips the two entries the before/after grid took. A list of 2 or fewer leaves the view
     * without a list. Otherwise it shows the other pictures followed by the media URLs, in that
     * order.
     */
    private void initAddPhotoView(MaintenanceItemDetailInfo maintenanceItemDetailInfo) {
        mPhotoview.setMaxCount(11, 3, null, 1);
        if (TextUtils.isEmpty(maintenanceItemDetailInfo.getOtherPicUrl()) && TextUtils.isEmpty(maintenanceItemDetailInfo.getMediaUrl())) {
            List<String> photoList = Utils.stringToList(maintenanceItemDetailInfo.getAllPicUrl());
            if (photoList.size() > 2) {
                List<String> strings = photoList.subList(2, photoList.size());
                mPhotoview.setList(strings, null);
            }
        } else {
            List<String> photoList = new ArrayList<>();
            photoList.addAll(Utils.stringToList(maintenanceItemDetailInfo.getOtherPicUrl()));
            photoList.addAll(Utils.stringToList(maintenanceItemDetailInfo.getMediaUrl()));
            mPhotoview.setList(photoList,null);
        }
    }

    @Override
    public void maintenanceItemDetailFail(int resultCode, String message) {
        // The server message is shown as a short toast. The progress bar is not hidden on this
        // path.
        ToastUtils.showShort(message);
    }

    /**
     * Lists the materials from the detail response, one numbered card per entry. data stays null
     * until refreshList is first called.
     */
    class SuppliesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MatterInfo> data;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplies, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((Holder) holder).setData(data.get(position));
            ((Holder) holder).mTvSuppliesName.setText("物料" + (position + 1));
            // Only the last row shows the "no more" text and its divider. Every other row hides
            // them again, because recycled holders may still show them from an earlier binding.
            if(data.size()-1==position){
                ((Holder) holder).mTvNoMore.setVisibility(View.VISIBLE);
                ((Holder) holder).line_no_more.setVisibility(View.VISIBLE);
            }else{
                ((Holder) holder).mTvNoMore.setVisibility(View.GONE);
                ((Holder) holder).line_no_more.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows, so binding is never reached before data
            // arrives.
            return ObjectUtils.isEmpty(data) ? 0 : data.size();
        }

        /**
         * The adapter keeps the caller's list reference and redraws every row.
         */
        void refreshList(List<MatterInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mTvSuppliesName;

            TextView mTvCode;

            TextView mTvName;

            TextView mTvCodeNew;

            TextView mTvNameNew;

            TextView mTvNum;

            /**
             * Caption views beside the code and name values. Their text changes with the
             * maintenance way, for example to old or new material.
             */
            TextView tempTvCode;

            TextView tempTvName;

            TextView mTvNumTitle;

            TextView mTvYesOrNo;
            TextView mTvNoMore;

            View mNewAndOldShow;
            View mGroupZry;
            View line_no_more;

            Holder(View itemView) {
                super(itemView);
                mTvSuppliesName = itemView.findViewById(R.id.tv_supplies_name);
                tempTvCode = itemView.findViewById(R.id.temp_tv_1);
                tempTvName = itemView.findViewById(R.id.temp_tv_2);
                mTvCode = itemView.findViewById(R.id.tv_code);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvCodeNew = itemView.findViewById(R.id.tv_code_new);
                mTvNameNew = itemView.findViewById(R.id.tv_name_new);
                mTvNum = itemView.findViewById(R.id.tv_num);
                mTvNumTitle = itemView.findViewById(R.id.temp_tv_3);
                mTvYesOrNo = itemView.findViewById(R.id.tv_yes_or_no);
                mTvNoMore = itemView.findViewById(R.id.tv_no_more);

                mNewAndOldShow = itemView.findViewById(R.id.group_new);
                mGroupZry = itemView.findViewById(R.id.group_zry);
                line_no_more = itemView.findViewById(R.id.line_no_more);

            }

            /**
             * Fills one card from a material entry. The views that are shown and the captions come
             * from the activity's mMaintenanceWay, not from the entry itself.
             */
            public void setData(MatterInfo matterInfo) {
                mTvNum.setText(matterInfo.getNum());

                // "1" shows yes and "2" shows no. Any other value leaves the text as it was, which
                // on a recycled holder may be an earlier row's answer.
                switch (matterInfo.getDutyMantence()) {
                    case "1":
                        mTvYesOrNo.setText("是");
                        break;
                    case "2":
                        mTvYesOrNo.setText("否");
                        break;
                }

                // Way "1" shows the old material alone, way "2" shows the old and the new side by
                // side, and way "5" shows the new material alone and hides group_zry. Any other
                // way resets the captions but leaves the code and name values unset.
                switch (mMaintenanceWay) {
                    case "1":
                        mNewAndOldShow.setVisibility(View.GONE);
                        mGroupZry.setVisibility(View.VISIBLE);
                        mTvCode.setText(matterInfo.getOldMatterCode());
                        mTvName.setText(matterInfo.getOldMatterName());
                        tempTvCode.setText("物料编号");
                        tempTvName.setText("物料名称");
                        mTvNumTitle.setText("数量");
                        break;
                    case "2":
                        mNewAndOldShow.setVisibility(View.VISIBLE);
                        mGroupZry.setVisibility(View.VISIBLE);
                        tempTvCode.setText("旧物料编号");
                        tempTvName.setText("旧物料名称");
                        mTvCode.setText(matterInfo.getOldMatterCode());
                        mTvName.setText(matterInfo.getOldMatterName());

                        mTvCodeNew.setText(matterInfo.getNewMatterCode());
                        mTvNameNew.setText(matterInfo.getNewMatterName());
                        mTvNumTitle.setText("更换数量");
                        break;
                    // Here the shared code and name views carry the new material, and their
                    // captions change to match.
                    case "5":
                        mNewAndOldShow.setVisibility(View.GONE);
                        mGroupZry.setVisibility(View.GONE);
                        mTvCode.setText(matterInfo.getNewMatterCode());
                        mTvName.setText(matterInfo.getNewMatterName());
                        tempTvCode.setText("新物料编号");
                        tempTvName.setText("新物料名称");
                        mTvNumTitle.setText("更换数量");
                        break;
                    default:
                        mNewAndOldShow.setVisibility(View.GONE);
                        mGroupZry.setVisibility(View.VISIBLE);
                        tempTvCode.setText("物料编号");
                        tempTvName.setText("物料名称");
                        mTvNumTitle.setText("数量");
                        break;
                }

            }
        }
    }
}
