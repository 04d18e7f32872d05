package flow;

/**
 * The upstream flow that an operator collects after its own step.
 */
public interface ChainedFlow extends DataFlow<Object> {
}
