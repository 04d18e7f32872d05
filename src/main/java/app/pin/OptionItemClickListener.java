/*
 * Routes item clicks from four kinds of list to the object stored in target, chosen by the kind
 * code given at construction. Kind 0 handles PinOptionsFragment's option list, 1 a DropdownPopup,
 * 2 a SearchView, and any other value the SettingsActivity menu. Target is cast inside each
 * branch, so a kind that doesn't match its target type throws ClassCastException on the first
 * click. For kind 0, what a position means depends on PinOptionsFragment.hasPin, because that
 * fragment lists one option without a PIN and four with one. This listener is also the owner
 * handed to ActionClickListener and to the PIN callbacks it creates.
 */
package app.pin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.biometric.s_2;
import androidx.fragment.app.FragmentManager;

import app.core2.AlertParams;
import app.auth.MultiDispatcher;
import app.check.BiometricAvailability;
import app.core2.AlertDialogBuilder;
import app.handlers.DialogClickHandler;
import app.popup.DropdownPopup;
import app.tagged.TaggedHolder;
import app.util3.AppHelper;
import co.zalnevex.R;
import co.zalnevex.SettingsActivity;
import co.zalnevex.UbahPassword;

public final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Held as Object and cast per kind; ActionClickListener reads it back through owner.target.
     */
    public final Object target;
    public OptionItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                PinOptionsFragment des = (PinOptionsFragment) target;

                // Without a PIN, position 0 is the only entry, so it opens the PIN screen in
                // create mode 1 with a MultiDispatcher callback built around this listener.
                if (position == 0 && !des.hasPin) {
                    Context context = des.getActivity();
                    FragmentManager fragmentManager = des.getActivity().getSupportFragmentManager();
                    MultiDispatcher pinCallback = new MultiDispatcher(4, this);
                    SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

                    // The override_input_pin preference, false by default, picks PinFragment over
                    // PinDialogFragment; both get the same mode and callback, only under different
                    // field names.
                    if (settings.getBoolean("override_input_pin", false))
                    {
                        PinFragment newFragment = new PinFragment();
                        newFragment.pinMode = 1;
                        newFragment.pinCallback = pinCallback;
                        newFragment.show(fragmentManager, "pin");
                    }
                    else
                    {
                        PinDialogFragment newFragment = new PinDialogFragment();
                        newFragment.mode = 1;
                        newFragment.callback = pinCallback;
                        newFragment.show(fragmentManager, "pin");
                    }
                }
                else if (position == 0)
                {
                    // With a PIN, position 0 is the change entry: mode 2 with no success callback
                    // passed to either screen.
                    Context context = des.getActivity();
                    FragmentManager fragmentManager = des.getActivity().getSupportFragmentManager();


                    SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                    if (settings.getBoolean("override_input_pin", false))
                    {
                        PinFragment newFragment = new PinFragment();
                        newFragment.pinMode = 2;
                        newFragment.pinCallback = null;
                        newFragment.show(fragmentManager, "pin");
                    }
                    else
                    {
                        PinDialogFragment newFragment = new PinDialogFragment();
                        newFragment.mode = 2;
                        newFragment.callback = null;
                        newFragment.show(fragmentManager, "pin");
                    }
                }
                else if (position == 1)
                {
                    // Position 1 is the fingerprint entry. Only a canAuthenticate() result of 0
                    // offers the toggle; any other result clears the stored fingerprint flag and
                    // shows a notice whose buttons have no listener.
                    AlertDialogBuilder dialogv2 = new AlertDialogBuilder(des.getActivity(), 5);
                    AlertParams params = (AlertParams) dialogv2.params;
                    params.mIconId = R.mipmap.ic_stay_primary_portrait_24dp;

                    BiometricAvailability biometricManager = new BiometricAvailability(new s_2(des.getActivity()));
                    if (biometricManager.canAuthenticate() == 0) {

                        // The stored "fingerprint" flag, false by default, decides whether the
                        // alert offers to turn it off (ActionClickListener action 0) or on (action
                        // 1).
                        if (des.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("fingerprint", false))
                        {
                            params.mTitle = "Matikan Fingerprint";
                            params.mMessage = "Apa anda yakin ingin mematikan fingerprint lock?";
                            dialogv2.setPositiveButton("Matikan Fingerprint", new ActionClickListener(this, 0));
                        }
                        else
                        {
                            params.mTitle = "Aktifkan Fingerprint";
                            params.mMessage = "Aktifkan fingerprint lock pada saat membuka aplikasi "+des.getString(R.string.app_name)+"?";
                            dialogv2.setPositiveButton("Aktifkan Fingerprint", new ActionClickListener(this, 1));
                        }
                    }
                    else
                    {
                        AppHelper.setFingerprintEnabled(des.getActivity(), false);
                        params.mMessage = "Perangkat anda tidak memiliki fingerprint, fitur ini tidak dapat diaktifkan.";
                        dialogv2.setPositiveButton("tutup", null);
                    }
                    dialogv2.setNegativeButton("Batal", null);
                    dialogv2.show();

                }
                else if (position == 2)
                {
                    // Position 2 confirms sending a reset link to the user's email. When the
                    // fragment is detached the click is ignored. The alert can't be cancelled, and
                    // its positive button uses action 2, which falls to ActionClickListener's
                    // reset_pin branch.
                    if (des.getActivity() != null)
                    {
                        AlertDialogBuilder dialogv2 = new AlertDialogBuilder(des.getActivity(), 5);
                        AlertParams params = (AlertParams) dialogv2.params;
                        params.mTitle = "Reset PIN";
                        params.mMessage = "Kami akan mengirim link reset PIN ke alamat email "+AppHelper.getUserEmail(des.getActivity());
                        dialogv2.setNegativeButton("Batal", null);
                        dialogv2.setPositiveButton("Kirim link reset", new ActionClickListener(this, 2));
                        params.mCancelable = false;
                        dialogv2.show();
                    }

                }
                else if (position == 3)
                {
                    {
                        // Position 3 deletes the PIN: the screen opens in mode 3 with the token
                        // "delete", which PinDialogFragment.submitPin sends as token_trans plus
                        // delete_pin=true.
                        Context context = des.getActivity();
                        FragmentManager fragmentManager = des.getActivity().getSupportFragmentManager();
                        TaggedHolder pinCallback = new TaggedHolder(6, this);
                        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

                        if (settings.getBoolean("override_input_pin", false))
                        {
                            PinFragment newFragment = new PinFragment();
                            newFragment.pinMode = 3;
                            newFragment.transactionToken = "delete";
                            newFragment.pinCallback = pinCallback;
                            newFragment.show(fragmentManager, "pin");
                        }
                        else
                        {
                            PinDialogFragment newFragment = new PinDialogFragment();
                            newFragment.mode = 3;
                            newFragment.token = "delete";
                            newFragment.callback = pinCallback;
                            newFragment.show(fragmentManager, "pin");
                        }
                    }

                }
                // Only positions 0 to 3 have a branch in this kind.
                return;
            case 1:
                // Sets the selection first, runs performItemClick only when an item listener is
                // registered, using the id mAdapter reports for that position, then dismisses the
                // popup even when there is no listener.
                DropdownPopup tpl = (DropdownPopup) target;

                tpl.J.setSelection(position);
                AdapterView adapterView = tpl.J;
                if (adapterView.getOnItemClickListener() != null)
                    adapterView.performItemClick(view, position, tpl.mAdapter.getItemId(position));
                tpl.dismiss();
                return;
            case 2:
                SearchView searchView = (SearchView) target;

                androidx.appcompat.widget.SearchViewAccess.onItemClicked(searchView, position);

                return;
            default:
                // Any kind other than 0 to 2 treats target as the SettingsActivity menu. Position
                // 0 calls start() on a BiometricAvailability built with code 27, 1 opens
                // UbahPassword, 2 shows the PIN options sheet under the tag "setting_pin", and 3
                // asks for logout confirmation.
                SettingsActivity settingsActivity = (SettingsActivity) target;

                // Positions above 3 have no case and are ignored.
                switch (position)
                {
                    case 0:
                        BiometricAvailability biometricManager = new BiometricAvailability(27, settingsActivity);
                        biometricManager.start();
                        break;
                    case 1:
                        Intent ip2 = new Intent(settingsActivity, UbahPassword.class);
                        settingsActivity.startActivity(ip2);
                        break;
                    case 2:
                        PinOptionsFragment properties = new PinOptionsFragment();
                        properties.show(settingsActivity.y(),"setting_pin");
                        break;
                    case 3:
                        // The logout alert only asks; the positive button hands off to
                        // DialogClickHandler code 28 with this listener.
                        AlertDialogBuilder dialogv2 = new AlertDialogBuilder(settingsActivity, 5);
                        AlertParams params = (AlertParams) dialogv2.params;
                        params.mTitle = "Logout";
                        params.mMessage = "Apa anda yakin ingin keluar dari akun ini?";
                        dialogv2.setPositiveButton("Keluar", new DialogClickHandler(28, this));
                        dialogv2.setNegativeButton("Batal", null);
                        params.mIconId = R.mipmap.ic_exit_to_app_24dp;
                        dialogv2.show();
                        break;

                }
        }
    }
}
