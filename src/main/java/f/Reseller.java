package f;

import android.view.Menu;
import android.view.View;

/**
 * The panel callbacks that fill a toolbar's options menu (the menu part of Window.Callback):
 * ChallengeInterface.c, called by ActionRunnable kind 16 when the menu is rebuilt.
 */
public interface Reseller {

    boolean onCreatePanelMenu(int featureId, Menu menu);

    boolean onPreparePanel(int featureId, View view, Menu menu);

}
