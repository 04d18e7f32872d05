package app.store;

import java.util.ArrayList;

/**
 * A screen with a paged list that a pull-to-refresh restarts (TaggedHolder.onRefresh): the rows
 * are dropped, a single loading row (null) is shown and page 0 is fetched again.
 */
public final class StoreRefreshHost {

    /** The list state: its rows, the adapter showing them, the next page and its loader. */
    public abstract static class PagedList {
        public final ArrayList<Object> items = new ArrayList<>();
        public ListAdapter listAdapter;
        public int page;

        /** Fetches the rows of page and appends them. */
        public abstract void loadMore();
    }

    public interface ListAdapter {
        void notifyChanged();
    }

    public PagedList adapter;

}
