package androidx.recyclerview.widget;

import android.view.ViewGroup;

/**
 * RecyclerView.Adapter under its obfuscated name. The app's adapters override either the real
 * callbacks or their short names (a = getItemCount, c = getItemViewType, h = onBindViewHolder,
 * i = onCreateViewHolder); the real callbacks hand on to the short ones. d, f and g are the
 * notify calls.
 */
public abstract class E_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemCount() {
        return a();
    }

    public int a() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return c(position);
    }

    public int c(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        h(holder, position);
    }

    public void h(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return i(parent, viewType);
    }

    public RecyclerView.ViewHolder i(ViewGroup parent, int viewType) {
        return null;
    }

    /** notifyDataSetChanged(). */
    public final void d() {
        notifyDataSetChanged();
    }

    /** notifyItemInserted(position). */
    public final void f(int position) {
        notifyItemInserted(position);
    }

    /** notifyItemRemoved(position). */
    public final void g(int position) {
        notifyItemRemoved(position);
    }
}
