package x1;

/** A task posted through ActionRunnable's type 29; a() runs it. */
public interface E_2 {
    void a();
}
