/*
 * ContentObserver with two modes fixed by the constructor. Kind 0 serves a SuggestionsAdapter: it
 * delivers callbacks on a Handler and accepts self notifications. Kind 1 uses a null handler and
 * the default self-notification setting. On change, kind 0 requeries the adapter's cursor when
 * autoRequery is on and the cursor is open. Kind 1 sets one field of its source to null while
 * holding a lock on another of its fields.
 */
package suggest;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.google.android.gms.internal.clearcut.a_2;

import widget.SuggestionsAdapter;

import java.util.Iterator;

public final class ChangeObserver extends ContentObserver {

    public final int kind;
    public final Object owner;

    public ChangeObserver(a_2 source) {
        // With a null handler, onChange runs on whichever thread delivers the notification.
        super(null);
        this.kind = 1;
        this.owner = source;
    }

    public ChangeObserver(SuggestionsAdapter suggestionsAdapter) {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // Looper thread, and change callbacks arrive on that thread.
        super(new Handler());
        this.kind = 0;
        this.owner = suggestionsAdapter;
    }

    @Override
    public boolean deliverSelfNotifications() {
        switch (this.kind) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean z) {
        a_2 listenerSource;
        switch (this.kind) {
            case 0:
                SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) this.owner;
                // Nothing happens when autoRequery is off or the cursor is null or closed.
                if (suggestionsAdapter.autoRequery) {
                    Cursor cursor = suggestionsAdapter.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        // requery returns false on failure, and dataValid records that result.
                        suggestionsAdapter.dataValid = suggestionsAdapter.cursor.requery();
                        return;
                    }
                    return;
                }
                return;
            default:
                a_2 cacheSource = (a_2) this.owner;
                synchronized (cacheSource.d) {
                    cacheSource.e = null;
                }
                listenerSource = (a_2) this.owner;
                synchronized (listenerSource.f) {
                    Iterator it = listenerSource.g.iterator();
                    if (it.hasNext()) {
                        if (it.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                return;
        }
    }
}
