/*
 * Supplies a view outline chosen by kind. Kind 0 asks the chip's SelectDialog state for its
 * outline, kind 1 builds a convex curved path from a CrescentoContainer's fields, and any other
 * kind builds one from a CrescentoImageView. The view argument of getOutline is ignored; the view
 * stored at construction is used instead.
 */
package chip;

import android.graphics.Outline;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.util3.AppHelper;

import com.google.android.material.chip.Chip;

import id.crescento.CrescentoContainer;
import id.crescento.CrescentoImageView;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final int kind;
    public final View view;

    public ChipOutlineProvider(View va, int type) {
        this.kind = type;
        this.view = va;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (kind) {
            case 0:
                SelectDialog ch = SelectDialog.of((Chip) this.view);
                if (ch != null) {
                    ch.getOutline(outline);
                } else {
                    // With no state, the outline is made fully transparent.
                    outline.setAlpha(0f);
                }
                break;

            case 1:
                // Any exception while building or setting the path is logged at debug level under
                // "Outline Path". The outline is then left as it was, and the exception does not
                // propagate.
                try {
                    CrescentoContainer cc = (CrescentoContainer) this.view;
                    outline.setConvexPath(AppHelper.createCurvedPathAlt(cc.g, cc.h, cc.i, 0, 0));
                } catch (Exception error) {
                    Log.d("Outline Path", error.getMessage());
                }
                break;

            default:
                try {
                    // Same as kind 1, but with five values taken from the image view instead of
                    // three plus zeros.
                    CrescentoImageView hc = (CrescentoImageView) this.view;
                    outline.setConvexPath(AppHelper.createCurvedPathAlt(hc.g, hc.h, hc.l, hc.r, hc.k));
                } catch (Exception error) {
                    Log.d("Outline Path", error.getMessage());
                }
                break;
        }

    }
}
