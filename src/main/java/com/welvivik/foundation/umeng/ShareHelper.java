/*
 * Wraps the Umeng share SDK to share a web link to WEIXIN and WEIXIN_CIRCLE. The constructors
 * without shareType build a share board. When a platform on that board is tapped, its callback
 * assembles a UMWeb from the url, title, description and a thumbnail (a drawable id or an image
 * URL) and shares it there; open() shows that board. The shareType constructors skip the board and
 * act at once: 0 shares to WEIXIN, 1 shares to WEIXIN_CIRCLE, and 2 saves a screenshot of the
 * activity to the gallery. The hosting activity must forward onActivityResult so the SDK can
 * report results to the CustomShareListener, which only logs them.
 */
package com.welvivik.foundation.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.welvivik.foundation.log.LogUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;

public class ShareHelper {
    public static String TAG = ShareHelper.class.getSimpleName();
    /**
     * Holds the board built by the first two constructors. It stays null for the shareType
     * constructors and after onConfigurationChanged, and open() then does nothing.
     */
    private ShareAction mShareAction;

    /**
     * Stores a board listing WEIXIN and WEIXIN_CIRCLE, with a thumbnail from the drawable resource
     * iconRes. Nothing is shared until open() is called and a platform is tapped.
     */
    public ShareHelper(final Activity activity, final String title, final String description,
                       final String mShareUrl, final int iconRes,
                       final CustomShareListener shareListener) {
        mShareAction = initShareAction(activity, title, description, mShareUrl, iconRes, shareListener);
    }

    /**
     * Same as the resource variant, except that the thumbnail is loaded from iconURL.
     */
    public ShareHelper(final Activity activity, final String title, final String description,
                       final String mShareUrl, final String iconURL,
                       final CustomShareListener shareListener) {
        mShareAction = initShareAction(activity, title, description, mShareUrl, iconURL, shareListener);

    }
    /**
     * Acts immediately, during construction, according to shareType instead of storing a board.
     * Values other than 0, 1 and 2 do nothing.
     */
    public ShareHelper(final Activity activity, final String title, final String description,
                       final String mShareUrl, final int iconRes, final int shareType,
                       final CustomShareListener shareListener) {
        initShareAction(activity, title, description, mShareUrl, iconRes, shareType, shareListener);

    }
    /**
     * URL-thumbnail counterpart of the previous constructor. It also acts at once and keeps no
     * board.
     */
    public ShareHelper(final Activity activity, final String title, final String description,
                       final String mShareUrl, final String iconURL,final int shareType,
                       final CustomShareListener shareListener) {
        initShareAction(activity, title, description, mShareUrl, iconURL, shareType, shareListener);

    }


    /**
     * Static switch on the SDK's global debug flag, so it affects every share in the process, not
     * just this helper.
     */
    public static void setDebug(boolean isdebug) {
        Config.DEBUG = isdebug;
    }

    /**
     * Runs the SDK's WEIXIN configuration check against the given activity; it does not touch
     * mShareAction.
     */
    public void check(Activity activity) {
        UmengTool.checkWx(activity);
    }



    /**
     * Builds the board but does not open it; the returned action is what open() later shows.
     */
    public ShareAction initShareAction(final Activity activity, final String title,
                                       final String description, final String mShareUrl,
                                       final int iconRes,
                                       final CustomShareListener shareListener) {
        ShareAction mShareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The content is built inside the callback on each tap, from the title,
                // description and url captured at construction. A fresh ShareAction targets the
                // tapped platform and reports to shareListener.
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);
                web.setDescription(description);
                web.setThumb(new UMImage(activity, iconRes));
                new ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
            }
        });
        return mShareAction;
    }

    /**
     * Identical to the resource-thumbnail builder, except that the UMImage is created from
     * iconURL.
     */
    public ShareAction initShareAction(final Activity activity, final String title,
                                       final String description, final String mShareUrl,
                                       final String iconURL,
                                       final CustomShareListener shareListener) {
        ShareAction mShareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);
                web.setDescription(description);
                web.setThumb(new UMImage(activity, iconURL));
                new ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
            }
        });
        return mShareAction;
    }

    public void initShareAction(final Activity activity, final String title,
                                final String description, final String mShareUrl,final int iconRes,final int shareType,
                                final CustomShareListener shareListener) {

        // Types 0 and 1 share the same web content and differ only in platform: 0 goes to WEIXIN
        // and 1 goes to WEIXIN_CIRCLE. Type 2 ignores title, description, url and icon and
        // captures the screen instead.
        switch (shareType){
            case 0:
            case 1:
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);
                web.setDescription(description);
                web.setThumb(new UMImage(activity, iconRes));
                new ShareAction(activity).withMedia(web).setPlatform(shareType==0?SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                break;
            case 2:
                screenShot(activity);
                break;
        }
    }
    public void initShareAction(final Activity activity, final String title,
                                final String description, final String mShareUrl,final String iconURL,final int shareType,
                                final CustomShareListener shareListener) {

        // Same dispatch as the resource variant. For example, shareType 1 posts the link, with a
        // thumbnail from iconURL, to WEIXIN_CIRCLE.
        switch (shareType){
            case 0:
            case 1:
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);
                web.setDescription(description);
                web.setThumb(new UMImage(activity, iconURL));
                new ShareAction(activity).withMedia(web).setPlatform(shareType==0?SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                break;
            case 2:
                screenShot(activity);
                break;
        }
    }

    public void open() {
        // Null when a shareType constructor was used or after a configuration change, so the call
        // is silently skipped.
        if (mShareAction != null) {
            mShareAction.open();
        }
    }

    /**
     * 分享回调
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
                                        Intent data) {
        // Static and independent of any ShareHelper instance. The activity must forward its own
        // onActivityResult here so the SDK can finish the share and call the listener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the board and drops it, so after a configuration change open() does nothing until a
     * new ShareHelper is created.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mShareAction != null) {
            mShareAction.close();
            mShareAction = null;
        }
    }

    public static void initContext(Context context) {
        // Calls UMShareAPI.get only for its side effect with this context; the returned instance
        // is discarded.
        UMShareAPI.get(context);
    }

    /**
     * Default listener that only writes debug log lines through print. Subclass it and override
     * the methods to react to results in the UI.
     */
    public static class CustomShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            print("#onStart");
        }

        @Override
        public void onResult(final SHARE_MEDIA platform) {
            print("onResult");
            // Matched by enum name rather than by constant, and logged as a saved favourite (收藏成功)
            // rather than as a share.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                print("收藏成功");
            } else {
                // Platforms in this list get no success line. For example, a result for SMS logs
                // only onResult, while WEIXIN also logs 分享成功.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {

                    print("分享成功");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
           print("onError");
            // Same exclusion list as onResult. For those platforms only onError is logged and the
            // throwable is ignored.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {

                print("分享失败");
                // The throwable may be null, so its message is appended only when present.
                if (t != null) {
                    print("throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            print("onCancel" + "分享取消");
        }
    }

    /**
     * All listener output goes to the debug log under TAG; nothing is shown to the user.
     */
    private static void print(String msg) {
        LogUtil.d(TAG, msg);
    }
    /**
     * 获取并保存当前屏幕的截图
     */
    public  void screenShot(Activity context) {

        //获取当前Activity的DecorView, 得到图片

        View dView = context.getWindow().getDecorView();

        // Enabling and building the drawing cache is what lets getDrawingCache return the rendered
        // window contents used for the bitmap below.
        dView.setDrawingCacheEnabled(true);

        dView.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(dView.getDrawingCache());

        if (bitmap != null) {

            try {
                // 获取内置SD卡路径

                String bitName = System.currentTimeMillis() + ".jpg";

                // Files go to DCIM/Camera on primary external storage, named with the current time
                // in milliseconds plus .jpg.
                String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";

                File mkPath = new File(path);

                String filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;

                File file = new File(filePath);

                // Creates the directory tree first, because opening the output stream fails if the
                // parent folder is missing.
                if (!mkPath.exists()) {

                    mkPath.mkdirs();

                }

                FileOutputStream out = new FileOutputStream(file);

                // 格式为 JPEG

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();

                out.close();

                // Asks the media scanner to index the new file so it shows up in gallery apps,
                // then confirms with a toast. Any exception before this point skips both and is
                // only printed.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }
}
