/*
 * Function reference for the collector's emit method, callable as a three-argument function that
 * takes the collector, the value and the continuation.
 */
package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlinx.coroutines.flow.FlowCollector;

public final class EmitFunctionRef extends FunctionReferenceImpl implements Function3 {
	/**
	 * Single shared instance with arity three, naming FlowCollector's emit method and its JVM
	 * signature.
	 */
	public static final EmitFunctionRef EMIT = new EmitFunctionRef(3, FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

	public EmitFunctionRef(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}

	/**
	 * Casts the arguments and calls emit directly, returning its result unchanged, including the
	 * suspension marker.
	 */
	public final Object invoke(Object collector, Object value, Object continuation) {
		return ((FlowCollector)collector).emit(value, (Continuation)continuation);
	}
}
