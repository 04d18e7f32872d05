package components;

import events.Publisher;

/**
 * The Publisher a component gets when it declares no event types.
 */
public final class RestrictedPublisher implements Publisher {
}
