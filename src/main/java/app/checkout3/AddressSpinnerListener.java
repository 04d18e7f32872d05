/*
 * Handles selections in the shipping dialog's province, city and district spinners, which load one
 * after another. Mode 0 (province) and mode 1 (city) each build a request map and start a
 * FileUploader with request code 2 or 3, passing ShippingFragment as the callback; its onResult
 * then fills the next spinner. Mode 2 (district) only records the chosen id. Every lookup reads
 * the id at the spinner's selected position from the fragment's id maps, so a map must be filled
 * before its listener is attached.
 */
package app.checkout3;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

public final class AddressSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final ShippingFragment fragment;

    public AddressSpinnerListener(final ShippingFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private void onNothingSelectedKecamatan(final AdapterView adapterView) {
    }

    private void onNothingSelectedKota(final AdapterView adapterView) {
    }

    private void onNothingSelectedProvinsi(final AdapterView adapterView) {
    }

    @Override
    public void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id) {
        switch (this.mode) {
            case 0: {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                // The id maps are keyed by boxed Integer positions, so get on the selected
                // position returns the id stored for that same row when the list was parsed.
                hashMap.put("url", this.fragment.getString(2131755078) + "alamat/get_kota.php");
                hashMap.put("id_provinsi", (String) this.fragment.provinsiIds.get(this.fragment.provinsiSpinner.getSelectedItemPosition()));
                new FileUploader(this.fragment.getActivity(), hashMap, 2, this.fragment);
                // The bar shown here is hidden again at the start of ShippingFragment.onResult,
                // whatever that response contains.
                this.fragment.progressBar.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("url", this.fragment.getString(2131755078) + "alamat/get_kecamatan.php");
                hashMap.put("city_id", (String) this.fragment.kotaIds.get(this.fragment.kotaSpinner.getSelectedItemPosition()));
                new FileUploader(this.fragment.getActivity(), hashMap, 3, this.fragment);
                this.fragment.progressBar.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                // The default case covers mode 2, the district spinner. It sends no request and
                // just stores the chosen district id on the fragment.
                this.fragment.selectedAddressId = (String) this.fragment.kecamatanIds.get(this.fragment.kecamatanSpinner.getSelectedItemPosition());
                return;
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView adapterView) {
        // Every case is empty and falls through, so clearing the selection leaves the fragment's
        // state unchanged.
        switch (this.mode) {
            case 2: {
            }
            case 1: {
            }
            case 0: {}
            default: {
            }
        }
    }
}
