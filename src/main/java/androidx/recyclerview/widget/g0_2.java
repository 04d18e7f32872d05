package androidx.recyclerview.widget;

import android.view.View;

/** RecyclerView.ViewHolder under its obfuscated name: a = itemView, b() = adapter position. */
public abstract class g0_2 extends RecyclerView.ViewHolder {
    public final View a;

    public g0_2(View itemView) {
        super(itemView);
        this.a = itemView;
    }

    public final int b() {
        return getAdapterPosition();
    }
}
