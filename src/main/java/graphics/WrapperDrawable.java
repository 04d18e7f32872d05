package graphics;

import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * androidx's WrappedDrawable: a drawable that wraps another.
 */
public interface WrapperDrawable extends WrappedDrawable {
}
