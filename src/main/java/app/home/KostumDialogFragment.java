/*
 * Full-screen dialog fragment that shows a list of RankedItem products with an input field and
 * action buttons. The host sets products, title, keyword, layout_mode and input_mode as public
 * fields. onCreateView only inflates, finds views and registers the result launcher, while the
 * list, texts and listeners are wired once in onStart, guarded by loaded. Button clicks go to
 * ActionClickListener with codes 0 to 3, activity results go to CallbackDispatcher, and dismissing
 * the dialog finishes a KostumPage host.
 */
package app.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;
import app.checkout3.InsetsScrimDrawable;
import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;

import co.zalnevex.KostumPage;
import co.zalnevex.R;

import java.util.ArrayList;

public class KostumDialogFragment extends androidx.fragment.app.DialogFragment {

    public TextView title_view;
    public Button submit_button;
    public TextView header_view;
    public TextView name_view;
    public TextView input_field;
    public RecyclerView result_list;
    public ImageButton clear_button;
    public String title;
    public String keyword;
    public String subtitle;
    public ArrayList products;
    public QuestionResponse selected_item;
    /**
     * 0 selects a 2-column grid in onStart; any other value gives a vertical list.
     */
    public Integer layout_mode = 0;
    /**
     * Unboxed in onStart, so it must be non-null once products is set; 1 switches the field to
     * number input.
     */
    public Integer input_mode;
    public ImageButton action_button;
    /**
     * Result launcher whose results reach CallbackDispatcher with code 6.
     */
    public ActivityResultLauncher picker;
    /**
     * Set after the first setup, so later onStart calls only resize the window.
     */
    public boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.app_new_kostum_dialog, container, false);

        InsetsScrimDrawable.applyInsetsView(getActivity(), rootView);

        action_button = (ImageButton) rootView.findViewById(R.id.action_button);
        clear_button = (ImageButton) rootView.findViewById(R.id.button_clear);
        header_view = (TextView) rootView.findViewById(R.id.text_header2);
        input_field = (TextView) rootView.findViewById(R.id.input_field);
        result_list = (RecyclerView) rootView.findViewById(R.id.list);
        name_view = (TextView) rootView.findViewById(R.id.product);
        ImageButton close_button = (ImageButton) rootView.findViewById(R.id.action_dismiss);
        title_view = (TextView) rootView.findViewById(R.id.text_header);
        submit_button = (Button) rootView.findViewById(R.id.button_submit);
        close_button.setOnClickListener(new ActionClickListener(this, 0));
        // onCreateView runs before the fragment reaches STARTED, which is when
        // registerForActivityResult must already have been called.
        picker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(6, this));

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing the dialog also finishes a KostumPage host unless it is already finishing or
        // destroyed.
        if(getActivity() != null && getActivity() instanceof KostumPage) {
            final KostumPage activity = (KostumPage) getActivity();
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Window size and slide animation are set on every start, since the dialog window
            // exists only once the dialog is shown.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.SlideDialogAnimation);
        }
        // Setup waits for products, so a caller that assigns it late gets the list on the next
        // start.
        if(!loaded && products != null) {
            final FragmentActivity activity = getActivity();
            final ArrayList products = this.products;
            final TextView header_view = this.header_view;
            final Integer mode = this.layout_mode;
            final String keyword = this.keyword;
            // The adapter receives the header view, this dialog, the mode and the keyword to work
            // with them directly.
            final OrderListAdapter adapter = new OrderListAdapter(activity, products, header_view, this, mode, keyword);
            if(this.layout_mode == 0) {

                getActivity();

                GridLayoutManager layoutManager = new GridLayoutManager(null, 2);
                result_list.setLayoutManager(layoutManager);
            } else {

                getActivity();

                LinearLayoutManager layoutManager = new LinearLayoutManager(null, 1, false);
                result_list.setLayoutManager(layoutManager);
            }
            result_list.setAdapter(adapter);
            result_list.setHasFixedSize(true);
            title_view.setText(title);
            // The first product drives the texts and flags below, so products must be non-empty.
            name_view.setText(((RankedItem) products.get(0)).description);
            input_field.setHint(((RankedItem) products.get(0)).description);

            // visible gives a bordered field and a clear button with code 1.
            if(((RankedItem) products.get(0)).visible) {
                input_field.setBackgroundResource(R.drawable.background_bordered);
                clear_button.setVisibility(View.VISIBLE);
                clear_button.setOnClickListener(new ActionClickListener(this, 1));
            }

            // locked gives a bordered field and an action button with code 2; the button gets the
            // round background only when the clear button is not shown.
            if(((RankedItem) products.get(0)).locked) {
                input_field.setBackgroundResource(R.drawable.background_bordered);
                action_button.setVisibility(View.VISIBLE);
                if(!((RankedItem) products.get(0)).visible) {
                    action_button.setBackgroundResource(R.drawable.round_button);
                }
                action_button.setOnClickListener(new ActionClickListener(this, 2));
            }

            submit_button.setOnClickListener(new ActionClickListener(this, 3));

            if(input_mode == 1) {
                input_field.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            input_field.requestFocus();
            // Marks setup done so a restart does not rebuild the adapter.
            loaded = true;
        }
    }
}
