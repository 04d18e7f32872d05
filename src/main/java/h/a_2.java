package h;

import androidx.appcompat.view.ActionMode;

/** AppCompat's ActionMode under its shrunk name: a() finishes it. */
public abstract class a_2 extends ActionMode {
    public final void a() {
        finish();
    }
}
