package components;

import java.util.Set;

/**
 * Firebase Components' Component: the dependencies a component declares and the event types it
 * publishes.
 */
public final class Component {
    public Set<Dependency> dependencies;
    public Set<Class<?>> publishedEvents;
}
