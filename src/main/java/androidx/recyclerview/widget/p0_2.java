package androidx.recyclerview.widget;

/** ViewBoundsCheck.BoundFlags under its obfuscated name: five ints, a to e. */
public class p0_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;

    /** Read as star counts a (5 stars) to e (1 star): the average rating, NaN when c() is 0. */
    public Float b() {
        return (5f * a + 4f * b + 3f * c + 2f * d + e) / c();
    }

    /** Read as star counts: the number of ratings. */
    public int c() {
        return a + b + c + d + e;
    }
}
