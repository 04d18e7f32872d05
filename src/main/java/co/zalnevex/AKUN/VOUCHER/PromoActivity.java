/*
 * Tabbed voucher screen built from VoucherListFragment pages. A halaman extra selects a single
 * page and hides the tabs. Without it, the pages depend on the brand's status_poin flag and on
 * whether the user id is something other than none. The options menu adds a point-history item
 * only when three pages are present, which happens only on the no-extra path for a signed-in user
 * with points enabled.
 */
package co.zalnevex.AKUN.VOUCHER;

import app.handlers.PointHistoryFragment;
import app.handlers.FragmentTabAdapter;
import handlers.VoucherListFragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import co.zalnevex.R;

import app.util3.AppHelper;

import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;

import toast.ToastUtils;

import app.checkout3.InsetsScrimDrawable;

public class PromoActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentTabAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tabviewpager);
        getSupportActionBar().setElevation(0.0F);
        InsetsScrimDrawable.applyInsetsActivity(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // Only promo, redeem and myvoucher add a page. Any other value, or redeem and myvoucher
        // with points off, leaves the adapter empty.
        String halaman = getIntent().getStringExtra("halaman");
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), 0);

        if (halaman != null) {
            tabLayout.setVisibility(View.GONE);

            if (halaman.equals("promo")) {
                pagerAdapter.addFragment(new VoucherListFragment("publik"), "Promo");
            } else {
                if (getSharedPreferences("brand", 0).getBoolean("status_poin", false)) {
                    if (halaman.equals("redeem")) {
                        pagerAdapter.addFragment(new VoucherListFragment("poin"), "");
                    } else if (halaman.equals("myvoucher")) {
                        // A user id of none stands for not signed in, so in that case no voucher
                        // page is added.
                        if (!AppHelper.getUserId(this).equals("none")) {
                            pagerAdapter.addFragment(new VoucherListFragment("myvoucher"), "My Voucher");
                        }
                    }
                } else {
                    ToastUtils.makeText(this, "Halaman ini belum tersedia", 1).show();
                }
            }
        } else {
            if (getSharedPreferences("brand", 0).getBoolean("status_poin", false)) {
                pagerAdapter.addFragment(new VoucherListFragment("publik"), "Promo");

                String pointName = AppHelper.getPointName(this);
                // Point names longer than 7 characters move to a second line of the tab label, so
                // Poin gives "Redeem Poin".
                String label = pointName.length() > 7 ? "Redeem\n" : "Redeem ";

                pagerAdapter.addFragment(new VoucherListFragment("poin"), label + AppHelper.getPointName(this));

                if (!AppHelper.getUserId(this).equals("none")) {
                    pagerAdapter.addFragment(new VoucherListFragment("myvoucher"), "My Voucher");
                    // The offscreen limit equals the page count, so all tabs stay loaded: 3 with
                    // My Voucher and 2 without.
                    viewPager.setOffscreenPageLimit(3);
                } else {
                    viewPager.setOffscreenPageLimit(2);
                }
            } else {
                pagerAdapter.addFragment(new VoucherListFragment("publik"), "Promo");
                tabLayout.setVisibility(View.GONE);
            }
        }

        viewPager.setAdapter(pagerAdapter);

        if (pagerAdapter.fragments.size() > 1) {
            tabLayout.setupWithViewPager(viewPager);
        }

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        String pointName = AppHelper.getPointName(this);

        // Exactly three pages exist only on the no-extra path with points on and a signed-in user.
        if (!AppHelper.getUserId(this).equals("none") && pointName != null && pagerAdapter.fragments.size() == 3) {
            // Item id 133 is the value matched in onOptionsItemSelected.
            MenuItem menuItem = menu.add(1, 133, 1, AppHelper.getPointName(this));
            if (pointName.length() < 11) {
                // Action flag 2 is SHOW_AS_ACTION_ALWAYS, applied only to names shorter than 11
                // characters. Longer names keep the default placement.
                menuItem.setShowAsAction(2);
            }
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == 133) {
            // Opens the point history sheet under the tag lihat_poin.
            new PointHistoryFragment().show(getSupportFragmentManager(), "lihat_poin");
        }

        return super.onOptionsItemSelected(item);
    }
}
