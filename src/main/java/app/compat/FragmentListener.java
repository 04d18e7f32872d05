/*
 * Callback interface told when a fragment is attached and when it is detached.
 */
package app.compat;

import androidx.fragment.app.O_2;

public interface FragmentListener {

    void onFragmentAttached(O_2 fragment);
    void onFragmentDetached(O_2 fragment);

}
