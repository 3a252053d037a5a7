/*
 * Builds or edits one material entry for a work order and hands it back to the caller as an
 * activity result. initVariables reads the VIN and work order codes and an optional MatterInfo to
 * edit, and picks the maintenance way from it. initViews and initConentView show the old/new code
 * groups for that way and echo the edited entry. Codes come from BlurSearchActivity:
 * onActivityResult writes each pick into mFinalMatterInfo and toggles the unique-code groups and
 * the quantity lock. The confirm tap validates the form, writes quantity, unique codes and way
 * number into that shared entry, and returns it under the "MatterInfo" extra.
 */
package com.welvivik.hy.station.activity.workorder.supplementsupplies;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.constants.MaintenanceWay;
import com.welvivik.hy.station.activity.workorder.supplies.BlurSearchActivity;
import com.welvivik.hy.station.utils.EmptyUtil;
import com.welvivik.hy.station.utils.wrap.SimpleTextWatcher;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.MatterInfo;
import com.telbelix.entity.MatterSearchInfo;

import java.util.ArrayList;
import java.util.List;

public class AddSupplementSuppliesActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * The class simple name plus a fixed suffix; used only as the tag of the log line in
     * onActivityResult.
     */
    public static final String TAG = AddSupplementSuppliesActivity.class.getSimpleName() + "aaa";
    /**
     * Passed to BlurSearchActivity as request codes; onActivityResult switches on them to decide
     * which code field the search result fills.
     */
    public static final int REQUEST_CODE_OLD = 1000, REQUEST_CODE_NEW = 1001;

    private EditText
            mEt_gzj, mEt_gzj_1,/*工整件*/
            mEtCodeOld,//旧物料码
            mEtCodeNew, mEtNum;//数量
    private View mGroup_old,//旧物料
            mGroup_add,//新物料
            mGroup_gzj,//工整件
            mGroup_gzj_1;//工整件

    private XCDropDownListView downlist_way;
    private String mVinCode, mWoCode;
    private MaintenanceWay mDisposeType;
    private List<String> wayList = new ArrayList<>();
    /**
     * The entry being built and finally returned: the edited item passed in, or null for a new
     * one. The first search result creates it if absent, and every maintenance way change resets
     * it to null.
     */
    private MatterInfo mFinalMatterInfo;
    private Button mBtnEnter;
    /**
     * True only when a MatterInfo extra arrived; copied onto the returned entry so the caller can
     * tell a replacement from an addition.
     */
    private boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_supplement_supplies);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        mVinCode = intent.getStringExtra("vinCode");
        mWoCode = intent.getStringExtra("woCode");
        wayList.add(MaintenanceWay.DIRECTREPAIR.getName());
        wayList.add(MaintenanceWay.CHANGEREPAIR.getName());
        wayList.add(MaintenanceWay.ADDREPAIR.getName());

        mFinalMatterInfo = (MatterInfo) intent.getSerializableExtra("MatterInfo");//编辑物料附加件
        if (mFinalMatterInfo != null) {
            isEdit = true;
            // Maps the stored model number onto a way: 1 direct, 2 change, 3 add. Any other
            // number, like a missing extra, falls back to direct; e.g. a stored model 2 preselects
            // the change way in the dropdown.
            switch (mFinalMatterInfo.getMaintenceModel()) {
                case 1:
                    mDisposeType = MaintenanceWay.DIRECTREPAIR;
                    break;
                case 2:
                    mDisposeType = MaintenanceWay.CHANGEREPAIR;
                    break;
                case 3:
                    mDisposeType = MaintenanceWay.ADDREPAIR;
                    break;
                default:
                    mDisposeType = MaintenanceWay.DIRECTREPAIR;
                    break;
            }
        } else {
            mDisposeType = MaintenanceWay.DIRECTREPAIR;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("添加更换物料");
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGroup_old = findViewById(R.id.group_old);
        mGroup_add = findViewById(R.id.group_add);
        mEt_gzj = (EditText) findViewById(R.id.et_gzj);
        mEt_gzj_1 = (EditText) findViewById(R.id.et_gzj_1);
        mGroup_gzj = findViewById(R.id.group_gzj);
        mGroup_gzj_1 = findViewById(R.id.group_gzj_1);
        mBtnEnter = (Button) findViewById(R.id.btn_enter);

        mBtnEnter.setOnClickListener(this);
        findViewById(R.id.click_view_old_code).setOnClickListener(this);
        findViewById(R.id.click_view_new_code).setOnClickListener(this);
        mEtCodeOld = (EditText) findViewById(R.id.et_code_old);
        // Code fields get their values from the search screen, opened by the two click views
        // registered above, so their cursors are hidden.
        mEtCodeOld.setCursorVisible(false);
        mEtCodeNew = (EditText) findViewById(R.id.et_code_new);
        mEtCodeNew.setCursorVisible(false);
        mEtNum = (EditText) findViewById(R.id.et_num);
        // Empties the quantity whenever it starts with "0", so "0" or "05" never stays. The
        // resulting empty text does not start with "0", so the setText does not trigger another
        // clear.
        mEtNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().startsWith("0")) {
                    mEtNum.setText("");
                }
            }
        });

        downlist_way = (XCDropDownListView) findViewById(R.id.downlist_way);
        // Items are shown in wayList order, which is what the click position below indexes into.
        downlist_way.setDefaultData(mDisposeType.getName());
        downlist_way.setItemsData(wayList);
        downlist_way.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Changing the way discards the entry in progress, an edited one included, and
                // resets every field before laying out the groups for the new way.
                mDisposeType = MaintenanceWay.getMaintenanceWayByName(wayList.get(position));
                mFinalMatterInfo = null;
                clearView();
                initConentView();
            }
        });
        initConentView();
    }

    //清空
    private void clearView() {
        // Hides the unique-code groups and the new-material group but leaves the old-material
        // group as is, since initConentView sets that per way. Quantity is re-enabled in case the
        // direct way or a unique-code item had locked it.
        mEt_gzj.setText("");
        mEt_gzj_1.setText("");
        mGroup_gzj.setVisibility(View.GONE);
        mGroup_gzj_1.setVisibility(View.GONE);
        mGroup_add.setVisibility(View.GONE);
        mEtCodeOld.setText("");
        mEtCodeOld.setHint("请填写物料编号");
        mEtCodeNew.setText("");
        mEtNum.setText("");
        mEtNum.setEnabled(true);
    }

    //按维修方式初始化View
    private void initConentView() {
        // These three checks only show or hide groups for the current way; the direct way also
        // fixes the quantity at 1 and locks it.
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR)) {//替换
            mGroup_add.setVisibility(View.VISIBLE);
            mGroup_old.setVisibility(View.VISIBLE);
        }
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {//直接修复旧物料
            mGroup_old.setVisibility(View.VISIBLE);
            mEtNum.setText("1");
            mEtNum.setEnabled(false);
        }
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.ADDREPAIR)) {//添加
            mGroup_add.setVisibility(View.VISIBLE);
            mGroup_old.setVisibility(View.GONE);
        }

        // Runs only on the call from initViews in edit mode, because a way change nulls the entry
        // before calling this method again.
        if (ObjectUtils.isNotEmpty(mFinalMatterInfo)) {//回显数据
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.ADDREPAIR)) {
                mEtCodeNew.setText(mFinalMatterInfo.getNewMatterCode());
            }
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {
                mEtCodeOld.setText(mFinalMatterInfo.getOldMatterCode());
            }
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR)) {
                mEtCodeOld.setText(mFinalMatterInfo.getOldMatterCode());
                mEtCodeNew.setText(mFinalMatterInfo.getNewMatterCode());
            }
            // The stored quantity overrides the "1" the direct way set above; the unique-code
            // check below can force it back to 1.
            mEtNum.setText(mFinalMatterInfo.getNum());

            if (TextUtils.equals(mFinalMatterInfo.getOldIsVipMatter(), "1")) {//是工整件
                mGroup_gzj.setVisibility(View.VISIBLE);
                // The field is filled only when the stored code is non-empty. There is no null
                // check, so a flagged entry must carry a non-null code.
                if (!mFinalMatterInfo.getOldUniqueCode().isEmpty()) {
                    mEt_gzj.setText(mFinalMatterInfo.getOldUniqueCode());
                }
            }
            if (TextUtils.equals(mFinalMatterInfo.getNewIsVipMatter(), "1")) {
                mGroup_gzj_1.setVisibility(View.VISIBLE);
                if (!mFinalMatterInfo.getNewUniqueCode().isEmpty()) {
                    mEt_gzj_1.setText(mFinalMatterInfo.getNewUniqueCode());
                }
            }
            // A flag of "1" on either side means a single piece: quantity is fixed at 1 and
            // locked, the same rule isHaveVipMatter applies after a search.
            if (TextUtils.equals(mFinalMatterInfo.getNewIsVipMatter(), "1") || TextUtils.equals(mFinalMatterInfo.getOldIsVipMatter(), "1")) {
                mEtNum.setText("1");
                mEtNum.setEnabled(false);
            }
        }

        // Every call of this method adds one more zero-clearing watcher to the quantity field, on
        // top of the one registered in initViews.
        mEtNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().startsWith("0")) {
                    mEtNum.setText("");
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                String codeOld = mEtCodeOld.getText().toString();
                String codeNew = mEtCodeNew.getText().toString();
                String num = mEtNum.getText().toString();
                // Checks run in order and stop at the first failure with a toast: old code, then
                // new code, each only while its EditText's own visibility flag is VISIBLE; then
                // quantity present, quantity at most 999, then both unique codes.
                if (mEtCodeOld.getVisibility() == View.VISIBLE && ObjectUtils.isEmpty(codeOld)) {
                    ToastUtils.showShort("请填写旧物料编号");
                    break;
                }
                if (mEtCodeNew.getVisibility() == View.VISIBLE && ObjectUtils.isEmpty(codeNew)) {
                    ToastUtils.showShort("请填写新物料编号");
                    break;
                }
                if (ObjectUtils.isEmpty(num)) {
                    ToastUtils.showShort("请填写数量");
                    break;
                } else if (Integer.parseInt(num) > 999) {
                    ToastUtils.showShort("数量不可大于999");
                    break;
                }

                if (!TextUtils.isEmpty(mEt_gzj.getText().toString())) {
                    // An empty unique code is allowed; otherwise fewer than 17 characters is
                    // rejected. E.g. 16 characters fail and 17 or more pass; only the length is
                    // checked.
                    if (mEt_gzj.getText().toString().length() < 17) {
                        ToastUtils.showShort("唯一码只能输入17位字母或数字");
                        break;
                    }
                }
                // Written before the second code is checked, so a failure there leaves this value
                // on the entry; the next tap writes it again.
                mFinalMatterInfo.setOldUniqueCode(mEt_gzj.getText().toString());
                if (!TextUtils.isEmpty(mEt_gzj_1.getText().toString())) {
                    if (mEt_gzj_1.getText().toString().length() < 17) {
                        ToastUtils.showShort("唯一码只能输入17位字母或数字");
                        break;
                    }
                }
                mFinalMatterInfo.setNewUniqueCode(mEt_gzj_1.getText().toString());
                mFinalMatterInfo.setNum(num);

                // Takes the way number from the dropdown's displayed text, using the same 1/2/3
                // numbering as initVariables; text matching none of the names gives 1.
                if (TextUtils.equals(downlist_way.getData(), MaintenanceWay.DIRECTREPAIR.getName())) {
                    mFinalMatterInfo.setMaintenceModel(1);
                } else if (TextUtils.equals(downlist_way.getData(), MaintenanceWay.CHANGEREPAIR.getName())) {
                    mFinalMatterInfo.setMaintenceModel(2);
                } else if (TextUtils.equals(downlist_way.getData(), MaintenanceWay.ADDREPAIR.getName())) {
                    mFinalMatterInfo.setMaintenceModel(3);
                } else {
                    mFinalMatterInfo.setMaintenceModel(1);
                }
                mFinalMatterInfo.isEdit = isEdit;
                // Stops a second tap from sending another result while the activity finishes.
                mBtnEnter.setClickable(false);
                // The caller reads the entry, including its isEdit flag, from the "MatterInfo"
                // extra.
                setResult(RESULT_OK, new Intent().putExtra("MatterInfo", mFinalMatterInfo));
                finish();
                break;
            case R.id.click_view_old_code:
                // The old-code search is opened with 2 and the new-code search with 1. Each result
                // comes back through onActivityResult under its own request code.
                BlurSearchActivity.start(this, mVinCode, mWoCode, 2, REQUEST_CODE_OLD);
                break;
            case R.id.click_view_new_code:
                BlurSearchActivity.start(this, mVinCode, mWoCode, 1, REQUEST_CODE_NEW);
                break;
        }
    }

    /**
     * 判断是否包含工整件
     */
    private void isHaveVipMatter(MatterInfo matterInfo) {
        // Either side flagged "1" locks the quantity at 1. Otherwise it is unlocked, except in the
        // direct way, where initConentView keeps it at 1.
        if (TextUtils.equals(matterInfo.getNewIsVipMatter(), "1") || TextUtils.equals(matterInfo.getOldIsVipMatter(), "1")) {
            mEtNum.setText("1");
            mEtNum.setEnabled(false);
        } else {
            if (!ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {//直接修复数量需为1
                mEtNum.setEnabled(true);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The search screen returns its pick in the "matterSearchInfo" extra.
            MatterSearchInfo mSelectedMatterInfo = (MatterSearchInfo) data.getSerializableExtra("matterSearchInfo");
            LogUtils.iTag(TAG, requestCode, "模糊查询页面返回来的数据:" + mSelectedMatterInfo);
            switch (requestCode) {
                case REQUEST_CODE_OLD://模糊查询oldMatter返回
                    // The first pick on a new entry, or the first pick after a way change, creates
                    // the entry.
                    if (mFinalMatterInfo == null) {
                        mFinalMatterInfo = new MatterInfo();
                    }
                    mEtCodeOld.setText(mSelectedMatterInfo.getMatterCode());
                    // An old-code pick also fills the new code and new material while the new
                    // field is still empty, so in the change way the replacement defaults to the
                    // same material. A later new-code pick overwrites it.
                    if (EmptyUtil.isEmpty(mEtCodeNew.getText())) {
                        mEtCodeNew.setText(mSelectedMatterInfo.getMatterCode());
                        mFinalMatterInfo.setNewMatterInfo(mSelectedMatterInfo);
                    }
                    mFinalMatterInfo.setOldMatterInfo(mSelectedMatterInfo);
                    // Shows the old unique-code group only for flagged items. Otherwise it hides
                    // the group and clears its text, so a leftover code is neither length-checked
                    // nor saved.
                    if (TextUtils.equals(mSelectedMatterInfo.getIsVipMatter(), "1")) {//是工整件
                        mGroup_gzj.setVisibility(View.VISIBLE);
                    } else {
                        mGroup_gzj.setVisibility(View.GONE);
                        mEt_gzj.setText("");
                    }
                    // Recomputes the quantity lock from both sides of the entry, since an earlier
                    // pick on the other side may be flagged.
                    isHaveVipMatter(mFinalMatterInfo);
                    break;
                case REQUEST_CODE_NEW:
                    if (mFinalMatterInfo == null) {
                        mFinalMatterInfo = new MatterInfo();
                    }
                    mEtCodeNew.setText(mSelectedMatterInfo.getMatterCode());
                    // A new-code pick mirrors the old-code case but never touches the old side of
                    // the entry.
                    mFinalMatterInfo.setNewMatterInfo(mSelectedMatterInfo);
                    if (TextUtils.equals(mSelectedMatterInfo.getIsVipMatter(), "1")) {
                        mGroup_gzj_1.setVisibility(View.VISIBLE);
                    } else {
                        mGroup_gzj_1.setVisibility(View.GONE);
                        mEt_gzj_1.setText("");
                    }
                    isHaveVipMatter(mFinalMatterInfo);
                    break;
            }
        }
    }
}
