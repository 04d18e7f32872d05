package app.components;

import app.auth.MessagingHolder;

/**
 * Firebase Components' ComponentFactory: creates a component's instance from the container that
 * gives it its dependencies.
 */
public interface InstanceFactory {
    Object create(MessagingHolder container);
}
