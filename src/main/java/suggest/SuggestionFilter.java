/*
 * Runs search-suggestion queries for a SuggestionsAdapter. performFiltering runs on the Filter's
 * worker thread. It asks the adapter's g for a cursor only while a view held by the adapter and
 * its window are both visible. It then calls getCount so the query runs there, off the UI thread.
 * publishResults runs on the UI thread and passes a new non-null cursor to the adapter's b.
 */
package suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SuggestionsAdapter;

public final class SuggestionFilter extends Filter {
    /**
     * Must be set before filtering starts, since every method casts it to SuggestionsAdapter.
     */
    public BaseCursorAdapter adapter;

    @Override // android.widget.Filter
    public final CharSequence convertResultToString(Object obj) {
        Cursor cursor = (Cursor) obj;
        return ((SuggestionsAdapter) adapter).c(cursor);
    }

    @Override // android.widget.Filter
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) this.adapter;
        // A null constraint becomes an empty string, so the query always receives a string.
        String query = charSequence == null ? "" : charSequence.toString();
        View view = suggestionsAdapter.o;
        // 0 is View.VISIBLE. If either the view or its window is hidden, no query runs and an
        // empty result is returned.
        if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
            try {
                cursor = suggestionsAdapter.g(suggestionsAdapter.p, query);
                if (cursor != null) {
                    // runs the query here, off the UI thread
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A query exception is logged and treated as no result, rather than escaping the
                // worker thread.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        FilterResults filterResults = new FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
            return filterResults;
        }
        // The no-cursor case reports count 0 and null values, which publishResults ignores.
        filterResults.count = 0;
        filterResults.values = null;
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        BaseCursorAdapter baseCursorAdapter = adapter;
        Cursor cursor = baseCursorAdapter.cursor;
        Object obj = filterResults.values;
        // A null result leaves the current cursor in place. The same cursor coming back is not
        // handed to the adapter again.
        if (obj == null || obj == cursor) {
            return;
        }
        Cursor cursor2 = (Cursor) obj;
        ((SuggestionsAdapter) baseCursorAdapter).b(cursor2);
    }
}
