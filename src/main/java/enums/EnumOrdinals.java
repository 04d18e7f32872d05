package enums;

/**
 * The int form R8 gave an enum of five constants (Firebase Installations' registration status):
 * the constants are 1 to 5, so ordinal is one less.
 */
public final class EnumOrdinals {
    /** The constants 1 to count, in order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
