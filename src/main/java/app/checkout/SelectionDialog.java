/*
 * Shows PaymentItem labels as single-choice rows and wires its confirm button to a
 * ViewClickHandler that holds this dialog. The caller fills items and then calls populateItems.
 * The title and ItemSelectedCallback are only stored here; the constructor does not display the
 * title.
 */
package app.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import app.handlers.ViewClickHandler;
import model.PaymentItem;
import app.views.ViewUtils;

import co.zalnevex.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectionDialog extends Dialog {
    public final Activity activity;
    public ArrayList items = new ArrayList();
    public final ListView listView;
    public final Button confirmButton;
    public final String title;

    public final ItemSelectedCallback callback;

    public ArrayAdapter adapter;

    public SelectionDialog(Activity activity, String title, ItemSelectedCallback paymentDialog) {
        super(activity);
        this.activity = activity;
        // Window features must be requested before setContentView, so this call comes first.
        this.getWindow().requestFeature(1);
        View view = this.getLayoutInflater().inflate(2131493024, null);
        this.setContentView(view);
        this.listView = (ListView) ViewUtils.findWindowView(0, this.getWindow(), view, R.id.list_view);
        this.confirmButton = view.findViewById(R.id.confirmButton);

        this.title = title;
        this.callback = paymentDialog;
    }

    public final void populateItems() {
        // When items is null or empty, nothing is set up: the list stays blank and the confirm
        // button gets no listener here.
        if (this.items != null && this.items.size() > 0) {
            Iterator iterator = this.items.iterator();
            ArrayList itemLabels = new ArrayList();
            while (iterator.hasNext()) {
                // Each element must be a PaymentItem. Labels keep list order, so row i matches
                // items index i.
                itemLabels.add(((PaymentItem) iterator.next()).label);
            }
            this.adapter = new ArrayAdapter(this.activity, android.R.layout.simple_list_item_single_choice, itemLabels);
            this.listView.setChoiceMode(1);
            this.listView.setAdapter(this.adapter);
            // The first row is checked up front, so a selection exists before the user taps
            // anything.
            this.listView.setItemChecked(0, true);


            ViewClickHandler handler = new ViewClickHandler(8, this);
            confirmButton.setOnClickListener(handler);
        }

    }
}
