package app.notifications;

/**
 * Same as the unread tab's runnable. Mode 0 appends the loading row, and other modes fetch the
 * next page.
 */
public final class ReadPagingRunnable implements Runnable {

    public final ReadNotificationsFragment fragment;
    public final int mode;

    public ReadPagingRunnable(ReadNotificationsFragment fragment, int mode) {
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
                    // Moves the offset forward by 8, then requests with task code 2 so the reply
                    // is appended.
                    fragment.offset += 8;
                    fragment.loadNotifications(2);
                }

                break;
        }
    }
}
