package inject;

/**
 * A Provider as the parts of datatransport's component implement it.
 */
public interface InstanceProvider extends Provider {
}
