/*
 * Holds three fixed integer arrays of attribute identifiers, grouped as primary, secondary and
 * tertiary. The abstract class has no members beyond these public static arrays, which other code
 * reads directly.
 */
package app.attr;

public abstract class AttributeIds {
    public static final int[] primaryAttrs = new int[]{
            16843173,
            16843551,
            16844359,
            2130968622,
            2130969093,
    };
    /**
     * The seven secondary values are consecutive integers.
     */
    public static final int[] secondaryAttrs = new int[]{
            2130968980,
            2130968981,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130968986
    };
    public static final int[] tertiaryAttrs = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968978,
            2130968987,
            2130968988,
            2130968989,
            2130969567
    };
}
