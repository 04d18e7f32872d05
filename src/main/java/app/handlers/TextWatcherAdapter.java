package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.checkout3.FileUploader;
import app.home.HomeFragment;
import app.util3.AppHelper;

import co.zalnevex.AKUN.VOUCHER.DialogConvertSaldo;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.R;

import java.util.HashMap;

/**
 * Text watcher for one input, chosen by kind: 0 the points field of DialogConvertSaldo, 5 the
 * home search field, 6 and 7 the reseller price of the two checkouts. Only afterTextChanged acts.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final int kind;
    public final Object target;
    // Read by DispatchRunnable kind 3 for the dropdown end icon; no kind here sets it.
    public Object delegate;

    public TextWatcherAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 5: {
                // From three characters on, suggestions for the typed text are asked for; the
                // reply (request 3) fills the field's dropdown.
                HomeFragment fragment = (HomeFragment) this.target;
                String query = s.toString().trim();
                if (query.length() >= 3 && fragment.getActivity() != null && fragment.isAdded()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", fragment.getString(R.string.server) + "dashboard/cari_produk.php");
                    params.put("cari_query", query);
                    params.put("sort", "0");
                    params.put("posisi", "0");
                    params.put("show_empty", String.valueOf(AppHelper.isShowEmptyProduct(fragment.getActivity())));
                    new FileUploader(fragment.getActivity(), params, 3, fragment);
                }
                return;
            }
            case 6:
                ((KonfirmasiTransaksi) this.target).refreshCheckoutTotals();
                return;
            case 7:
                ((KonfirmasiTranskasiSingle) this.target).refreshTotals();
                return;
            default: {
                // The balance to be received: whole conversion units in the typed points times
                // the balance per unit. 250 points at 100 per unit count as 2 units.
                DialogConvertSaldo dialog = (DialogConvertSaldo) this.target;
                String digits = s.toString().replaceAll("\\D+", "");
                int points;
                try {
                    points = digits.isEmpty() ? 0 : Integer.parseInt(digits);
                } catch (NumberFormatException e) {
                    points = 0;
                }
                if (points > dialog.poinBalance) {
                    dialog.amountInput.setError(dialog.poinLabel + " anda tidak mencukupi");
                }
                int units = points / dialog.poinPerUnit;
                dialog.infoText.setText(AppHelper.formatRupiah(String.valueOf(units * dialog.saldoValue)));
            }
        }
    }
}
