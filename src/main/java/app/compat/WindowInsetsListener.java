/*
 * Callback that receives a view and its insets and returns a WindowInsetsCompat.
 */
package app.compat;

import android.view.View;

public interface WindowInsetsListener {

    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);

}
