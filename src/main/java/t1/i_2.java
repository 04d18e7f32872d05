package t1;

import okhttp3.Headers;

/**
 * A headers builder.
 */
public final class i_2 {
    public final Headers.Builder a;

    public i_2(Headers.Builder a) {
        this.a = a;
    }

    /** Removes every header called name. */
    public void z(String name) {
        a.removeAll(name);
    }

    /** Adds a header. */
    public void u(String name, String value) {
        a.add(name, value);
    }
}
