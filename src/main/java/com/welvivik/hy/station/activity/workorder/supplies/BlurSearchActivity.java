/*
 * Lets the user pick one material by typing a keyword. Each text change clears the shown results,
 * and keywords of at least two characters go through a debounced PublishSubject to the
 * GetMaterielListImpl presenter, along with mVinCode, mWoCode and flag taken from the launching
 * Intent. The presenter answers through the CallBack methods, which replace mMatterInfoList; the
 * inner adapter and holders all read that one shared list. Tapping a row hands the chosen
 * MatterSearchInfo back through setResult and closes the screen, so the caller receives it in
 * onActivityResult for the request code passed to start.
 */
package com.welvivik.hy.station.activity.workorder.supplies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.wrap.SimpleTextWatcher;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.MatterSearchInfo;
import com.telbelix.entity.MatterSearchInfoList;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.GetMaterielListImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BlurSearchActivity extends AppBaseActivity implements GetMaterielListImpl.CallBack {

    private String mVinCode, mWoCode;
    private int flag;
    private EditText mEtKeyword;
    private BasePresenter.GetMaterielListPresenter mPresenter;
    private ProgressBar mProgressBar;
    private MyAdapter mMyAdapter;
    private List<MatterSearchInfo> mMatterInfoList;
    private PublishSubject<String> publishSubject;

    /**
     * Launches the screen for a result; the three extras written here are read back in
     * initVariables under the same keys, so the key strings must stay in step.
     */
    public static void start(Activity activity, String vinCode, String woCode, int flag, int requestCode) {
        Intent intent = new Intent(activity, BlurSearchActivity.class);
        intent.putExtra("vinCode", vinCode);
        intent.putExtra("woCode", woCode);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blur_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mPresenter = new GetMaterielListImpl(this, this);
        mVinCode = getIntent().getStringExtra("vinCode");
        mWoCode = getIntent().getStringExtra("woCode");
        // flag falls back to 1 when the caller put no "flag" extra.
        flag = getIntent().getIntExtra("flag", 1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("物料查询");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mMyAdapter = new MyAdapter();
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setAdapter(mMyAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));

        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        publishSubject = PublishSubject.create();
        // Keyword pipeline: debounce keeps only the last keyword of a burst, so typing "ab" and
        // then "abc" within 500 ms sends only "abc" to the presenter; observeOn moves the callback
        // to the main thread because it touches mProgressBar.
        publishSubject
                .debounce(500, TimeUnit.MILLISECONDS)//过滤掉发射速率过快的数据项
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String subject) throws Exception {
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Each emitted keyword shows the spinner and starts one request; the
                        // spinner is hidden again only in getMaterielListSuccess or
                        // getMaterielListFail.
                        mPresenter.getMaterielList(userInfo.getToken(), subject, mVinCode, mWoCode, flag);
                    }
                });

        mEtKeyword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is cleared on every edit, even when no request follows, so stale rows
                // never stay visible beside a changed keyword; trimmed input shorter than two
                // characters, such as "a" or "  ", is never sent.
                String content = mEtKeyword.getText().toString().trim();
                mMyAdapter.clearList();
                if (ObjectUtils.isNotEmpty(content) && content.length() >= 2) {
                    publishSubject.onNext(content);
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void getMaterielListSuccess(MatterSearchInfoList matterSearchInfoList) {
        mProgressBar.setVisibility(View.GONE);
        // The reference is replaced rather than filled, so clearList later empties this returned
        // list in place; when the result list is null, no refresh is requested.
        mMatterInfoList = matterSearchInfoList.getList();
        if (mMatterInfoList != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMaterielListFail(int resultCode, String errorMessage) {
        mProgressBar.setVisibility(View.GONE);
        // Only the spinner is reset and the message toasted; the current list stays as it was.
        ToastUtils.showShort(errorMessage);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        MyHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list means the rows on screen are stale, so a refresh is requested
                    // instead of a selection; the catch covers a position that get cannot resolve,
                    // such as RecyclerView.NO_POSITION (-1) during a layout change.
                    try {
                        if (!ObjectUtils.isEmpty(mMatterInfoList))
                            onItemClick(mMatterInfoList.get(getAdapterPosition()));
                        else mMyAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void setData(MatterSearchInfo info) {
            ((TextView) itemView.findViewById(R.id.tv_code)).setText(info.getMatterCode());
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(info.getMatterName());
            // The divider under the last row is hidden: with 3 results, only the row at position 2
            // gets INVISIBLE, and the others are reset to VISIBLE because holders are reused.
            if (getAdapterPosition() == mMatterInfoList.size() - 1) {
                itemView.findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            }
        }
    }

    private void onItemClick(MatterSearchInfo matterInfo) {
        // Returns the selection under the "matterSearchInfo" extra with RESULT_OK; pressing the
        // back arrow finishes without setting a result.
        setResult(RESULT_OK, new Intent().putExtra("matterSearchInfo", matterInfo));
        finish();
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blur_search, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyHolder) holder).setData(mMatterInfoList.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero rows when the list is null or empty, so binding never runs against a missing
            // list.
            return ObjectUtils.isEmpty(mMatterInfoList) ? 0 : mMatterInfoList.size();
        }

        void clearList() {
            // Skips the refresh when there is nothing to remove, which also avoids calling clear
            // on a null list.
            if (!ObjectUtils.isEmpty(mMatterInfoList)) {
                mMatterInfoList.clear();
                notifyDataSetChanged();
            }
        }
    }
}
