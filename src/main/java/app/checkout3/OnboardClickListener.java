/*
 * Click handler for OnboardActivity's paging controls. Action 0 advances the pager one page with
 * animation, or on the last page finishes onboarding; any other action finishes onboarding at
 * once. Finishing stores oboard_status true in the brand preferences, starts Dashboard_New as the
 * root of a cleared task and finishes this activity.
 */
package app.checkout3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.OnboardActivity;

public final class OnboardClickListener implements View.OnClickListener {
    public final int action;
    public final OnboardActivity activity;
    public OnboardClickListener(OnboardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        OnboardActivity self = activity;
        switch (action) {
            case 0: {
                // With no pages, no adapter or an empty adapter nothing moves, but updateControls
                // still runs below.
                if (self.pages.size() > 0) {
                    if (self.pager.getAdapter() != null && self.pager.getAdapter().getCount() > 0) {
                        // getCurrentItem is zero-based: with 3 pages the last index is 2, and 2 +
                        // 1 == 3 selects completion.
                        if (self.pager.getCurrentItem() + 1 == self.pager.getAdapter().getCount()) {
                            SharedPreferences org = self.getSharedPreferences("brand", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = org.edit();
                            editor.putBoolean("oboard_status", true);
                            editor.apply();
                            Intent i = new Intent(self, Dashboard_New.class);
                            // NEW_TASK with CLEAR_TASK drops this and earlier activities from the
                            // task, so Back from the dashboard doesn't return here.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            self.startActivity(i);
                            self.finish();
                        } else {
                            // move to the next page
                            ViewPager pager = self.pager;
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        }
                    }
                }
                // Runs after either branch, even after finish(), so the controls match the page
                // now shown.
                self.updateControls();
                break;
            }
            default: {
                OnboardActivity onboardActivity = self;
                SharedPreferences.Editor editor = onboardActivity.getSharedPreferences("brand", Context.MODE_PRIVATE).edit();
                editor.putBoolean("oboard_status", true);
                editor.apply();
                Intent intent = new Intent(self, Dashboard_New.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                self.startActivity(intent);
                self.finish();
            }
        }
    }
}
