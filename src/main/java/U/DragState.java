package U;

/** AndroidX ViewDragHelper under its shrunk name: n(state) sets the drag state. */
public abstract class DragState {
    public abstract void n(int state);
}
