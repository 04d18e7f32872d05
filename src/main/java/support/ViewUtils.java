package support;

/** The outlined view helpers under this package's name; see views.ViewUtils. */
public class ViewUtils extends views.ViewUtils {
}
