package app.notifications;

/**
 * Runs one of two paging steps posted by the fragment's onAction. Mode 0 appends the loading row,
 * and any other mode requests the next page.
 */
public final class UnreadPagingRunnable implements Runnable {

    public final UnreadNotificationsFragment fragment;
    public final int mode;

    public UnreadPagingRunnable(UnreadNotificationsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // a null item is shown as the loading row
                fragment.adapter.items.add(null);
                fragment.adapter.notifyItemInserted(fragment.adapter.items.size() - 1);
                break;

            default:
                // load the next page
                if (fragment.isVisible()) {
                    // Each page request moves the offset forward by 8. Task code 2 tells onResult
                    // to append the reply to the list.
                    fragment.offset += 8;
                    fragment.loadNotifications(2);
                }

                break;
        }
    }
}
