// Plain stand-in for the Baidu face SDK's liveness screen (camera + liveness engine): it starts
// no camera and draws nothing. Since FaceSDKManager's licence check refuses, initFace() reports
// the failure to onLivenessCompletion as the engine would when it never sees a face: a detect
// timeout, with the reason in the message and no images.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

    /** Set once liveness has finished with OK. */
    protected boolean mIsCompletion = false;

    protected void initFace() {
        if (!FaceSDKManager.getInstance().isAuthorized()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "人脸识别未授权",
                                new HashMap<String, String>());
                    }
                }
            });
        }
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }
}
