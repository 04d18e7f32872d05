package errors;

/**
 * Firebase Components' DependencyException: a component asked for something it did not
 * declare. The kind only told merged exceptions apart.
 */
public final class DependencyError extends RuntimeException {
    public DependencyError(String message, int kind) {
        super(message);
    }
}
