package dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

/**
 * AppCompat's AlertDialog as the app's alert builder creates it. Its controller's message, when
 * set, becomes the dialog's message when the dialog is first shown. A list the builder put in
 * (listView) is its list view.
 */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {
    public final AlertController alert = new AlertController();
    public ListView listView;

    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (alert.message != null) {
            setMessage(alert.message);
        }
        super.onCreate(savedInstanceState);
        alert.messageView = findViewById(android.R.id.message);
    }

    @Override
    public ListView getListView() {
        return listView != null ? listView : super.getListView();
    }
}
