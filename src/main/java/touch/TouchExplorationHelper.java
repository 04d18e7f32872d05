package touch;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import accessibility.NodeInfoWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * androidx's ExploreByTouchHelper with the two steps a subclass gives (the ids of the virtual
 * views, and the node of one) in the forms the chip helper (chip.ChipAccessibilityHelper) writes
 * them. Touches and actions find no virtual view here.
 */
public abstract class TouchExplorationHelper extends ExploreByTouchHelper {
    protected TouchExplorationHelper(View host) {
        super(host);
    }

    public abstract void getVisibleVirtualViews(ArrayList<Integer> list);

    public abstract void onPopulateNodeForVirtualView(int id, NodeInfoWrapper node);

    @Override
    protected final void getVisibleVirtualViews(List<Integer> ids) {
        ArrayList<Integer> list = new ArrayList<>();
        getVisibleVirtualViews(list);
        ids.addAll(list);
    }

    @Override
    protected final void onPopulateNodeForVirtualView(int id, AccessibilityNodeInfoCompat node) {
        onPopulateNodeForVirtualView(id, new NodeInfoWrapper(node));
    }

    @Override
    protected int getVirtualViewAt(float x, float y) {
        return ExploreByTouchHelper.INVALID_ID;
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        return false;
    }
}
