package util;

/** The outlined view helpers under this package's name; see views.ViewUtils. */
public class LayoutUtils extends views.ViewUtils {
}
