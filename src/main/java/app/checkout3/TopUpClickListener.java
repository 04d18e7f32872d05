/*
 * For any mode except 0, the checks run in a fixed order and the first one that fails ends the
 * tap: verification in progress, app deactivated, below the minimum, above the maximum, then the
 * 300000 cap for an unverified owner. Only when all of them pass does it show loading and post
 * set_topup with the typed amount, using FileUploader mode 1 with the fragment as callback, so
 * TopUpAmountFragment.onResult handles the reply.
 */
package app.checkout3;

import android.view.View;

import java.util.HashMap;

import app.core2.AlertDialogBuilder;
import app.util3.AppHelper;

/**
 * Click handler for TopUpAmountFragment. Mode 0 calls dismiss() on the fragment; any other
 * mode validates the typed amount and requests a top-up.
 */
public final class TopUpClickListener implements View.OnClickListener {
    public final TopUpAmountFragment owner;
    public final int mode;

    public TopUpClickListener(TopUpAmountFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                TopUpAmountFragment fragment = owner;
                fragment.dismiss();

                return;
            default:
                TopUpAmountFragment topupFragment = owner;

                // Statuses 8 and 9 are tested first because the next branch, greater than 6, would
                // otherwise catch them and show the deactivated message.
                if (AppHelper.getVerifiedStatus(topupFragment.getActivity()) == 8
                        || AppHelper.getVerifiedStatus(topupFragment.getActivity()) == 9) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(topupFragment.getActivity(), 5);
                    f.c_2 alertParams = (f.c_2) builder.params;
                    alertParams.g = "Maaf, Pemilik aplikasi ini sedang dalam proses verifikasi identitas, saat ini anda tidak bisa melakukan transaksi apapun pada aplikasi ini.";
                    builder
                            .setButton("Tutup", null);
                    alertParams.n = false;
                    builder
                            .show();
                } else if (AppHelper.getVerifiedStatus(topupFragment.getActivity()) > 6) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(topupFragment.getActivity(), 5);
                    f.c_2 alertParams = (f.c_2) builder.params;
                    alertParams.g = "Maaf, Aplikasi ini telah di nonaktifkan.";
                    builder.setButton("Tutup", null);
                    alertParams.n = false;
                    builder.show();
                } else if (topupFragment.minTopUp > 0
                        && topupFragment.amountInput.getCleanIntValue() < topupFragment.minTopUp) {
                    topupFragment.amountInput
                            .setError("Minimal topup yaitu " + AppHelper.formatRupiah(String.valueOf(topupFragment.minTopUp)));
                    topupFragment.amountInput.requestFocus();
                } else if (topupFragment.maxTopUp != null && topupFragment.maxTopUp > 0
                        && topupFragment.amountInput.getCleanIntValue() > topupFragment.maxTopUp) {
                    topupFragment.amountInput
                            .setError("Maksimal topup yaitu " + AppHelper.formatRupiah(String.valueOf(topupFragment.maxTopUp)));
                    topupFragment.amountInput.requestFocus();
                } else if (AppHelper.getVerifiedStatus(topupFragment.getActivity()) != 4
                        && topupFragment.amountInput.getCleanIntValue() > 300000) {
                    AlertDialogBuilder builder2 = new AlertDialogBuilder(topupFragment.getActivity(), 5);
                    f.c_2 alertParams2 = (f.c_2) builder2.params;
                    alertParams2.g = "Maaf, Pemilik aplikasi ini belum melakukan verifikasi identitas. Demi keamanan, anda tidak bisa melakukan topup diatas Rp.300.000.";
                    builder2.setButton("Tutup", null);
                    alertParams2.n = false;
                    builder2.show();
                } else {
                    AppHelper.showLoading(topupFragment.getActivity());
                    HashMap map = new HashMap();
                    map.put("url", topupFragment.getString(2131755078) + "akun/saldo/set_topup.php");
                    map.put("jumlah_topup", topupFragment.amountInput.getCleanIntValueString());
                    new FileUploader(topupFragment.getActivity(), map, 1, topupFragment);
                }

        }
    }
}
