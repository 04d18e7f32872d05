package V3;

/**
 * A named unit of work (OkHttp's Task) and the queue it was scheduled on, c. d() runs it once.
 */
public abstract class a_2 {
    public String a;
    public b_2 c;

    public abstract void d();

    @Override
    public String toString() {
        return a;
    }
}
