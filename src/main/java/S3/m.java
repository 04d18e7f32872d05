package S3;

import java.util.Set;

import okhttp3.CertificatePinner;

/**
 * A certificate pinner from a set of k_2 pins. Pins are only checked on TLS connections to their
 * host.
 */
public final class m {
    public final CertificatePinner a;

    public m(Set pins, Object certificateChainCleaner) {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (Object o : pins) {
            k_2 pin = (k_2) o;
            builder.add(pin.pattern, pin.pin);
        }
        this.a = builder.build();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof m && ((m) other).a.equals(a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
