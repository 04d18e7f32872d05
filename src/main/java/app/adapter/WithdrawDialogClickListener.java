/*
 * Handles the two buttons of WithdrawFragment: action 0 dismisses the dialog, and any other action
 * validates the form and asks for confirmation. The checks run in order and stop at the first
 * failure, marking that field with an error and focusing it. When all checks pass, a
 * non-cancelable alert is shown whose positive button hands this listener to DialogClickHandler.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import app.core2.AlertDialogBuilder;

import app.handlers.DialogClickHandler;

import app.util3.AppHelper;

import co.zalnevex.R;

import app.core2.AlertParams;

import validation.EmptyChecker;

public final class WithdrawDialogClickListener implements View.OnClickListener {
    public final int action;
    public final WithdrawFragment fragment;

    public WithdrawDialogClickListener(final WithdrawFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0:
                this.fragment.dismiss();
                break;
            default:
                // Amounts below 1000 fail here, including an empty field; e.g. 999 is rejected and
                // 1000 moves on to the bank fields.
                if(fragment.amountInput.getCleanIntValue() < 1000 || TextUtils.isEmpty(fragment.amountInput.getCleanIntValueString())) {
                    fragment.amountInput.setError("Silahkan isi nominal penarikan "+ AppHelper.getSaldoName(fragment.getActivity()));
                    fragment.amountInput.requestFocus();
                } else if (EmptyChecker.isEmpty(fragment.bankNameInput)) {
                    fragment.bankNameInput.setError("Silahkan isi nama bank berserta nama penerima");
                    fragment.bankNameInput.requestFocus();
                } else if (EmptyChecker.isEmpty(fragment.accountNumberInput)) {
                    fragment.accountNumberInput.setError("Silahkan isi nomor rekening anda");
                    fragment.accountNumberInput.requestFocus();
                } else if((fragment.amountInput.getCleanIntValue() + fragment.fee) > fragment.balance) {
                    fragment.amountInput.setError("Penarikan anda melebihi saldo anda");
                    fragment.amountInput.requestFocus();
                } else {
                    // The builder's params object is filled directly, so title, message,
                    // cancelable and icon must all be set before d.show() runs.
                    final AlertDialogBuilder d = new AlertDialogBuilder(fragment.getActivity(), 5);
                    final String title = "Konfirmasi Pencairan Dana " + AppHelper.getSaldoName(fragment.getActivity());
                    final AlertParams params = (AlertParams) d.params;
                    params.title = title;
                    params.message = "Lanjutkan permintaan pencairan dana "+ AppHelper.getSaldoName(fragment.getActivity())+" ke rekening Anda?";
                    d.setPositiveButton("Lanjutkan", new DialogClickHandler(7, this));
                    d.setNegativeButton("Batal", null);
                    params.cancelable = false;
                    params.iconId = R.drawable.ic_dialog_info;
                    d.show();
                }
        }
    }
}
