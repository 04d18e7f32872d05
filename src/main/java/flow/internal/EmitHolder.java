/*
 * Exposes the shared emit function reference through a static field that is set when the class
 * initialises.
 */
package flow.internal;

public abstract class EmitHolder {
	public static final EmitFunctionRef emit;

	static {
		EmitFunctionRef reference = EmitFunctionRef.EMIT;
		emit = reference;
	}
}
