/*
 * Shows the user's transactions in three tabs, Tagihan, Proses and Riwayat, held by a
 * FragmentTabAdapter in that fixed order; every cast to PlaceholderFragmentC, A and B depends on
 * this order. onCreateView wires the pager and, when a user id is stored, calls loadTransactions,
 * which sends a list request with this fragment as the ResultCallback. When no user id is stored,
 * a Handler posts an ActionRunnable instead. onResult sorts the reply into bill, processing and
 * history lists and hands each to its tab, and onCancel shows a no-connection message. Both paths
 * hide the tabs' progress bars and stop the pull-to-refresh spinner. Tab instances are saved and
 * restored under fixed keys, so a recreated fragment reuses them.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.handlers.ActionRunnable;
import app.handlers.FragmentTabAdapter;
import adapter.MultiViewAdapter;
import app.tagged.TaggedHolder;
import app.tracking.ui.PlaceholderFragmentA;
import app.tracking.ui.PlaceholderFragmentB;
import app.tracking.ui.PlaceholderFragmentC;
import model.TransactionItem;
import app.util2.ToastUtils;
import app.util3.AppHelper;

public class TransactionsFragment extends Fragment implements ResultCallback {
    /**
     * Index 0 holds PlaceholderFragmentC, 1 holds A and 2 holds B. onResult, onCancel and
     * showLoginPrompt cast by these positions, so reordering the tabs in onCreate breaks them.
     */
    public FragmentTabAdapter pagerAdapter;
    /**
     * Assigned in onCreateView. Every use null-checks it before stopping the spinner.
     */
    public SwipeRefreshLayout refreshLayout;
    public String dataTag = "new_data";
    /**
     * Each parsed result replaces these with new lists, which are wrapped in a MultiViewAdapter
     * for their tabs.
     */
    public ArrayList processingItems;
    public ArrayList historyItems;
    public ArrayList billItems;

    /**
     * The endpoint is a string-resource base followed by the dashboard path. A non-null tag
     * becomes an extra parameter with the value "true"; passing "new_data" adds new_data=true. The
     * FileUploader gets request code 1 and this fragment as its callback, and no reference to it
     * is kept.
     */
    public final void loadTransactions(String newDataTag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", this.getString(2131755078) + "dashboard/list_transaksi.php");
        if (newDataTag != null) {
            params.put(newDataTag, "true");
        }

        new FileUploader(getActivity(), params, 1, this);
    }


    /**
     * Static, so the fragment is passed in. The inner try swallows a failure on the first tab's
     * progress bar so the other tabs still update. Any other failure, such as a tab of an
     * unexpected class or a missing activity, goes to the outer catch and is reported. The message
     * joins a fixed prefix with a string resource and is sent to all three tabs.
     */
    public static void showLoginPrompt(TransactionsFragment fragment) {
        PlaceholderFragmentA fragment1;
        PlaceholderFragmentB fragment2;
        try {
            PlaceholderFragmentC fragment0 = (PlaceholderFragmentC) fragment.pagerAdapter.fragments.get(0);
            fragment1 = (PlaceholderFragmentA) fragment.pagerAdapter.fragments.get(1);
            fragment2 = (PlaceholderFragmentB) fragment.pagerAdapter.fragments.get(2);
            try {
                View progressView = fragment0.progressBar;
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            View processProgress = fragment1.progressBar;
            if (processProgress != null) {
                processProgress.setVisibility(View.GONE);
            }
            View historyProgress = fragment2.progressBar;
            if (historyProgress != null) {
                historyProgress.setVisibility(View.GONE);
            }
            String text = "Login atau Daftar di " + fragment.getActivity().getString(2131755148);
            fragment1.showMessage(text);
            fragment2.showMessage(text);
            fragment0.showMessage(text);
            if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            AppHelper.reportError(fragment.getActivity(), e, null);
        }

    }

    /**
     * Works only while the fragment has an activity and is added; a reply that arrives after that
     * is dropped.
     */
    @Override
    public final void onResult(int resultCode, String resultJson) {
        if (this.getActivity() != null) {
            if (this.isAdded()) {
                try {
                    this.processingItems = new ArrayList();
                    this.historyItems = new ArrayList();
                    this.billItems = new ArrayList();
                    JSONObject object = new JSONObject(resultJson);
                    PlaceholderFragmentC fragment0 = (PlaceholderFragmentC) this.pagerAdapter.fragments.get(0);
                    PlaceholderFragmentA fragment1 = (PlaceholderFragmentA) this.pagerAdapter.fragments.get(1);
                    PlaceholderFragmentB fragment2 = (PlaceholderFragmentB) this.pagerAdapter.fragments.get(2);
                    // The data array is read only when status is "ok" and a data key exists. Any
                    // other reply takes the empty-message branch.
                    if (object.optString("status").equals("ok") && object.has("data")) {
                        JSONArray array = object.getJSONArray("data");

                        for (int idx = 0; idx < array.length(); ++idx) {
                            JSONObject item = array.getJSONObject(idx);
                            // Items are sorted on two fields. A status_bayar of "pending" makes a
                            // bill. Otherwise a status_pengiriman of "lunas" or "selesai" puts the
                            // item in history, and any other shipping status puts it in
                            // processing. For example, a non-pending item with status_pengiriman
                            // "selesai" goes to history. All three lists build TransactionItem
                            // from the same six fields.
                            if (item.optString("status_bayar").equals("pending")) {
                                this.billItems.add(new TransactionItem(item.optString("nama_barang"), item.optString("nomor_pembayaran"), item.optString("total"), item.optString("url_gambar_barang"), item.optString("status_bayar"), item.optString("status_pengiriman")));
                            } else if (!item.optString("status_bayar").equals("pending") && !item.optString("status_pengiriman").equals("lunas") && !item.optString("status_pengiriman").equals("selesai")) {
                                this.processingItems.add(new TransactionItem(item.optString("nama_barang"), item.optString("nomor_pembayaran"), item.optString("total"), item.optString("url_gambar_barang"), item.optString("status_bayar"), item.optString("status_pengiriman")));
                            } else {
                                this.historyItems.add(new TransactionItem(item.optString("nama_barang"), item.optString("nomor_pembayaran"), item.optString("total"), item.optString("url_gambar_barang"), item.optString("status_bayar"), item.optString("status_pengiriman")));
                            }
                        }

                        try {
                            // A list is shown only when it is non-empty and its tab is added.
                            // Otherwise the tab gets the empty message, even when it is not added.
                            // All three lists use MultiViewAdapter type 9. An exception here skips
                            // the remaining tabs but not the progress and spinner cleanup below.
                            if (this.processingItems.size() > 0 && fragment1.isAdded()) {
                                fragment1.showList(new MultiViewAdapter(this.getActivity(), this.processingItems, 9));
                            } else {
                                fragment1.showMessage("Belum ada pesanan yang diproses, ayo mulai belanja!");
                            }

                            if (this.historyItems.size() > 0 && fragment2.isAdded()) {
                                fragment2.showList(new MultiViewAdapter(this.getActivity(), this.historyItems, 9));
                            } else {
                                fragment2.showMessage("Belum ada riwayat pesanan, ayo mulai berbelanja!");
                            }

                            if (this.billItems.size() > 0 && fragment0.isAdded()) {
                                fragment0.showList(new MultiViewAdapter(this.getActivity(), this.billItems, 9));
                            } else {
                                fragment0.showMessage("Belum ada tagihan, ayo mulai berbelanja!");
                            }
                        } catch (Exception e) {
                            AppHelper.reportError(this.getActivity(), e, null);
                        }

                        // Progress bars are hidden only on added tabs. The first tab's bar is
                        // wrapped in its own try, as in showLoginPrompt.
                        if (fragment0.isAdded()) {
                            try {
                                View progressView = fragment0.progressBar;
                                if (progressView != null) {
                                    progressView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (fragment1.isAdded()) {
                            View progressView = fragment1.progressBar;
                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                            }
                        }

                        if (fragment2.isAdded()) {
                            View progressView = fragment2.progressBar;
                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                            }
                        }

                        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
                            this.refreshLayout.setRefreshing(false);
                        }

                    } else {
                        // All three empty messages depend on the Proses tab alone being added.
                        if (fragment1.isAdded()) {
                            fragment1.showMessage("Belum ada pesanan yang diproses, ayo mulai belanja!");
                            fragment2.showMessage("Belum ada riwayat pesanan, ayo mulai berbelanja!");
                            fragment0.showMessage("Belum ada tagihan, ayo mulai berbelanja!");
                        }

                        if (fragment0.isAdded()) {
                            try {
                                View progressView = fragment0.progressBar;
                                if (progressView != null) {
                                    progressView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (fragment1.isAdded()) {
                            View progressView = fragment1.progressBar;
                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                            }
                        }

                        if (fragment2.isAdded()) {
                            View progressView = fragment2.progressBar;
                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                            }
                        }

                        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
                            this.refreshLayout.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is reported, and a toast asks the user to try again.
                    AppHelper.reportError(this.getActivity(), e, null);
                    ToastUtils.makeText(this.getActivity(), "Silahkan ulangi kembali", 1).show();
                }

            }
        }
    }

    /**
     * When restoring, the three tabs are fetched from the child FragmentManager under the keys
     * onSaveInstanceState wrote. This way the pager holds the instances the system recreated
     * instead of new copies. Titles and order must match the fresh branch.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        if (savedInstanceState != null) {
            this.pagerAdapter.fragments.clear();
            this.pagerAdapter.addFragment(this.getChildFragmentManager().getFragment(savedInstanceState, "tag0"), "Tagihan");
            this.pagerAdapter.addFragment(this.getChildFragmentManager().getFragment(savedInstanceState, "tag1"), "Proses");
            this.pagerAdapter.addFragment(this.getChildFragmentManager().getFragment(savedInstanceState, "tag2"), "Riwayat" );
        } else {
            this.pagerAdapter.addFragment(new PlaceholderFragmentC(), "Tagihan");
            this.pagerAdapter.addFragment(new PlaceholderFragmentA(), "Proses");
            this.pagerAdapter.addFragment(new PlaceholderFragmentB(), "Riwayat");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493048, container, false);
        ViewPager pager = (ViewPager)view.findViewById(2131297781);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(2131297319);
        // With three tabs, an offscreen limit of 3 keeps every tab's page alive beside the visible
        // one, so result handling can reach all of them.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(this.pagerAdapter);
        ((TabLayout)view.findViewById(2131297487)).setupWithViewPager(pager);
        // Opens on index 1, the Proses tab.
        pager.setCurrentItem(1);
        this.refreshLayout.setOnRefreshListener(new TaggedHolder(11, this));
        if (this.getActivity() != null) {
            // A stored user id of "none" means no signed-in user, so no request is sent. The
            // Handler is created on this thread, so the runnable runs after onCreateView returns.
            if (!AppHelper.getUserId(this.getActivity()).equals("none")) {
                this.loadTransactions((String)null);
            } else {
                (new Handler()).post(new ActionRunnable(4, this));
            }
        }

        return view;
    }

    /**
     * Saves only when the adapter holds exactly three tabs, matching the three keys onCreate
     * reads. Errors are reported with a null context.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {

        try {
            FragmentTabAdapter adapter = this.pagerAdapter;
            if (adapter != null && adapter.fragments.size() == 3) {
                this.getChildFragmentManager().putFragment(outState, "tag0", (Fragment)adapter.fragments.get(0));
                this.getChildFragmentManager().putFragment(outState, "tag1", (Fragment)adapter.fragments.get(1));
                this.getChildFragmentManager().putFragment(outState, "tag2", (Fragment)adapter.fragments.get(2));
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
        }

    }

    /**
     * Runs when the request ends without a result. It stops the spinner and, for each added tab,
     * shows the no-connection message and hides its progress bar. Tabs are handled in the order 1,
     * 0, 2, and each is null-checked.
     */
    @Override
    public final void onCancel() {
        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
        }

        PlaceholderFragmentA fragment = (PlaceholderFragmentA)this.pagerAdapter.fragments.get(1);
        if (fragment != null && fragment.isAdded()) {
            fragment.showMessage("Tidak ada koneksi\nTarik layar kebawah untuk merefresh halaman");
            View progressView = fragment.progressBar;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }

        PlaceholderFragmentC fragment0 = (PlaceholderFragmentC)this.pagerAdapter.fragments.get(0);
        if (fragment0 != null && fragment0.isAdded()) {
            fragment0.showMessage("Tidak ada koneksi\nTarik layar kebawah untuk merefresh halaman");
            View progressView = fragment0.progressBar;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }

        PlaceholderFragmentB fragment2 = (PlaceholderFragmentB)this.pagerAdapter.fragments.get(2);
        if (fragment2 != null && fragment2.isAdded()) {
            fragment2.showMessage("Tidak ada koneksi\nTarik layar kebawah untuk merefresh halaman");
            View progressView = fragment2.progressBar;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }

    }


}
