package app.pagedata;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.checkout3.TopUpConfirmationFragment;
import app.handlers.ViewClickHandler;
import app.toast.ToastUtils;
import app.util3.AppHelper;

import co.zalnevex.AKUN.CHAT.SemuaChatActivity;
import co.zalnevex.CariActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.NOTIFIKASI.NotifikasiActivity;

/**
 * Clicks on the dashboard toolbar, by kind: 0 the balance tile (top-up), 1 and 6 search, 2 the
 * info icon shown instead of search on the free plan, 3 cart, 4 chats, 5 notifications.
 */
public final class WebsiteLinkHolder implements View.OnClickListener {
    public final Dashboard_New context;
    public final int kind;

    public WebsiteLinkHolder(Dashboard_New context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Dashboard_New dashboard = this.context;
        switch (this.kind) {
            case 0:
                if (AppHelper.getUserId(dashboard).equals("none")) {
                    ToastUtils.info(1, dashboard, "Silahkan login terlebih dulu").show();
                    return;
                }
                // While top-up is on hold, the pending top-up is shown instead of a new one.
                if (AppHelper.isTopupHold(dashboard)) {
                    new TopUpConfirmationFragment().show4(dashboard.getSupportFragmentManager(), "Topup " + AppHelper.getSaldoName(dashboard));
                } else {
                    AppHelper.startTopup(dashboard, dashboard.getSupportFragmentManager(), false);
                }
                return;
            case 2: {
                // The button opens the shop builder's website (ViewClickHandler kind 6).
                AlertDialog dialog = new AlertDialog.Builder(dashboard)
                        .setMessage("Fitur pencarian belum tersedia di aplikasi ini.")
                        .setPositiveButton("Kunjungi website", null)
                        .setNegativeButton("Tutup", null)
                        .show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ViewClickHandler(6, this));
                return;
            }
            case 3:
                if (AppHelper.checkLoginAndActive(dashboard)) {
                    dashboard.startActivity(new Intent(dashboard, KeranjangBelanja.class));
                }
                return;
            case 4:
                if (AppHelper.checkLoginAndActive(dashboard)) {
                    dashboard.startActivity(new Intent(dashboard, SemuaChatActivity.class));
                }
                return;
            case 5:
                if (AppHelper.checkLoginAndActive(dashboard)) {
                    dashboard.startActivity(new Intent(dashboard, NotifikasiActivity.class));
                }
                return;
            default:
                // Kinds 1 and 6: the search screen, where the query is typed.
                dashboard.startActivity(new Intent(dashboard, CariActivity.class));
        }
    }
}
