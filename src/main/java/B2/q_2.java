package B2;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Material's password-toggle end icon under its shrunk name: a_3 is its text field; c(delegate)
 * tells whether the text is currently hidden.
 */
public class q_2 {
    public TextInputLayout a_3;

    public static boolean c(q_2 delegate) {
        EditText editText = delegate.a_3.getEditText();
        return editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }
}
