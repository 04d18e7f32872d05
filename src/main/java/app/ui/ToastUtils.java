package app.ui;

/** The coloured-toast helper under this package's name; see toast.ToastUtils. */
public class ToastUtils extends toast.ToastUtils {
}
