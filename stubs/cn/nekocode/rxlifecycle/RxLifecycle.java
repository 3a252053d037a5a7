// Replacement of nekocode RxLifecycle: bind(activity) gives transformers that dispose a stream
// when the activity reaches the given LifecycleEvent, watched through the application's
// ActivityLifecycleCallbacks (a stream subscribed after that point is disposed at once).
package cn.nekocode.rxlifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

public class RxLifecycle {

    private final Activity mActivity;

    private RxLifecycle(Activity activity) {
        mActivity = activity;
    }

    public static RxLifecycle bind(Activity activity) {
        return new RxLifecycle(activity);
    }

    public <T> ObservableTransformer<T, T> disposeObservableWhen(final LifecycleEvent event) {
        return upstream -> Observable.defer(() -> {
            final Watcher watcher = new Watcher(event);
            return upstream.doOnSubscribe(watcher::watch).doFinally(watcher::stop);
        });
    }

    /** Disposes one subscription when the activity reaches the event. */
    private class Watcher implements Application.ActivityLifecycleCallbacks {
        private final LifecycleEvent mEvent;
        private Disposable mDisposable;

        Watcher(LifecycleEvent event) {
            mEvent = event;
        }

        void watch(Disposable disposable) {
            mDisposable = disposable;
            if (mActivity.isDestroyed()) {
                disposable.dispose();
            } else {
                mActivity.getApplication().registerActivityLifecycleCallbacks(this);
            }
        }

        void stop() {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity && mEvent == LifecycleEvent.DESTROY_VIEW) {
                mDisposable.dispose();
                stop();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
