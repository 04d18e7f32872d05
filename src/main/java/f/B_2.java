package f;

import android.content.Context;

/**
 * AppCompat's AppCompatDelegateImpl as its auto night mode manager uses it (shrunk name): the
 * context its time-change receiver is registered on.
 */
public class B_2 {
    public final Context o;

    public B_2(Context o) {
        this.o = o;
    }
}
