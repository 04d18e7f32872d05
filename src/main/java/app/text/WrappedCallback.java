/*
 * Adapts unrelated targets to a menu callback and a B_2 callback, with kind and target choosing
 * the role. Menu events go to a ToolbarActionBarHost's window callback, p finishes a
 * SignInHubActivity taken from the target, and isRtlPrefix judges text direction. isDispatching
 * does three jobs: it guards onCloseMenu against re-entry, gives isRtlPrefix its fallback answer,
 * and is set by p.
 */
package app.text;

import android.content.Intent;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.biometric.s_2;
import androidx.lifecycle.B_2;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import app.activity.ToolbarActionBarHost;
import app.menu.MenuCallback;
import app.menu.MenuModel;
import app.menu.MenuPopup;
import app.tagged.TaggedOwner;
import app.widget.ActionMenuController;

public final class WrappedCallback implements MenuCallback, B_2 {
    public int kind = 0;
    public final Object target;
    public boolean isDispatching = false;

    public WrappedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // A call that arrives while one is already running returns at once. The flag is cleared
        // only after the window callback has been told.
        if (this.isDispatching) {
            return;
        }
        this.isDispatching = true;
        ToolbarActionBarHost parentActivity = (ToolbarActionBarHost) this.target;
        ActionMenuView actionMenuView = parentActivity.decorToolbar.toolbar.menuView;
        // If the menu view or its presenter is missing, only the window callback is notified.
        if (actionMenuView != null) {
            ActionMenuController menuPresenter = actionMenuView.mPresenter;
            if (menuPresenter != null) {
                menuPresenter.hideOverflowMenu();
                MenuPopup popup = menuPresenter.actionButtonPopup;
                if (popup != null && popup.isShowing()) {
                    popup.popup.dismiss();
                }
            }
        }
        Window.Callback wrappedCallback = parentActivity.windowCallback;
        wrappedCallback.onPanelClosed(108, menu);
        this.isDispatching = false;
    }

    public boolean isDispatching() {
        return this.isDispatching;
    }

    public boolean isRtlPrefix(int count, CharSequence charSequence) {
        // count must lie in 0..length. Null text, a negative count or a count past the end throws
        // IllegalArgumentException.
        if (charSequence == null || count < 0 || charSequence.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        ItemFragment defaultTextDirection = (ItemFragment) this.target;
        if (defaultTextDirection == null) {
            return isDispatching();
        }
        int result = 2;
        // Scans the first count characters and stops at the first non-neutral one; result 2 means
        // still undecided.
        for (int index = 0; index < count && result == 2; index++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(index));
            WrappedCallback heuristic = TextDirectionHeuristics.LTR;

            // Left-to-right (0, 14, 15) falls through to result 1, which returns false.
            // Right-to-left (1, 2, 16, 17) gives result 0, which returns true. Example: for 12ab
            // the digits stay neutral, then a gives false.
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                    continue;
                }
                switch (directionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        result = 0;
                        continue;
                    default:
                        result = 2;
                        continue;
                }
            }
            result = 1;
        }
        switch (result) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                // With no strong character in the prefix, or a count of 0, the answer falls back
                // to isDispatching.
                return isDispatching();
        }
    }

    /**
     * Forwards the submenu opening to the host's window callback and reports it as handled.
     */
    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        ((ToolbarActionBarHost) this.target).windowCallback.onMenuOpened(108, menu);
        return true;
    }

    @Override
    public void p(Object obj) {
        s_2 biometricManager = (s_2) this.target;
        biometricManager.getClass();
        Void voidResult = (Void) obj;
        SignInHubActivity signInHubActivity = (SignInHubActivity) biometricManager.f;
        int resultCode = signInHubActivity.F;
        Intent intent = signInHubActivity.G;
        // F and G are passed to setResult before finish, so the result reaches the calling
        // activity.
        signInHubActivity.setResult(resultCode, intent);
        signInHubActivity.finish();
        this.isDispatching = true;
    }

    @Override
    public String toString() {
        switch (kind) {
            // Kind 2 takes its text from the target; other kinds use Object's default.
            case 2:
                return ((s_2) this.target).toString();
        }
        return super.toString();
    }

    /**
     * A kind 0 wrapper whose isDispatching is the default answer for isRtlPrefix.
     */
    public WrappedCallback(ItemFragment obj, boolean defaultIsRtl) {
        this(0x0, obj);
        this.isDispatching = defaultIsRtl;
    }

    public WrappedCallback(TaggedOwner owner, s_2 onSuccessCallback) {
        // Sets kind 2, the value toString checks, and keeps the second argument as the target.
        this.kind = 0x2;
        this.isDispatching = false;
        this.target = onSuccessCallback;
    }

}
