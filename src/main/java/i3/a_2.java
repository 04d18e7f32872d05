package i3;

/** The coloured-toast helper under its obfuscated name (b error, c warning, f success); see toast.ToastUtils. */
public class a_2 extends toast.ToastUtils {
}
