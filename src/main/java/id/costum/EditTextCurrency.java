/*
 * Reformats its own text after every edit: the watcher reduces the text to its digits, formats
 * them with German grouping and writes the result back with the cursor at the end.
 * getCleanIntValueString feeds both the watcher and the getters, so the display and the value come
 * from the same digits.
 */
package id.costum;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number field that shows its amount with "." thousands separators while the user types
 * (1.250.000); the getters hand back the plain digits.
 */
public class EditTextCurrency extends AppCompatEditText {

    private final NumberFormat format = NumberFormat.getNumberInstance(Locale.GERMAN);
    /**
     * True while the watcher writes the formatted text back; replace fires afterTextChanged again,
     * and this flag makes that nested call return at once.
     */
    private boolean formatting;

    public EditTextCurrency(Context context) {
        super(context);
        init();
    }

    public EditTextCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextCurrency(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = getCleanIntValueString();
                // Example: typing 12500 gives digits "12500" and shown "12.500", which replaces
                // the text; text that is already formatted is left alone, and an empty field stays
                // empty.
                String shown = digits.isEmpty() ? "" : format.format(Long.parseLong(digits));
                if (!shown.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), shown);
                    setSelection(s.length());
                    formatting = false;
                }
            }
        });
    }

    /** The digits of the text, without separators or leading zeros; "" when there are none. */
    public String getCleanIntValueString() {
        CharSequence text = getText();
        String digits = text == null ? "" : text.toString().replaceAll("[^0-9]", "");
        int start = 0;
        // Stops one short of the end, so an all-zero input such as "000" keeps a single "0".
        while (start < digits.length() - 1 && digits.charAt(start) == '0') {
            start++;
        }
        digits = digits.substring(start);
        // Nine digits at most keeps the value within int range (at most 999999999), so
        // getCleanIntValue's parseInt cannot overflow; digits past the ninth are dropped.
        if (digits.length() > 9) {
            digits = digits.substring(0, 9);
        }
        return digits;
    }

    /** The amount typed, 0 when the field is empty. */
    public int getCleanIntValue() {
        String digits = getCleanIntValueString();
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
