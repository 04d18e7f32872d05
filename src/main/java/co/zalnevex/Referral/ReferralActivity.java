/*
 * Shows a two-tab referral screen, or, when the stored user id is the string "none", only a dialog
 * whose three buttons go to ReferralDialogListener with codes 2, 1 and 0. onCreate picks one
 * branch; in the tab branch setupViewPager fills the adapter before the TabLayout is linked to the
 * pager, so the tabs can take their titles from it.
 */
package co.zalnevex.Referral;

import app.handlers.FragmentTabAdapter;

import app.core2.AlertDialogBuilder;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import co.zalnevex.R;

import referral.ReferralFragment;
import referral.ReferralHistoryFragment;

import app.util3.AppHelper;

import com.google.android.material.tabs.TabLayout;

import app.core2.AlertParams;
import base.BaseActivity;

import app.checkout3.InsetsScrimDrawable;

import referral.ReferralDialogListener;

public class ReferralActivity extends BaseActivity {

    public ViewPager viewPager;
    public FragmentTabAdapter tabAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        // In this branch viewPager and tabAdapter are never assigned and stay null.
        if (AppHelper.getUserId(this).equals("none")) {

            final AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
            AlertParams params = (AlertParams) builder.params;
            params.message = "Silahkan login atau daftar terlebih dulu";
            builder.setPositiveButton("Login", new ReferralDialogListener(this, 2));
            builder.setNegativeButton("Tutup", new ReferralDialogListener(this, 1));
            builder.setNeutralButton("Daftar", new ReferralDialogListener(this, 0));
            params.cancelable = false;
            params.iconId = R.drawable.ic_coupon_green;

            builder.show();

        } else {
            viewPager = findViewById(R.id.viewPager);
            setupViewPager(viewPager);

            TabLayout tabLayout = findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewPager);
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        // Fragments and titles are added in matching order, so position 0 is the info page and
        // position 1 the history page.
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), 3);
        tabAdapter.fragments.add(new ReferralFragment());
        tabAdapter.titles.add("Info Referral");
        tabAdapter.fragments.add(new ReferralHistoryFragment());
        tabAdapter.titles.add("Riwayat Referral");

        // With only two pages, a limit of 2 keeps both pages' fragments alive, so moving between
        // tabs does not recreate either one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The up arrow enabled in onCreate closes the screen; the call still goes on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
