package app.popup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/** AppCompatSpinner under the name the spinner's popups use. */
public class SpinnerView extends AppCompatSpinner {

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
