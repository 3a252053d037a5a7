// The project's scanner module (com.zxing.activity.CaptureActivity): the base of a scan screen,
// extending the app's AppBaseActivity. It decodes the frames it is handed with zxing core's
// MultiFormatReader; the camera that would hand them in is the device part and is left out. A code
// found goes once to dealData(text, format name) on the main thread; initCapture() lets the next
// frame be decoded again.
package com.zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welvivik.hy.station.AppBaseActivity;

/**
 * Subclasses supply the layout and the handling of a code. The initViews hook runs initView before
 * initCapture, so decoding is armed as soon as the views exist.
 */
public abstract class CaptureActivity extends AppBaseActivity {

    /**
     * mReader is private, so only decodeFrame passes it to decode, under the lock. It is therefore
     * never used by two threads at once.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * initCapture writes it without the lock, so volatile makes that write visible to whichever
     * thread calls decodeFrame.
     */
    private volatile boolean mCapturing;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initView();
        initCapture();
    }

    @Override
    protected void loadData() {
    }

    /** Sets the layout and looks up the views. */
    public abstract void initView();

    /** Takes a decoded code: its text and its format name, e.g. QR_CODE. */
    public abstract void dealData(String result, String codeFormat);

    /** (Re)starts decoding the frames handed in. */
    public void initCapture() {
        mCapturing = true;
    }

    /** Decodes one camera frame; true when it held a code, which then goes to dealData. */
    public synchronized boolean decodeFrame(Bitmap frame) {
        if (!mCapturing) {
            return false;
        }
        final Result result = decode(mReader, frame);
        if (result == null) {
            return false;
        }
        // Cleared under the lock before handing off, so the check and the clear are atomic and one
        // code reaches dealData once. Later frames are refused until initCapture runs again.
        mCapturing = false;
        // dealData is posted to the UI thread and may run after decodeFrame has already returned
        // true.
        runOnUiThread(() -> dealData(result.getText(), result.getBarcodeFormat().toString()));
        return true;
    }

    /** The code that the reader finds in the frame, or null when it holds none. */
    public static Result decode(MultiFormatReader reader, Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        // One ARGB int per pixel, allocated on each call; for example, a 640x480 frame needs
        // 307200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs on success and failure alike, so no state carries over to the next frame.
            reader.reset();
        }
    }
}
