/*
 * Cancellation exception that records the collector that raised it.
 */
package flow.internal;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowCollector;

public final class AbortFlowException extends CancellationException {
	public final transient FlowCollector collector;

	public AbortFlowException(FlowCollector collector) {
		super("Flow was aborted, no more elements needed");
		this.collector = collector;
	}

	/**
	 * Replaces the stack trace with an empty array instead of capturing one, so each throw stays
	 * cheap.
	 */
	public final Throwable fillInStackTrace() {
		this.setStackTrace(new StackTraceElement[0]);
		return this;
	}
}
