package R;

import android.view.View;
import android.widget.ListView;

/**
 * AndroidX's ListViewAutoScrollHelper under its shrunk name: s animating, q needs reset, r needs
 * cancel, e the scroller, g the target view, u the list; e() tells whether it should keep
 * scrolling.
 */
public abstract class h_2 {
    public boolean s;
    public boolean q;
    public boolean r;
    public a_2 e;
    public View g;
    public ListView u;

    public abstract boolean e();
}
