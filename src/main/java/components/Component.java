package components;

import java.util.Set;

/**
 * Firebase Components' Component: the dependencies a component declares and the event types it
 * publishes.
 */
public final class Component {
    public final Set<Dependency> dependencies;
    public final Set<Class<?>> publishedEvents;

    public Component(Set<Dependency> dependencies, Set<Class<?>> publishedEvents) {
        this.dependencies = dependencies;
        this.publishedEvents = publishedEvents;
    }
}
