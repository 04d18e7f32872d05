/*
 * Dialog that converts points into balance at a configured rate. showConvertDialog reads the point
 * balance from the settings preferences and the rate pair (jumlah_saldo per jumlah_poin) from the
 * convert-saldo config. If any of these is missing or not positive, it shows a toast and returns
 * without ever displaying the dialog. Otherwise it binds the views, fills in the labels, and hands
 * this dialog to a text watcher and a click handler. Those handlers receive the dialog itself, so
 * its public fields are what they can reach. When the rate is not one point per unit, it also adds
 * quick-pick chips before calling show().
 */
package co.zalnevex.AKUN.VOUCHER;

import app.handlers.TextWatcherAdapter;
import app.handlers.ViewClickHandler;
import app.handlers.ActionClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.zalnevex.R;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.json.JSONObject;

import app.tagged.TaggedHolder;

import app.util3.AppHelper;

import toast.ToastUtils;

public class DialogConvertSaldo extends Dialog {
    /**
     * Passed as the mode argument to the text watcher and the click handler.
     */
    public static final int INITIAL_STATE = 0;
    public View rootView;
    /**
     * These three stay null until showConvertDialog loads them, and each must end up positive for
     * the dialog to open.
     */
    public Integer poinBalance = null;
    public Integer saldoValue = null;
    public Integer poinPerUnit = null;
    public TextView titleText;
    public EditText amountInput;
    public TextView infoText;
    public Button convertButton;
    public TextView poinBalanceText;
    public TextView rateText;
    public ChipGroup chipGroup;
    public TaggedHolder taggedHolder;
    public LinearLayout chipContainer;
    public String poinLabel = "Poin";
    public String saldoLabel = "Saldo";
    public TextView amountLabelText;
    public TextView resultLabelText;

    public DialogConvertSaldo(Context context) {
        super(context);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, returning null for a null context
     * or a chain with no Activity. For example, a ContextThemeWrapper around an activity returns
     * that activity.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (context instanceof ContextWrapper) {
                return findActivity(((ContextWrapper) context).getBaseContext());
            }
            return null;
        }
    }

    /**
     * amount counts conversion units, and the chip shows points. For example, 4 units at 50 points
     * each gives a chip labelled 200.
     */
    public final void addChip(Integer amount) {
        final Chip chip = (Chip) getLayoutInflater().inflate(R.layout.item_actions_chip, chipGroup, false);
        chip.setText(String.valueOf(amount * poinPerUnit));
        chip.setCheckable(false);
        chip.setOnClickListener(new ActionClickListener(this, 0, chip));
        chipGroup.addView(chip);
    }

    public final void showConvertDialog() {
        // Feature 1 is FEATURE_NO_TITLE, which has to be requested before setContentView.
        getWindow().requestFeature(1);
        rootView = getLayoutInflater().inflate(R.layout.dialog_convert_saldo, null);
        setContentView(rootView);
        // Colour 0 is fully transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Defaults to 0 when the key is absent, so a fresh install lands in the early exit below.
        poinBalance = getContext().getSharedPreferences("settings", 0).getInt("jumlah_poin", 0);

        // A missing config, or a missing key, leaves the rate field null and also triggers the
        // early exit.
        if (AppHelper.getConvertSaldoConfig(getContext()) != null) {
            JSONObject config = AppHelper.getConvertSaldoConfig(getContext());
            if (config.has("jumlah_saldo")) {
                saldoValue = config.optInt("jumlah_saldo", 0);
            }
            if (config.has("jumlah_poin")) {
                poinPerUnit = config.optInt("jumlah_poin", 0);
            }
        }

        poinLabel = AppHelper.getPointName(getContext());
        saldoLabel = AppHelper.getSaldoName(getContext());

        // This return comes before the views are bound and before show(), so nothing is displayed.
        if (poinBalance == null || poinBalance <= 0 || saldoValue == null || saldoValue <= 0 || poinPerUnit == null || poinPerUnit <= 0) {
            ToastUtils.makeText(getContext(), "Belum bisa melakukan convert saldo", 1).show();
            return;
        }

        titleText = rootView.findViewById(R.id.caption2);
        amountInput = rootView.findViewById(R.id.poinInput);
        infoText = rootView.findViewById(R.id.tax_text);
        convertButton = rootView.findViewById(R.id.ggLoginBtn);
        poinBalanceText = rootView.findViewById(R.id.plainText);
        rateText = rootView.findViewById(R.id.poinInfo);
        chipGroup = rootView.findViewById(R.id.cardHolder);
        chipContainer = rootView.findViewById(R.id.scrollView);
        amountLabelText = rootView.findViewById(R.id.editLabel);
        resultLabelText = rootView.findViewById(R.id.plainText2);

        poinBalanceText.setText(poinLabel + " anda : " + poinBalance + " " + poinLabel);
        rateText.setText(poinPerUnit + " " + poinLabel + " setara " + AppHelper.formatRupiah(String.valueOf(saldoValue)) + ", berlaku kelipatan");
        titleText.setText("Convert " + poinLabel + " ke " + saldoLabel);
        convertButton.setText("Convert " + poinLabel + " ke " + saldoLabel);
        resultLabelText.setText(saldoLabel + " yang akan didapatkan:");
        amountInput.setHint("Input jumlah " + poinLabel + ":");
        amountLabelText.setText("Jumlah " + poinLabel);

        amountInput.addTextChangedListener(new TextWatcherAdapter(INITIAL_STATE, this));

        convertButton.setOnClickListener(new ViewClickHandler(INITIAL_STATE, this));

        // Chips are built only when the rate is not one point per unit.
        if (poinPerUnit != 1) {
            chipContainer.setVisibility(View.VISIBLE);
            // count how many whole conversion units fit into the current balance
            int maxCount = 0;
            long total = 0;
            // The loop runs poinBalance times and ends with maxCount equal to poinBalance /
            // poinPerUnit, rounded down. For example, 1000 points at 30 per unit gives 33. total
            // is a long, so repeated adding cannot overflow an int.
            for (int index = 0; index < poinBalance; index++) {
                total += poinPerUnit;
                if (total <= poinBalance) {
                    maxCount++;
                }
            }
            // Each tier's largest offset leaves at least 2 units (11 in the top tier). For
            // example, maxCount 33 falls in the over-15 tier and gives chips for 33, 30, 27, 24,
            // 21 and 19 units. A balance below one unit gives maxCount 0 and a single chip of 0.
            if (maxCount > 200) {
                addChip(maxCount);
                addChip(maxCount - 10);
                addChip(maxCount - 20);
                addChip(maxCount - 50);
                addChip(maxCount - 100);
                addChip(maxCount - 150);
                addChip(maxCount - 190);
            } else if (maxCount > 15) {
                addChip(maxCount);
                addChip(maxCount - 3);
                addChip(maxCount - 6);
                addChip(maxCount - 9);
                addChip(maxCount - 12);
                addChip(maxCount - 14);
            } else if (maxCount > 5) {
                addChip(maxCount);
                addChip(maxCount - 2);
                addChip(maxCount - 4);
            } else if (maxCount > 2) {
                addChip(maxCount);
                addChip(maxCount - 1);
            } else {
                addChip(maxCount);
            }
        }
        // Reached only after every value has passed the checks above.
        show();
    }
}
