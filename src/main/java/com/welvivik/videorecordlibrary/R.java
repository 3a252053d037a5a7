package com.welvivik.videorecordlibrary;

/**
    AUTO-GENERATED FILE.  DO NOT MODIFY.
 */
public final class R {
    public static final class attr {
        public static final int vrRadius = 2130772339;
        public static final int vrRingColor = 2130772341;
        public static final int vrRingWidth = 2130772340;
    }
    public static final class color {
        public static final int vr_maincolor = 2131624231;
        public static final int vr_progresscolor = 2131624232;
        public static final int vr_transparent = 2131624233;
    }
    public static final class dimen {
        public static final int vr_text_12 = 2131362748;
    }
    public static final class drawable {
        public static final int vr_ic_arrow_down = 2130837900;
        public static final int vr_ic_bf = 2130837901;
        public static final int vr_ic_bf_x = 2130837902;
        public static final int vr_ic_cancel = 2130837903;
        public static final int vr_ic_close = 2130837904;
        public static final int vr_ic_ok = 2130837905;
        public static final int vr_ic_start = 2130837906;
        public static final int vr_ic_stop = 2130837907;
        public static final int vr_ic_stop_x = 2130837908;
        public static final int vr_selector_record = 2130837909;
    }
    public static final class id {
        public static final int activity_vedio_record = 2131690512;
        public static final int activity_video_play = 2131690517;
        public static final int cb_record = 2131690514;
        public static final int ib_ok = 2131690520;
        public static final int ib_return = 2131690519;
        public static final int include_play = 2131690516;
        public static final int libPlayVideo_videoView = 2131690518;
        public static final int libVideoRecorder_fl = 2131690513;
        public static final int libVideoRecorder_progress = 2131690515;
    }
    public static final class layout {
        public static final int vr_activity_vedio_record = 2130968824;
        public static final int vr_include_video_play = 2130968825;
    }
    public static final class styleable {
        public static final int[] RoundView = { 2130772339, 2130772340, 2130772341 };
        public static final int RoundView_vrRadius = 0;
        public static final int RoundView_vrRingColor = 2;
        public static final int RoundView_vrRingWidth = 1;
    }
}
