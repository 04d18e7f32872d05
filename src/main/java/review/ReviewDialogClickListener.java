/*
 * Acts on a choice from a testimonial row's dialog. The holder's f field must hold that row's
 * ReviewMenuClickListener. Its owner adapter supplies the TestimoniActivity through extra, and its
 * position picks the LoadingRow. Kind 0 shows a loading indicator and starts an upload to the
 * delete_testimoni.php address. Every other kind calls reportTestimoni with the row's userId.
 */
package review;

import android.content.DialogInterface;

import co.zalnevex.R;
import co.zalnevex.ULASAN.TestimoniActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.checkout3.FileUploader;
import app.handlers.MultiViewAdapter;
import app.util3.AppHelper;

public final class ReviewDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Its f field is cast to ReviewMenuClickListener on every click, so any other value throws
     * ClassCastException.
     */
    public final androidx.biometric.s_2 holder;
    public final int kind;

    public ReviewDialogClickListener(androidx.biometric.s_2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MultiViewAdapter adapter;
        ReviewMenuClickListener listener;
        switch (kind) {
            case 0:
                TestimoniActivity activity = (TestimoniActivity) ((ReviewMenuClickListener) holder.f).owner.extra;
                AppHelper.showLoading(activity);
                HashMap<String, String> data = new HashMap();
                data.put("url", String.valueOf(activity.getString(R.string.baseDomainUrl)) + "akun/ulasan/delete_testimoni.php");
                // The activity serves as both the context and the result callback, with request
                // code 4.
                new FileUploader(activity, data, 4, activity);
                break;
            case 1:
                // The row index was fixed when the menu listener was built, and it is read from
                // adapter.items as the list stands now.
                listener = (ReviewMenuClickListener) holder.f;
                adapter = listener.owner;
                ((TestimoniActivity) adapter.extra).reportTestimoni(((LoadingRow) ((ArrayList) adapter.items).get(listener.position)).userId);
                break;
            default:
                listener = (ReviewMenuClickListener) holder.f;
                adapter = listener.owner;
                ((TestimoniActivity) adapter.extra).reportTestimoni(((LoadingRow) ((ArrayList) adapter.items).get(listener.position)).userId);
        }
    }
}
