package app.task;

/** A font request's callback, kept with the request until the typeface is loaded. */
public final class FontLoadRequest {
    public FontCallback callback;
}
