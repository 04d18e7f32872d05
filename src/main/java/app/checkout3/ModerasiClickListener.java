/*
 * Click handler for ModerasiActivity whose behaviour is fixed by the action code given at
 * construction: 0 finishes the activity, 1 opens KontakActivity, 2 starts a FileUploader request
 * to the verification endpoint and shows a loading indicator, and any other code finishes.
 */
package app.checkout3;

import android.content.Intent;
import android.view.View;

import app.util3.AppHelper;

import co.zalnevex.KontakActivity;
import co.zalnevex.ModerasiActivity;
import co.zalnevex.R;

import java.util.HashMap;

public final class ModerasiClickListener implements View.OnClickListener {
    public final int action;
    public final ModerasiActivity activity;

    public ModerasiClickListener(ModerasiActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ModerasiActivity self = activity;
        switch(action) {
            case 0:
                self.finish();
                break;
            case 1:
                self.startActivity(new Intent(self, KontakActivity.class));
                break;
            case 2:
                HashMap<String, String> postData = new HashMap<>();
                // The path is appended directly to the R.string.live value, so that value must end
                // with a slash.
                postData.put("url", self.getString(R.string.live) + "auth/send_verifikasi.php");
                new FileUploader(self, postData, 1, self);
                AppHelper.showLoading(self);
                break;
            default:
                self.finish();
        }
    }
}
