package store;

import kotlin.jvm.functions.Function0;

/** The update step of a data migration (DataStore's InitializerApi): runs block against the store. */
public interface SuspendAction {
    void update(Function0<?> block);
}
