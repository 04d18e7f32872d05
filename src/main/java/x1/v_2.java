package x1;

import android.content.Context;

/** Play services' availability-notification cancel request: g the context, h the availability. */
public class v_2 {
    public Context g;
    public w1.e_2 h;
}
