// Plain stand-in for the Baidu face SDK (com.baidu.idl.face.platform): its licence check refuses.
// initialize() records that the licence it was given is not authorised; no key is made and
// nothing passes the check, so the liveness engine never starts (see ui.FaceLivenessActivity).
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private boolean mAuthorized = false;

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        mAuthorized = false;
        Log.w("FaceSDKManager", "licence " + licenseId + " (" + licenseFileName + ") refused: not authorised");
    }

    public boolean isAuthorized() {
        return mAuthorized;
    }
}
