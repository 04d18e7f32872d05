/*
 * Handles a click in the chat screen in one of two ways, chosen by the integer given at
 * construction. Both ways read and write only state held on the given ChatActivity. For a send, it
 * uploads the text and shows an optimistic local entry straight away. The other way replaces the
 * activity's result delegate and launches it.
 */
package app.chat;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import androidx.biometric.v_2;

import app.util3.AppHelper;

import app.checkout3.FileUploader;

import co.zalnevex.R;
import co.zalnevex.AKUN.CHAT.ChatActivity;

import app.picker.ActivityResultDelegate;

import java.util.HashMap;

import model.ChatMessage;

public final class ChatClickListener implements View.OnClickListener {
    public final int method;
    public final ChatActivity chatActivity;

    public ChatClickListener(ChatActivity context, int method) {
        this.method = method;
        this.chatActivity = context;
    }

    @Override
    public final void onClick(View view) {
        // 0 sends the typed message, any other value opens the result delegate
        switch (method) {
            case 0:
                // The sound player is created and given its release listener before the text
                // check, but it is only started once a message is accepted.
                chatActivity.mediaPlayer = MediaPlayer.create(chatActivity, R.raw.sendsound);
                chatActivity.mediaPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());

                String messageText = chatActivity.messageInput.getText().toString();
                // Only an empty string or exactly one space is rejected, so input such as two
                // spaces is still sent.
                if (!TextUtils.isEmpty(messageText) && !messageText.equals(" ")) {
                    // The counter is raised before it is sent, so a count of 4 reaches the
                    // uploader as "5".
                    chatActivity.totalMessages += 1;
                    HashMap<String, String> data = new HashMap<>();
                    // The request carries a URL built from the server_url string, plus the item
                    // id, the text and the running count.
                    data.put("url", chatActivity.getString(R.string.server_url) + "akun/chat/kirim_chat.php");
                    data.put("id_barang", chatActivity.itemId);
                    data.put("pesan_teks", messageText);
                    data.put("total_pesan", String.valueOf(chatActivity.totalMessages));
                    new FileUploader(chatActivity, data, 2, chatActivity);

                    // The local entry is labelled with the "you" string and the user id, has
                    // sender key "u" plus the id, and starts with the status "loading".
                    chatActivity.messages.add(new ChatMessage(chatActivity.getString(R.string.you) + ":" + AppHelper.getUserId(chatActivity), messageText, "u".concat(AppHelper.getUserId(chatActivity)), "", "loading"));
                    // The same instance just appended to messages is queued in pendingMessages, so
                    // both collections refer to one object.
                    chatActivity.pendingMessages.offer(chatActivity.messages.get(chatActivity.messages.size() - 1));
                    chatActivity.chatAdapter.notifyDataSetChanged();
                    // The list is scrolled to the new last index only after the adapter has been
                    // notified of the change.
                    chatActivity.chatList.scrollToPosition(chatActivity.messages.size() - 1);
                    chatActivity.messageInput.setText("");

                    chatActivity.mediaPlayer.start();
                }
                return;
            default:
                // The delegate is stored on the activity first, and its callback is set before
                // launch() is called.
                chatActivity.permissionHelper = new ActivityResultDelegate(chatActivity);
                ActivityResultDelegate permissionHelper = chatActivity.permissionHelper;
                permissionHelper.callback = new v_2(26, this);
                permissionHelper.launch();
                return;
        }
    }
}
