/*
 * Handles alert dialog buttons for several screens, chosen by kind. Kind 0 dismisses and closes
 * the change-password screen, kind 1 submits an app report, and kind 2 dismisses and closes the
 * report screen. Any other kind asks the server to delete the chat for the chat screen's item.
 * Target is cast per kind, so it must match the branch.
 */
package app.checkout3;

import android.content.DialogInterface;

import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.AKUN.LaporkanAplikasi;
import co.zalnevex.R;
import co.zalnevex.UbahPassword;

import java.util.HashMap;

import app.util3.AppHelper;
import listeners.ActionClickListener;
import validation.EmptyChecker;

/**
 * Unified DialogInterface.OnClickListener — kind selects behavior
 */
public final class DialogButtonListener implements android.content.DialogInterface.OnClickListener
{
    public final int    kind;
    public final Object target;

    public DialogButtonListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int id) {
        switch (kind){
            case 0: {
                dialog.dismiss();
                ((UbahPassword) target).finish();
                break;
            }
            case 1:
            {
                // Report submission for LaporkanAplikasi
                LaporkanAplikasi laporkan = (LaporkanAplikasi) ((ActionClickListener) target).activity;
                int defaultCode = 0;
                // cancel stays true to allow sending and turns false only when a guest leaves a
                // required field empty.
                Boolean cancel = true;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("url", laporkan.getString(R.string.report_server) + "log/report");

                // A stored user id other than "none" or empty is sent in place of contact details;
                // without one, the name and WhatsApp number are required and checked in that
                // order, stopping at the first empty field.
                if (!AppHelper.getUserId(laporkan).equals("none") && !AppHelper.getUserId(laporkan).equals("")){
                    params.put("id_user", AppHelper.getUserId(laporkan));
                }
                else {
                    if (EmptyChecker.isEmpty(laporkan.editContact)) {
                        laporkan.editContact.setError("Silahkan isi nama anda terlebih dulu");
                        laporkan.editContact.requestFocus();
                        cancel = false;
                    } else if (EmptyChecker.isEmpty(laporkan.editLink)) {
                        laporkan.editLink.setError("Silahkan isi nomor Whatsapp anda terlebih dulu");
                        laporkan.editLink.requestFocus();
                        cancel = false;
                    } else {
                        params.put("nama_pelapor", laporkan.editContact.getText().toString());
                        params.put("nomor_wa", laporkan.editLink.getText().toString());
                    }
                }
                // These entries are added even when validation failed, but in that case the map is
                // discarded unsent.
                params.put("isi_laporan", laporkan.editDetail.getText().toString());
                params.put("jenis_laporan", laporkan.spinnerKategori.getSelectedItem().toString());


                // Field tidak lengkap maka laporan tidak dikirim
                if (cancel) {
                    // Mode 1 is used with the report screen as both context and callback, and the
                    // progress dialog is shown right after.
                    FileUploader asyncTask = new FileUploader(laporkan, params, 1, laporkan);
                    AppHelper.showProgress(laporkan, "", "Sedang menyimpan laporan...", false);
                }
                break;
            }
            case 2:
            {
                // Dismiss and finish
                dialog.dismiss();
                ((LaporkanAplikasi) target).finish();
                break;
            }
            default: {
                ChatActivity context = (ChatActivity) target;
                AppHelper.showProgress(context, "", "Menghapus diskusi", false);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("url", context.getString(R.string.base_api) + "akun/chat/hapus_chat.php");
                params.put("id_barang", context.itemId);
                // The delete request passes mode 6 rather than 1, with the chat screen as
                // callback.
                FileUploader asyncTask = new FileUploader(context, params, 6, context);
                break;
            }
        }
    }
}
