package chat;

/**
 * One conversation in the chat list: the product it is about, its picture, the number of unread
 * messages and the product's stock.
 */
public final class ChatListItem {

    public String name;
    public String itemId;
    public String imageUrl;
    public int notifCount;
    public int stock;

}
