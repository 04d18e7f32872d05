package com.google.android.gms.internal.clearcut;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Play services clearcut configuration source (shrunk name): its values, cached in e under lock
 * d and dropped when the source changes (suggest.ChangeObserver), and its change listeners g under
 * lock f.
 */
public final class a_2 {
    public final Object d = new Object();
    public volatile Map<String, String> e;
    public final Object f = new Object();
    public final List<Object> g = new ArrayList<>();
}
