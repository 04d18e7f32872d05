package model;

/**
 * One row of a chat thread. A date separator row has a null id, text and senderId, with the
 * readable date in time. status is "loading" while a sent message waits for the server, then
 * "dikirim" or "dibaca". url is the text again, for messages that are links or images.
 */
public final class ChatMessage {

    public final String id;
    public final String text;
    public final String senderId;
    public final String time;
    public String status;
    public final String url;

    public ChatMessage(String id, String text, String senderId, String time, String status) {
        this.id = id;
        this.text = text;
        this.senderId = senderId;
        this.time = time;
        this.status = status;
        this.url = text;
    }

}
