/*
 * Recomputes the withdrawal preview each time the amount field of a WithdrawFragment changes. It
 * reads the amount, fee, balance and optional minimum straight from the fragment's public fields.
 * It writes the balance that would remain into the given TextView and shows or hides the
 * fragment's submit button. Only onTextChanged does any work; the other two TextWatcher callbacks
 * are empty.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.util3.AppHelper;

public final class AmountTextWatcher implements TextWatcher {
    public final WithdrawFragment fragment;
    public final TextView balanceView;

    public AmountTextWatcher(final WithdrawFragment fragment, final TextView balanceView) {
        this.fragment = fragment;
        this.balanceView = balanceView;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // The fee is added only when both the amount and the fee are positive, so an empty field
        // (amount 0) gives a total of 0 rather than just the fee.
        int countGabunganKhusus = 0;
        if(fragment.amountInput.getCleanIntValue() > 0 && fragment.fee > 0){
            countGabunganKhusus = fragment.amountInput.getCleanIntValue() + fragment.fee;
        } else {
            countGabunganKhusus = fragment.amountInput.getCleanIntValue();
        }
        // Balance left after amount plus fee; e.g. balance 50000, amount 40000 and fee 2500 give
        // 7500.
        int balanceToWithFee = fragment.balance - countGabunganKhusus;
        // The amount alone is above the balance: the field gets an error, the original balance
        // text is shown again and the button is hidden.
        if(fragment.amountInput.getCleanIntValue() > fragment.balance){
            fragment.submitButton.setVisibility(View.GONE);
            fragment.amountInput.setError("Jumlah penarikan melebihi saldo anda");
            fragment.amountInput.requestFocus();
            balanceView.setText(AppHelper.formatRupiah(fragment.balanceText));
            fragment.submitButton.setVisibility(View.GONE);
            return;
        } else if(balanceToWithFee < 0) {
            fragment.submitButton.setVisibility(View.GONE);
            balanceView.setText("-");
            return;
        }

        // minimumAmount stays null unless WithdrawFragment read a min_tarik above 999 from the
        // settings JSON.
        if(fragment.minimumAmount != null) {
            if(fragment.amountInput.getCleanIntValue() < fragment.minimumAmount) {
                fragment.amountInput.setError("Minimum penarikan saldo yaitu " + AppHelper.formatRupiah(String.valueOf(fragment.minimumAmount)));
                fragment.amountInput.requestFocus();
                balanceView.setText(AppHelper.formatRupiah(String.valueOf(balanceToWithFee)));
                fragment.submitButton.setVisibility(View.GONE);
                return;
            } else {
                balanceView.setText(AppHelper.formatRupiah(String.valueOf(balanceToWithFee)));
                // A total of 0 (empty field) keeps the button hidden even though the balance
                // preview is updated.
                if (countGabunganKhusus == 0) {
                    fragment.submitButton.setVisibility(View.GONE);
                } else {
                    fragment.submitButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            balanceView.setText(AppHelper.formatRupiah(String.valueOf(balanceToWithFee)));
            if (countGabunganKhusus == 0) {
                fragment.submitButton.setVisibility(View.GONE);
            } else {
                fragment.submitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
