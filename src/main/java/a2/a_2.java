package a2;

/**
 * Play services' WakeLock under its shrunk name: a its lock, j its tag, c its acquire count;
 * b() tells whether it is held, d() drops its timed holds and e() releases it.
 */
public abstract class a_2 {
    public final Object a = new Object();
    public String j;
    public int c;

    public abstract boolean b();

    public abstract void d();

    public abstract void e();
}
