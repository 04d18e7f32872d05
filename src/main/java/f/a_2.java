package f;

import helpers.DialogUtils;

/**
 * Header name and value checks.
 */
public final class a_2 {
    public static void c(String name) {
        DialogUtils.checkName(name);
    }

    public static void e(String value, String name) {
        DialogUtils.checkValue(value, name);
    }
}
