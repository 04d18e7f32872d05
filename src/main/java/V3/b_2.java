package V3;

/**
 * A named queue of tasks on the task runner a (OkHttp's TaskQueue).
 */
public final class b_2 {
    public c_2 a;
    public String b;

    @Override
    public String toString() {
        return b;
    }
}
