package app.base;

/** The product page helpers under this package's name; see app.dialog.DialogUtils. */
public class DialogUtils extends app.dialog.DialogUtils {
}
