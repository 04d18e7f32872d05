package app.base;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Decodes the Base64 page text (HTML or an id) that the server sends for custom pages and widgets. */
public final class DeepLinkParseUtils {

    /** The decoded UTF-8 text. */
    public static String decodeContent(String encoded) {
        if (encoded == null) {
            return "";
        }
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
