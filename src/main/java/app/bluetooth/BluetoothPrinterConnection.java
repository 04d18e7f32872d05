/*
 * Opens an RFCOMM link to a Bluetooth printer and exposes its output stream through the inherited
 * host field, so the base class can write its buffered payload. connect2 first tries a secure
 * socket to the SPP service record, then a socket on channel 1 obtained by reflection. On success
 * host becomes the socket's output stream and payload an empty byte array. On failure both the
 * stream and the socket are closed and cleared, and an exception carrying the last error message
 * is thrown. disconnect releases both, and isConnected needs both to be present.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.IntentFilter;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public final class BluetoothPrinterConnection extends PrinterConnection {
    /**
     * Must be set before connect2 is called; a null device makes connect2 throw before any socket
     * is created.
     */
    public BluetoothDevice device;
    public BluetoothSocket socket;
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    @Override
    public final boolean isConnected() {
        // The stream is checked as well as the socket because flushWithDelay casts host to an
        // OutputStream once this returns true.
        return this.socket != null && this.socket.isConnected() && (OutputStream) this.host != null;
    }

    public final void connect2() throws Exception {
        BluetoothSocket socket;
        // Returning early keeps a repeated call from opening a second socket over a live one.
        if (this.isConnected()) {
            return;
        }

        BluetoothDevice liveDevice = this.device;
        if (liveDevice == null) {
            throw new Exception("Bluetooth device is not connected.");
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new Exception("Bluetooth tidak tersedia di perangkat ini.");
        }
        // A running discovery scan slows RFCOMM connection attempts, so it is stopped before
        // either attempt.
        adapter.cancelDiscovery();

        Throwable lastError = null;

        // 1. First try secure RFCOMM with standard SPP UUID.
        try {
            Log.d("BluetoothConnection", "Mencoba secure RFCOMM socket ke " + liveDevice.getAddress() + " dengan SPP UUID standar");
            socket = liveDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            // The socket is stored before connect() so that the catch block can find and close a
            // half-open socket.
            this.socket = socket;
            socket.connect();
            Log.d("BluetoothConnection", "Secure socket BERHASIL connect");
        } catch (IOException ex) {
            lastError = ex;
            Log.e("BluetoothConnection", "Secure socket GAGAL: " + ex.getMessage(), ex);
            BluetoothSocket s = this.socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                this.socket = null;
            }
        }

        // 2. Fallback: insecure RFCOMM via reflection (channel 1).
        if (this.socket == null) {
            // This runs only when the secure attempt left no socket, because a successful connect
            // keeps this.socket non-null.
            try {
                Log.d("BluetoothConnection", "Mencoba fallback insecure RFCOMM socket (reflection)");
                Method method = liveDevice.getClass().getMethod("createRfcommSocket", Integer.TYPE);
                // Channel 1 is given directly, so no service record lookup is done for this
                // attempt.
                BluetoothSocket reflected = (BluetoothSocket) method.invoke(liveDevice, 1);
                this.socket = reflected;
                reflected.connect();
                Log.d("BluetoothConnection", "Insecure fallback socket BERHASIL connect");
            } catch (Exception ex) {
                lastError = ex;
                Log.e("BluetoothConnection", "Insecure fallback GAGAL: " + ex.getMessage(), ex);
                BluetoothSocket s = this.socket;
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                    this.socket = null;
                }
            }
        }

        BluetoothSocket s = this.socket;
        // A socket object alone is not enough; it must also report a live connection before its
        // stream is used.
        if (s != null && s.isConnected()) {
            this.host = this.socket.getOutputStream();
            // The send buffer starts empty, because appendPayload needs payload to be a non-null
            // byte array.
            this.payload = new byte[0];
            return;
        }

        // Payload is reset on failure too, so that a later appendPayload finds a byte array and
        // not a leftover value.
        this.payload = new byte[0];

        OutputStream out = (OutputStream) this.host;
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            this.host = null;
        }
        BluetoothSocket s2 = this.socket;
        if (s2 != null) {
            try {
                s2.close();
            } catch (IOException ignored) {
            }
            this.socket = null;
        }

        // When both attempts fail, lastError holds the fallback's error because it overwrote the
        // first one. A null message falls back to a fixed text.
        String msg = lastError != null && lastError.getMessage() != null
                ? lastError.getMessage()
                : "penyebab tidak diketahui";
        throw new Exception("Gagal konek ke printer bluetooth (" + msg + ")");
    }
    @Override
    public final void disconnect() {
        try {
            if (this.host != null) {
                ((OutputStream) this.host).close();
            }
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException ignored) {
        }
        // Both fields are cleared even if a close threw, so isConnected reports false afterwards.
        this.host = null;
        this.socket = null;
    }

    // 58 mm thermal printers print 32 characters a line.
    @Override
    public final int getLineWidth() {
        return 32;
    }

    // A printer connection listens to no broadcasts.
    @Override
    public final IntentFilter createIntentFilter() {
        return new IntentFilter();
    }
}
