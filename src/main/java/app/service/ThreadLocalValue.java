/*
 * Supplies a fresh per-thread starting value chosen by kind: 0 gives a Long zero, 1 a strict
 * US-locale GMT date formatter, 2 a StringBuilder already holding Picasso-, and any other kind
 * Boolean.FALSE.
 */
package app.service;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import time.Zones;

public final class ThreadLocalValue extends ThreadLocal {
    public final int kind;

    public ThreadLocalValue(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                return 0L;
            case 1: {
                // SimpleDateFormat is not thread-safe, so each thread gets its own instance.
                final DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                format.setLenient(false);
                format.setTimeZone(Zones.GMT);
                return format;
            }
            case 2:
                return new StringBuilder("Picasso-");
            default:
                return Boolean.FALSE;
        }
    }
}
