/*
 * Switches the shipping dialog between its two address sources when a radio button is checked,
 * then starts the network load that source needs, with ShippingFragment as the result callback.
 * Only a button becoming checked does anything; the listener of the button being unchecked returns
 * without acting.
 */
package app.checkout3;

import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;

public final class AddressToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final ShippingFragment fragment;

    public AddressToggleListener(final ShippingFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    // Mode 0 shows the province/city/district pickers, the other mode the saved main address.
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        switch (this.mode) {
            default: {
                if (isChecked) {
                    this.fragment.addressLayout.setVisibility(View.GONE);
                    this.fragment.addressCard.setVisibility(View.VISIBLE);
                    // Request 4 fetches the main address only while destinationId is null.
                    // onResult code 4 sets destinationId on success, so choosing this option again
                    // later reuses the address already shown.
                    if (this.fragment.destinationId == null) {
                        final HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("url", this.fragment.getString(2131755078) + "alamat/get_alamat_utama.php");
                        new FileUploader(this.fragment.getActivity(), hashMap, 4, this.fragment);
                        return;
                    }
                    break;
                }
                break;
            }
            case 0: {
                if (isChecked) {
                    this.fragment.addressLayout.setVisibility(View.VISIBLE);
                    this.fragment.addressCard.setVisibility(View.GONE);
                    final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                    hashMap2.put("url", this.fragment.getString(2131755078) + "alamat/get_provinsi.php");
                    // Request code 1 returns the province list. It is fetched again on every
                    // check, and onResult builds provinsiIds from scratch each time.
                    new FileUploader(this.fragment.getActivity(), hashMap2, 1, this.fragment);
                    break;
                }
                break;
            }
        }
    }
}
