package D3;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's Intrinsics under shortened names: e checks a parameter, b a value, and h puts a prefix
 * before a value.
 */
public final class h_2 {
    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static String h(Object value, String prefix) {
        return Intrinsics.stringPlus(prefix, value);
    }
}
