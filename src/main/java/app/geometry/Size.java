/*
 * Immutable width and height pair with value equality, a matching hash and a "WxH" text form.
 */
package app.geometry;

public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        return object instanceof Size && this.width == ((Size) object).width && this.height == ((Size) object).height;
    }

    public final int hashCode() {
        // Width is rotated by 16 bits and then XORed with height. For example, width 1 and height
        // 2 give 65536 ^ 2 = 65538.
        return (this.width << 16 | this.width >>> 16) ^ this.height;
    }

    public final String toString() {
        int i = this.width;
        String valueOf = String.valueOf(i);
        int i2 = this.height;
        String valueOf2 = String.valueOf(i2);
        // The capacity is the exact text length: both digit counts plus one for the "x". For
        // example, 640x480 needs 7 characters.
        StringBuilder sb = new StringBuilder(valueOf.length() + 1 + valueOf2.length());
        sb.append(i);
        sb.append("x");
        sb.append(i2);
        return sb.toString();
    }
}
