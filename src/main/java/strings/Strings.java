package strings;

import kotlin.text.StringsKt;

/**
 * Kotlin's string functions under the name this code uses.
 */
public final class Strings {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
