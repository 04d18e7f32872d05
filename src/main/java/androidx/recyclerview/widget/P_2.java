package androidx.recyclerview.widget;

/** RecyclerView.LayoutParams under its obfuscated name. */
public class P_2 extends RecyclerView.LayoutParams {

    public P_2(int width, int height) {
        super(width, height);
    }
}
