package app.res.ids;

/** Attribute id arrays used for styleable lookups. */
public abstract class StyleableIds {

    /**
     * Both arrays are in ascending id order; keep them sorted when editing.
     */
    public static final int[] attrIdsPrimary = {2130969092, 2130969435};

    public static final int[] attrIdsSecondary = {16842931, 2130969104, 2130969105, 2130969106,
            2130969155, 2130969165, 2130969166};
}
