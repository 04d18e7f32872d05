package app.sequences;

/**
 * The base of the sequence helper class SequenceUtils.
 */
public abstract class SequenceBase {
}
