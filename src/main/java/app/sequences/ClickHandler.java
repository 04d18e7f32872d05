package app.sequences;

import kotlin.sequences.Sequence;

/**
 * Kotlin's Sequence under the name this code uses: a source of values read through iterator().
 */
public interface ClickHandler extends Sequence<Object> {
}
