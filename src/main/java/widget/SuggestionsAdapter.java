/*
 * Adapts a search view's suggestion rows for a list. g builds a content URI from the searchable's
 * authority, path and selection and queries the provider. b swaps that cursor into the adapter and
 * closes the one it replaces. The adapter's count, item and id read rows from the cursor only
 * while dataValid is set. c picks the text that a chosen row puts into the query, and getView
 * binds each row's first text column into a one-line platform list item.
 */
package widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import suggest.BaseCursorAdapter;

/**
 * The search view's suggestion list (androidx.appcompat.widget.SuggestionsAdapter): o is the
 * search view, p its searchable; suggestions come from the searchable's suggestion provider.
 */
public class SuggestionsAdapter extends BaseCursorAdapter {
    public Context context;
    public View o;
    public SearchableInfo p;

    /** getSearchManagerSuggestions: asks the searchable's provider for at most 50 rows. */
    public Cursor g(SearchableInfo searchable, String query) {
        // With no suggestion authority there is no provider to ask, so callers get null rather
        // than an empty cursor and must handle it.
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(searchable.getSuggestAuthority()).query("").fragment("");
        if (searchable.getSuggestPath() != null) {
            builder.appendEncodedPath(searchable.getSuggestPath());
        }
        builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String[] selectionArgs = null;
        // With a selection clause the query becomes its single argument; without one it becomes
        // the last path segment, so typing shoes queries .../search_suggest_query/shoes with no
        // selection args.
        if (searchable.getSuggestSelection() != null) {
            selectionArgs = new String[]{query};
        } else {
            builder.appendPath(query);
        }
        builder.appendQueryParameter("limit", "50");
        return context.getContentResolver().query(builder.build(), null, searchable.getSuggestSelection(), selectionArgs, null);
    }

    /** convertToString: the row's query text, else its first line. */
    public CharSequence c(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String text = column(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        return text != null ? text : column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    /** changeCursor: shows the new rows and closes the old cursor. */
    public void b(Cursor newCursor) {
        Cursor old = this.cursor;
        // Handing in the current cursor again does nothing, so a cursor still in use is neither
        // re-notified nor closed.
        if (newCursor == old) {
            return;
        }
        this.cursor = newCursor;
        this.dataValid = newCursor != null;
        if (dataValid) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
        // The replaced cursor is closed after observers have been told of the new data, so callers
        // must not read from it once they pass a new one.
        if (old != null) {
            old.close();
        }
    }

    private static String column(Cursor cursor, String name) {
        // getColumnIndex gives -1 for an absent column, which becomes null here so c can fall back
        // from the query column to the first text column.
        int index = cursor.getColumnIndex(name);
        return index == -1 ? null : cursor.getString(index);
    }

    @Override
    public int getCount() {
        // A null or invalidated cursor counts as zero rows, so the list shows nothing after
        // b(null).
        return dataValid && cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            int index = cursor.getColumnIndex("_id");
            // Rows without an _id column report id 0.
            return index == -1 ? 0 : cursor.getLong(index);
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its text is rebound; a position the cursor
        // cannot reach leaves the old text in place.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        if (cursor != null && cursor.moveToPosition(position)) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
        }
        return view;
    }
}
