/*
 * Holds one list entry whose type tells which constructor filled it: plain text, a full review in
 * detail, or spacing values with type 2. Fields the chosen constructor does not set stay null.
 */
package review;

import androidx.recyclerview.widget.p0_2;

public final class ReviewRecord {
    public p0_2 spacing;

    public ReviewDetail detail;
    public final int type;
    public String text;

    public ReviewRecord(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public ReviewRecord(int type, String id, String text, String date, String photoUrl, String userName, String avatarUrl, String anonymous, int rating, String reply) {
        this.type = type;
        ReviewDetail detail = new ReviewDetail();
        detail.id = id;
        // The review text is stored as detail.title and the reply as detail.message, so the
        // record's own text field stays null.
        detail.title = text;
        detail.date = date;
        detail.photoUrl = photoUrl;
        detail.userName = userName;
        detail.avatarUrl = avatarUrl;
        detail.anonymous = anonymous;
        detail.rating = rating;
        detail.message = reply;
        this.detail = detail;
    }

    public ReviewRecord(int left, int top, int right, int bottom, int flags) {
        this.type = 2;
        p0_2 bounds = new p0_2();
        bounds.a = left;
        bounds.b = top;
        bounds.c = right;
        bounds.d = bottom;
        bounds.e = flags;
        this.spacing = bounds;
    }
}
