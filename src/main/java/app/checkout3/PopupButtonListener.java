/*
 * Routes a popup click to PopupDialog.handleAction: action chooses whose id is sent (0 left
 * button, 1 right button, else the image) and index carries the destination code. The id is read
 * at click time, so the value last set by bindButtons is used.
 */
package app.checkout3;

import android.view.View;

public final class PopupButtonListener implements View.OnClickListener {
    public final int index;
    public final int action;
    public final PopupDialog popup;
    public PopupButtonListener(PopupDialog popup, int index, int action) {
        this.action = action;
        this.popup =  popup;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        PopupDialog self = popup;
        String str;
        switch(action) {
            case 0:
                str = self.leftId;
                PopupDialog.handleAction(self, index, str);
                break;
            case 1:
                str = self.rightId;
                PopupDialog.handleAction(self, index, str);
                break;
            default:
                str = self.imageId;
                PopupDialog.handleAction(self, index, str);
        }
    }
}
