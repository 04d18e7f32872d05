/*
 * Holder for the blank spacer card; it keeps no view references and binds nothing.
 */
package app.home;

import android.view.View;

public final class EmptyHolder extends BaseHolder
{
    public EmptyHolder(View view) {
        super(view);
    }

}
