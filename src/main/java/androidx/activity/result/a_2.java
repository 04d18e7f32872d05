package androidx.activity.result;

import android.content.Intent;

/** ActivityResult under its obfuscated name: e = result code, f = result data. */
public final class a_2 {
    public final int e;
    public final Intent f;

    public a_2(int resultCode, Intent data) {
        this.e = resultCode;
        this.f = data;
    }
}
