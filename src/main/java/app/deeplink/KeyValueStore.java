package app.deeplink;

/**
 * Where a scan result is saved under a name (scanner.ScannerFragment.resultSaver): "hasil_scan",
 * or "hasil_scan_" plus a suffix.
 */
public interface KeyValueStore {
    void putString(String key, String value);
}
