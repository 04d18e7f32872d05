package androidx.lifecycle;

/**
 * LiveData's posting side under its shrunk name: a the lock, f the pending value (k_3 when none),
 * i(value) sets the value on the main thread.
 */
public class z_2 extends MutableLiveData<Object> {
    public static final Object k_3 = new Object();
    public final Object a = new Object();
    public volatile Object f = k_3;

    public void i(Object value) {
        setValue(value);
    }
}
