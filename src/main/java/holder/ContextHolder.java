package holder;

import android.content.Context;

/**
 * The context factory of datatransport's component (provide.ContextHolder) under the name its
 * builder (app.di.ServiceComponentBuilder) uses.
 */
public final class ContextHolder extends provide.ContextHolder {
    public ContextHolder(Context context) {
        super(context);
    }
}
