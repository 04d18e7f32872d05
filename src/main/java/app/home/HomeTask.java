/*
 * Runnable with two modes picked by kind. Mode 0 appends a new QuestionResponse to the adapter's
 * sections and announces only that insertion. Any other kind, while the fragment is attached,
 * raises the fragment's pendingCount by 8 and starts a FileUploader request with the server URL
 * and that count.
 */
package app.home;

import java.util.ArrayList;
import java.util.HashMap;

import app.checkout3.FileUploader;
import app.ui.timer.QuestionResponse;

import co.zalnevex.R;

public final class HomeTask implements Runnable {
    public final int kind;
    public final HomeFragment owner;

    public HomeTask(HomeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HomeAdapter adapter = this.owner.adapter;
                QuestionResponse item = new QuestionResponse(7, null, 1, null, 0, 0, null, null, false);
                ArrayList sections = adapter.sections;
                sections.add(item);
                // Only the new last row is announced, so the adapter binds just that row: 5
                // sections become 6 and position 5 is inserted.
                adapter.notifyItemInserted(sections.size() - 1);
                break;
            default:
                HomeFragment fragment = this.owner;
                // isAdded guards getString and getActivity, which need an attached fragment.
                if (fragment.isAdded()) {
                    // The counter steps by 8 per run: from 0, sort is sent as "8", and on the next
                    // run as "16".
                    fragment.pendingCount += 8;
                    HashMap<String, String> params = new HashMap<String, String>();
                    StringBuilder title = new StringBuilder();
                    title.append(fragment.getString(R.string.app_server));
                    title.append("dashboard/tampilan_home.php");
                    params.put("url", title.toString());
                    String sort = String.valueOf(fragment.pendingCount);
                    params.put("sort", sort);
                    new FileUploader(fragment.getActivity(), params, 2, fragment);
                }
                break;
        }
    }
}
