/*
 * Groups two failure callbacks, each receiving a result code and a message.
 */
package com.welvivik.hy.station.activity.scan;

interface OnFailInterface {
    public interface VinInput {
        void onFail(int resultCode, String message);
    }

    public interface Capture {
        void onFail(int resultCode, String message);
    }

}
