package authapi;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * A Firebase Auth call that reports to phone-verification callbacks: the callbacks, and the
 * executor they are called on.
 */
public abstract class ItemListHolder extends AuthOperation {
    public final ArrayList<Object> callbacks = new ArrayList<>();
    public Executor executor;

    public ItemListHolder(String name) {
        super(name);
    }
}
