package toast;

/** The coloured-toast helper under another name; see ToastUtils. */
public class Toasts extends ToastUtils {
}
