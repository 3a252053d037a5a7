/*
 * Lists file names in a RecyclerView and opens the matching URL in a browser chooser when a row is
 * tapped. Names and URLs arrive as two parallel lists from setData; the row count comes from the
 * name list, and each position indexes both lists. The tag decides what can be tapped: with
 * "ActiveServiceActivity" the download icon is shown and takes the click, otherwise the icon is
 * hidden and the name text takes it.
 */
package com.welvivik.hy.station.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class MyPdfFileAdapter extends RecyclerView.Adapter {
    private final String TAG = MyPdfFileAdapter.class.getSimpleName();
    private List<String> name, url;
    private Activity mActivity;
    private String mTag;

    public MyPdfFileAdapter(Activity context) {
        this.mActivity = context;
        mTag = "";
    }

    public MyPdfFileAdapter(Activity context, String tag) {
        this.mActivity = context;
        this.mTag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_file_view, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).mTvName.setText(name.get(position));
        ((MyHolder) holder).setPosition(position);
    }

    @Override
    public int getItemCount() {
        // No rows show until both lists are set. The url list must be at least as long as the name
        // list, because a tap on row N reads url.get(N).
        return name == null || url == null ? 0 : name.size();
    }

    public void setData(List<String> mname, List<String> murl) {
        this.name = mname;
        this.url = murl;
        // Replaces both list references and redraws everything; the lists are kept, not copied.
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvDownload;
        private int mPosition;

        MyHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_filename);
            mIvDownload = (ImageView) itemView.findViewById(R.id.iv_download);

            // The one-argument constructor sets the tag to "", so there the icon is hidden and the
            // name is the click target.
            if (mTag.equals("ActiveServiceActivity")){
                mIvDownload.setVisibility(View.VISIBLE);
            } else {
                mIvDownload.setVisibility(View.GONE);
            }

            (mTag.equals("ActiveServiceActivity") ? mIvDownload : mTvName)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // mPosition is refreshed by setPosition on every bind, so a recycled
                            // holder opens the URL of the row it shows now.
                            Uri content_url = Uri.parse(url.get(mPosition));
                            intent.setData(content_url);
                            // resolveActivity returns null when no installed app handles the URI;
                            // in that case a toast is shown instead of starting anything.
                            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                                ComponentName componentName = intent.resolveActivity(mActivity.getPackageManager());
                                LogUtils.logd(TAG, LogUtils.getThreadName() + "componentName:" + componentName.getClassName());
                                // The chooser lets the user pick among the apps that can handle
                                // the URL, rather than opening the default one directly.
                                mActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                            } else {
                                ToastUtils.showShort("请下载浏览器");
                            }
                        }
                    });
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }
    }
}
