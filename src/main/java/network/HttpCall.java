package network;

/**
 * The OkHttp call a response or failure belongs to; the callbacks read nothing from it.
 */
public final class HttpCall {
}
