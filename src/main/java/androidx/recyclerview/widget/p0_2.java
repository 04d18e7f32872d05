package androidx.recyclerview.widget;

/** ViewBoundsCheck.BoundFlags under its obfuscated name: five ints, a to e. */
public class p0_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
}
