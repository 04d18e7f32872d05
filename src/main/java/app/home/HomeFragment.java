/*
 * Builds the home screen from a JSON payload. When the view is created, a response cached in
 * shared preferences is replayed. After that, onResult turns each network or cached payload into a
 * list of QuestionResponse widget descriptors, which either feed a RecyclerView through
 * HomeAdapter or, when a full-height HTML widget is present, render alone in a WebView. Result
 * type 1 rebuilds the page, type 2 appends another page of products for endless scrolling, and
 * type 3 fills the activity's search field with autocomplete suggestions. The widgets list is
 * shared state: flash-sale countdown timers kept in it are cancelled before each rebuild and on
 * detach, and the cacheLoaded flag marks a replay so live-only side effects are skipped.
 */
package app.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.MultiDispatcher;
import app.callback.CallbackDispatcher;
import app.checkout3.ResultCallback;
import app.dashboard.DashboardHeader;
import app.deeplink.DeepLinkWebViewClient;
import app.delegate.ActivityResultDelegate;
import app.dialog.DialogUtils;
import app.handlers.TextWatcherAdapter;
import app.toast.ToastUtils;
import app.ui.timer.KeyValueItem;
import app.ui.timer.PageItem;
import app.ui.timer.ProductItem;
import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;
import app.ui.timer.SlideItem;
import app.util2.AppUtils;
import app.util3.AppHelper;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomeFragment extends Fragment implements ResultCallback, BaseSliderView.OnSliderClickListener, Callback {
    /**
     * Found in onCreateView, but it only gets a layout manager and adapter when a type-1 result
     * takes the recycler branch rather than the single-WebView branch.
     */
    public RecyclerView recyclerView;
    /**
     * Replaced with a new instance on every recycler rebuild and null until the first one, which
     * is why type-2 results check it before appending products.
     */
    public HomeAdapter adapter;
    public int pendingCount = 0;
    /**
     * Points at one of two swipe layouts, the web one or the recycler one, depending on which
     * branch the last type-1 result took; onCancel and the start of onResult stop its spinner.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Created only when the show_produk setting is not 2; parseProducts and type-2 results read
     * and update it.
     */
    public EndlessScrollListener scrollListener;
    /**
     * True only during the synchronous onResult call made by loadCache, so onResult can tell a
     * cached replay from a live response.
     */
    public Boolean cacheLoaded = false;
    /**
     * Filled from the activity's display density on each type-1 result, or 2.75 when there is no
     * activity.
     */
    public float screenDensity = 0;
    public View rootView;
    /**
     * Raw list of QuestionResponse descriptors built by the last type-1 result; flash-sale entries
     * (index 8) carry a controller whose timer must be cancelled before the list is dropped.
     */
    public ArrayList widgets;
    public NestedScrollView scrollView;
    public WebView webView;
    public AutoCompleteTextView searchInput;
    /**
     * Built in onCreateView and handed to the deep-link web client as its contactPicker when the
     * HTML layout is used.
     */
    public q0_2 touchHelper;
    /**
     * Kept as a field so onDestroyView can remove this exact instance from the search field, which
     * belongs to the activity and outlives the fragment's view.
     */
    private TextWatcherAdapter searchWatcher;

    @Override
    public final void onAction() {
        // Queued on the recycler view's message queue, so it runs after any pending layout pass.
        this.recyclerView.post(new HomeTask(this, 0));

        // The no-argument Handler binds to the calling thread's looper, so this must be called on
        // a thread that has one; the second task runs 1500 ms later.
        new Handler().postDelayed(new HomeTask(this, 1), 1500);
    }

    /**
     * Appends one further page of products from a paged response, after first dropping the
     * adapter's trailing section.
     */
    public final void parseProducts(String response) {
        HomeAdapter homeAdapter = this.adapter;
        ArrayList sections = homeAdapter.sections;
        int lastIndex = sections.size() - 1;
        // Assumes sections is non-empty: with an empty list, lastIndex is -1 and remove throws
        // IndexOutOfBoundsException.
        sections.remove(lastIndex);
        sections.trimToSize();
        // After the removal, size() equals the removed position; with 5 sections, index 4 is
        // removed and notifyItemRemoved(4) is sent.
        homeAdapter.notifyItemRemoved(sections.size());
        ArrayList products = new ArrayList();

        try {
            // Expects a top-level "list_produk" object whose "status" is "ok" and which holds a
            // "data" array; any other shape falls to the else branch.
            JSONObject listProduk = (new JSONObject(response)).getJSONObject("list_produk");
            if (listProduk.optString("status").equals("ok") && listProduk.has("data")) {
                JSONArray data = listProduk.getJSONArray("data");

                for (int index = 0; index < data.length(); ++index) {
                    JSONObject item = data.getJSONObject(index);
                    String id = item.optString("id_barang");
                    String name = item.optString("nama_barang");
                    String price = item.optString("harga_barang");
                    String condition = item.optString("kondisi_barang");
                    String imageUrl = item.optString("url_gambar_barang");
                    String originalPrice = item.optString("harga_barang_asli");
                    String city = item.optString("kota");
                    String wholesalePrice = item.optString("harga_grosir");
                    String deliverySetting = item.optString("delivery_setting");
                    String productSetting = item.optString("setting_barang");
                    String district = item.optString("kecamatan");
                    // Fetched again for each item, and each ProductItem gets its own reference to
                    // the result.
                    JSONObject actionJson = AppHelper.getAksiJson(this.getActivity());
                    products.add(new app.transaction.ProductItem(id, name, price, condition, imageUrl, originalPrice, city, wholesalePrice, deliverySetting, productSetting, district, actionJson));
                }

                // Products are only appended when the row adapter exists; otherwise the parsed
                // page is dropped.
                if (this.adapter.rowAdapter != null) {
                    HomeAdapter current = this.adapter;
                    int start = current.rowAdapter.items.size();
                    current.rowAdapter.items.addAll(products);
                    RecyclerView.Adapter rowAdapter = current.rowAdapter;
                    int count = products.size();
                    // The range starts at the old item count; with 20 items and 10 new ones this
                    // notifies an insert at 20 with count 10.
                    rowAdapter.notifyItemRangeInserted(start, count);
                }
            } else {
                // A non-ok status or missing data clears the listener's loading flag and sets
                // isListExhausted on it.
                EndlessScrollListener listener = this.scrollListener;
                listener.loading = false;
                listener.isListExhausted = true;
            }

        } catch (JSONException e) {
            // The trailing section was removed before parsing, so it stays removed even when
            // parsing fails.
            AppHelper.reportError(this.getActivity(), e, null);
            ToastUtils.makeText(this.getActivity(), "Silahkan ulangi kembali", 1).show();
        }
    }

    /**
     * Replays the last stored home response so the page can render before a live one arrives; does
     * nothing without an activity or a stored value.
     */
    public final void loadCache() {
        if (this.getActivity() != null) {
            // The default "none" stands for no cache, and it is the same sentinel the next line
            // checks.
            String cached = this.getActivity().getSharedPreferences("settings", 0).getString("tampilan_cache", "none");
            if (!cached.equals("none")) {
                try {
                    // JSONTokener parses only the first value, which is enough to reject cached
                    // text that is an array, a number or a string rather than an object.
                    Object value = (new JSONTokener(cached)).nextValue();
                    if (value instanceof JSONObject) {
                        // The flag is raised only around the synchronous onResult call, so that
                        // call skips the balance update and does not write the replay back into
                        // the cache.
                        this.cacheLoaded = true;
                        this.onResult(1, cached);
                        this.cacheLoaded = false;
                        return;
                    }
                } catch (JSONException e) {
                    AppHelper.reportError(this.getActivity(), e, null);
                }
            }

        }
    }

    /**
     * Dispatches on type: 1 rebuilds the whole page, 2 appends a product page, and 3 loads search
     * suggestions; any other type does nothing.
     */
    @Override
    public final void onResult(int type, String response) {

        // Callbacks that arrive after the fragment is detached are ignored.
        if (isAdded()) {

            if (type == 1) {
                SwipeRefreshLayout refresh = this.refreshLayout;
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }

                try {
                    if (this.getActivity() != null) {
                        this.screenDensity = this.getActivity().getResources().getDisplayMetrics().density;
                    } else {
                        this.screenDensity = 2.75F;
                    }
                } catch (Exception e) {
                    AppHelper.logError(this.getActivity(), e);
                }

                // A density still at 0 here means neither assignment ran, so only a log entry is
                // written and parsing continues.
                if (this.screenDensity == 0.0F) {
                    AppHelper.logError(this.getActivity(), new Exception("gagal mendapatkan scale di baris 212 homefragmentnew"));
                }

                // Limits the dashboard header to the first slide widget; later slide widgets go
                // into the list.
                Boolean slidesShown = false;
                // Timers from the previous build are cancelled before the list is replaced,
                // because once it is dropped nothing else can reach them.
                if (this.widgets != null) {
                    for (Object old : this.widgets) {
                        QuestionResponse oldWidget = (QuestionResponse) old;
                        if (oldWidget.index == 8 && oldWidget.controller != null && oldWidget.controller.timer != null) {
                            ((CountDownTimer) oldWidget.controller.timer).cancel();
                        }
                    }
                }
                this.widgets = new ArrayList();

                try {
                    JSONObject root = new JSONObject(response);
                    // The balance is pushed only for live responses; the activity is cast to
                    // Dashboard_New, and a cast failure is caught by the outer catch, which logs
                    // it and shows a toast.
                    if (!this.cacheLoaded && root.has("saldo_user")) {
                        Dashboard_New dashboard = (Dashboard_New) this.getActivity();
                        if (dashboard != null && this.getActivity() != null) {
                            dashboard.updateBalance(root.optString("saldo_user"));
                        }
                    }

                    // Set when any HTML widget has height "match"; it suppresses the product list
                    // and switches to the single-WebView layout.
                    boolean matchHtml = false;
                    if (root.has("widget")) {
                        JSONObject widgetSection = root.getJSONObject("widget");
                        if (widgetSection.optString("status").equals("ok") && widgetSection.has("data")) {
                            JSONArray widgetList = widgetSection.getJSONArray("data");

                            // Each widget is dispatched on its "tipe" and unknown types are
                            // skipped; each branch has its own try, so one malformed widget is
                            // logged while the rest still load.
                            for (int position = 0; position < widgetList.length(); ++position) {
                                JSONObject widget = widgetList.getJSONObject(position);
                                String widgetType = widget.optString("tipe");
                                String title = widget.optString("nama_tampilan");
                                JSONObject setting;
                                ArrayList items;
                                JSONArray data;
                                if (widgetType.equals("slide")) {
                                    try {
                                        // data_setting holds a JSON object serialized as a string,
                                        // so it is parsed separately; a missing value yields an
                                        // empty string and a JSONException that the branch
                                        // catches.
                                        setting = new JSONObject(widget.optString("data_setting"));
                                        items = new ArrayList();
                                        data = widget.getJSONArray("data");

                                        for (int j = 0; j < data.length(); ++j) {
                                            JSONObject slide = data.getJSONObject(j);
                                            slide.optString("id_slide");
                                            String imageUrl = slide.optString("url_gambar_slide");
                                            String target = slide.optString("tujuan");
                                            String slideType = slide.optString("tipe");
                                            items.add(new SlideItem(imageUrl, target, slideType));
                                        }

                                        Dashboard_New dashboard = (Dashboard_New) this.getActivity();
                                        DashboardHeader header;
                                        // The first slider goes to the dashboard header when that layout is active
                                        if (this.getActivity() != null && !slidesShown && AppUtils.getKerangkaType(this.getActivity()) == 1 && dashboard != null && (header = dashboard.overlayHelper) != null) {
                                            header.setSlides(items, this);
                                            slidesShown = true;
                                        } else {
                                            // A slider that the header did not take becomes widget
                                            // type 1, using only the two spacing values from
                                            // data_setting and nulls for the colour and hide-title
                                            // fields.
                                            this.widgets.add(new QuestionResponse(1, items, widget.optInt("orientasi"), title, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah"), null, null, null));
                                        }
                                    } catch (Exception e) {
                                        AppHelper.logError(this.getActivity(), e);
                                    }
                                } else if (widgetType.equals("kategori")) {
                                    try {
                                        setting = new JSONObject(widget.optString("data_setting"));
                                        items = new ArrayList();
                                        data = widget.getJSONArray("data");

                                        for (int j = 0; j < data.length(); ++j) {
                                            JSONObject category = data.getJSONObject(j);
                                            // Only entries whose id_parent is "0" are kept; all
                                            // others are skipped.
                                            if (category.optString("id_parent").equals("0")) {
                                                String id = category.optString("id_kategori");
                                                String name = category.optString("nama_kategori");
                                                String image = category.optString("gambar_kategori");
                                                items.add(new KeyValueItem(id, name, image));
                                            }
                                        }

                                        // Categories become widget type 2 with the full set of
                                        // setting values.
                                        this.widgets.add(new QuestionResponse(2, items, widget.optInt("orientasi"), title, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah"), setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul")));
                                    } catch (Exception e) {
                                        AppHelper.logError(this.getActivity(), e);
                                    }
                                } else if (widgetType.equals("unggulan")) {
                                    try {
                                        setting = new JSONObject(widget.optString("data_setting"));
                                        items = new ArrayList();
                                        data = widget.getJSONArray("data");

                                        for (int j = 0; j < data.length(); ++j) {
                                            JSONObject product = data.getJSONObject(j);
                                            String id = product.optString("id_barang");
                                            String name = product.optString("nama_barang");
                                            String price = product.optString("harga_barang");
                                            String condition = product.optString("kondisi_barang");
                                            String imageUrl = product.optString("url_gambar_barang");
                                            String originalPrice = product.optString("harga_barang_asli");
                                            product.optString("kota");
                                            String wholesalePrice = product.optString("harga_grosir");
                                            product.optString("delivery_setting");
                                            String productSetting = product.optString("setting_barang");
                                            // This ProductItem is the short app.ui.timer form,
                                            // with no city, district or action JSON, unlike the
                                            // product list.
                                            items.add(new ProductItem(id, name, price, condition, imageUrl, originalPrice, wholesalePrice, productSetting));
                                        }

                                        // Featured products become widget type 3.
                                        this.widgets.add(new QuestionResponse(3, items, widget.optInt("orientasi"), title, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah"), setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul")));
                                    } catch (Exception e) {
                                        AppHelper.logError(this.getActivity(), e);
                                    }
                                } else if (widgetType.equals("digital")) {
                                    try {
                                        setting = new JSONObject(widget.optString("data_setting"));
                                        items = new ArrayList();
                                        data = widget.getJSONArray("data");

                                        for (int j = 0; j < data.length(); ++j) {
                                            JSONObject product = data.getJSONObject(j);
                                            String id = product.optString("id_barang");
                                            String name = product.optString("nama_barang");
                                            String price = product.optString("harga_barang");
                                            items.add(new RankedItem(id, name, price));
                                        }

                                        // An empty "digital" list adds no widget at all.
                                        if (!items.isEmpty()) {
                                            // Sorting uses RankedItem's natural order, and the
                                            // widget-level caption, input and flag values are
                                            // stored only on whichever item comes first after
                                            // sorting.
                                            Collections.sort(items);
                                            ((RankedItem) items.get(0)).description = widget.optString("caption");
                                            ((RankedItem) items.get(0)).order = widget.optInt("input");
                                            ((RankedItem) items.get(0)).setEnabled(widget.optBoolean("hide", false));
                                            ((RankedItem) items.get(0)).visible = widget.optBoolean("kontak", false);
                                            ((RankedItem) items.get(0)).locked = widget.optBoolean("scan", false);
                                            // Digital items become widget type 9.
                                            this.widgets.add(new QuestionResponse(9, items, widget.optInt("orientasi"), title, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah"), setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul")));
                                        }
                                    } catch (Exception e) {
                                        AppHelper.logError(this.getActivity(), e);
                                    }
                                } else if (widgetType.equals("flashsale")) {
                                    try {
                                        setting = new JSONObject(widget.optString("data_setting"));
                                        items = new ArrayList();
                                        data = widget.getJSONArray("data");

                                        for (int j = 0; j < data.length(); ++j) {
                                            JSONObject product = data.getJSONObject(j);
                                            String id = product.optString("id_barang");
                                            String name = product.optString("nama_barang");
                                            String price = product.optString("harga_barang");
                                            String condition = product.optString("kondisi_barang");
                                            String imageUrl = product.optString("url_gambar_barang");
                                            String originalPrice = product.optString("harga_barang_asli");
                                            product.optString("kota");
                                            String wholesalePrice = product.optString("harga_grosir");
                                            product.optString("delivery_setting");
                                            String productSetting = product.optString("setting_barang");
                                            items.add(new ProductItem(id, name, price, condition, imageUrl, originalPrice, wholesalePrice, productSetting));
                                        }

                                        String flashDate = widget.optString("tgl_flash");
                                        // The flash date goes into the controller; its timer field
                                        // is what this class later casts to CountDownTimer and
                                        // cancels.
                                        ActivityResultDelegate countdown = new ActivityResultDelegate(flashDate);
                                        // Flash sales are widget type 8, the index that the
                                        // timer-cancelling loops look for.
                                        QuestionResponse flashSale = new QuestionResponse(8, items, widget.optInt("orientasi"), title, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah"), setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul"));
                                        flashSale.controller = countdown;
                                        this.widgets.add(flashSale);

                                    } catch (Exception e) {
                                        AppHelper.logError(this.getActivity(), e);
                                    }
                                } else if (widgetType.equals("kostum_menu")) {
                                    try {
                                        setting = new JSONObject(widget.optString("data_setting"));
                                        items = new ArrayList();
                                        data = widget.getJSONArray("data");

                                        for (int j = 0; j < data.length(); ++j) {
                                            JSONObject page = data.getJSONObject(j);
                                            String icon = page.optString("icon_page");
                                            String name = page.optString("nama_page");
                                            String id = page.optString("id_page");
                                            items.add(new PageItem(icon, name, id));
                                        }

                                        this.widgets.add(new QuestionResponse(4, items, widget.optInt("orientasi"), title, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah"), setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul")));
                                    } catch (Exception e) {
                                        AppHelper.logError(this.getActivity(), e);
                                    }
                                } else if (widgetType.equals("html")) {
                                    try {
                                        // HTML widgets are type 5 with no item list and zero
                                        // spacing; their content comes from "data" and their
                                        // settings from parseJson.
                                        QuestionResponse htmlWidget = new QuestionResponse(5, (ArrayList) null, widget.optInt("orientasi"), title, 0, 0, (String) null, (String) null, false);
                                        htmlWidget.placeholder = DialogUtils.decodeHtml(widget.optString("data"));
                                        htmlWidget.parseJson(widget.optString("data_setting"));
                                        // getHtmlHeight returns the height mode parsed from
                                        // data_setting; "match" marks a page meant to fill the
                                        // screen on its own.
                                        if (htmlWidget.getHtmlHeight().equals("match")) {
                                            matchHtml = true;
                                        }

                                        this.widgets.add(htmlWidget);
                                    } catch (Exception e) {
                                        AppHelper.logError(this.getActivity(), e);
                                    }
                                }
                            }
                        }
                    }

                    // The product list is added only without a full-height HTML widget and only
                    // when show_produk, default 0, is not 2.
                    if (!matchHtml && root.has("list_produk")) {
                        JSONObject listProduk = root.getJSONObject("list_produk");
                        if (listProduk.optString("status").equals("ok") && this.getActivity().getSharedPreferences("settings", 0).getInt("show_produk", 0) != 2) {
                            try {
                                if (this.isAdded()) {
                                    ArrayList products = new ArrayList();
                                    JSONArray data = listProduk.getJSONArray("data");

                                    for (int index = 0; index < data.length(); ++index) {
                                        JSONObject item = data.getJSONObject(index);
                                        String id = item.optString("id_barang");
                                        String name = item.optString("nama_barang");
                                        String price = item.optString("harga_barang");
                                        String condition = item.optString("kondisi_barang");
                                        String imageUrl = item.optString("url_gambar_barang");
                                        String originalPrice = item.optString("harga_barang_asli");
                                        String city = item.optString("kota");
                                        String wholesalePrice = item.optString("harga_grosir");
                                        String deliverySetting = item.optString("delivery_setting");
                                        String productSetting = item.optString("setting_barang");
                                        String district = item.optString("kecamatan");
                                        JSONObject actionJson = AppHelper.getAksiJson(this.getActivity());
                                        products.add(new app.transaction.ProductItem(id, name, price, condition, imageUrl, originalPrice, city, wholesalePrice, deliverySetting, productSetting, district, actionJson));
                                    }

                                    // Products become widget type 6 with orientation 1, the fixed
                                    // title "Produk" and no spacing or colours.
                                    this.widgets.add(new QuestionResponse(6, products, 1, "Produk", 0, 0, (String) null, (String) null, false));
                                }
                            } catch (Exception e) {
                                // A failure here shows an error toast but keeps the widgets
                                // already built.
                                ToastUtils.makeError(this.getActivity(), "Maaf, Silahkan ulangi kembali").show();
                                AppHelper.logError(this.getActivity(), e);
                            }
                        }
                    }

                    // Keep only the first full-height HTML widget
                    if (matchHtml && this.widgets.size() > 1) {
                        // Example: [slide, html(match), html(match), category] becomes
                        // [html(match)], because non-match entries are removed and every match
                        // after the first is removed too.
                        ListIterator iterator = this.widgets.listIterator();
                        boolean kept = false;

                        while (iterator.hasNext()) {
                            QuestionResponse widget = (QuestionResponse) iterator.next();
                            if (!widget.getHtmlHeight().equals("match")) {
                                iterator.remove();
                            } else if (kept) {
                                iterator.remove();
                            } else {
                                kept = true;
                            }
                        }
                    }

                    // When matchHtml is set, the filtering above always leaves exactly one widget,
                    // the first full-height HTML one, so this branch is taken.
                    if (matchHtml && this.widgets.size() == 1) {
                        WebSettings settings = this.webView.getSettings();
                        // These settings apply to the WebView before loading, so the HTML and its
                        // scripts run with them from the first load.
                        settings.setJavaScriptEnabled(true);
                        settings.setDomStorageEnabled(true);
                        settings.setAllowUniversalAccessFromFileURLs(true);
                        settings.setDatabaseEnabled(true);
                        settings.setJavaScriptCanOpenWindowsAutomatically(true);
                        DeepLinkWebViewClient client = new DeepLinkWebViewClient(this.getActivity());
                        // The client gets the helper only when onCreateView has built it.
                        q0_2 helper = this.touchHelper;
                        if (helper != null) {
                            client.contactPicker = helper;
                        }

                        this.webView.setWebViewClient(client);
                        // Placeholders in the kept widget's HTML are filled in first, and the site
                        // URL is the base, so relative links in the content resolve against it.
                        this.webView.loadDataWithBaseURL((new GetDomainName(this.getActivity())).getSiteUrl(), AppHelper.replacePlaceholders(this.getActivity(), ((QuestionResponse) this.widgets.get(0)).placeholder), "text/html", "UTF-8", null);
                        // The web variant of the swipe layout becomes the active refreshLayout;
                        // both variants use the same CallbackDispatcher listener.
                        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.push_refresh_home_web);
                        this.refreshLayout.setVisibility(View.VISIBLE);
                        this.refreshLayout.setOnRefreshListener(new CallbackDispatcher(7, this));
                    } else {
                        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.push_refresh_home_recycler);
                        this.refreshLayout.setVisibility(View.VISIBLE);
                        this.refreshLayout.setOnRefreshListener(new CallbackDispatcher(7, this));
                        // Each rebuild creates a new adapter over the freshly built widgets list.
                        this.adapter = new HomeAdapter(this, this.getActivity(), this.widgets);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
                        this.recyclerView.setLayoutManager(layoutManager);
                        // Nested scrolling is off because the enclosing NestedScrollView scrolls
                        // the page; the endless-scroll listener is attached to that view, not to
                        // the RecyclerView.
                        this.recyclerView.setNestedScrollingEnabled(false);
                        // The cache is sized to the widget count so every widget's view can be
                        // kept rather than rebound when it scrolls off screen.
                        this.recyclerView.setItemViewCacheSize(this.widgets.size());
                        // Endless scrolling is wired only under the same show_produk condition
                        // that allows the product list; otherwise scrollListener keeps any earlier
                        // value.
                        if (this.getActivity().getSharedPreferences("settings", 0).getInt("show_produk", 0) != 2) {
                            this.scrollListener = new EndlessScrollListener(layoutManager, this);
                            this.scrollView.setOnScrollChangeListener(this.scrollListener);
                        }

                        this.recyclerView.setHasFixedSize(false);
                        this.recyclerView.setAdapter(this.adapter);
                    }

                    // Only live responses overwrite the stored cache that loadCache replays.
                    if (!this.cacheLoaded) {
                        AppHelper.setTampilanCache(this.getActivity(), response);
                        // list_pasca is stored only when it is present, non-empty and not the
                        // literal "none".
                        if (root.has("list_pasca") && !TextUtils.isEmpty(root.optString("list_pasca")) && !root.optString("list_pasca").equals("none")) {
                            AppHelper.setPascaList(this.getActivity(), root.optString("list_pasca"));
                        }
                    }
                } catch (JSONException e) {
                    AppHelper.logError(this.getActivity(), e);
                    ToastUtils.makeError(this.getActivity(), "Silahkan ulangi kembali").show();
                } catch (Exception e) {
                    AppHelper.logError(this.getActivity(), e);
                    ToastUtils.makeError(this.getActivity(), "Silahkan ulangi kembali").show();
                }
            } else if (type == 2) {
                // Appending needs an adapter built by an earlier type-1 result; without one the
                // page is ignored.
                if (!this.isAdded() || this.adapter == null) {
                    return;
                }

                this.parseProducts(response);
                // onPageComplete runs even when parseProducts hit the end of the list.
                this.scrollListener.onPageComplete();
            } else if (type == 3) {
                ArrayList suggestions = new ArrayList();
                try {
                    JSONObject root = new JSONObject(response);
                    if (root.optString("status").equals("ok")) {
                        JSONArray data = root.getJSONArray("data");
                        // A first entry whose status is "none" means no matches, so the list stays
                        // empty; an empty data array makes getJSONObject(0) throw JSONException,
                        // which shows the toast.
                        if (!data.getJSONObject(0).optString("status").equals("none")) {
                            for (int index = 0; index < data.length(); ++index) {
                                suggestions.add(data.getJSONObject(index).optString("nama_barang"));
                            }
                        }

                        // An adapter is set even when it is empty, so earlier suggestions are
                        // replaced.
                        ArrayAdapter suggestionAdapter = new ArrayAdapter(this.getActivity(), android.R.layout.simple_spinner_dropdown_item, suggestions);
                        this.searchInput.setAdapter(suggestionAdapter);
                        suggestionAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    AppHelper.logError(this.getActivity(), e);
                    ToastUtils.makeError(this.getActivity(), "Silahkan ulangi kembali").show();
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fragment layout and takes the RecyclerView, NestedScrollView and WebView
        // from it.
        this.rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
        this.scrollView = (NestedScrollView) this.rootView.findViewById(R.id.home_new_scroll_view);
        this.webView = (WebView) this.rootView.findViewById(R.id.web_view);
        // The search field belongs to the activity, not to this layout, so it is made visible (0
        // is View.VISIBLE) and given listeners each time the view is created.
        this.searchInput = (AutoCompleteTextView) this.getActivity().findViewById(R.id.dashboard_search_field);
        this.searchInput.setVisibility(0);
        this.searchInput.setOnEditorActionListener(new SearchActionListener(0, this));
        this.searchWatcher = new TextWatcherAdapter(5, this);
        this.searchInput.addTextChangedListener(this.searchWatcher);
        // Built here so it exists before any type-1 result passes it to the web client.
        this.touchHelper = new q0_2(this, new MultiDispatcher(6, this));
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        if (this.searchInput != null && this.searchWatcher != null) {
            // Removing the watcher prevents the activity's search field from calling into a
            // fragment whose view is gone; without this, each recreation would add another
            // watcher.
            this.searchInput.removeTextChangedListener(this.searchWatcher);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // Cancels every flash-sale timer in the last widget list; any exception is swallowed,
        // including the NullPointerException raised when no type-1 result has built the list yet.
        super.onDetach();

        try {
            Iterator iterator = this.widgets.iterator();

            while (iterator.hasNext()) {
                QuestionResponse widget = (QuestionResponse) iterator.next();
                if (widget.index == 8) {
                    CountDownTimer timer = (CountDownTimer) widget.controller.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public final void onSliderClick(BaseSliderView slider) {
        // The slider's bundle values "tipe" and "tujuan" are passed as strings; String.valueOf
        // turns a missing value into "null".
        AppHelper.handleNotificationAction(this.getActivity(), String.valueOf(slider.getBundle().get("tipe")), String.valueOf(slider.getBundle().get("tujuan")), "", "");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache is replayed once the view and its fields exist, since onResult needs rootView,
        // recyclerView and webView.
        this.loadCache();
    }

    @Override
    public final void onCancel() {
        // Stops the spinner of whichever swipe layout the last type-1 rebuild selected.
        this.refreshLayout.setRefreshing(false);
    }
}
