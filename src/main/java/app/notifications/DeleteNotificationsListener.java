package app.notifications;

import android.content.DialogInterface;

import co.zalnevex.NOTIFIKASI.NotifikasiActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

import app.checkout3.FileUploader;
import app.util3.AppHelper;

/**
 * Dialog button handler for deleting notifications. Mode 0 deletes everything in the shown tab,
 * and other modes delete the selected ids. Both modes report back to the activity with task code
 * 1.
 */
public final class DeleteNotificationsListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final NotifikasiActivity activity;

    public DeleteNotificationsListener(NotifikasiActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                // delete every notification of the current tab
                dialogInterface.dismiss();
                int p = activity.viewPager.getCurrentItem();
                HashMap<String, String> params = new HashMap<>();
                params.put("url", activity.getString(2131755078) + "akun/notifikasi/hapus_notif.php");
                // Page 0 of the pager is the unread tab. Every other page sends "sudah_dibaca".
                if (p == 0) {
                    params.put("tipe", "belum_dibaca");
                } else {
                    params.put("tipe", "sudah_dibaca");
                }
                AppHelper.showProgressDialog(activity, "", "Menghapus Semua Notifikasi...", false);
                new FileUploader(activity, params, 1, activity);
                break;

            default:
                // delete only the selected notifications
                dialogInterface.dismiss();
                int requestCode = NotifikasiActivity.DEFAULT_STATE;
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("url", activity.getString(2131755078) + "akun/notifikasi/hapus_notif.php");
                // The selected ids are sent as one JSON array string, e.g. ["12","15"]. An empty
                // selection sends "[]".
                JSONArray ids = new JSONArray();
                Iterator iterator = activity.selectedItems.iterator();
                while (iterator.hasNext()) {
                    String id = (String) iterator.next();
                    ids.put(id);
                }
                params2.put("id_notif", ids.toString());
                AppHelper.showProgressDialog(activity, "", "Menghapus Notifikasi", false);
                new FileUploader(activity, params2, 1, activity);
                break;
        }
    }
}
