/*
 * Stand-in for the QREader library, which no registry serves: only the members this app calls.
 * While its camera (the stand-in Camera) runs, it decodes each frame with zxing and tells the
 * listener the text of a QR code it finds.
 */
package github.nisrulz.qreader;

import android.content.Context;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QREader {
    public static final int BACK_CAM = 0;

    private final QRDataListener listener;

    private QREader(QRDataListener listener) {
        this.listener = listener;
    }

    public boolean isCameraRunning() {
        return Camera.running == this;
    }

    public void start() {
        Camera.running = this;
    }

    public void stop() {
        if (isCameraRunning()) {
            Camera.running = null;
        }
    }

    public void initAndStart(SurfaceView surfaceView) {
        start();
    }

    public void releaseAndCleanup() {
        stop();
    }

    void read(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            listener.onDetected(text);
        } catch (ReaderException noCodeInFrame) {
            // frames without a readable code are passed over
        }
    }

    public static class Builder {
        private final QRDataListener listener;

        public Builder(Context context, SurfaceView surfaceView, QRDataListener listener) {
            this.listener = listener;
        }

        public Builder facing(int camera) {
            return this;
        }

        public Builder enableAutofocus(boolean autofocus) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public QREader build() {
            return new QREader(listener);
        }
    }
}
