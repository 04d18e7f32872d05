package app.service;

import android.os.Build;
import android.view.View;

/** androidx.transition's ViewUtils implementation: setAlpha is the view's transition alpha. */
public class ViewUtilsBase {

    public void setAlpha(View view, float alpha) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.setTransitionAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
