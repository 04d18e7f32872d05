/*
 * Editor action listener with two modes. Kind 0 launches CariActivity with the typed query when
 * the search key is pressed on the HomeFragment field, and any other kind submits the target
 * SearchView's query through SearchViewAccess.
 */
package app.home;

import android.app.SearchManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import co.zalnevex.CariActivity;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public SearchActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0:
                HomeFragment homeFragment = (HomeFragment) this.target;
                boolean handled = false;
                // Handled only for IME_ACTION_SEARCH with at least 3 characters in searchInput:
                // "ab" returns false and leaves default handling, while "abc" starts the activity
                // with v's text as SearchManager.QUERY.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(homeFragment.searchInput.getText().toString())) {
                        if(homeFragment.searchInput.getText().toString().length() >= 3){
                            Intent intent = new Intent(homeFragment.getActivity(), CariActivity.class);
                            intent.putExtra(SearchManager.QUERY, v.getText().toString());
                            homeFragment.startActivity(intent);
                            handled = true;
                        }
                    }
                }
                return handled;
            default:
                // Returns true for every action id, so the editor's own handling never runs.
                androidx.appcompat.widget.SearchViewAccess.onSubmitQuery((SearchView) this.target);
                return true;

        }
    }
}
