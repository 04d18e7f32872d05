package app.home;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.toast.ToastUtils;
import app.util3.AppHelper;

import choice.ChoiceCallback;

import scanner.ScannerFragment;

/**
 * The buttons of KostumDialogFragment, by kind: 0 closes the dialog, 1 picks a phone number from
 * Contacts (the result comes back through the fragment's picker), 2 scans a code into the number
 * field, 3 goes on to the checkout of the chosen nominal with the number as its note.
 */
public final class ActionClickListener implements View.OnClickListener, ChoiceCallback {

    public final KostumDialogFragment fragment;
    public final int kind;

    public ActionClickListener(KostumDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.dismiss();
                break;
            case 1:
                fragment.picker.launch(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
                break;
            case 2: {
                ScannerFragment scanner = new ScannerFragment();
                scanner.resultSaver = this;
                scanner.scanType = "scan_all";
                scanner.show(fragment.getActivity().getSupportFragmentManager(), "scan");
                break;
            }
            default: {
                FragmentActivity activity = fragment.getActivity();
                String number = fragment.input_field.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.makeError(activity, "Masukkan nomor terlebih dahulu").show();
                } else if (TextUtils.isEmpty(fragment.subtitle)) {
                    ToastUtils.makeError(activity, "Pilih nominal terlebih dahulu").show();
                } else if (AppHelper.checkLoginAndActive(activity)) {
                    Intent intent = AppHelper.getCheckoutIntent(activity, true);
                    intent.putExtra("id_barang", fragment.subtitle);
                    intent.putExtra("jumlah_item", "1");
                    intent.putExtra("catatan", number);
                    activity.startActivity(intent);
                }
                break;
            }
        }
    }

    /** Kind 2: the scanned code becomes the number. */
    @Override
    public void onValueSelected(String name, String value) {
        fragment.input_field.setText(value);
    }
}
