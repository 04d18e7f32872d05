/*
 * Handles the delivery map screen's buttons. Kind 0 backs out with an empty result, and kind 1
 * returns the chosen location and recipient to the caller. Kind 2 asks the server for map data
 * between the member's point and the client's point, and any other kind turns the shown address
 * into an editable field. Kind 1 only acts while routeFound is true, and CameraIdleListener clears
 * it each time the map settles, so confirming depends on the state set after the latest map move.
 */
package app.checkout3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import co.zalnevex.DeliveryMapActivity;
import co.zalnevex.R;

import java.util.HashMap;

import validation.EmptyChecker;

public final class DeliveryMapClickListener implements View.OnClickListener
{
    public final int kind;
    public final DeliveryMapActivity activity;

    public DeliveryMapClickListener(DeliveryMapActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind) {
            case 0: {
                Intent intent = new Intent();
                // Returns result code 0 with an intent that carries no extras.
                activity.setResult(0, intent);
                activity.finish();
                break;
            }
            case 1: {
                DeliveryMapActivity context = activity;
                // With no route found, the click is ignored silently.
                if (context.routeFound) {
                    // Cek jika nomor belum diisi
                    if (EmptyChecker.isEmpty(context.phoneInput)) {
                        context.phoneInput.setError("Silahkan ini nomor telepon anda");
                        context.phoneInput.requestFocus();
                        // break leaves the whole switch, so each tap flags only the first missing
                        // field and nothing is returned.
                        break;
                    }

                    // Cek jika nama penerima kosong
                    if (EmptyChecker.isEmpty(context.recipientInput)) {
                        context.recipientInput.setError("Silahkan isi nama pemesan");
                        context.recipientInput.requestFocus();
                        break;
                    }

                    // Simpan nama di pengaturan
                    try {
                        // Saving the name is best effort: any exception is swallowed, and the
                        // result is still sent.
                        String name = context.recipientInput.getText().toString();
                        SharedPreferences settings = context.getSharedPreferences("settings", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("nama_delivery", name);
                        editor.apply();
                    } catch (Exception e) {
                    }

                    // Buat intent
                    Intent intent = new Intent();
                    // The coordinates are the ones last stored from the camera centre.
                    intent.putExtra("lat_member", context.latitude);
                    intent.putExtra("lng_member", context.longitude);

                    // Jika editText terlihat
                    if (context.addressInput.getVisibility() == 0) {
                        // Jika field masih kosong maka alamat yang tampil dipakai
                        if (EmptyChecker.isEmpty(context.addressInput)) {
                            intent.putExtra("nama", context.addressText.getText().toString());
                        } else {
                            intent.putExtra("nama", context.addressInput.getText().toString());
                        }
                    }
                    // Alamat yang dipilih
                    else {
                        intent.putExtra("nama", context.addressText.getText().toString());
                    }

                    // Put extra
                    intent.putExtra("no_hp_delivery", context.phoneInput.getText().toString());
                    intent.putExtra("nama_penerima", context.recipientInput.getText().toString());
                    // The shipping cost stored on the activity goes back under total_harga.
                    intent.putExtra("total_harga", context.shippingCost);

                    // Kirim intent ke halaman sebelumnya
                    context.setResult(-1, intent);
                    context.finish();
                }
                break;
            }
            case 2: {
                // Tampilkan progress bar
                DeliveryMapActivity context = activity;
                context.progressBar.setVisibility(View.VISIBLE);

                HashMap<String, String> params = new HashMap<String, String>();
                // Sends the member's current coordinates and the client's coordinates, each
                // converted to text.
                params.put("url", context.getString(R.string.base_api) + "transaksi/get_maps.php");
                params.put("lat_member", String.valueOf(context.latitude));
                params.put("lng_member", String.valueOf(context.longitude));
                params.put("lat_client", String.valueOf(context.clientLat));
                params.put("lng_client", String.valueOf(context.clientLng));
                FileUploader asyncTask = new FileUploader(context, params, 1, context);
                break;
            }
            default: {
                DeliveryMapActivity context = activity;
                context.addressInput.setVisibility(View.VISIBLE);
                // Pre-fills the field with the shown address and hides the label and copy button,
                // so kind 1 will then use the field's text unless it is left blank.
                context.addressInput.setText(context.addressText.getText().toString());
                context.addressText.setVisibility(View.GONE);
                context.copyButton.setVisibility(View.GONE);
                context.addressInput.requestFocus();

                // Tampilkan keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus is requested first so that the keyboard attaches to the address field.
                inputMethodManager.showSoftInput(context.addressInput, 1);
                break;
            }
        }
    }
}
