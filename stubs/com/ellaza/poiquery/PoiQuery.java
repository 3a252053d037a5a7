// Plain stand-in for the ellaza POI query engine (keyword search for places). It has no place
// data and goes online to no service: it keeps the mode, parameters and query it is given, and
// answers each query, on the main thread, with event 2 (query failed) and error 2 (no result).
package com.ellaza.poiquery;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

public class PoiQuery {

    public interface EventHandler {
        void onPoiQuery(int event, int err, Object data);
    }

    private static final PoiQuery INSTANCE = new PoiQuery();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SparseIntArray mQueryParams = new SparseIntArray();
    private PoiQueryInitParams mInitParams;
    private EventHandler mCallback;
    private int mMode;
    private String mKeyword;
    private Point mCenter;

    public static PoiQuery getInstance() {
        return INSTANCE;
    }

    public void init(PoiQueryInitParams params) {
        mInitParams = params;
    }

    public void cleanup() {
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setCallback(EventHandler callback) {
        mCallback = callback;
    }

    public void setQueryParams(int param, int value) {
        mQueryParams.put(param, value);
    }

    public void queryByKeyword(String keyword, Point center, String city) {
        mKeyword = keyword;
        mCenter = center;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onPoiQuery(2, 2, null);
                }
            }
        });
    }

    /** No query has results, so there is never a next page. */
    public void loadNextPage(Object param) {
    }

    public boolean hasNextPage() {
        return false;
    }

    public int getResultNumber() {
        return 0;
    }

    public int getCurrentPageFirstResultIndex() {
        return 0;
    }

    public int getCurrentPageLastResultIndex() {
        return -1;
    }

    public PoiFavoriteInfo getResultAsPoiFavoriteInfo(int index) {
        throw new IndexOutOfBoundsException("no result " + index);
    }
}
