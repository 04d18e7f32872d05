package androidx.recyclerview.widget;

/** StaggeredGridLayoutManager's full-span item under its obfuscated name: e = its position. */
public class n0_2 {
    public int e;
}
