package app.flow;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * A kotlinx.coroutines FlowCollector of untyped values.
 */
public interface DataCollector extends FlowCollector<Object> {
}
