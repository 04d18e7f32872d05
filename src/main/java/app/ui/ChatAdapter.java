/*
 * Binds ChatMessage entries to two row types. Entries whose id is null become separator rows with
 * an optional load-more button; all others become message bubbles. A bubble is aligned and colored
 * by whether its sender id equals "u" plus the current user id. It shows its text either as an
 * image or as linkified text. A long press stores the message text and its kind in selectedText
 * and selectedType, and the context menu built afterwards reads those two fields to offer copy or
 * download.
 */
package app.ui;

import android.graphics.Color;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.R;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import views.ViewUtils;

import model.ChatMessage;

import app.handlers.ViewClickHandler;

import app.home.ItemClickListener3;

import app.util3.AppHelper;

import java.util.ArrayList;

public final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnCreateContextMenuListener {
    /**
     * The caller's list is stored by reference, not copied. Every element is cast to ChatMessage.
     */
    public final ArrayList messages;

    /**
     * Written by LongPressListener just before the context menu is built. Holds the pressed
     * message's text.
     */
    public String selectedText;
    /**
     * 0 means plain text and the menu offers copy; 1 means a valid URL and the menu offers
     * download.
     */
    public int selectedType;

    public final ChatActivity activity;

    public ChatAdapter(ChatActivity ctx, ArrayList arrayList) {
        this.messages = arrayList;
        this.activity = ctx;
        this.chatActivity = ctx;
    }

    /**
     * Refers to the same ChatActivity as activity. onBindViewHolder reads its reachedEnd flag
     * through this field.
     */
    public final ChatActivity chatActivity;

    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override
    public final long getItemId(int i) {
        // Ids are plain positions, so an item's id changes whenever earlier items are inserted or
        // removed.
        return i;
    }

    @Override
    public final int getItemViewType(int position) {
        // A null id marks a separator (type 0); any message with an id is type 1.
        boolean isSeparator = ((ChatMessage) messages.get(position)).id == null;
        return !isSeparator ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // Both branches set gravity, bubble color and status icon visibility, so a recycled holder
        // never keeps the other sender's look.
        if (holder instanceof ImageMessageViewHolder) {
            // Jika dari user
            if (((ChatMessage) messages.get(i)).senderId.equals("u".concat(AppHelper.getUserId(activity)))) {
                ((ImageMessageViewHolder) holder).row.setGravity(8388613);// Gravity.END
                ((ImageMessageViewHolder) holder).bubble.setCardBackgroundColor(Color.parseColor("#E3FCD5"));

                // The strings "dibaca", "loading" and "dikirim" choose the icon and tint. Any
                // other status leaves the icon the recycled holder last had, yet it is still made
                // visible.
                if (((ChatMessage) messages.get(i)).status.equals("dibaca")) {
                    ((ImageMessageViewHolder) holder).statusIcon.setImageResource(2131231057);
                    ((ImageMessageViewHolder) holder).statusIcon.setColorFilter(Color.parseColor("#5c95ff"));
                } else if(((ChatMessage) messages.get(i)).status.equals("loading")){
                    ((ImageMessageViewHolder) holder).statusIcon.setImageResource(2131231056);
                    ((ImageMessageViewHolder) holder).statusIcon.setColorFilter(Color.parseColor("#3d3d3d"));
                }else if(((ChatMessage) messages.get(i)).status.equals("dikirim")){
                    ((ImageMessageViewHolder) holder).statusIcon.setImageResource(2131231057);
                    ((ImageMessageViewHolder) holder).statusIcon.setColorFilter(Color.parseColor("#3d3d3d"));
                }
                ((ImageMessageViewHolder) holder).statusIcon.setVisibility(View.VISIBLE);

            } else {
                ((ImageMessageViewHolder) holder).row.setGravity(8388611);// Gravity.START
                ((ImageMessageViewHolder) holder).bubble.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                ((ImageMessageViewHolder) holder).statusIcon.setVisibility(View.GONE);
            }

            // Text counts as an image only if it contains both ".jpg" and the image_server string.
            // The text itself is then used as the image URL and the text label is hidden.
            if (((ChatMessage) messages.get(i)).text.contains(".jpg") && ((ChatMessage) messages.get(i)).text.contains(activity.getString(R.string.image_server))) {
                ((ImageMessageViewHolder) holder).image.setVisibility(View.VISIBLE);
                RequestCreator imgReq = Picasso.get().load(((ChatMessage) messages.get(i)).text);
                // Width 0 with height 0x258 (600) makes Picasso scale the width to keep the aspect
                // ratio.
                imgReq.resize(0, 0x258);
                imgReq.error(2131231018);
                imgReq.placeholder(2131230927);
                // With a null callback, a failed load only shows the error drawable.
                imgReq.into(((ImageMessageViewHolder) holder).image, null);

                ((ImageMessageViewHolder) holder).timeLabel.setVisibility(View.GONE);
            } else {
                ((ImageMessageViewHolder) holder).image.setVisibility(View.GONE);
                ((ImageMessageViewHolder) holder).timeLabel.setVisibility(View.VISIBLE);
                ((ImageMessageViewHolder) holder).timeLabel.setText(((ChatMessage) messages.get(i)).text);

                if (((ChatMessage) messages.get(i)).text.contains("https://")) {
                    Linkify.addLinks(((ImageMessageViewHolder) holder).timeLabel, 15);
                }
            }

            ((ImageMessageViewHolder) holder).bubble.setOnLongClickListener(new LongPressListener(this, i));
            ((ImageMessageViewHolder) holder).bubble.setOnClickListener(new ItemClickListener3(this, i, 2));
            ((ImageMessageViewHolder) holder).dateLabel.setText("");

            // Characters 11 to 16 are taken as the clock part. A value shaped like yyyy-MM-dd
            // HH:mm:ss gives "HH:mm wib".
            String waktKirim = ((ChatMessage) messages.get(i)).time;
            // The length check only ensures index 11 exists. A 12 to 15 character string makes
            // substring throw, the empty catch absorbs it, and the label stays blank from the
            // reset above.
            if (waktKirim.length() > 11) {
                try {
                    ((ImageMessageViewHolder) holder).dateLabel.setText(waktKirim.substring(11, 16) + " wib");

                } catch (Exception e) {}
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).text.setText(((ChatMessage) messages.get(i)).time);
            // The button shows only on the separator at position 0, when more than 29 entries are
            // loaded and the activity has not set reachedEnd. For example, 30 entries gives a
            // visible button whose click goes to ViewClickHandler with code 14.
            if (i == 0 && messages.size() > 29 && chatActivity != null && !chatActivity.reachedEnd) {
                ((LoadMoreViewHolder) holder).loadMoreButton.setVisibility(View.VISIBLE);
                ((LoadMoreViewHolder) holder).loadMoreButton.setOnClickListener(new ViewClickHandler(14, this));
            } else {
                ((LoadMoreViewHolder) holder).loadMoreButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the separator layout and any other type inflates the message layout.
        // Child views are looked up once here and cached on the holder for every later bind.
        if (viewType == 0) {
            View v = ViewUtils.inflate(parent, 2131492946, parent, false);
            LoadMoreViewHolder holder = new LoadMoreViewHolder(this, v);
            holder.text = (TextView) v.findViewById(R.id.separatorText);
            holder.loadMoreButton = (Button) v.findViewById(R.id.load_more_button);
            return holder;
        } else {
            View v = ViewUtils.inflate(parent, 2131492945, parent, false);
            ImageMessageViewHolder holder = new ImageMessageViewHolder(this, v);
            holder.bubble = (CardView) v.findViewById(R.id.container);
            holder.row = (LinearLayout) v.findViewById(R.id.outer_layout);
            holder.dateLabel = (TextView) v.findViewById(R.id.timeText);
            holder.image = (ImageView) v.findViewById(R.id.msgImageView);
            holder.timeLabel = (TextView) v.findViewById(R.id.messageText);
            holder.statusIcon = (ImageView) v.findViewById(R.id.message_watched_indicator);
            return holder;
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Pilih Aksi");

        // The long-click listener runs before the view builds its context menu, so selectedType
        // already describes the pressed message.
        if (selectedType == 0) {
            // Both options use item id 1. The ChatMenuListener kind (0 copy, 1 download) decides
            // what actually happens.
            menu.add(0, 1, 0, "Copy teks").setOnMenuItemClickListener(new ChatMenuListener(this, 0));
        } else {
            menu.add(0, 1, 0, "Download Gambar").setOnMenuItemClickListener(new ChatMenuListener(this, 1));
        }
    }
}
