package androidx.lifecycle;

/**
 * A loader's result holder (LoaderManager's LoaderInfo, a MutableLiveData): i sets the value on
 * the main thread, j posts it from another thread.
 */
public class A_2 extends MutableLiveData<Object> {
    public void i(Object value) {
        setValue(value);
    }

    public void j(Object value) {
        postValue(value);
    }
}
