package app.tracking;

/**
 * AbsSavedState's EMPTY_STATE: the saved state of a view with nothing to save.
 */
public final class EmptyState extends SavedStateBase {
}
