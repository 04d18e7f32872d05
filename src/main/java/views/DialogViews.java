package views;

/** The outlined view helpers under this package's name; see ViewUtils. */
public class DialogViews extends ViewUtils {
}
