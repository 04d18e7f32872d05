package G;

import androidx.core.internal.view.SupportMenuItem;

/**
 * androidx.core's SupportMenuItem under its shrunk name.
 */
public interface a_2 extends SupportMenuItem {
}
