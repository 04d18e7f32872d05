// Stand-in for Firebase Auth's internals: a Firebase Auth call that reports to phone-verification
// callbacks: the callbacks, and the executor they are called on.
package authapi;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public abstract class ItemListHolder extends AuthOperation {
    public final ArrayList<Object> callbacks = new ArrayList<>();
    public Executor executor;

    public ItemListHolder(String name) {
        super(name);
    }
}
