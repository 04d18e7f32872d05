package app.base;

import kotlin.Unit;

/**
 * Kotlin's Unit: the result of a finished collect.
 */
public final class Done {
    public static final Unit VALUE = Unit.INSTANCE;
}
