package components;

import errors.DependencyError;

import events.Publisher;

/**
 * The Publisher a component gets when it declares no event types: publishing any event is
 * refused.
 */
public final class RestrictedPublisher implements Publisher {
    @Override
    public void publish(Object event) {
        throw new DependencyError("Attempting to publish an undeclared event " + event + ".", 0);
    }
}
