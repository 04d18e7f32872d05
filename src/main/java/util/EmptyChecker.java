package util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * R8-outlined text helpers: the empty check of an input field and two-part string joins. The
 * EmptyChecker classes of the other packages are this class under their package's name.
 */
public class EmptyChecker {

    /** True when the field holds no text at all. */
    public static boolean isEmpty(TextView field) {
        return TextUtils.isEmpty(field.getText());
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String withPrefix(String prefix, String value) {
        return prefix + value;
    }
}
