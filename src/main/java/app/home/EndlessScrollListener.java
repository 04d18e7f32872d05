package app.home;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;
import app.widget.ScrollChangeListener;

import java.util.ArrayList;

/**
 * Endless (infinite) scroll listener for a RecyclerView placed inside a {@code NestedScrollView}.
 *
 * <p>Linear mode: when the user scrolls past 95 % of the content and the list is not empty,
 * {@link Callback#fetchAction()} is invoked so the caller can request the next page.</p>
 *
 * <p>Grid / staggered mode: when the bottom is reached while scrolling down and the last
 * visible item is near the end of the list, {@link BaseActivity#onConfirm()} is invoked.</p>
 *
 * <p>The {@code loading} flag prevents duplicate fetches while a request is in-flight.
 * Call {@link #onPageComplete()} after the response is consumed so the next scroll
 * event can trigger another fetch.</p>
 */
public final class EndlessScrollListener implements ScrollChangeListener {

    /** True while a load-more request is in-flight; prevents double-firing. */
    public boolean loading;

    /** 0 for the linear constructor, 1 for the grid / staggered constructors. */
    public final int mode;

    /** True when the server has no more data to return (set externally). */
    public boolean isListExhausted;

    /** LayoutManager of the tracked RecyclerView (a GridLayoutManager in grid mode). */
    public LinearLayoutManager layoutManager;

    /** Linear mode: Boolean telling whether the list is scrolled to the top; grid mode: the BaseActivity to notify. */
    public Object state;

    /** Linear mode: the Callback to notify; grid mode: the StaggeredGridLayoutManager, if any. */
    public Object target;

    /**
     * Clears the in-flight flag. Until this is called, neither mode fires another fetch, however
     * far the user scrolls.
     */
    public void onPageComplete() {
        this.loading = false;
    }

    /**
     * Scroll-change callback fired whenever the parent scroll view moves.
     *
     * @param v           The NestedScrollView being scrolled.
     * @param scrollY     Current vertical scroll offset in pixels.
     * @param oldScrollY  Previous vertical scroll offset in pixels.
     */
    @Override
    public final void onScrollChanged(NestedScrollView v, int scrollY, int oldScrollY) {
        switch (mode) {
            case 0: {
                // The threshold is 95 % of the scrollable range. For example, a content height of
                // 2000 px in an 800 px viewport gives a range of 1200 px, so the fetch fires once
                // scrollY reaches 1140. A value of 0 here suppresses the fetch.
                int itemCount = this.layoutManager.getItemCount();

                // Fire when: user is within 5 % of the bottom, we are not currently loading,
                // the list is not empty and more data may exist
                if (!loading
                        && scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) * 0.95
                        && itemCount != 0
                        && !this.isListExhausted) {

                    ((Callback) this.target).onAction();
                    // Set right after the callback so that later scroll events in the same gesture
                    // cannot call fetchAction again.
                    this.loading = true;
                }

                // Remember whether the list is at the very top
                this.state = scrollY == 0;
                return;
            }
            default:
                // Any exception thrown by the casts or layout manager calls below is swallowed, so
                // that scroll event simply triggers nothing.
                try {
                    // ViewGroup.getChildAt returns null for an out-of-range index, so an empty
                    // scroll view fails the null check. Requiring scrollY > oldScrollY means only
                    // downward movement can trigger a load.
                    int lastChild = v.getChildCount();
                    if (v.getChildAt(lastChild - 1) != null
                            && scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()
                            && scrollY > oldScrollY) {

                        // In staggered mode layoutManager is never assigned. Casting null
                        // succeeds, and the else branch then reads from target instead.
                        GridLayoutManager gridManager = (GridLayoutManager) this.layoutManager;
                        int pastVisibilesItems;

                        // Read the value from whichever layout manager is in use
                        if (gridManager != null) {
                            pastVisibilesItems = gridManager.getItemCount();
                        } else {
                            pastVisibilesItems = ((StaggeredGridLayoutManager) this.target).getItemCount();
                        }

                        int lastVisible = lastVisibleItem();
                        if (!loading) {
                            // Allows a margin of two. If the last visible position is 18, the load
                            // fires while the value read above is 20 or less, but not at 0.
                            lastVisible += 2;
                            if (pastVisibilesItems <= lastVisible && pastVisibilesItems != 0 && !this.isListExhausted) {
                                ((app.checkout3.Callback) this.state).onConfirm();
                                // Blocks further onConfirm calls until onPageComplete resets the
                                // flag.
                                loading = true;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return;
        }
    }

    /**
     * Creates a listener bound to a specific RecyclerView's LayoutManager.
     *
     * @param lm     The LayoutManager of the RecyclerView whose position is tracked.
     * @param action Callback to invoke when more data should be loaded.
     */
    public EndlessScrollListener(LinearLayoutManager lm, Callback action) {
        this.mode = 0;
        this.isListExhausted = false;
        // Starts as TRUE because the list is at the top before any scroll has happened.
        this.state = Boolean.TRUE;
        this.layoutManager = lm;
        this.target = action;
    }

    // ── Convenience wrappers for grid/staggered layout pages ────────────────

    /**
     * Creates a listener for a {@link GridLayoutManager}-backed RecyclerView.
     *
     * @param lm       GridLayoutManager for the RecyclerView.
     * @param activity BaseActivity used to invoke {@code onConfirm()}.
     */
    public EndlessScrollListener(GridLayoutManager lm, BaseActivity activity) {
        // target stays null, so a non-null layoutManager always selects the grid branch.
        this.mode = 1;
        this.isListExhausted = false;
        this.layoutManager = lm;
        this.state = activity;
    }

    /**
     * Creates a listener for a {@link StaggeredGridLayoutManager}-backed RecyclerView.
     *
     * @param lm       StaggeredGridLayoutManager for the RecyclerView.
     * @param activity BaseActivity used to invoke {@code onConfirm()}.
     */
    public EndlessScrollListener(StaggeredGridLayoutManager lm, BaseActivity activity) {
        // layoutManager stays null, so both onScrollChanged and lastVisibleItem fall through to
        // the staggered branch.
        this.mode = 1;
        this.isListExhausted = false;
        this.target = lm;
        this.state = activity;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Returns the position of the last visible item across any supported layout type.
     *
     * @return Adapter position of the last visible item.
     */
    public int lastVisibleItem() {
        // A null layoutManager means the listener was built with the staggered constructor.
        GridLayoutManager gridManager = (GridLayoutManager) this.layoutManager;
        if (gridManager != null) {
            return gridManager.findLastVisibleItemPosition();
        }

        // For StaggeredGridLayoutManager find the maximum last-visible position across all lanes
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) this.target;
        int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);

        // Return the maximum position
        int last = 0;
        // The first lane seeds the maximum. For example, lanes reporting 17, 19 and 18 return 19.
        // With no lanes the result is 0.
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                last = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > last) {
                last = lastVisibleItemPositions[i];
            }
        }

        return last;
    }
}
