/*
 * Handles clicks on a voucher row shown by MultiViewAdapter, choosing the action from the mode
 * fixed at construction. Mode 0 copies the row's voucher code to the clipboard and shows a toast.
 * Any other mode, when AppHelper.checkLoginAndActive passes, opens VoucherRedeemFragment with the
 * voucher id through the host PromoActivity's y(). The row's item is looked up in adapter.items by
 * the holder's current adapter position.
 */
package app.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.toast.ToastUtils;
import app.util3.AppHelper;

import co.zalnevex.AKUN.VOUCHER.PromoActivity;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {

  public final MultiViewAdapter adapter;
  public final ItemViewHolder holder;
  public final int mode;

  public ItemClickListener(MultiViewAdapter adapter, ItemViewHolder holder, int kind) {
    this.mode = kind;
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      case 0:
        final ClipboardManager clipboard = (ClipboardManager) ((FragmentActivity) adapter.host)
            .getSystemService(Context.CLIPBOARD_SERVICE);

        // getAdapterPosition() returns -1 (NO_POSITION) while the holder is detached from data,
        // and get(-1) then throws.
        ClipData clip = ClipData.newPlainText("Copied Text",
            ((VoucherItem) ((ArrayList) adapter.items).get(holder.getAdapterPosition())).code);
        clipboard.setPrimaryClip(clip);
        ToastUtils.f(1,
            (FragmentActivity) adapter.host,
            "Kode Voucher telah disalin").show();
        break;
      default:
        if (AppHelper.checkLoginAndActive((FragmentActivity) adapter.host)) {
          String codeVoucher = ((VoucherItem) ((ArrayList) adapter.items).get(holder.getAdapterPosition())).id;
          VoucherRedeemFragment voucherRedeemFragment = new VoucherRedeemFragment();
          voucherRedeemFragment.voucherId = codeVoucher;
          // The host must be a PromoActivity here, or the cast throws ClassCastException.
          voucherRedeemFragment.show(((PromoActivity) (FragmentActivity) adapter.host).y(), "redeem");
        }
        break;
    }
  }
}
