package events;

/**
 * Firebase's event Publisher: publishes an event to its subscribers.
 */
public interface Publisher {
    void publish(Object event);
}
