/*
 * Handles clicks from the given PointHistoryFragment by mode. Mode 0 closes it, mode 1 opens the
 * point-to-balance dialog, and mode 2 or any other number leads to the voucher list or the redeem
 * tab. Those last two branches work through the fragment's current activity, so with no activity
 * they do nothing.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import app.tagged.TaggedHolder;
import co.zalnevex.AKUN.VOUCHER.DialogConvertSaldo;
import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.KostumPage;

public final class PromoTabClickListener implements View.OnClickListener {

    public final int mode;
    public final PointHistoryFragment fragment;


    public PromoTabClickListener(PointHistoryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {

        switch (mode) {

            case 0: {
                fragment.dismiss();
                // The host is also finished, but only when finishOnDismiss is set and the host is
                // a KostumPage.
                if (fragment.finishOnDismiss) {
                    if (fragment.getActivity() instanceof KostumPage) ((KostumPage) fragment.getActivity()).finish();
                }
                break;
            }


            case 1: {
                DialogConvertSaldo dialogConvertSaldo = new DialogConvertSaldo(fragment.getActivity());
                dialogConvertSaldo.showConvertDialog();
                // The tagged holder is attached after the dialog is shown and links it back to
                // this listener with tag 1.
                dialogConvertSaldo.taggedHolder = new TaggedHolder(1, this);
                break;
            }


            case 2: {

                if (fragment.getActivity()!=null && fragment.getActivity() instanceof PromoActivity) {
                    // Inside PromoActivity, the pager jumps to index 2 without animation only if
                    // it has exactly three pages, and the fragment is dismissed either way.
                    // Elsewhere, PromoActivity is started with halaman set to "myvoucher".
                    if (((PromoActivity)fragment.getActivity()).pagerAdapter.fragments.size() == 3) ((PromoActivity)fragment.getActivity()).viewPager.setCurrentItem(2, false);
                    fragment.dismiss();
                }
                else {
                    if (fragment.getActivity()!=null) {
                        Intent intent = new Intent(fragment.getActivity(), PromoActivity.class);
                        intent.putExtra("halaman", "myvoucher");
                        fragment.getActivity().startActivity(intent);
                    }
                }

                break;
            }


            default: {
                if (fragment.getActivity()!=null && fragment.getActivity() instanceof PromoActivity) {
                    // Same as mode 2, but it targets index 1 and starts PromoActivity with halaman
                    // set to "redeem".
                    if (((PromoActivity)fragment.getActivity()).pagerAdapter.fragments.size() == 3) ((PromoActivity)fragment.getActivity()).viewPager.setCurrentItem(1, false);
                    fragment.dismiss();
                }
                else {
                    if (fragment.getActivity()!=null) {
                        Intent intent = new Intent(fragment.getActivity(), PromoActivity.class);
                        intent.putExtra("halaman", "redeem");
                        fragment.getActivity().startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}
