/*
 * Shows image URLs in a RecyclerView with Glide; entries ending in "mp4" get a video overlay and
 * no image load. The constructor copies the given list, so later changes to the caller's list do
 * not show up here. Tapping any row opens the photo viewer with the whole list, starting at that
 * row.
 */
package com.welvivik.hy.station.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvivik.hy.station.R;
import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class MyPhotoAdapter extends RecyclerView.Adapter<MyPhotoAdapter.MyViewHolder> {
    private static final String TAG = MyPhotoAdapter.class.getSimpleName();
    private List<String> dataList = new ArrayList<>();
    private Activity context;
    // 线程池
    private final ScheduledExecutorService executorService;
    private List<ScheduledFuture<?>> futures;

    public MyPhotoAdapter(Activity context, List<String> mlist) {
        this.context = context;
        executorService = Executors.newScheduledThreadPool(20);
        futures = new ArrayList<>();
        // A null or empty list leaves dataList empty, so getItemCount returns 0.
        if (mlist != null && mlist.size() > 0) {
            dataList.clear();
            dataList.addAll(mlist);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_view, parent, false);
        return MyViewHolder.getHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final String url = dataList.get(position);
        // The suffix test is case-sensitive: "clip.mp4" takes the video branch, while "clip.MP4"
        // or a null URL takes the image branch.
        if (url != null && (url.endsWith("mp4"))) {
            try {
                holder.imgVideoplace.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load((String) null)
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The video branch clears the image, so a recycled holder does not show the picture
            // from its previous row.
            holder.imgVideoplace.setVisibility(View.GONE);
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.icon_fail)
                    .error(R.drawable.icon_fail)
                    .thumbnail(0.1f)
                    .into(holder.imageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets every entry, video URLs included, and opens at the tapped
                // position.
                PhotoViewManager.getInstance().startPhotoView(context, dataList.toArray(new String[0]), position, false);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView, imgVideoplace;

        private MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            imgVideoplace = (ImageView) itemView.findViewById(R.id.img_video);
        }

        /**
         * Returns the holder stored as the view's tag if there is one; this class never sets that
         * tag, so each inflated view gets a new holder.
         */
        public static MyViewHolder getHolder(View view) {
            MyViewHolder holder = (MyViewHolder) view.getTag();
            if (holder == null) {
                holder = new MyViewHolder(view);
            }
            return holder;
        }
    }
}
