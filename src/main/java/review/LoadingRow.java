package review;

/**
 * One row of the testimony list. type 0 is a testimony, type 1 the loading row shown while the
 * next page is fetched (made with the no-argument constructor). rating holds the testimony date,
 * subtitle its text, and imageUrl (photoUrl) the photo attached to it.
 */
public final class LoadingRow {

    public int type;
    public String userId;
    public String rating;
    public String subtitle;
    public String imageUrl;
    public String photoUrl;
    public String title;
    public String avatarUrl;

    public LoadingRow() {
    }

    public LoadingRow(String userId, String date, String text, String imageUrl, String userName, String avatarUrl) {
        this.type = 0;
        this.userId = userId;
        this.rating = date;
        this.subtitle = text;
        this.imageUrl = imageUrl;
        this.photoUrl = imageUrl;
        this.title = userName;
        this.avatarUrl = avatarUrl;
    }

}
