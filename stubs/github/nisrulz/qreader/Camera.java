/*
 * Stand-in for the device's camera, which a run can't have: a run hands in greyscale frames, and
 * the QREader whose camera is running sees each one.
 */
package github.nisrulz.qreader;

public final class Camera {
    static QREader running;

    private Camera() {
    }

    /** One frame: a byte of luminance per pixel, row by row. */
    public static void show(byte[] luminance, int width, int height) {
        if (running != null) {
            running.read(luminance, width, height);
        }
    }
}
