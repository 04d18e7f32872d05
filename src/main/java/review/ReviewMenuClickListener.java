/*
 * Handles clicks on a testimonial row in TestimoniActivity's list. Kind 0 opens the row's image in
 * ImageViewerActivity. Any other kind shows a popup menu whose first entry reads Hapus testimoni
 * saya for the row's own author and Report / Laporkan Spam for everyone else. The popup's item
 * listener holds this object, so owner and position can be read back from it later.
 */
package review;

import android.content.Intent;
import android.view.View;

import co.zalnevex.R;
import co.zalnevex.AKUN.CHAT.ImageViewerActivity;
import co.zalnevex.ULASAN.TestimoniActivity;

import java.util.ArrayList;

import androidx.appcompat.widget.PopupMenu;
import app.handlers.MultiViewAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import app.util3.AppHelper;

public final class ReviewMenuClickListener implements View.OnClickListener {
    public final MultiViewAdapter owner;
    public final int kind;
    /**
     * The index into owner.items, fixed when the listener is created.
     */
    public final int position;

    public ReviewMenuClickListener(MultiViewAdapter adapter, int position, int type) {
        this.kind = type;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MultiViewAdapter adapter = this.owner;
                Intent intent = new Intent((TestimoniActivity) adapter.host, ImageViewerActivity.class);
                // The row's imageUrl is passed as the url extra.
                intent.putExtra("url", ((LoadingRow) ((ArrayList) adapter.items).get(position)).imageUrl);
                ((TestimoniActivity) adapter.host).startActivity(intent);
                break;
            default:
                adapter = this.owner;
                TestimoniActivity activity = (TestimoniActivity) adapter.extra;
                PopupMenu biometricAvailability = new PopupMenu(activity, v);
                MenuInflater inflater = biometricAvailability.getMenuInflater();
                Menu menu = biometricAvailability.getMenu();
                inflater.inflate(R.menu.menu_show_saran, menu);
                String currentUserId = AppHelper.getUserId((TestimoniActivity) adapter.host);
                // A current id of none never matches, so that user always gets the report wording
                // and a visible second item.
                if (!currentUserId.equals("none") && ((LoadingRow) ((ArrayList) adapter.items).get(position)).userId.equals(AppHelper.getUserId((TestimoniActivity) adapter.host))) {
                    menu.getItem(0).setTitle("Hapus testimoni saya");
                    menu.getItem(1).setVisible(false);
                } else {
                    menu.getItem(0).setTitle("Report / Laporkan Spam");
                    menu.getItem(1).setVisible(true);
                }
                biometricAvailability.setOnMenuItemClickListener(new androidx.biometric.s_2(4, this));
                biometricAvailability.show();
                break;
        }
    }
}
