package review;

/**
 * The fields of one review: title is the review text, message the shop's reply, anonymous "1"
 * when the name is shown masked.
 */
public final class ReviewDetail {
    public String id;
    public String title;
    public String date;
    public String photoUrl;
    public String userName;
    public String avatarUrl;
    public String anonymous;
    public int rating;
    public String message;
}
