/*
 * Full-screen sheet listing the PIN options, built in onStart from the "settings" preferences and
 * handed to an OptionItemClickListener of kind 0. When pin_status is true it lists four entries
 * (change, fingerprint toggle, reset, delete) and sets hasPin; otherwise it lists only the create
 * entry. The listener reads hasPin to tell the two meanings of position 0 apart, so the entry
 * order here must match its branches.
 */
package app.pin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import app.checkout3.InsetsScrimDrawable;
import app.handlers.ViewClickHandler;
import co.zalnevex.R;

import java.util.ArrayList;

public class PinOptionsFragment extends DialogFragment {
    public ListView optionList;
    /**
     * Read by OptionItemClickListener to choose between create and change at position 0; this
     * class assigns it only in onStart.
     */
    public boolean hasPin = false;

    public PinOptionsFragment() {
    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 2131820554);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View walkthroughview = inflater.inflate(2131493028, container, false);

        // cari view

        ImageButton closeButton = (ImageButton) walkthroughview.findViewById(R.id.backbutton);
        InsetsScrimDrawable.applyInsetsView(getActivity(), walkthroughview);
        // The close button is handled by ViewClickHandler code 5 with this fragment.
        closeButton.setOnClickListener(new ViewClickHandler(5, this));

        optionList = (ListView)walkthroughview.findViewById(2131297057);


        return walkthroughview;
    }

    public void onStart() {
        super.onStart();

        Dialog mDialog = getDialog();

        if (mDialog != null) {
            // The window is stretched to MATCH_PARENT (-1) in both directions and uses the
            // appDialogSlideDown animation.
            mDialog.getWindow().setLayout(-1, -1);
            mDialog.getWindow().setWindowAnimations(R.style.appDialogSlideDown);

            // Rebuilt on every start, so the fingerprint label reflects the flag stored at that
            // moment.
            ArrayList<CharSequence> optionlist = new ArrayList<>();

            SharedPreferences settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
            if (settings.getBoolean("pin_status", false)){
                hasPin = true;
                optionlist.add("Ubah PIN");
                if (getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("fingerprint", false))
                {
                    optionlist.add("Matikan Fingerprint lock");
                }
                else
                {
                    optionlist.add("Aktifkan Fingerprint lock");
                }

                optionlist.add("Lupa PIN / Reset PIN");
                optionlist.add("Hapus PIN");
            }
            else
            {
                optionlist.add("Buat PIN");
            }

            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this.getActivity(), 2131493101, 2131297334, optionlist);
            optionList.setAdapter(adapter);
            optionList.setOnItemClickListener(new OptionItemClickListener(0, this));
        }



    }

}
