/*
 * Handles taps on a review row at a fixed adapter position. Mode 0 starts ImageViewerActivity with
 * the row's photoUrl as the "url" extra; any other mode anchors a popup menu from R.menu.ulasan to
 * the tapped view and routes its item clicks to an androidx.biometric.v_2 built from 3 and this
 * listener.
 */
package review;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import co.zalnevex.AKUN.CHAT.ImageViewerActivity;
import co.zalnevex.R;

public final class ReviewItemClickListener implements View.OnClickListener {
    public final ReviewAdapter adapter;
    /**
     * Captured at bind time and not updated if rows later move.
     */
    public final int position;

    public final int mode;

    public ReviewItemClickListener(ReviewAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0 -> {
                Intent i = new Intent(adapter.host, ImageViewerActivity.class);
                i.putExtra("url", adapter.reviews.get(position).detail.photoUrl);
                adapter.host.startActivity(i);
            }
            default -> {
                PopupMenu popup = new PopupMenu(adapter.host, view);
                popup.inflate(R.menu.ulasan);
                popup.setOnMenuItemClickListener(new androidx.biometric.v_2(3, this));
                popup.show();
            }
        }

    }
}
