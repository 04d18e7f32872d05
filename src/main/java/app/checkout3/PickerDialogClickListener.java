/*
 * Handles a tap in a picker dialog, choosing the action from the mode given at construction and
 * the index of the tapped item. Mode 0 offers camera or gallery, mode 1 opens the camera for any
 * item, and any other mode opens this app's system settings page.
 */
package app.checkout3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.picker.ActivityResultDelegate;

public final class PickerDialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    public final ActivityResultDelegate host;
    public PickerDialogClickListener(final ActivityResultDelegate fragment, int mode) {
        this.mode = mode;
        this.host = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode){
            case 0:
                // Only items 0 and 1 do anything; any other index is ignored.
                switch (which) {
                    case 0:
                        this.host.openCamera();
                        break;

                    case 1:
                        // The gallery opens only if the permission check for request 600 passes,
                        // and its result comes back with request code 602.
                        if (this.host.checkPermission(600)) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            ((Activity) this.host.activity).startActivityForResult(intent, 602);
                        }
                        break;
                }
                break;
            case 1:
                this.host.openCamera();
                break;
            default:
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", ((Activity)this.host.activity).getPackageName(), null));
                ((Activity)this.host.activity).startActivity(intent);
                // Only this branch dismisses the dialog itself.
                dialog.dismiss();
        }
    }
}
