/*
 * Base for objects that keep two untyped slots, host and payload, whose meaning depends on how
 * they are used. For a print connection, host is an OutputStream and payload is a byte buffer:
 * appendPayload grows the buffer and flushWithDelay writes it and empties it. The B_2 constructor
 * puts B_2 in payload, and the receiver methods keep a y_2 in host. The Context constructor puts
 * the Context in host, and wrapMenuItem then fills payload with a map of wrappers. Subclasses
 * supply the connection state, the line width and the intent filter.
 */
package app.bluetooth;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import f.B_2;
import f.y_2;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import java.io.IOException;
import java.io.OutputStream;

import androidx.collection.SimpleArrayMap;

import androidx.core.internal.view.SupportMenuItem;

public abstract class PrinterConnection {
    public Object host;
    public Object payload;

    /**
     * Does nothing when host is null. An IllegalArgumentException, which means the object was not
     * registered, is ignored, and host is cleared anyway.
     */
    public void unregisterPrintReceiver() {
        y_2 printReceiver = (y_2) this.host;
        if (printReceiver != null) {
            try {
                B_2 delegate = (B_2) this.payload;
                delegate.o.unregisterReceiver(printReceiver);
            } catch (IllegalArgumentException unused) {
            }
            this.host = null;
        }
    }

    /**
     * Keeps one MenuItemWrapperICS per SupportMenuItem in a map stored in payload, so the same
     * item always gets the same wrapper. Any other MenuItem is returned unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem item) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) item;
            if (this.payload == null) {
                this.payload = new SimpleArrayMap<Object, Object>();
            }
            SimpleArrayMap<Object, Object> map = (SimpleArrayMap<Object, Object>) this.payload;
            MenuItem menuItem = (MenuItem) map.getOrDefault(supportMenuItem, null);
            if (menuItem == null) {
                menuItem = new MenuItemWrapperICS((Context) this.host, supportMenuItem);
                ((SimpleArrayMap<Object, Object>) this.payload).put(supportMenuItem, menuItem);
            }
            return menuItem;
        }
        return item;
    }

    public abstract void disconnect();

    public abstract int getLineWidth();

    public abstract boolean isConnected();

    /**
     * Writes and flushes the buffer, then sleeps i milliseconds plus one for every 16 bytes sent.
     * For example, 64 bytes with i = 10 sleeps 10 + 4 = 14 ms. When not connected it throws, and
     * any error is rethrown unchecked through sneakyThrow.
     */
    public void flushWithDelay(int i) {
        try {
            if (isConnected()) {
                try {
                    ((OutputStream) this.host).write((byte[]) this.payload);
                    ((OutputStream) this.host).flush();
                    int length = i + (((byte[]) this.payload).length / 16);
                    // The buffer is cleared only after a successful write, so the next flush does
                    // not send the same bytes again.
                    this.payload = new byte[0];
                    if (length > 0) {
                        Thread.sleep(length);
                        return;
                    }
                    return;
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
            throw new Exception("Unable to send data to device.");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void registerPrintReceiver() {
        // Unregistering first means a repeated call never leaves two registrations.
        unregisterPrintReceiver();
        IntentFilter filter = createIntentFilter();
        // An empty filter means nothing to listen for. BluetoothPrinterConnection returns one, so
        // it never registers.
        if (filter.countActions() == 0) {
            return;
        }
        if (this.host == null) {
            this.host = new y_2(this);
        }
        B_2 delegate = (B_2) this.payload;
        delegate.o.registerReceiver((y_2) this.host, filter);
    }

    /**
     * Makes a new array of old length plus new length and copies the old bytes before the new. For
     * example, 3 queued bytes plus 2 new gives 5. Payload must already be a byte array.
     */
    public void appendPayload(byte[] bArr) {
        int length = bArr.length;
        byte[] bArr2 = (byte[]) this.payload;
        byte[] bArr3 = new byte[length + bArr2.length];
        System.arraycopy(bArr2, 0, bArr3, 0, bArr2.length);
        System.arraycopy(bArr, 0, bArr3, ((byte[]) this.payload).length, bArr.length);
        this.payload = bArr3;
    }

    public PrinterConnection(B_2 delegate) {
        this.payload = delegate;
    }

    public PrinterConnection(Context context) {
        this.host = context;
    }

    public PrinterConnection() {
    }

    public abstract IntentFilter createIntentFilter();

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
