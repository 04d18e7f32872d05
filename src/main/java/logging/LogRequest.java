package logging;

import java.util.HashMap;

import api.Api;

/**
 * Fire-and-forget POST of a device log; tag names the log it writes to.
 */
public final class LogRequest extends Api {
    public String tag;

    public LogRequest(HashMap params) {
        super(params);
    }
}
