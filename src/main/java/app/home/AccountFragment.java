package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.handlers.MultiViewAdapter;
import app.model.MenuItem2;
import app.util3.AppHelper;
import app.check.AppHandler;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import callbacks.CallbackHandler;
import co.zalnevex.R;
import java.util.HashMap;

/**
 * The account tab: the user's photo, name and email (a tap opens the profile, or the login when
 * nobody is logged in) above the account menu. The menu is the shop's own list (brand preference
 * list_akun_kostum, entries judul/icon/tujuan/nilai) or, without one, the standard entries.
 */
public class AccountFragment extends Fragment {

    public View header;
    public ImageView photoView;
    public TextView nameText;
    public TextView emailText;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        recyclerView = view.findViewById(R.id.accountList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        header = view.findViewById(R.id.accountHeader);
        photoView = view.findViewById(R.id.accountPhoto);
        nameText = view.findViewById(R.id.accountName);
        emailText = view.findViewById(R.id.accountEmail);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String photo = getActivity().getSharedPreferences("brand", Context.MODE_PRIVATE).getString("akun_url", "none");
        loadPhoto(photo);
        loadMenus();
        // With this tab the dashboard leaves the account checks of dashboard/akun.php (moderation,
        // email verification) to it; they are asked for the same way.
        if (!AppHelper.getUserId(getActivity()).equals("none")) {
            AppHandler handler = new AppHandler(10);
            handler.primary = getActivity();
            HashMap params = new HashMap();
            params.put("url", getString(R.string.base) + "dashboard/akun.php");
            // the header shows the name once the reply has saved it
            new FileUploader(getActivity(), params, 1, new ResultCallback() {
                public void onResult(int code, String reply) {
                    handler.onResult(code, reply);
                    loadMenus();
                }

                public void onCancel() {
                }
            });
            handler.secondary = new CallbackHandler(7, getActivity());
        }
    }

    /** Shows the profile picture from url; "none" or an empty url leaves the default icon. */
    public void loadPhoto(String url) {
        if (photoView == null) {
            return;
        }
        if (url == null || url.isEmpty() || url.equals("none")) {
            photoView.setImageResource(android.R.drawable.ic_menu_myplaces);
        } else {
            Picasso.get().load(url).into(photoView);
        }
    }

    /** Fills the header from the stored user and rebuilds the menu list. */
    public void loadMenus() {
        if (getActivity() == null || recyclerView == null) {
            return;
        }
        boolean loggedIn = !AppHelper.getUserId(getActivity()).equals("none");
        if (loggedIn) {
            nameText.setText(AppHelper.getUserName(getActivity()));
            emailText.setText(AppHelper.getUserEmail(getActivity()));
        } else {
            nameText.setText("Masuk / Daftar");
            emailText.setText("Masuk untuk melihat akun anda");
        }
        header.setOnClickListener(new AccountClickListener(this, loggedIn ? 0 : 1));

        ArrayList<MenuItem2> menus = new ArrayList<>();
        // the fallback for an entry without a picture link of its own: a placeholder the adapter can load
        String icon = "android.resource://" + getActivity().getPackageName() + "/" + R.drawable.placeholder;
        String custom = getActivity().getSharedPreferences("brand", Context.MODE_PRIVATE).getString("list_akun_kostum", "none");
        try {
            if (!custom.equals("none")) {
                JSONArray data = new JSONObject(custom).optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject entry = data.getJSONObject(i);
                    menus.add(new MenuItem2(1, entry.optString("judul"), entry.optString("icon"), icon, entry.optInt("tujuan"), entry.optString("nilai")));
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(getActivity(), e, null);
            menus.clear();
        }
        if (menus.isEmpty()) {
            addDefaultMenus(menus, loggedIn, icon);
        }
        recyclerView.setAdapter(new MultiViewAdapter(getActivity(), menus, Boolean.FALSE, 4));
    }

    private void addDefaultMenus(ArrayList<MenuItem2> menus, boolean loggedIn, String icon) {
        menus.add(new MenuItem2(2, "Akun", "", "", 0, ""));
        if (loggedIn) {
            menus.add(new MenuItem2(1, "Informasi Akun", "", icon, 6, ""));
            menus.add(new MenuItem2(1, "Alamat Saya", "", icon, 7, ""));
            menus.add(new MenuItem2(1, "Keranjang Belanja", "", icon, 5, ""));
            menus.add(new MenuItem2(1, "Favorit", "", icon, 13, ""));
            menus.add(new MenuItem2(1, "Chat", "", icon, 8, ""));
            if (AppHelper.isSaldoEnabled(getActivity())) {
                menus.add(new MenuItem2(1, "Riwayat " + AppHelper.getSaldoName(getActivity()), "", icon, 10, ""));
            }
            menus.add(new MenuItem2(1, "Referral", "", icon, 14, ""));
        }
        menus.add(new MenuItem2(2, "Lainnya", "", "", 0, ""));
        menus.add(new MenuItem2(1, "Promo", "", icon, 4, ""));
        menus.add(new MenuItem2(1, "Halaman", "", icon, 11, ""));
        menus.add(new MenuItem2(1, "Kontak", "", icon, 12, ""));
    }
}
