// Replacement of RxPermissions 2 (tbruyelle): request(...) answers from
// ContextCompat.checkSelfPermission; for permissions not yet granted it asks Android through a
// headless support Fragment and emits once whether all of them were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxPermissions {

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /** Emits true when every permission is granted, false when any is refused. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.mEmitter = emitter;
            mActivity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitNow();
            fragment.requestPermissions(missing.toArray(new String[0]), RequestFragment.REQUEST_CODE);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Headless fragment that receives Android's answer and hands it to the waiting emitter. */
    public static class RequestFragment extends Fragment {
        static final String TAG = "RxPermissions";
        static final int REQUEST_CODE = 42;
        ObservableEmitter<Boolean> mEmitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mEmitter == null) {
                return;
            }
            boolean granted = grantResults.length == permissions.length && permissions.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            mEmitter.onNext(granted);
            mEmitter.onComplete();
            // The fragment is removed after each answer and every request adds a new one; the
            // public library keeps a single fragment, found by its tag, for all requests.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
