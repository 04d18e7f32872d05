package events;

/**
 * Firebase's event Publisher, as a component asks for it.
 */
public interface Publisher {
}
