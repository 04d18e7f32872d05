package components;

import events.Publisher;

/**
 * The Publisher that a component which publishes events gets from its restricted container: the
 * container's own publisher, handed on.
 */
public final class RestrictedPublisher implements Publisher {
    public final Publisher delegate;

    public RestrictedPublisher(Publisher delegate) {
        this.delegate = delegate;
    }
}
