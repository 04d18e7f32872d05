package app.widget;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView.OnScrollChangeListener for listeners that only need the vertical offsets:
 * onScrollChange hands on to onScrollChanged(view, scrollY, oldScrollY).
 */
public interface ScrollChangeListener extends NestedScrollView.OnScrollChangeListener {

    void onScrollChanged(NestedScrollView v, int scrollY, int oldScrollY);

    @Override
    default void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollChanged(v, scrollY, oldScrollY);
    }
}
