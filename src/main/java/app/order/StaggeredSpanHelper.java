/*
 * Keeps an ordered list of child views for a StaggeredGridLayoutManager with lazily measured start
 * and end edges, and finds which adapter position is visible first or last and which focusable
 * view lies beside a position. getSpanCount reads the same fields as a capped number, which Order
 * uses as a voucher amount. The view methods cast the Object fields on each call, so those fields
 * must hold the right types before any of them runs.
 */
package app.order;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import app.category.CategoryMapper;

import java.util.ArrayList;

import org.json.JSONArray;

public final class StaggeredSpanHelper {
    /**
     * Integer.MIN_VALUE in startIndex or endIndex marks an edge not yet measured.
     */
    public int startIndex;
    public int endIndex;
    public int count = 0;
    public int minSpan = 0;

    /**
     * The view methods need layoutManager to be a StaggeredGridLayoutManager and items an
     * ArrayList of Views.
     */
    public Object layoutManager;
    public Object items;

    /**
     * Arguments fill fields by position, not by name: key goes to items, length to startIndex,
     * startIndex to endIndex and counts to layoutManager.
     */
    public StaggeredSpanHelper(String key, int length, int startIndex, JSONArray counts, CategoryMapper mapper) {
        this.items = key;
        this.startIndex = length;
        this.endIndex = startIndex;
        this.layoutManager = counts;
    }

    public StaggeredSpanHelper(String key, int length, int minSpan, JSONArray counts) {
        this.items = key;
        this.startIndex = length;
        this.endIndex = 1;
        this.minSpan = minSpan;
        this.layoutManager = counts;
    }

    public StaggeredSpanHelper() {}

    public int findFirstVisiblePosition() {
        boolean isReverse = ((StaggeredGridLayoutManager) this.layoutManager).getReverseLayout();
        ArrayList items = (ArrayList) this.items;
        // A reversed layout scans from the last item back, so the search starts from the visual
        // start.
        return isReverse ? this.findVisiblePosition(items.size() - 1, -1, true, true) : this.findVisiblePosition(0, items.size(), true, true);
    }

    public int findLastVisiblePosition() {
        boolean isReverse = ((StaggeredGridLayoutManager) this.layoutManager).getReverseLayout();
        ArrayList items = (ArrayList) this.items;
        return isReverse ? this.findVisiblePosition(0, items.size(), true, true) : this.findVisiblePosition(items.size() - 1, -1, true, true);
    }

    public int findVisiblePosition(int from, int to, boolean completelyVisible, boolean inclusive) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.layoutManager;
        int start = OrientationHelper.createOrientationHelper(layoutManager, layoutManager.getOrientation()).getStartAfterPadding();
        int end = OrientationHelper.createOrientationHelper(layoutManager, layoutManager.getOrientation()).getEndAfterPadding();
        // from is inclusive and to exclusive; with an empty list both bounds meet and -1 is
        // returned.
        int step = to > from ? 1 : -1;

        for(int i = from; i != to; i += step) {
            View child = (View) ((ArrayList) this.items).get(i);
            int childStart = OrientationHelper.createOrientationHelper(layoutManager, layoutManager.getOrientation()).getDecoratedStart(child);
            int childEnd = OrientationHelper.createOrientationHelper(layoutManager, layoutManager.getOrientation()).getDecoratedEnd(child);
            boolean startInside;
            // inclusive decides whether a child just touching a padded edge counts as overlapping.
            if(inclusive) {
                if(childStart <= end) {
                    startInside = true;
                } else {
                    startInside = false;
                }
            } else if(childStart < end) {
                startInside = true;
            } else {
                startInside = false;
            }

            boolean endInside;
            if(inclusive) {
                if(childEnd >= start) {
                    endInside = true;
                } else {
                    endInside = false;
                }
            } else if(childEnd > start) {
                endInside = true;
            } else {
                endInside = false;
            }

            // With completelyVisible true the first overlapping child wins; with false only a
            // child crossing a padded edge is returned. Example: bounds 0..1000, a child at
            // 100..300 is returned only in the first mode, one at 900..1100 in both.
            if(startInside && endInside) {
                if(completelyVisible) {
                    return layoutManager.getPosition(child);
                }

                if(childStart < start || childEnd > end) {
                    return layoutManager.getPosition(child);
                }
            }
        }

        return -1;
    }

    public int getSpanCount() {
        // Count 0 means uncapped; otherwise the smaller of startIndex and count. Example:
        // startIndex 10, count 4 gives 4.
        return this.count == 0?this.startIndex:(this.startIndex > this.count?this.count:this.startIndex);
    }

    public int getStartIndex(int index) {
        // Measured from the first item's decorated start and cached; with no items the given
        // fallback is returned and nothing is cached.
        if(this.startIndex == -2147483648) {
            ArrayList items = (ArrayList) this.items;
            if(items.size() == 0) {
                return index;
            }

            View item = (View) items.get(0);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) item.getLayoutParams();
            this.startIndex = OrientationHelper.createOrientationHelper((StaggeredGridLayoutManager) this.layoutManager, ((StaggeredGridLayoutManager) this.layoutManager).getOrientation()).getDecoratedStart(item);
        }

        return this.startIndex;
    }

    public void updateEndIndex() {
        // The list must not be empty; the last item's decorated end is cached in endIndex.
        ArrayList items = (ArrayList) this.items;
        View item = (View) items.get(items.size() - 1);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) item.getLayoutParams();
        this.endIndex = OrientationHelper.createOrientationHelper((StaggeredGridLayoutManager) this.layoutManager, ((StaggeredGridLayoutManager) this.layoutManager).getOrientation()).getDecoratedEnd(item);
    }

    public int getEndIndex(int index) {
        if(this.endIndex == -2147483648) {
            if(((ArrayList) this.items).size() == 0) {
                return index;
            }

            this.updateEndIndex();
        }

        return this.endIndex;
    }

    /**
     * Marks both edges unmeasured so the next getStartIndex or getEndIndex call measures again;
     * count 0 uncaps getSpanCount.
     */
    public void reset() {
        ((ArrayList) this.items).clear();
        this.startIndex = -2147483648;
        this.endIndex = -2147483648;
        this.count = 0;
    }

    public View findVisibleView(int position, int direction) {
        ArrayList items = (ArrayList) this.items;
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.layoutManager;
        View candidate = null;
        // Direction -1 walks from the first item keeping the last focusable view before position
        // in layout order; other directions walk from the last item. A walk stops at the first
        // view at or past position or without focusables, and null means the very first view
        // stopped it.
        if(direction == -1) {
            int size = items.size();
            for(int i = 0; i < size; i++) {
                View view = (View) items.get(i);
                if(layoutManager.getReverseLayout() && layoutManager.getPosition(view) <= position || !layoutManager.getReverseLayout() && layoutManager.getPosition(view) >= position || !view.hasFocusable()) {
                    break;
                }
                candidate = view;
            }
            return candidate;
        }

        for(int i = items.size() - 1; i >= 0; i--) {
            View view = (View) items.get(i);
            if(layoutManager.getReverseLayout() && layoutManager.getPosition(view) >= position || !layoutManager.getReverseLayout() && layoutManager.getPosition(view) <= position || !view.hasFocusable()) {
                break;
            }
            candidate = view;
        }

        return candidate;
    }
}
