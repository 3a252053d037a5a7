/*
 * Binds a list of audio URLs to rows that show each clip's length and play it on tap. For each
 * bound row, an io-thread task prepares a throwaway MediaPlayer only to read the duration, then on
 * the main thread writes the rounded seconds and installs the click handler. A tap prepares and
 * starts playback through the shared MediaPlayerOperation on an io thread, then on the main thread
 * swaps the spinner for the icon and runs its frame animation. The adapter-wide lastPosition and
 * lastAnimation track the row that is playing, so only one row animates at a time. Both Rx chains
 * are disposed when the activity reaches DESTROY_VIEW.
 */
package com.welvivik.hy.station.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nekocode.rxlifecycle.LifecycleEvent;
import cn.nekocode.rxlifecycle.RxLifecycle;

import com.miriza.common.utils.LogUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.MediaPlayerOperation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MySoundAdapter extends RecyclerView.Adapter<MySoundAdapter.MyViewHolder> {


    private static final String TAG = MySoundAdapter.class.getSimpleName();
    /**
     * Holds its own ArrayList filled from the constructor's list, so later changes to the caller's
     * list are not seen; a null or empty list leaves it empty and getItemCount returns 0.
     */
    private List<String> dataList = new ArrayList<>();
    private Activity activity;
    /**
     * Position whose playback was last started, or -1 when none; only the completion listener
     * resets it to -1.
     */
    private int lastPosition = -1;
    /**
     * Animation of the row that was last started, kept so the next playback can stop it and return
     * it to frame 2.
     */
    private AnimationDrawable lastAnimation;


    public MySoundAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        if (null != list && list.size() > 0) {
            dataList.clear();
            dataList.addAll(list);
        }
    }

    @Override
    public MySoundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_view, parent, false);
        MyViewHolder holder = MyViewHolder.getHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String url = dataList.get(position);
        // Holders are recycled, so the old row's time text and click handler are cleared; until
        // the new duration arrives the row shows no time and ignores taps.
        holder.tv_sound_time.setText("");
        holder.view_sound.setOnClickListener(null);
        Observable.create(new ObservableOnSubscribe<Double>() {


            @Override
            public void subscribe(ObservableEmitter<Double> emitter) throws Exception {
                // A separate player used only to probe the duration; the finally block releases it
                // even when setDataSource or prepare throws, in which case onNext is skipped and
                // the error consumer below logs the failure.
                MediaPlayer durationPlayer = new MediaPlayer();
                double total_time;
                try {
                    durationPlayer.setDataSource(url);
                    durationPlayer.prepare();
                    // Milliseconds become seconds; for example 4600 ms gives 4.6, which Math.round
                    // later shows as 5 followed by a double-quote mark.
                    total_time = durationPlayer.getDuration() * 1.0 / 1000;
                } finally {
                    durationPlayer.release();
                }
                emitter.onNext(total_time);
                emitter.onComplete();
            }
        }).compose(RxLifecycle.bind(activity).<Double>disposeObservableWhen(LifecycleEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Double>() {
            @Override
            public void accept(final Double total_time) throws Exception {
                if (activity != null && !activity.isFinishing()) {
                    // The probe is asynchronous, so by the time it returns the holder may be bound
                    // to another row; the result is then dropped instead of writing one clip's
                    // length onto a different clip.
                    if (holder.getAdapterPosition() != position) {
                        return;
                    }
                    LogUtil.d(TAG, "录音加载完成");
                    holder.tv_sound_time.setText(Math.round(total_time)+"\"");
                    holder.imageView.setBackgroundResource(R.drawable.frame_anim);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) holder.imageView.getBackground();
                    // Frame 2 is the resting frame, used here before any playback and again when
                    // playback stops or ends.
                    animationDrawable.selectDrawable(2);
                    holder.view_sound.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A second tap on the row already started is ignored; it can only be
                            // played again after its completion listener resets lastPosition to -1
                            // or another row has been tapped.
                            if (lastPosition != position) {
                                lastPosition = position;
                                // The spinner replaces the icon while the player is prepared off
                                // the main thread.
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.imageView.setVisibility(View.GONE);
                                Observable.create(new ObservableOnSubscribe<MediaPlayer>() {

                                    @Override
                                    public void subscribe(ObservableEmitter<MediaPlayer> emitter) throws Exception {
                                        String url = dataList.get(position);
                                        MediaPlayerOperation.init(url);
                                        // The player is taken after init and passed to the main
                                        // thread so the completion listener can be attached there.
                                        MediaPlayer player = MediaPlayerOperation.getPlayer();
                                        MediaPlayerOperation.play();
                                        emitter.onNext(player);
                                        emitter.onComplete();
                                    }
                                }).compose(RxLifecycle.bind(activity).<MediaPlayer>disposeObservableWhen(LifecycleEvent.DESTROY_VIEW))
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MediaPlayer>() {
                                    @Override
                                    public void accept(MediaPlayer mediaPlayer) throws Exception {
                                        if (activity != null && !activity.isFinishing()) {
                                            // Stops the previous row's animation and resets it to
                                            // frame 2 before this row's starts, so only one row
                                            // animates.
                                            if (lastAnimation != null) {
                                                lastAnimation.stop();
                                                lastAnimation.selectDrawable(2);
                                            }
                                            holder.progressBar.setVisibility(View.GONE);
                                            holder.imageView.setVisibility(View.VISIBLE);
                                            animationDrawable.start();
                                            lastAnimation = animationDrawable;
                                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    LogUtils.logd(TAG, "播放完成");
                                                    // Resetting to -1 lets any row, including this one,
                                                    // start playback on its next tap.
                                                    lastPosition = -1;
                                                    animationDrawable.selectDrawable(2);
                                                    animationDrawable.stop();
                                                }
                                            });
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogUtil.d(TAG, "录音播放失败: " + throwable);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.d(TAG, "录音加载失败: " + throwable);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private View view_sound;
        private TextView tv_sound_time;
        private ImageView imageView;
        private ProgressBar progressBar;

        private MyViewHolder(View itemView) {
            super(itemView);
            view_sound = itemView.findViewById(R.id.view_sound);
            tv_sound_time = itemView.findViewById(R.id.tv_sound_time);
            imageView = itemView.findViewById(R.id.imageView);
            progressBar = itemView.findViewById(R.id.progress);
        }

        /**
         * Returns a holder already stored as the view's tag when present, otherwise builds a new
         * one from the view.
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
