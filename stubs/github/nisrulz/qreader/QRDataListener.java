/* Stand-in for the QREader library, which no registry serves: told the text of each QR code seen. */
package github.nisrulz.qreader;

public interface QRDataListener {

    void onDetected(String data);
}
