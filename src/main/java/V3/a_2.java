package V3;

/**
 * A named unit of work (OkHttp's Task) and the queue it was scheduled on, c. d() runs it once.
 */
public abstract class a_2 {
    public final String a;
    public b_2 c;

    public a_2(String name) {
        this.a = name;
    }

    public abstract void d();

    @Override
    public String toString() {
        return a;
    }
}
