package ui;

import android.content.Context;

import app.util3.AppHelper;

/** The outlined view helpers under this package's name (see views.ViewUtils), plus the loading dialog. */
public class ViewUtils extends views.ViewUtils {

    public static void showLoading(Context context) {
        AppHelper.showLoading(context);
    }
}
