package J1;

import S3.H;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import okhttp3.MultipartBody;

public final class h_2 {
    /** A form-data part named name carrying a file called filename. */
    public static MultipartBody.Part b(String name, String filename, H body) {
        return MultipartBody.Part.createFormData(name, filename, body.a);
    }

    /** Calls the suspending block with value and the continuation. */
    public static Object t(Function2 block, Object value, Continuation continuation) {
        return block.invoke(value, continuation);
    }
}
