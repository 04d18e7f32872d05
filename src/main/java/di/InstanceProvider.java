package di;

/**
 * A provider of an instance (javax.inject.Provider), as datatransport's component hands its
 * parts around.
 */
public interface InstanceProvider {
    Object get();
}
