package A1;

import java.util.ArrayList;

import S3.A_2;
import S3.B_2;
import S3.C_2;
import okhttp3.MultipartBody;

/**
 * Builds a multipart body; h holds the parts (B_2) in the order they are sent.
 */
public final class e_2 {
    public A_2 type = new A_2(MultipartBody.MIXED);
    public final ArrayList h = new ArrayList();

    public e_2(int kind) {
    }

    public void C(A_2 type) {
        this.type = type;
    }

    /** Adds a form field. */
    public void a(String name, String value) {
        h.add(new B_2(MultipartBody.Part.createFormData(name, value)));
    }

    /** Throws when there is no part. */
    public C_2 e() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(type.a);
        for (Object part : h) {
            builder.addPart(((B_2) part).a);
        }
        return new C_2(builder.build());
    }
}
