/*
 * Handles taps on an address row in one of two modes chosen by kind. Kind 0 builds a request map
 * from the row's address id with action "simpan", hands it to FileUploader and shows a progress
 * dialog. Any other kind opens a delete confirmation dialog. The adapter's host is cast to
 * AlamatSaya throughout, so this listener only works when that activity owns the adapter.
 */
package app.ui;

import co.zalnevex.R;

import android.view.View;

import co.zalnevex.AKUN.AlamatSaya;

import model.AddressItem;

import adapter.MultiViewAdapter;

import app.util3.AppHelper;

import app.checkout3.FileUploader;

import app.core2.AlertDialogBuilder;

import app.core2.AlertParams;

import app.handlers.DialogClickHandler;

import java.util.ArrayList;
import java.util.HashMap;

public final class AddressActionListener implements View.OnClickListener {
    public final int kind;

    public final MultiViewAdapter dataHolder;
    public final ProductViewHolder holder;

    public AddressActionListener(MultiViewAdapter ada, ProductViewHolder holder, int kind) {
        this.kind = kind;
        this.dataHolder = ada;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                HashMap<String, String> values = new HashMap<>();
                values.put("url", ((AlamatSaya) dataHolder.host).getString(2131755078) + "akun/get_alamat.php");
                // The position is read at tap time rather than bind time, so the id follows the
                // row's current place. If the row is mid-removal, getAdapterPosition returns -1
                // and get throws IndexOutOfBoundsException.
                values.put("id_alamat", String.valueOf(((ArrayList<AddressItem>) dataHolder.items).get(holder.getAdapterPosition()).id));
                values.put("aksi", "simpan");

                // The uploader is not stored. The host activity is passed as both the first and
                // last argument, with code 3.
                new FileUploader((AlamatSaya) dataHolder.host, values, 3, (AlamatSaya) dataHolder.host);
                AppHelper.showProgressDialog((AlamatSaya) dataHolder.host, "Tunggu sebentar", "Mengubah alamat pengiriman utama", false);
                break;

            default:
                // Title, message and icon are written straight onto the builder's params object.
                // The cast assumes that field holds an AlertParams.
                AlertDialogBuilder builder = new AlertDialogBuilder((AlamatSaya) dataHolder.host, 5);
                AlertParams params = (AlertParams) builder.params;
                params.mTitle = "Hapus Alamat";
                params.mMessage = "Apa anda yakin ingin menghapus alamat ini?";
                // The positive button wraps this listener in DialogClickHandler with code 15. The
                // negative button gets a null listener.
                builder.setPositiveButton("Hapus Alamat", new DialogClickHandler(15, this));
                builder.setNegativeButton("Batal", null);
                params.mIconId = android.R.drawable.ic_dialog_alert;
                builder.show();
                break;
        }
    }
}
