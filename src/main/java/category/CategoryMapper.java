package category;

/**
 * Maps a receipt item's category (1 PLN prepaid, 2 pulsa, 3 voucher, 4 other, 5 bills) to its
 * position 0..4 in the template choice; any other value gives -1.
 */
public final class CategoryMapper {
    public static int ordinalOf(int category) {
        return category >= 1 && category <= 5 ? category - 1 : -1;
    }
}
