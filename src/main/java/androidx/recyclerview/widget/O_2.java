package androidx.recyclerview.widget;

import android.view.View;

/** RecyclerView.LayoutManager under its obfuscated name: D(child) = the child's layout position. */
public abstract class O_2 extends RecyclerView.LayoutManager {

    public static int D(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
    }
}
