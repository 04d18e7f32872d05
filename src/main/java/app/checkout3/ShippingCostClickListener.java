/*
 * Handles the shipping sheet's buttons. Kind 0 closes the sheet, and any other kind requests the
 * shipping cost with the product weight and origin id from the fragment's arguments, using mode 5
 * with the fragment as callback.
 */
package app.checkout3;

import android.view.View;

import co.zalnevex.R;

import java.util.HashMap;

public final class ShippingCostClickListener implements View.OnClickListener
{
    public final int kind;
    public final ShippingFragment owner;

    public ShippingCostClickListener(ShippingFragment owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind) {
            case 0: {
                owner.dismiss();
                break;
            }
            default: {
                ShippingFragment context = owner;
                if (context.otherAddressRadio.isChecked()) {
                    // A missing destination, whether null, empty or the text "null", sends nothing
                    // and only re-enables the same-address option.
                    if (context.destinationId == null || context.destinationId.equals("") || context.destinationId.equals("null")) {
                        context.sameAddressRadio.setEnabled(true);
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", context.getString(R.string.base_api) + "alamat/cek_ongkir.php");
                        params.put("nomor_origin", context.originNumber);
                        // This branch sends destinationId, while the branch below sends
                        // selectedAddressId; the rest of the request is the same.
                        params.put("nomor_destinasi", context.destinationId);
                        // berat_produk and id_origin must be in the arguments bundle, since a
                        // missing key is sent as null.
                        params.put("berat", context.arguments.getString("berat_produk"));
                        params.put("id_origin", context.arguments.getString("id_origin"));
                        new FileUploader(context.getActivity(), params, 5, context);
                        // The progress bar is shown only when a request was made.
                        context.progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", context.getString(R.string.base_api) + "alamat/cek_ongkir.php");
                    params.put("nomor_origin", context.originNumber);
                    params.put("nomor_destinasi", context.selectedAddressId);
                    params.put("berat", context.arguments.getString("berat_produk"));
                    params.put("id_origin", context.arguments.getString("id_origin"));
                    new FileUploader(context.getActivity(), params, 5, context);
                    context.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
