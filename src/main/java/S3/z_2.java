package S3;

import java.io.IOException;
import java.io.UncheckedIOException;

import X3.f_2;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An interceptor written against the f_2 chain and K_2 response.
 */
public interface z_2 extends Interceptor {

    K_2 a(f_2 chain);

    @Override
    default Response intercept(Chain chain) throws IOException {
        try {
            return a(new f_2(chain)).a;
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }
}
