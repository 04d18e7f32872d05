package backend;

/**
 * datatransport's BackendRegistry: the transport backends events can be sent to, by name.
 */
public interface BackendRegistry {
}
