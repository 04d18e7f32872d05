package app.intrinsics;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Kotlin's marker that a suspending call has suspended.
 */
public final class SuspendMarker {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
