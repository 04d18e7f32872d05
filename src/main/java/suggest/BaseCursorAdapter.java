package suggest;

import android.database.Cursor;
import android.widget.BaseAdapter;

/**
 * The cursor-backed list adapter under SuggestionsAdapter (androidx CursorAdapter): the current
 * cursor, whether it is requeried on content changes, and whether its data is valid.
 */
public abstract class BaseCursorAdapter extends BaseAdapter {
    public Cursor cursor;
    public boolean autoRequery;
    public boolean dataValid;
}
