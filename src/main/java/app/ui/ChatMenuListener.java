/*
 * Runs the chat context-menu action chosen by kind, using the text the adapter captured on long
 * press. Kind 0 copies owner.selectedText to the clipboard and shows a toast. Any other kind opens
 * ImageViewerActivity with that text as the "url" extra and "download" set to true.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import co.zalnevex.AKUN.CHAT.ImageViewerActivity;

import toast.ToastUtils;

public final class ChatMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final ChatAdapter owner;

    public ChatMenuListener(ChatAdapter ada, int kind) {
        this.kind = kind;
        this.owner = ada;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 0:
                ClipboardManager cb = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cb.setPrimaryClip(ClipData.newPlainText("Copied Text", owner.selectedText));

                ToastUtils.create(1, owner.activity, "Teks telah disalin").show();
                break;

            default:
                Intent imgViewerIntent = new Intent(owner.activity, ImageViewerActivity.class);
                imgViewerIntent.putExtra("download", true);
                imgViewerIntent.putExtra("url", owner.selectedText);
                owner.activity.startActivity(imgViewerIntent);
        }
        // Returning false leaves the item unconsumed, so the menu's normal selection handling
        // still runs afterwards.
        return false;
    }
}
