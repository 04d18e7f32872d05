package widget;

/**
 * The callback of a menu presenter's popup (MenuPresenter.Callback).
 */
public interface PopupCallback {
}
