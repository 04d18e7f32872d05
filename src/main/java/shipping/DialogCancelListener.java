/*
 * Cancel listener that keeps a group index; on cancel it reads the index and does nothing more,
 * and its show and hide helpers have empty bodies.
 */
package shipping;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int groupIndex;

    public DialogCancelListener(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    private void handleShow(DialogInterface dialog) {
    }

    private void handleHide(DialogInterface dialog) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        int groupIndex = this.groupIndex;
    }
}
