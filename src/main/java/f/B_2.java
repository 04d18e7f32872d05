package f;

import android.content.Context;

/**
 * AppCompat's AppCompatDelegateImpl as its auto night mode manager uses it (shrunk name): the
 * context its time-change receiver is registered on.
 */
public class B_2 {
    public Context o;
}
