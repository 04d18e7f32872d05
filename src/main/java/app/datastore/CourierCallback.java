package app.datastore;

import app.coroutines.ResumeTarget;
import app.flow.DataFlow;
import app.functions.TransformFunction;

/**
 * A data store (androidx DataStore): getData() is the flow of its current data, and updateData
 * replaces the data with what transform makes of it, resuming continuation with the new data.
 */
public interface CourierCallback {
    Object updateData(TransformFunction transform, ResumeTarget continuation);

    DataFlow getData();
}
