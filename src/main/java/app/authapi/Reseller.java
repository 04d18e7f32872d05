package app.authapi;

/**
 * A call made with two objects, such as a client and the completion that receives its result
 * (TaggedHolder.accept).
 */
public interface Reseller {
    void accept(Object first, Object second);
}
