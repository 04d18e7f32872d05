/*
 * Reacts to spinner selections on the address screen by requesting dependent lists. Action 0 sends
 * the selected province id to get_kota.php with code 2. Any other action sends the selected city
 * id to get_kecamatan.php with code 3. Each selection sends a new request.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import co.zalnevex.AKUN.TambahAlamat;

import java.util.HashMap;

import app.checkout3.FileUploader;

public final class TambahAlamatSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int action;
    public final TambahAlamat activity;

    public TambahAlamatSelectionListener(TambahAlamat activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    private final void clearSelection(AdapterView container) {
    }

    private final void clearSelectionFromSpinner(AdapterView spinner) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.action) {
            case 0: {
                TambahAlamat activity = this.activity;
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("url", activity.getString(2131755078) + "alamat/get_kota.php");
                // The id comes from spinnerProvinsi's current position rather than the position
                // argument, so idProvinsi must stay aligned with that spinner's items.
                requestParams.put("id_provinsi", (String) activity.idProvinsi.get(activity.spinnerProvinsi.getSelectedItemPosition()));
                new FileUploader(activity, requestParams, 2, activity);
                return;
            }
            default: {
                TambahAlamat activity = this.activity;
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("url", activity.getString(2131755078) + "alamat/get_kecamatan.php");
                // idKota is likewise indexed by spinnerKota's current position and must match its
                // items.
                requestParams.put("city_id", (String) activity.idKota.get(activity.spinnerKota.getSelectedItemPosition()));
                new FileUploader(activity, requestParams, 3, activity);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        int action = this.action;
    }
}
