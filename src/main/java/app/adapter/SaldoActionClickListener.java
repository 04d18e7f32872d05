/*
 * Click handler for the two balance actions on SaldoHistorySingleActivity, chosen by the mode
 * given at construction. Mode 0 starts a top-up: through TopUpConfirmationFragment when AppHelper
 * reports a top-up hold, otherwise through AppHelper.startTopup. Any other mode opens a
 * WithdrawFragment filled with the current total balance, or shows a toast when that total reads
 * "0".
 */
package app.adapter;

import android.view.View;

import app.util3.AppHelper;

import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistorySingleActivity;

import app.checkout3.TopUpConfirmationFragment;

import toast.ToastUtils;

public final class SaldoActionClickListener implements View.OnClickListener {
    public final SaldoHistorySingleActivity activity;
    public final int mode;

    public SaldoActionClickListener(final SaldoHistorySingleActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.mode) {
            case 0:
                if (AppHelper.isTopupHold(activity)) {
                    new TopUpConfirmationFragment();
                    TopUpConfirmationFragment.show4(activity.y(), "Topup " + AppHelper.getSaldoName(activity));
                } else {
                    AppHelper.startTopup(activity, activity.y(), Boolean.TRUE);
                }
                break;
            default:
                if (!AppHelper.nullToZero(AppHelper.getTotalSaldo(activity)).equals("0")) {
                    final WithdrawFragment withdrawDialog = new WithdrawFragment();
                    String saldoRiwayat = AppHelper.getTotalSaldo(activity);
                    saldoRiwayat = AppHelper.nullToZero(saldoRiwayat);
                    withdrawDialog.title = "Tarik Dana " + AppHelper.getSaldoName(activity);
                    // These fields must be set before show, because the fragment's onCreateView
                    // reads title and balanceText and its amount watcher reads balance.
                    withdrawDialog.balanceText = saldoRiwayat;
                    // parseInt throws NumberFormatException if the total is not a plain integer
                    // string, such as one with a decimal point.
                    withdrawDialog.balance = Integer.parseInt(saldoRiwayat);
                    withdrawDialog.show(activity.y(), "withdraw");
                } else {
                    ToastUtils.makeToast(1, activity, AppHelper.getSaldoName(this.activity) + " saat ini adalah 0").show();
                }
        }
    }
}
