/*
 * A Picasso target that sets a loaded bitmap as the icon of one bottom-navigation item. On success
 * or failure it removes itself from the dashboard's pendingLoaders.
 */
package dashboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import co.zalnevex.DASHBOARD.Dashboard_New;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Sets the icon of bottom-navigation item index once its image has loaded, then drops itself
 * from the dashboard's pendingLoaders.
 */
public final class MenuIconCallback implements Target {
    public final Dashboard_New dashboard;
    public final int index;

    public MenuIconCallback(Dashboard_New dashboard, int index) {
        this.dashboard = dashboard;
        this.index = index;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Removal comes first, so the dashboard drops this target even when the item can no longer
        // be updated.
        this.dashboard.pendingLoaders.remove(this);
        // The menu may have fewer items than when the load started. In that case, or when
        // bottomNav is null, the bitmap is dropped.
        if (this.dashboard.bottomNav != null && this.index < this.dashboard.bottomNav.getMenu().size()) {
            MenuItem item = this.dashboard.bottomNav.getMenu().getItem(this.index);
            item.setIcon(new BitmapDrawable(this.dashboard.getResources(), bitmap));
        }
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        this.dashboard.pendingLoaders.remove(this);
    }

    /**
     * No placeholder is set, so the item keeps its current icon until the load finishes.
     */
    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
