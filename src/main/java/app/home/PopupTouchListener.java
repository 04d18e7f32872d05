/*
 * Touch listener with three roles chosen by kind. Kinds 0 and 1 clear the focus of a holder's
 * WebView while a finger moves, and any other kind starts or cancels a ListPopupWrapper's delayed
 * task. Every branch returns false, so the touched view still handles the event itself.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

import app.popup.ListPopupWrapper;

public final class PopupTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public PopupTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int actionMasked;
        switch (this.kind) {
            case 0:
                int masked = event.getActionMasked();
                if (masked == MotionEvent.ACTION_MOVE) {
                    ((WebViewHolder) (BaseViewHolder2) this.target).webView.clearFocus();
                }

                return false;
            case 1:
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ((WebViewHolder2) (BaseHolder) this.target).webView.clearFocus();
                }

                return false;
            default:
                actionMasked = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                ListPopupWrapper popup = (ListPopupWrapper) this.target;
                // With a 200 by 100 popup showing, ACTION_DOWN at (10, 5) is inside and posts the
                // task with a 250 ms delay; an ACTION_UP removes it if still pending, so from this
                // listener the task runs only after a press held that long.
                if (actionMasked == MotionEvent.ACTION_DOWN && popup.popupWindow != null && popup.popupWindow.isShowing() && x >= 0 && x < popup.popupWindow.getWidth() && y >= 0 && y < popup.popupWindow.getHeight()) {
                    popup.handler.postDelayed(popup.delayedTask, 250L);
                } else if (actionMasked == MotionEvent.ACTION_UP) {
                    popup.handler.removeCallbacks(popup.delayedTask);
                }
                return false;
        }
    }
}
