/*
 * Turns holding a view into repeated clicks. On touch-down it clicks once at once and posts
 * repeatRunnable on a main-looper handler after initialInterval; touch-up or cancel removes the
 * pending callback and releases the pressed state. downView carries the pressed view from the down
 * event to the up event.
 */
package app.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.handlers.ActionRunnable;

/**
 * Hold-to-repeat for a button: a press clicks once, and holding it clicks again after 400 ms and
 * then every 100 ms until the finger lifts or the button is disabled (ActionRunnable kind 3).
 */
public final class RepeatClickListener implements View.OnTouchListener {
    public final int initialInterval = 400;
    public final int repeatInterval = 100;
    public final View.OnClickListener clickListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable repeatRunnable = new ActionRunnable(3, this);
    public View downView;

    public RepeatClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removing any pending callback first keeps a second down event from leaving two
                // repeat chains running.
                this.handler.removeCallbacks(this.repeatRunnable);
                this.handler.postDelayed(this.repeatRunnable, this.initialInterval);
                this.downView = view;
                view.setPressed(true);
                this.clickListener.onClick(view);
                // Returning true claims the gesture, so the later up or cancel event reaches this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.handler.removeCallbacks(this.repeatRunnable);
                // An up with no recorded down finds downView null and only removes callbacks.
                if (this.downView != null) {
                    this.downView.setPressed(false);
                    this.downView = null;
                }
                return true;
            default:
                // Other actions, such as moves, are left unconsumed.
                return false;
        }
    }
}
