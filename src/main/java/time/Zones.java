package time;

import java.util.TimeZone;

/**
 * Time zone of HTTP dates.
 */
public final class Zones {
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");
}
