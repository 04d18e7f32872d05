/*
 * Builds the explore screen from a JSON layout response that arrives through onResult with code 1,
 * either from the FileUploader started by requestDashboard or replayed from the "jelajah_cache"
 * preference when the view is created. Each section in "data" becomes a QuestionResponse tagged
 * with a per-type code and holding its own item list. If any section reports an HTML height of
 * "match", only the first such section is kept and its HTML is shown in a WebView. Otherwise the
 * whole list goes to a FeedAdapter in the RecyclerView. Responses that came from the network, not
 * the cache, are passed to AppHelper.setJelajahCache for the next launch.
 */
package app.home;

import co.zalnevex.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.MultiDispatcher;
import app.callback.CallbackDispatcher;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.delegate.ActivityResultDelegate;
import app.deeplink.DeepLinkWebViewClient;
import app.dialog.DialogUtils;
import app.ui.timer.PageItem;
import app.ui.timer.ProductItem;
import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;
import app.ui.timer.SlideItem;
import app.util3.AppHelper;

import co.zalnevex.GetDomainName;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the FileUploader callback (onResult and onCancel) and as the click listener for banner
 * slides.
 */
public class ExploreFragment extends Fragment implements ResultCallback, BaseSliderView.OnSliderClickListener {
    public View rootView;
    public RecyclerView recyclerView;
    public FeedAdapter adapter;
    /**
     * Raw list of QuestionResponse sections, replaced with a new list on every code-1 result and
     * handed to the adapter or read by the WebView branch.
     */
    public ArrayList items;
    /**
     * Updated only while the fragment is visible; otherwise it keeps its previous value, starting
     * at 0.
     */
    public float density = 0f;
    /**
     * Reassigned in onResult to either the full-screen or the list refresh layout, so onCancel and
     * the next result stop whichever one was last shown.
     */
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;
    /**
     * Created in onCreateView and handed to the WebView client as its contactPicker when a
     * full-screen HTML section is shown.
     */
    public q0_2 itemTouchHelper;
    /**
     * True only while loadCachedData replays the stored response, which keeps that replay from
     * being written back to the cache.
     */
    public Boolean loadedFromCache = false;

    // handler result FileUploader
    @Override
    public final void onResult(int responseCode, String responseData) {
        // Stops here once the fragment is detached, because every step below needs getActivity()
        // and the inflated views.
        if(!isAdded()) return;
        // hasil request tampilan jelajah
        if (responseCode == 1) {
            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // A fresh list per response, so sections from an earlier load or from the cache never
            // mix with the new ones.
            items = new ArrayList();
            try {
                if(isVisible()) {
                    density =getActivity().getResources().getDisplayMetrics().density;
                }
            } catch (Exception e) {
                AppHelper.logError(getActivity(), e);
            }
            try {
                JSONObject jObj = new JSONObject(responseData);
                // cek status response dari backend
                String status = jObj.optString("status");
                // Any status other than "ok", or a missing "data" array, leaves the current screen
                // as it is and skips caching.
                if(status.equals("ok")) {
                    if(!jObj.has("data")) return;
                    JSONArray data = jObj.getJSONArray("data");
                    boolean hasMatch = false; // cek ada slide html yang sama dg tinggi "match"
                    // Sections with an unknown "tipe" fall through the switch and are dropped.
                    // Each case has its own try block, so one malformed section is logged and
                    // skipped while the rest still load.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        String tipe = obj.optString("tipe");
                        String nama_tampilan = obj.optString("nama_tampilan");
                        switch (tipe) {
                            case "slide":
                                // set jarak dari atas dan bawah
                                try {
                                    // "data_setting" is a JSON string of its own; when it is
                                    // absent optString gives "" and new JSONObject("") throws, so
                                    // the whole section is skipped.
                                    String data_setting = obj.optString("data_setting");
                                    JSONObject objDataSetting = new JSONObject(data_setting);
                                    // data slide
                                    ArrayList<SlideItem> listData = new ArrayList();
                                    JSONArray arrData = obj.getJSONArray("data");
                                    for (int j = 0; j < arrData.length(); j++) {
                                        JSONObject objData = arrData.getJSONObject(j);
                                        objData.optString("id_slide");
                                        String url = objData.optString("url_gambar_slide");
                                        String tujuan = objData.optString("tujuan");
                                        String tipeSlide = objData.optString("tipe");
                                        listData.add(new SlideItem(url, tujuan, tipeSlide));
                                    }

                                    // Slide sections use code 1 and always show their title (the
                                    // last argument is fixed to false).
                                    QuestionResponse item = new QuestionResponse(1, listData, obj.optInt("orientasi"), nama_tampilan, objDataSetting.optInt("jarak_atas"), objDataSetting.optInt("jarak_bawah"), objDataSetting.optString("warna_background"), objDataSetting.optString("warna_judul"), false);
                                    items.add(item);
                                } catch (Exception ex) {
                                    AppHelper.logError(getActivity(), ex);
                                }
                                break;
                            case "kostum_menu":
                                try {
                                    String data_setting = obj.optString("data_setting");
                                    JSONObject objDataSetting = new JSONObject(data_setting);
                                    ArrayList<PageItem> listData = new ArrayList();
                                    JSONArray arrData = obj.getJSONArray("data");
                                    for (int j = 0; j < arrData.length(); j++) {
                                        JSONObject objData = arrData.getJSONObject(j);
                                        String icon = objData.optString("icon_page");
                                        String nama = objData.optString("nama_page");
                                        String id = objData.optString("id_page");
                                        listData.add(new PageItem(icon, nama, id));
                                    }
                                    // Custom menu sections use code 4 and take the hide flag from
                                    // "hide_judul".
                                    QuestionResponse item = new QuestionResponse(4, listData, obj.optInt("orientasi"), nama_tampilan, objDataSetting.optInt("jarak_atas"), objDataSetting.optInt("jarak_bawah"), objDataSetting.optString("warna_background"), objDataSetting.optString("warna_judul"), objDataSetting.optBoolean("hide_judul"));
                                    items.add(item);
                                } catch (Exception ex) {
                                    AppHelper.logError(getActivity(), ex);
                                }
                                break;
                            case "html":
                                try {
                                    // HTML sections use code 5 with zero spacing and null colours;
                                    // the real layout values come from parseJson on "data_setting"
                                    // on the next lines.
                                    QuestionResponse item = new QuestionResponse(5, null, obj.optInt("orientasi"), nama_tampilan, 0, 0, null, null, false);
                                    item.placeholder = DialogUtils.formatHtml(obj.optString("data"));
                                    item.parseJson(obj.optString("data_setting"));
                                    // The height is read after parseJson has filled it from the
                                    // section's settings; one "match" anywhere switches the screen
                                    // to the single-HTML path below.
                                    if (item.getHtmlHeight().equals("match")) hasMatch = true;
                                    items.add(item);
                                } catch (Exception ex) {
                                    AppHelper.logError(getActivity(), ex);
                                }
                                break;
                            case "flashsale":
                                try {
                                    String data_setting = obj.optString("data_setting");
                                    JSONObject objDataSetting = new JSONObject(data_setting);
                                    ArrayList<ProductItem> listData = new ArrayList();
                                    JSONArray arrData = obj.getJSONArray("data");
                                    for (int j = 0; j < arrData.length(); j++) {
                                        JSONObject objData = arrData.getJSONObject(j);
                                        String id_barang = objData.optString("id_barang");
                                        String nama_barang = objData.optString("nama_barang");
                                        String harga_barang = objData.optString("harga_barang");
                                        String kondisi_barang = objData.optString("kondisi_barang");
                                        String url_gambar_barang = objData.optString("url_gambar_barang");
                                        String harga_barang_asli = objData.optString("harga_barang_asli");
                                        objData.optString("kota");
                                        String harga_grosir = objData.optString("harga_grosir");
                                        objData.optString("delivery_setting");
                                        String setting_barang = objData.optString("setting_barang");
                                        listData.add(new ProductItem(id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang, harga_barang_asli, harga_grosir, setting_barang));
                                    }

                                    // set tgl countdown nya
                                    String tgl_flash = obj.optString("tgl_flash");
                                    // The flash sale end date string is wrapped here and attached
                                    // to the section as its controller.
                                    ActivityResultDelegate controller = new ActivityResultDelegate(tgl_flash);

                                    // Flash sale sections use code 9; the per-item "kota" and
                                    // "delivery_setting" values read above are not passed on.
                                    QuestionResponse item = new QuestionResponse(9, listData, obj.optInt("orientasi"), nama_tampilan, objDataSetting.optInt("jarak_atas"), objDataSetting.optInt("jarak_bawah"), objDataSetting.optString("warna_background"), objDataSetting.optString("warna_judul"), objDataSetting.optBoolean("hide_judul"));
                                    item.controller = controller;
                                    items.add(item);
                                } catch (Exception ex) {
                                    AppHelper.logError(getActivity(), ex);
                                }
                                break;
                            case "digital":
                                try {
                                    String data_setting = obj.optString("data_setting");
                                    JSONObject objDataSetting = new JSONObject(data_setting);
                                    ArrayList<RankedItem> listData = new ArrayList();
                                    JSONArray arrData = obj.getJSONArray("data");
                                    for (int j = 0; j < arrData.length(); j++) {
                                        JSONObject objData = arrData.getJSONObject(j);
                                        String id_barang = objData.optString("id_barang");
                                        String nama_barang = objData.optString("nama_barang");
                                        String harga_barang = objData.optString("harga_barang");
                                        listData.add(new RankedItem(id_barang, nama_barang, harga_barang));
                                    }
                                    // An empty product list adds no digital section at all. The
                                    // list is sorted by RankedItem's natural order, and only the
                                    // item that ends up first carries the section-wide caption,
                                    // input, contact and scan values.
                                    if (!listData.isEmpty()) {
                                        Collections.sort(listData);
                                        // set desc
                                        listData.get(0).description = obj.optString("caption");
                                        listData.get(0).order = obj.optInt("input");
                                        listData.get(0).visible = obj.optBoolean("kontak", false);
                                        listData.get(0).locked = obj.optBoolean("scan", false); // required scan
                                        // Digital sections use code 10.
                                        items.add(new QuestionResponse(10, listData, obj.optInt("orientasi"), nama_tampilan, objDataSetting.optInt("jarak_atas"), objDataSetting.optInt("jarak_bawah"), objDataSetting.optString("warna_background"), objDataSetting.optString("warna_judul"), objDataSetting.optBoolean("hide_judul")));
                                    }
                                } catch (Exception ex) {
                                    AppHelper.logError(getActivity(), ex);
                                }
                                break;
                            case "unggulan":
                                try {
                                    String data_setting = obj.optString("data_setting");
                                    JSONObject objDataSetting = new JSONObject(data_setting);
                                    ArrayList<ProductItem> listData = new ArrayList();
                                    JSONArray arrData = obj.getJSONArray("data");
                                    for (int j = 0; j < arrData.length(); j++) {
                                        JSONObject objData = arrData.getJSONObject(j);
                                        String id_barang = objData.optString("id_barang");
                                        String nama_barang = objData.optString("nama_barang");
                                        String harga_barang = objData.optString("harga_barang");
                                        String kondisi_barang = objData.optString("kondisi_barang");
                                        String url_gambar_barang = objData.optString("url_gambar_barang");
                                        String harga_barang_asli = objData.optString("harga_barang_asli");
                                        objData.optString("kota");
                                        String harga_grosir = objData.optString("harga_grosir");
                                        objData.optString("delivery_setting");
                                        String setting_barang = objData.optString("setting_barang");
                                        listData.add(new ProductItem(id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang, harga_barang_asli, harga_grosir, setting_barang));
                                    }
                                    // Featured sections use code 3 and share the product fields
                                    // read by the flash sale case.
                                    items.add(new QuestionResponse(3, listData, obj.optInt("orientasi"), nama_tampilan, objDataSetting.optInt("jarak_atas"), objDataSetting.optInt("jarak_bawah"), objDataSetting.optString("warna_background"), objDataSetting.optString("warna_judul"), objDataSetting.optBoolean("hide_judul")));
                                } catch (Exception ex) {
                                    AppHelper.logError(getActivity(), ex);
                                }
                                break;
                            case "kategori_produk":
                                try {
                                    String data_setting = obj.optString("data_setting");
                                    JSONObject objDataSetting = new JSONObject(data_setting);
                                    // Each category, rather than the whole section, becomes its
                                    // own code-8 item titled with nama_kategori, so one section
                                    // can add several rows.
                                    JSONArray arrData = obj.getJSONArray("data"); // list kategori
                                    for (int j = 0; j < arrData.length(); j++) {
                                        JSONObject objData = arrData.getJSONObject(j);
                                        JSONArray dataProduk = objData.getJSONArray("data_produk"); // list produk pada kategori
                                        String nama_kategori = objData.optString("nama_kategori");

                                        ArrayList<ProductItem> listData = new ArrayList(); // perkategori harus jadi array baru
                                        for (int k = 0; k < dataProduk.length(); k++) {
                                            JSONObject objDataProduk = dataProduk.getJSONObject(k);
                                            String id_barang = objDataProduk.optString("id_barang");
                                            String nama_barang = objDataProduk.optString("nama_barang");
                                            String harga_barang = objDataProduk.optString("harga_barang");
                                            String kondisi_barang = objDataProduk.optString("kondisi_barang");
                                            String url_gambar_barang = objDataProduk.optString("url_gambar_barang");
                                            String harga_barang_asli = objDataProduk.optString("harga_barang_asli");
                                            objDataProduk.optString("kota");
                                            String harga_grosir = objDataProduk.optString("harga_grosir");
                                            String setting_barang = objDataProduk.optString("setting_barang");
                                            listData.add(new ProductItem(id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang, harga_barang_asli, harga_grosir, setting_barang));
                                        }

                                        // Spacing starts at 0 and 0 here; only the first and last
                                        // category get the section's spacing below.
                                        QuestionResponse item = new QuestionResponse(8, listData, obj.optInt("orientasi"), nama_kategori, 0, 0, objDataSetting.optString("warna_background"), objDataSetting.optString("warna_judul"), objDataSetting.optBoolean("hide_judul"));
                                        // With three categories, j=0 gets jarak_atas, j=1 keeps
                                        // the constructor values, and j=2 gets jarak_bawah. With a
                                        // single category only the j==0 branch runs, so
                                        // jarak_bawah is never applied.
                                        if (j == 0) { // list pertama beri jarak dari atas
                                            item.answerIndex = objDataSetting.optInt("jarak_atas");
                                            item.columnCount = null;
                                        } else if (j == arrData.length() - 1) { //list terakhir beri jarak dari bawah
                                            item.answerIndex = null;
                                            item.columnCount = objDataSetting.optInt("jarak_bawah");
                                        }
                                        item.setAnswerText(objData.optString("id_kategori")); // simpan id kategori
                                        items.add(item);
                                    }
                                } catch (Exception ex) {
                                    AppHelper.logError(getActivity(), ex);
                                }
                                break;
                        }
                    }

                    // cek ada html match
                    if (hasMatch && items.size() > 1) {
                        ListIterator listIterator = items.listIterator();
                        boolean foundAtLeastOneMatch = false;
                        while (listIterator.hasNext()) {
                            QuestionResponse question = (QuestionResponse) listIterator.next();
                            String heightValue = question.getHtmlHeight();
                            if (heightValue.equals("match")) {
                                if (foundAtLeastOneMatch) {
                                    // delete if it’s after the first one
                                    listIterator.remove();
                                } else {
                                    foundAtLeastOneMatch = true;
                                }
                            } else {
                                // delete if height value isn't "match"
                                listIterator.remove();
                            }
                        }
                    }

                    // hanya satu html match, tampilkan di webview
                    if (hasMatch && items.size() == 1) {
                        WebSettings webSettings = webView.getSettings();
                        // The HTML may rely on scripts, DOM storage and popup windows, so these
                        // are enabled, while universal access from file URLs stays off.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setAllowUniversalAccessFromFileURLs(false);
                        webSettings.setDatabaseEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        // The deep-link client receives the touch helper built in onCreateView; if
                        // the view has not been created yet the field is still null and is left
                        // unset.
                        DeepLinkWebViewClient webViewClient = new DeepLinkWebViewClient(getActivity());
                        if (itemTouchHelper != null) {
                            webViewClient.contactPicker = itemTouchHelper;
                        }
                        webView.setWebViewClient(webViewClient);

                        // set data html
                        GetDomainName dmn = new GetDomainName(getActivity());
                        String domainName = dmn.getSiteUrl();
                        String html = ((QuestionResponse) items.get(0)).placeholder;
                        webView.loadDataWithBaseURL(domainName, AppHelper.replacePlaceholders(getActivity(), html), "text/html", "UTF-8", null);

                        // The full-screen refresh layout is looked up and shown for the WebView
                        // case. Both branches attach the same CallbackDispatcher(8, this) refresh
                        // listener.
                        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_full);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        swipeRefresh.setOnRefreshListener(new CallbackDispatcher(8, this));
                    } else {
                        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        swipeRefresh.setOnRefreshListener(new CallbackDispatcher(8, this));

                        // buat layoutmanager nya
                        adapter = new FeedAdapter(this, getActivity(), items);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(layoutManager);
                        // The view cache is sized to the number of sections, so every row's view
                        // can be kept off-screen instead of being rebound.
                        recyclerView.setItemViewCacheSize(items.size());
                        recyclerView.setHasFixedSize(false);
                        recyclerView.setAdapter(adapter);
                    }

                    // jika data dari network maka cache data
                    if (!loadedFromCache) {
                        AppHelper.setJelajahCache(getActivity(), responseData);
                    }
                }
            } catch (JSONException jEx) {
                AppHelper.logError(getActivity(), jEx);
            } catch (Exception ex) {
                AppHelper.logError(getActivity(), ex);
            }
        }
    }

    // handler banner slider click
    @Override
    public final void onSliderClick(BaseSliderView slider) {
        // The slide's bundle supplies "tipe" and "tujuan"; String.valueOf turns a missing key into
        // the text "null" rather than failing.
        AppHelper.handleNotificationAction(getActivity(), String.valueOf(slider.getBundle().get("tipe")), String.valueOf(slider.getBundle().get("tujuan")), "", "");
    }

    // ambil data tampilan jelajah dari backend
    public final void requestDashboard() {
        // The request carries only the dashboard URL under the site root from R.string.website.
        // Code 1 is what onResult checks for, and this fragment receives the callback.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("url", getString(R.string.website) + "dashboard/tampilan_jelajah.php");
        new FileUploader(getActivity(), data, 1, this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after onCreateView, so rootView, recyclerView and webView already exist when
        // the cached response is replayed into onResult.
        super.onViewCreated(view, savedInstanceState);
        // cek cache jelajah dulu
        loadCachedData();
    }

    // mengambil cache jelajah untuk ditampilkan
    public final void loadCachedData() {
        // Does nothing when the fragment has no activity. "none" is the default used when no cache
        // has been stored.
        if (getActivity() != null) {
            SharedPreferences sppref = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
            String cached = sppref.getString("jelajah_cache", "none");
            if (!cached.equals("none")) {
                try {
                    // Only a top-level JSON object is replayed; a stored array or bare value is
                    // ignored silently, and unparseable text is reported through AppHelper.
                    Object json = new JSONTokener(cached).nextValue();
                    if (json instanceof JSONObject) {
                        // The flag is set around a synchronous onResult call and then cleared, so
                        // later network results are cached again.
                        loadedFromCache = true;
                        onResult(1, cached);
                        loadedFromCache = false;
                    }
                } catch (JSONException e) {
                    AppHelper.reportError(getActivity(), e, null);
                }
            }
        }

    }

    @Override
    public final void onCancel() {
        // Stops the refresh spinner when a request is cancelled, but only while the fragment is
        // still attached.
        if (getActivity() == null || !isAdded()) return;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds both the RecyclerView and the WebView; onResult decides which refresh
        // container is made visible.
        rootView = inflater.inflate(R.layout.fragment_explore, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        webView = rootView.findViewById(R.id.webview); // webview yg untuk ngeshow html

        // The helper is built with this fragment and MultiDispatcher(7, this), and is kept for the
        // WebView client in onResult.
        itemTouchHelper = new q0_2(this, new MultiDispatcher(7, this));
        return rootView;
    }
}
