package androidx.viewpager.widget;

/** Reaches ViewPager's package-private scroll-state and populate steps. */
public final class ViewPagerScroll {
    public static void setScrollState(ViewPager pager, int state) {
        pager.setScrollState(state);
    }

    public static void populate(ViewPager pager) {
        pager.populate();
    }
}
