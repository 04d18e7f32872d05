// Stand-in for Firebase Auth's internals: a call made with two objects, such as a client and the
// completion that receives its result (TaggedHolder.accept).
package app.authapi;

public interface Reseller {
    void accept(Object first, Object second);
}
