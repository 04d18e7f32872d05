package androidx.appcompat.widget;

import android.view.KeyEvent;

/**
 * SearchView's package-private suggestion and submit handlers, for the app's merged listeners
 * that stand in for SearchView's own (suggestion selected, suggestion clicked, editor action).
 */
public final class SearchViewAccess {

    public static boolean onItemSelected(SearchView searchView, int position) {
        return searchView.onItemSelected(position);
    }

    public static boolean onItemClicked(SearchView searchView, int position) {
        return searchView.onItemClicked(position, KeyEvent.KEYCODE_UNKNOWN, null);
    }

    public static void onSubmitQuery(SearchView searchView) {
        searchView.onSubmitQuery();
    }
}
