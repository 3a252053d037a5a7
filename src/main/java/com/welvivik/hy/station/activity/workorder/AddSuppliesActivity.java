/*
 * Edits one replacement-material entry of a work order and hands it back to the caller as a
 * MatterInfo result. The repair type passed in decides which fields show and whether the quantity
 * is fixed at 1, and an existing entry, when passed, fills the form. Old and new material codes
 * are picked in BlurSearchActivity and arrive in onActivityResult, which creates the MatterInfo if
 * none was passed and shows the unique-code inputs for key materials. The confirm button validates
 * the inputs, writes quantity, unique codes and the duty-source flag into that MatterInfo, and
 * returns it.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.constants.MaintenanceWay;
import com.welvivik.hy.station.activity.workorder.supplies.BlurSearchActivity;
import com.welvivik.hy.station.utils.wrap.SimpleTextWatcher;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.MatterInfo;
import com.telbelix.entity.MatterSearchInfo;

//添加物料
public class AddSuppliesActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * onActivityResult matches the returned request code against these to decide whether the
     * picked material fills the old code or the new code.
     */
    public static final int REQUEST_CODE_OLD = 1000;//查询更换物料（老）返回请求码
    public static final int REQUEST_CODE_NEW = 1001;//查询更换物料（新）返回请求码
    /**
     * Tag passed to LogUtils.iTag when logging search results.
     */
    public static final String TAG = AddSuppliesActivity.class.getSimpleName() + "aaa";

    private Button mBtnEnter;
    private View mGroup_gzj;
    private EditText mEtCodeOld;
    private EditText mEtCodeNew;
    private EditText mEtNum;
    private EditText mEt_gzj;
    private String mVinCode;
    private String mWoCode;
    private MaintenanceWay mDisposeType;
    private EditText mEt_gzj_1;
    private View mGroup_gzj_1;
    /**
     * Either passed in for editing or created by the first search result; the confirm handler
     * writes into it and returns it.
     */
    private MatterInfo mFinalMatterInfo;
    private boolean mSelect;//是否勾选责任源物料
    private ImageView mIvSelect;
    /**
     * Set by the caller; under direct or change repair, it blocks selecting a duty-source material
     * unless this entry already is one.
     */
    private boolean mHasDutyMantence;//是否已勾选责任源物料


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, as in the other activities.
        setContentView(R.layout.activity_add_supplies);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        mVinCode = intent.getStringExtra("vinCode");
        mWoCode = intent.getStringExtra("woCode");
        mDisposeType = (MaintenanceWay) intent.getSerializableExtra("disposeType");
        mFinalMatterInfo = (MatterInfo) intent.getSerializableExtra("MatterInfo");
        mHasDutyMantence = intent.getBooleanExtra("hasDutyMantence", false);
        // Marks an entry that came from the caller as one being edited.
        if (mFinalMatterInfo != null) mFinalMatterInfo.isEdit = true;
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
        mEt_gzj = (EditText) findViewById(R.id.et_gzj);
        mEt_gzj_1 = (EditText) findViewById(R.id.et_gzj_1);

        mGroup_gzj = findViewById(R.id.group_gzj);
        mGroup_gzj_1 = findViewById(R.id.group_gzj_1);
        mBtnEnter = (Button) findViewById(R.id.btn_enter);
        mBtnEnter.setOnClickListener(this);
        View viewSelect = findViewById(R.id.view_select);
        viewSelect.setOnClickListener(this);
        mIvSelect = (ImageView) findViewById(R.id.iv_select);

        findViewById(R.id.click_view_old_code).setOnClickListener(this);
        findViewById(R.id.click_view_new_code).setOnClickListener(this);
        mEtCodeOld = (EditText) findViewById(R.id.et_code_old);
        mEtCodeOld.setCursorVisible(false);
        mEtCodeNew = (EditText) findViewById(R.id.et_code_new);
        mEtCodeNew.setCursorVisible(false);
        mEtNum = (EditText) findViewById(R.id.et_num);

        //编辑的时候根据处理方式显示内容
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR))//处理方式为换修
            findViewById(R.id.group_add).setVisibility(View.VISIBLE);
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {//处理方式为直修
            mEtNum.setText("1");
            mEtNum.setEnabled(false);
        }
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.ADDREPAIR)) {//处理方式为加修
            findViewById(R.id.group_zry).setVisibility(View.GONE);
            findViewById(R.id.group_add).setVisibility(View.VISIBLE);
            findViewById(R.id.group_old).setVisibility(View.GONE);
        }
        // Fills the form from the passed entry, showing only the codes that the repair type uses.
        if (ObjectUtils.isNotEmpty(mFinalMatterInfo)) {
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.ADDREPAIR))
                mEtCodeNew.setText(mFinalMatterInfo.getNewMatterCode());//处理方式为加修
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR))
                mEtCodeOld.setText(mFinalMatterInfo.getOldMatterCode());//处理方式为直修
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR)) {
                mEtCodeOld.setText(mFinalMatterInfo.getOldMatterCode());//处理方式为换修
                mEtCodeNew.setText(mFinalMatterInfo.getNewMatterCode());//处理方式为换修
            }

            mEtNum.setText(mFinalMatterInfo.getNum());
            // mSelect starts false, so this single toggle turns the box on.
            if (mFinalMatterInfo.getDutyMantence().equals("1")) {//是责任源物料时勾选
                setSelect();
            }
            if (TextUtils.equals(mFinalMatterInfo.getOldIsVipMatter(), "1")) {//老物料
                mGroup_gzj.setVisibility(View.VISIBLE);
                // The stored unique code is copied only when it is not empty.
                if (!mFinalMatterInfo.getOldUniqueCode().isEmpty()) {//已输入过唯一码
                    mEt_gzj.setText(mFinalMatterInfo.getOldUniqueCode());
                }
            }
            if (TextUtils.equals(mFinalMatterInfo.getNewIsVipMatter(), "1")) {//新物料
                mGroup_gzj_1.setVisibility(View.VISIBLE);
                if (!mFinalMatterInfo.getNewUniqueCode().isEmpty()) {//已输入过唯一码
                    mEt_gzj_1.setText(mFinalMatterInfo.getNewUniqueCode());
                }
            }

            // A key material on either side fixes the quantity at 1, overriding the stored number
            // set above.
            if (TextUtils.equals(mFinalMatterInfo.getNewIsVipMatter(), "1") || TextUtils.equals(mFinalMatterInfo.getOldIsVipMatter(), "1")) {//是重点检测物料，更换数量只能为1
                mEtNum.setText("1");
                mEtNum.setEnabled(false);
            }
        }

        mEtNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "0" or pasting "05" clears the field; clearing it fires the watcher again
                // with "", which does not start with "0", so it stops there.
                if (s.toString().startsWith("0")) {//'0'开头的过滤掉
                    mEtNum.setText("");
                }
            }
        });
    }

    //切换责任源物料的勾选状态
    private void setSelect() {
        // Flips the stored flag and swaps the checkbox icon to match; the confirm handler turns
        // this flag into "1" or "2".
        mSelect = !mSelect;
        mIvSelect.setImageResource(mSelect ? R.drawable.ic_xz_wuliao : R.drawable.ic_wxz_wuliao);
    }

    /**
     * Nothing is fetched on open; all data comes from the intent and from search results.
     */
    @Override
    protected void loadData() {
        //no-op
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确定
            case R.id.btn_enter: {
                // Checks run in order, and the first failure shows a toast and leaves the screen
                // open.
                String codeOld = mEtCodeOld.getText().toString();
                String codeNew = mEtCodeNew.getText().toString();
                String num = mEtNum.getText().toString();

                //输入合法性校验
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
                }
                // The earlier check rules out an empty string; 999 is the largest quantity
                // accepted.
                if (Integer.parseInt(num) > 999) {
                    ToastUtils.showShort("数量不可大于999");
                    break;
                }
                // An empty unique code passes, while a non-empty one shorter than 17 characters,
                // such as 16, is rejected.
                if (!TextUtils.isEmpty(mEt_gzj.getText().toString()) && mEt_gzj.getText().toString().length() < 17) {//校验唯一码
                    ToastUtils.showShort("唯一码只能输入17位字母或数字");
                    break;
                }
                // The old unique code is stored before the new one is checked, so a failed second
                // check leaves this value on the object without returning a result.
                mFinalMatterInfo.setOldUniqueCode(mEt_gzj.getText().toString());

                if (!TextUtils.isEmpty(mEt_gzj_1.getText().toString()) && mEt_gzj_1.getText().toString().length() < 17) {//校验唯一码
                    ToastUtils.showShort("唯一码只能输入17位字母或数字");
                    break;
                }
                mFinalMatterInfo.setNewUniqueCode(mEt_gzj_1.getText().toString());
                mFinalMatterInfo.setNum(num);
                mFinalMatterInfo.setDutyMantence(mSelect ? "1" : "2");//是否责任源物料
                // Blocks a second tap from sending another result before the screen closes.
                mBtnEnter.setClickable(false);
                setResult(RESULT_OK, new Intent().putExtra("MatterInfo", mFinalMatterInfo));
                finish();
            }
            break;
            //旧物料编码
            case R.id.click_view_old_code: {
                //查询更换物料（老）
                BlurSearchActivity.start(this, mVinCode, mWoCode, 2, REQUEST_CODE_OLD);
                break;
            }
            //新物料编码
            case R.id.click_view_new_code: {
                // The fourth argument is 1 for the new-code search and 2 for the old-code search.
                BlurSearchActivity.start(this, mVinCode, mWoCode, 1, REQUEST_CODE_NEW);
                break;
            }

            //勾选责任源物料
            case R.id.view_select: {
                // Only direct and change repair limit a work order to one duty-source material;
                // other types toggle freely.
                if (ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR) || ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR)) {
                    // Editing an entry already flagged "1" still allows toggling it; a new entry,
                    // or one not flagged, is refused when the caller reports a duty material.
                    if (mHasDutyMantence && ((ObjectUtils.isNotEmpty(mFinalMatterInfo) && !mFinalMatterInfo.getDutyMantence().equals("1")) || ObjectUtils.isEmpty(mFinalMatterInfo))) {
                        ToastUtils.showShort("当前的处理方式已有1个责任源物料");
                        break;
                    }
                }
                setSelect();
                break;
            }
        }
    }

    //查询物料后是否有重点物料
    private void isHaveVipMatter(MatterInfo matterInfo) {
        // A key material on either side fixes the quantity at 1.
        if (TextUtils.equals(matterInfo.getNewIsVipMatter(), "1") || TextUtils.equals(matterInfo.getOldIsVipMatter(), "1")) {//是重点检测物料，更换数量只能为1
            mEtNum.setText("1");
            mEtNum.setEnabled(false);
        } else {//不是重点检测物料，直修以外数量可编辑
            // Direct repair keeps the quantity fixed at 1 even for ordinary materials.
            if (!ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR))
                mEtNum.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            MatterSearchInfo mSelectedMatterInfo = (MatterSearchInfo) data.getSerializableExtra("matterSearchInfo");
            LogUtils.iTag(TAG, requestCode, "模糊查询页面返回来的数据:" + mSelectedMatterInfo);
            switch (requestCode) {
                //模糊查询返回来的数据
                case REQUEST_CODE_OLD: {//旧物料
                    // When adding rather than editing, the first pick creates the entry.
                    if (mFinalMatterInfo == null) mFinalMatterInfo = new MatterInfo();
                    mEtCodeOld.setText(mSelectedMatterInfo.getMatterCode());
                    mFinalMatterInfo.setOldMatterInfo(mSelectedMatterInfo);
                    // Picking the old material also fills the new code and new material with the
                    // same pick; a later new-code search can replace them.
                    mEtCodeNew.setText(mSelectedMatterInfo.getMatterCode());
                    mFinalMatterInfo.setNewMatterInfo(mSelectedMatterInfo);

                    // For a key material, the old unique-code group ends up shown, while the new
                    // one ends up hidden and its text is cleared.
                    if (TextUtils.equals(mSelectedMatterInfo.getIsVipMatter(), "1")) {//是重点检测物料，显示更换唯一码
                        mGroup_gzj.setVisibility(View.VISIBLE);
                        mGroup_gzj_1.setVisibility(View.VISIBLE);
                        mGroup_gzj_1.setVisibility(View.GONE);
                        mEt_gzj_1.setText("");
                    } else {
                        mGroup_gzj.setVisibility(View.GONE);
                        mEt_gzj.setText("");
                    }
                    // Re-evaluates the quantity lock from the updated entry.
                    isHaveVipMatter(mFinalMatterInfo);
                    break;
                }
                case REQUEST_CODE_NEW: {//新物料
                    // A new-code pick changes only the new side; the old code and its unique code
                    // stay as they were.
                    if (mFinalMatterInfo == null) mFinalMatterInfo = new MatterInfo();
                    mEtCodeNew.setText(mSelectedMatterInfo.getMatterCode());
                    mFinalMatterInfo.setNewMatterInfo(mSelectedMatterInfo);

                    if (TextUtils.equals(mSelectedMatterInfo.getIsVipMatter(), "1")) {//是重点检测物料，显示更换唯一码
                        mGroup_gzj_1.setVisibility(View.VISIBLE);
                    } else {//不是重点检测物料，隐藏并清空唯一码
                        mGroup_gzj_1.setVisibility(View.GONE);
                        mEt_gzj_1.setText("");
                    }
                    // Re-evaluates the quantity lock, since the new side may have changed whether
                    // the entry is a key material.
                    isHaveVipMatter(mFinalMatterInfo);
                }
                break;
            }
        }
    }
}
