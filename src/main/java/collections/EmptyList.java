/*
 * Keeps one shared, read-only empty List taken from Kotlin's emptyList.
 */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's empty read-only list.
 */
public final class EmptyList {
    public static final List instance = CollectionsKt.emptyList();
}
