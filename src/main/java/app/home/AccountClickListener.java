/*
 * Handles taps for an AccountFragment: action 0 opens the InformasiUser screen when a user id
 * other than "none" is stored, and otherwise redirects to login. Any other action value goes
 * straight to the login redirect.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import co.zalnevex.AKUN.InformasiUser;
import app.util3.AppHelper;

public final class AccountClickListener implements View.OnClickListener {
    public final AccountFragment fragment;
    public final int action;

    public AccountClickListener(AccountFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The return after starting InformasiUser stops case 0 from also running the login
        // redirect below it.
        switch (this.action) {
            case 0:
                if (!AppHelper.getUserId(this.fragment.getActivity()).equals("none")) {
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), InformasiUser.class));
                    return;
                }
                AppHelper.redirectToLogin(this.fragment.getActivity());
                break;
            default:
                AppHelper.redirectToLogin(this.fragment.getActivity());
        }
    }
}
