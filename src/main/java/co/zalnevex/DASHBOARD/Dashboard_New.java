/*
 * Runs the shop's main screen: a tab pager driven by a bottom navigation bar, a header with badge
 * buttons, a balance strip, a store-closed banner and a queue of promotional popups. onCreate
 * picks one of two layouts, then setupNavigation builds the tabs from a stored or built-in JSON
 * menu and requests the server settings. onResult handles each asynchronous reply by request type:
 * settings, badge counts, popups and branding, or a notification action. The settings reply also
 * starts the branding fetch or replays its cached copy through the same handler. The pieces share
 * menuAdapter's page list, whose indexes double as bottom-menu item ids, plus the badgeTargets
 * map, the popup queue held back by the "pin" fragment, and the "settings", "brand" and "popup"
 * preference files.
 */
package co.zalnevex.DASHBOARD;

import app.auth.DismissClickListener;
import app.auth.MessagingHolder;
import app.auth.MultiDispatcher;

import app.pagedata.AppConfig;
import dashboard.DialogButtonListener;
import app.pagedata.ImageLoadCallback;
import dashboard.MenuIconCallback;
import dashboard.PageAdapter;
import app.pagedata.PageItem;
import app.pagedata.WebsiteLinkHolder;

import app.home.AccountFragment;
import app.home.ExploreFragment;
import app.home.HomeFragment;
import app.home.KostumPageFragment;

import app.core2.AlertDialogBuilder;

import compat.InsetsCompat;
import app.compat.ViewCompatHelper;

import http.ClientBuilder;
import http.HttpClient;
import http.Request;

import app.errors2.Call;

import app.util3.AppHelper;

import app.core2.AlertParams;
import base.BaseActivity;

import app.callback.CallbackDispatcher;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

import navigation.OnNavItemSelectedListener;

import constraint.ConstraintEntry;
import constraint.ConstraintSet;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.PopupDialog;
import app.checkout3.ResultCallback;

import app.util2.AppUtils;
import app.core.DispatchRunnable;
import app.check.AppHandler;
import app.handlers.ActionClickListener;
import app.pin.PinDialogFragment;
import app.pin.PinFragment;
import api.Api;
import insets.InsetsListener;
import app.dashboard.DashboardHeader;
import toast.ToastUtils;
import callbacks.CallbackHandler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import co.zalnevex.ModerasiActivity;
import co.zalnevex.R;

import id.costum.kostumViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ru.nikartm.support.ImageBadgeView;

public class Dashboard_New extends BaseActivity implements ResultCallback, OnNavItemSelectedListener {
    /**
     * Fallback tab id read back from the saved state's "selected" key in onCreate.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Swiping is locked in setupNavigation, so pages change only through the bottom bar or the
     * FAB.
     */
    public kostumViewPager viewPager;
    public BottomNavigationView bottomNav;
    public PageAdapter menuAdapter;
    /**
     * Starts true so onResume requests the badge counts once per activity instance, and only once
     * a user id is stored; it is then cleared for good.
     */
    public Boolean notifRefreshPending = true;
    /**
     * Bottom-menu item id saved before recreation; since ids equal page indexes it is also used as
     * an index into menuAdapter.
     */
    public Integer savedSelection = null;
    /**
     * Server date from the settings reply; popups are filtered against it, so it must be set
     * before the type 3 reply is handled. Until then it holds "0".
     */
    public String todayDate = "0";
    /**
     * Set only when cached popup and branding JSON is replayed through onResult(3); while true,
     * most branding cases skip writes and re-caching.
     */
    public Boolean brandLoaded = false;
    public AutoCompleteTextView searchInput;
    public ImageBadgeView searchButton;
    public Toolbar toolbar;
    public ImageBadgeView cartBadge;
    public ImageBadgeView notifBadge;
    public FloatingActionButton fab;
    public ImageBadgeView chatBadge;
    /**
     * Maps each header badge button to the count it shows: 5 for cart, 8 for chat, 21 for
     * notifications. It stays null unless at least one custom icon was applied, and in that case
     * the type 2 reply falls back to the three fixed badges.
     */
    public HashMap<ImageBadgeView, Integer> badgeTargets = null;
    public TextView closedText;
    public TextView headerFallbackText;
    public TextView balanceText;
    public LinearLayout balanceLayout;
    /**
     * Onboarding image URLs followed by one trailing JSON string that configures the start button.
     */
    public ArrayList onboardPages;
    /**
     * Popups waiting to be shown. The head is either shown or dropped each time a matching tab is
     * selected.
     */
    public LinkedList popupQueue;
    /**
     * Non-null only for the layout with the collapsible header overlay, so every null check on it
     * tells the two layouts apart.
     */
    public DashboardHeader overlayHelper;
    // keeps image-load targets strongly referenced while they load
    public final HashSet pendingLoaders = new HashSet<>();

    /**
     * Collects the onboarding page URLs and adds the button settings as the last entry, with skip
     * defaulting to true and the button text defaulting to "Mulai Aplikasi". The list therefore
     * always has at least one entry, and the first image is prefetched only when a real page
     * precedes that entry. A missing "data_onboard" array is reported and ends the method.
     */
    public final void showOnboarding(JSONObject config) {
        onboardPages = new ArrayList();

        try {
            JSONArray pages = config.getJSONArray("data_onboard");

            for (int i = 0; i < pages.length(); i++) {
                onboardPages.add(pages.optString(i));
            }

            JSONObject btnConfig = new JSONObject();
            btnConfig.put("skip", config.optBoolean("skip", true));
            btnConfig.put("text", config.optString("text", "Mulai Aplikasi"));
            onboardPages.add(btnConfig.toString());

            if (onboardPages.size() > 1) {
                Picasso.get().load((String) onboardPages.get(0)).fetch(new CallbackDispatcher(5, this));
            }
        } catch (Exception e) {
            AppHelper.reportError(this, e, null);
        }
    }

    /**
     * Used by onNewIntent. Selecting the item fires onNavigationItemSelected, which switches the
     * page; an index without a menu id does nothing.
     */
    public final void selectMenuItem(int index) {
        if (menuAdapter.getMenuId(index) != null) {
            bottomNav.setSelectedItemId(menuAdapter.getMenuId(index));
        }
    }

    /**
     * Returns true when a home fragment exists but has not yet loaded its cache. onResult uses
     * this to force a web reload of home.
     */
    public final boolean isHomeReady() {
        if (menuAdapter.getHomeFragment() != null) {
            return !menuAdapter.getHomeFragment().cacheLoaded;
        }
        return false;
    }


    /**
     * Codes 155 and 156 show a disabled-app dialog that cannot be cancelled. Any other code runs
     * the root check instead, which shows a toast and closes the app on a rooted device.
     */
    public final void checkAccessStatus(int err) {
        if (err != 156 && err != 155) {
            if (AppHelper.isDeviceRooted(this)) {
                ToastUtils.makeToast(1, this, "Aplikasi tidak bisa berjalan pada Android root").show();
                AppHelper.closeApp(this);
            }
        } else {
            AlertDialogBuilder banAlert = new AlertDialogBuilder(this, 5);
            AlertParams alertSettings = (AlertParams) banAlert.params;
            alertSettings.mMessage = "Maaf, Aplikasi ini telah di nonaktifkan.";
            banAlert.setPositiveButton("TUTUP", new DialogButtonListener(this, 0));
            alertSettings.mCancelable = false;
            banAlert.show();
        }
    }

    /**
     * The reply comes back to onResult as type 3, the same path used when the cached copy is
     * replayed.
     */
    public final void loadPopBranding() {
        HashMap params = new HashMap();
        params.put("url", getString(R.string.base) + "dashboard/get_pop_branding.php");
        new FileUploader(this, params, 3, this);
    }

    /**
     * Re-selects the saved tab unless it is the home page, which needs no re-selection. It waits
     * for the overlay helper, adapter, bar and saved id to all exist.
     */
    public final void restoreSelection() {
        if (overlayHelper != null && menuAdapter != null && bottomNav != null && savedSelection != null && !(menuAdapter.getFragment(savedSelection) instanceof HomeFragment)) {
            bottomNav.setSelectedItemId(savedSelection);
        }
    }

    /**
     * Passing true clears home's cache flag and asks tampilan_home.php for fresh data, with home
     * itself as the callback. The sort value is the pending count, which is reset to 0 only when
     * home is attached. Passing false rebuilds from the cached copy. Both paths empty the recycler
     * first when home is attached, so rows are not duplicated.
     */
    public final void reloadHomePage(boolean reloadFromWeb) {
        if (menuAdapter.getHomeFragment() != null) {
            HomeFragment home = menuAdapter.getHomeFragment();
            if (reloadFromWeb) {
                home.cacheLoaded = false;
                if (home.isAdded()) {
                    home.pendingCount = 0;
                    home.recyclerView.removeAllViews();
                }
                HashMap map = new HashMap();
                map.put("url", getString(R.string.base) + "dashboard/tampilan_home.php");
                map.put("sort", String.valueOf(home.pendingCount));
                new FileUploader(this, map, 1, home);
            } else {
                if (home.isAdded()) {
                    home.pendingCount = 0;
                    home.recyclerView.removeAllViews();
                }
                home.loadCache();
            }
        }
    }

    /**
     * Acts on the adapter's ExploreFragment, and only while it is attached. Passing true
     * re-requests its dashboard data; passing false reloads its cached data. Both paths clear the
     * existing rows first.
     */
    public final void reloadAccountPage(boolean forceReload) {
        if (menuAdapter.getExploreFragment() != null && menuAdapter.getExploreFragment().isAdded()) {
            ExploreFragment account = menuAdapter.getExploreFragment();
            if (forceReload) {
                account.loadedFromCache = false;
                if (account.isAdded()) {
                    account.recyclerView.removeAllViews();
                }
                account.requestDashboard();
            } else {
                if (account.isAdded()) {
                    account.recyclerView.removeAllViews();
                }
                account.loadCachedData();
            }
        }
    }

    /**
     * Called at the end of a successful settings reply. A logged-in user's FCM token is synced
     * with the stored id_ship, and a logged-out user, or a finishing activity, syncs with nulls.
     * It then routes any notification carried by the launching intent.
     */
    public final void runStartupTasks() {
        try {
            if (!AppHelper.getUserId(this).equals("none") && !this.isFinishing()) {
                SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
                String shipId = prefs.getString("id_ship", "none");
                AppHelper.syncFcmTokenFromStrings(this, AppHelper.getUserId(this), shipId);
            } else {
                AppHelper.syncFcmTokenFromStrings(this, null, null);
            }

            AppUtils.routeNotification(this, this.getIntent());

            if (!this.isFinishing()) {
                SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
                // store_install defaults to 1, so the store-page check runs until something writes
                // another value. AppHandler kind 9 receives the prefs so it can record the
                // outcome.
                if (prefs.getInt("store_install", 1) == 1) {
                    ClientBuilder b = new ClientBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    long seconds = 5L;

                    // Five-second timeout for the store listing request.
                    b.setTimeout(seconds);
                    HttpClient client = new HttpClient(b);
                    MessagingHolder requestBuilder = new MessagingHolder(3);
                    // Requests this app's own store listing page, keyed by package name.
                    requestBuilder.setUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
                    requestBuilder.setMethod("GET", null);
                    Request request = requestBuilder.buildRequest();
                    // Enqueued asynchronously, so the notification permission request below runs
                    // without waiting for the reply.
                    new Call(client, request, false).enqueue(new AppHandler(this, 9, prefs));
                }
                AppHelper.requestNotificationPermission(this);
            }
        } catch (Exception e) {
            AppHelper.reportError(this, e, null);
        }
    }

    public final void setupBalanceClick() {
        ((LinearLayout) this.findViewById(R.id.isi_saldo)).setOnClickListener(new WebsiteLinkHolder(this, 0));
    }

    /**
     * Codes 3 and 4 reload the account menus if that fragment is attached. Codes 7 and 10 show the
     * non-cancellable disabled dialog, whose button is DialogButtonListener kind 1. Codes 8 and 9
     * show the identity-verification notice, whose button only closes it. Any other code does
     * nothing.
     */
    public final void handleStatusCode(Integer statusCode) {
        int code = statusCode.intValue();
        if (code != 3 && code != 4) {
            if (code != 7 && code != 10) {
                if (code != 8 && code != 9) {
                    return;
                }
                AlertDialogBuilder verifyDialog = new AlertDialogBuilder(this, 5);
                AlertParams alertSettings = (AlertParams) verifyDialog.params;
                alertSettings.mMessage = "Maaf, Pemilik aplikasi ini sedang dalam proses verifikasi identitas, saat ini anda tidak bisa melakukan transaksi apapun pada aplikasi ini.";
                verifyDialog.setPositiveButton("Tutup", null);
                alertSettings.mCancelable = false;
                verifyDialog.show();
            } else {
                AlertDialogBuilder banDialog = new AlertDialogBuilder(this, 5);
                AlertParams alertSettings = (AlertParams) banDialog.params;
                alertSettings.mMessage = "Maaf, Aplikasi ini telah di nonaktifkan.";
                banDialog.setPositiveButton("Tutup", new DialogButtonListener(this, 1));
                alertSettings.mCancelable = false;
                banDialog.show();
            }
        } else {
            AccountFragment account = menuAdapter.getAccountFragment();
            if (account != null && account.isAdded()) {
                account.loadMenus();
            }
        }
    }

    /**
     * Builds the tabs from the saved "navigasi_bawah" JSON, wires the three badge buttons and
     * shows the cached header, then asks get_setting.php for settings. Those settings arrive in
     * onResult type 1.
     */
    public final void setupNavigation(Bundle savedInstanceState) {
        viewPager = (kostumViewPager) this.findViewById(R.id.pager);
        viewPager.setSwipeLocked(true);
        bottomNav = (BottomNavigationView) this.findViewById(R.id.bottom_navigation);
        JSONObject pages = null;

        try {
            SharedPreferences sh = getSharedPreferences("brand", MODE_PRIVATE);
            if (sh.getString("navigasi_bawah", "{}") != null) {
                // A missing key yields a config asking for the default list, which applyNavigation
                // swaps for the built-in R.string.menus.
                pages = new JSONObject(sh.getString("navigasi_bawah", "{\"using_default_list\":true}"));
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
        }

        applyNavigation(pages, savedInstanceState);
        setSupportActionBar(toolbar);

        cartBadge = (ImageBadgeView)this.findViewById(R.id.badge_cart);
        cartBadge.setOnClickListener(new WebsiteLinkHolder(this, 3));

        chatBadge = (ImageBadgeView)this.findViewById(R.id.badge_chat);
        chatBadge.setOnClickListener(new WebsiteLinkHolder(this, 4));

        notifBadge = (ImageBadgeView)this.findViewById(R.id.badge_notif);
        notifBadge.setOnClickListener(new WebsiteLinkHolder(this, 5));

        // Custom header icons saved by an earlier branding reply are applied before any network
        // result arrives.
        if (AppUtils.getTeksIconJson(this) != null) {
            applyIconBadges(AppUtils.getTeksIconJson(this));
        }

        // With no header URL stored, the text title stands in. In the overlay layout with home
        // first, the overlay is refreshed instead.
        if (getSharedPreferences("brand", MODE_PRIVATE).getString("header_url", "none").equals("none")) {
            headerFallbackText.setVisibility(View.VISIBLE);
            if (AppUtils.getKerangkaType(this) == 1 && overlayHelper != null && menuAdapter.getFragment(0) instanceof HomeFragment) {
                overlayHelper.updateState(true, true);
            }
        } else {
            ImageView headerImage = (ImageView)this.findViewById(R.id.header);
            RequestCreator request = Picasso.get().load(getSharedPreferences("brand", MODE_PRIVATE).getString("header_url", "none"));
            // The network policy is applied before into, which starts the load.
            request.networkPolicy(NetworkPolicy.OFFLINE);
            request.into(headerImage, null);

            // In the overlay layout the overlay owns the header image's visibility. Otherwise the
            // image is shown and the text title hidden.
            if (AppUtils.getKerangkaType(this) == 1 && overlayHelper != null && menuAdapter.getFragment(0) instanceof HomeFragment) {
                overlayHelper.hiddenImage = headerImage;
                overlayHelper.updateState(true, true);
            } else {
                headerImage.setVisibility(View.VISIBLE);
                headerFallbackText.setVisibility(View.GONE);
            }
        }

        HashMap configParams = new HashMap();
        configParams.put("url", getString(R.string.base) + "dashboard/get_setting.php");
        new FileUploader(this, configParams, 1, this);
    }

    /**
     * Writes the label and formatted amount, then persists the raw amount, with null turned into
     * zero, to total_saldo. commit writes synchronously. The method does nothing while finishing
     * or before the balance view exists.
     */
    public final void updateBalance(String newAmount) {
        if (balanceText != null && !isFinishing()) {
            balanceText.setText(AppHelper.getSaldoName(this) + "\n" + AppHelper.formatRupiah(AppHelper.nullToZero(newAmount)));
            SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
            editor.putString("total_saldo", AppHelper.nullToZero(newAmount));
            editor.commit();
        }
    }

    /**
     * The banner always appears. The blocking dialog appears only for a real message, so "" and
     * the string "null" show just the banner.
     */
    public final void showClosedMessage(String customMessage) {
        closedText.setVisibility(View.VISIBLE);
        closedText.setText("Maaf, toko " + getString(R.string.nama_toko) + " saat ini sedang tutup.");

        if (!customMessage.equals("") && !customMessage.equals("null") && !isFinishing()) {
            AlertDialogBuilder closeDialog = new AlertDialogBuilder(this, 5);
            AlertParams alertSettings = (AlertParams) closeDialog.params;
            alertSettings.mMessage = customMessage;
            closeDialog.setPositiveButton("Tutup", new DismissClickListener(4));
            alertSettings.mCancelable = false;
            closeDialog.show();
        }
    }

    /**
     * Applies the nav bar colours, builds one PageItem per list_menu entry into a new PageAdapter,
     * then rebuilds the menu and decides whether the bar is visible. Any exception, including a
     * null config, is reported and the rest is skipped.
     */
    public final void applyNavigation(JSONObject config, Bundle savedInstanceState) {
        try {
            if (config.has("background")) {
                bottomNav.setBackgroundColor(Color.parseColor(config.optString("background")));
            }

            if (config.has("icon_off") || config.has("icon_on")) {
                // The unchecked state maps to icon_off and the checked state to icon_on.
                // ColorStateList picks the first state row that matches.
                int[][] states = new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
                int[] colors = new int[]{AppHelper.parseColorSafe(config.optString("icon_off")), AppHelper.parseColorSafe(config.optString("icon_on"))};
                android.content.res.ColorStateList csl = new android.content.res.ColorStateList(states, colors);

                // use_color removes the icon tint so multi-coloured icons keep their own colours.
                // Label colours still follow the state list.
                if (config.optBoolean("use_color", false)) {
                    bottomNav.setItemIconTintList(null);
                } else {
                    bottomNav.setItemIconTintList(csl);
                }

                bottomNav.setItemTextColor(csl);
            } else if (config.optBoolean("use_color", false)) {
                bottomNav.setItemIconTintList(null);
            }

            // The built-in menu is loaded at most once per activity. A later request for the
            // default list returns here and leaves the current adapter and menu untouched.
            if (config.optBoolean("using_default_list", false) || !config.has("list_menu")) {
                if (defaultMenuLoaded) {
                    return;
                }
                config = new JSONObject(getString(R.string.menus));
                defaultMenuLoaded = true;
            }

            // A fresh adapter replaces the old one on every rebuild, so fragments are restored
            // below from the saved state rather than reused.
            menuAdapter = new PageAdapter(getSupportFragmentManager());
            viewPager.removeAllViews();

            if (config.has("list_menu")) {
                JSONArray menuArray = config.getJSONArray("list_menu");

                for (int i = 0; i < menuArray.length(); i++) {
                    JSONObject menuItem = menuArray.getJSONObject(i);
                    Fragment savedFragment = null;

                    if (savedInstanceState != null) {
                        // Keys are page indexes as strings, matching the putFragment calls in
                        // onSaveInstanceState.
                        savedFragment = getSupportFragmentManager().getFragment(savedInstanceState, String.valueOf(i));
                    }

                    PageItem item = new PageItem(menuItem.optString("judul"), menuItem.optString("icon"), menuItem.optInt("tujuan"), menuItem.optString("nilai"), savedFragment);
                    // "action" marks the page that the FAB takes over in rebuildMenu, and its two
                    // colours tint the FAB.
                    boolean isSelected = menuItem.optBoolean("action", false);
                    String activeColor = menuItem.optString("warna_aktif", null);
                    String inactiveColor = menuItem.optString("warna_nonaktif", null);

                    item.selected = isSelected;
                    item.detail = activeColor;
                    item.extra = inactiveColor;
                    menuAdapter.items.add(item);
                }
            }

            menuAdapter.notifyDataSetChanged();
            viewPager.setAdapter(menuAdapter);
            // The limit equals the page count, so every tab's fragment stays alive once created.
            viewPager.setOffscreenPageLimit(menuAdapter.items.size());

            // Collapses the overlay header when the first page is not home.
            if (overlayHelper != null && !(menuAdapter.getFragment(0) instanceof HomeFragment)) {
                overlayHelper.updateState(false, false);
            }

            rebuildMenu();
            bottomNav.setOnNavigationItemSelectedListener(this);

            // The bar is hidden when the menu asks for it, or when no store API key is saved and
            // R.string.district is "true".
            if (config.optBoolean("hide_nav", false)) {
                bottomNav.setVisibility(View.GONE);
            } else if (getSharedPreferences("settings", MODE_PRIVATE).getString("api_key_store", "none").equals("none") && getString(R.string.district).equals("true")) {
                bottomNav.setVisibility(View.GONE);
            } else {
                bottomNav.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppHelper.reportError(this, e, null);
        }
    }
    /**
     * Set once the built-in menu from R.string.menus has been applied; it guards applyNavigation
     * against reloading that default.
     */
    public boolean defaultMenuLoaded = false;

    /**
     * Clears and refills the bottom menu from menuAdapter.items, then turns the marked "action"
     * item into a centred FAB. If a user is logged in and no account page exists, it also fetches
     * account data.
     */
    public final void rebuildMenu() {
        bottomNav.getMenu().clear();
        Integer activeIndex = null;

        HashSet pending = this.pendingLoaders;

        int i1;
        for (i1 = 0; i1 < menuAdapter.items.size(); ++i1) {
            if (((PageItem)menuAdapter.items.get(i1)).selected) {
                activeIndex = Integer.valueOf(i1);
            }

            // Item id and order both equal the page index, which onNavigationItemSelected and
            // restoreSelection rely on. The visible label comes from the item's pageId field, and
            // the icon key from its title field.
            bottomNav.getMenu().add(0, Integer.valueOf(i1), Integer.valueOf(i1), ((PageItem)menuAdapter.items.get(i1)).pageId);
            // A known icon name maps to a bundled resource. A zero result means the title is
            // treated as an image URL and loaded asynchronously.
            if (AppHelper.getMenuIconRes(((PageItem)menuAdapter.items.get(i1)).title) != 0) {
                bottomNav.getMenu().getItem(i1).setIcon(AppHelper.getMenuIconRes(((PageItem)menuAdapter.items.get(i1)).title));
            } else {
                String imgUrl = ((PageItem)menuAdapter.items.get(i1)).title;
                MenuIconCallback callback = new MenuIconCallback(this, i1);
                // The callback is added to pendingLoaders before loading begins.
                pending.add(callback);
                Picasso.get().load(imgUrl).into(callback);
            }
        }

        // If several items are marked, the last one wins, because the loop overwrites activeIndex.
        if (activeIndex != null) {
            this.fab = (FloatingActionButton) this.findViewById(R.id.home_fab);

            if (this.fab != null) {
                this.fab.setVisibility(View.VISIBLE);
                int pos = 4;
                this.fab.setOnClickListener(new ActionClickListener(this, pos, activeIndex));
                int activeColor = this.getResources().getColor(2131099701);
                int inactiveColor = this.getResources().getColor(2131099700);
                // The page's warna_aktif and warna_nonaktif override the resource colours when
                // present. The list is keyed on the activated state, which
                // onNavigationItemSelected clears.
                activeColor = (((PageItem)menuAdapter.items.get(activeIndex)).detail != null) ? AppHelper.parseColorSafe(((PageItem)menuAdapter.items.get(activeIndex)).detail) : activeColor;
                inactiveColor = (((PageItem)menuAdapter.items.get(activeIndex)).extra != null) ? AppHelper.parseColorSafe(((PageItem)menuAdapter.items.get(activeIndex)).extra) : inactiveColor;
                int[][] fills = new int[][]{{-android.R.attr.state_activated}, {android.R.attr.state_activated}};
                int[] ints = new int[]{inactiveColor, activeColor};
                ColorStateList color = new ColorStateList(fills, ints);
                fab.setBackgroundTintList(color);

                // centre the FAB horizontally over the menu item it replaces
                ConstraintLayout layout = (ConstraintLayout) this.findViewById(R.id.bottom_navigation_frame);
                ConstraintSet set = new ConstraintSet();
                set.clone(layout);
                // Horizontal bias per menu size and position, for example 4 items at index 2 gives
                // 0.64. The middle item of 3 or 5, and any size outside 2 to 5, keep the centre
                // value 0.5.
                float bias = 0.5f;
                int size = menuAdapter.items.size();
                if (size == 2) {
                    bias = (activeIndex == 0) ? 0.23f : 0.79f;
                } else if (size == 3) {
                    if (activeIndex == 0) {
                        bias = 0.11f;
                    } else if (activeIndex == 1) {
                    } else if (activeIndex == 2) {
                        bias = 0.88f;
                    }
                } else if (size == 4) {
                    if (activeIndex == 0) {
                        bias = 0.08f;
                    } else if (activeIndex == 1) {
                        bias = 0.36f;
                    } else if (activeIndex == 2) {
                        bias = 0.64f;
                    } else if (activeIndex == 3) {
                        bias = 0.94f;
                    }
                } else if (size == 5) {
                    if (activeIndex == 0) {
                        bias = 0.05f;
                    } else if (activeIndex == 1) {
                        bias = 0.26f;
                    } else if (activeIndex == 2) {
                    } else if (activeIndex == 3) {
                        bias = 0.74f;
                    } else if (activeIndex == 4) {
                        bias = 0.96f;
                    }
                }
                int id = R.id.home_fab;
                HashMap map = set.mConstraints;
                // Creates a constraint entry for the FAB if the cloned set lacks one, so the bias
                // always has an entry to land on.
                if (!map.containsKey(Integer.valueOf(id))) {
                    map.put(Integer.valueOf(id), new ConstraintEntry());
                }
                ConstraintEntry entry = (ConstraintEntry) map.get(Integer.valueOf(id));
                entry.params.bias = bias;

                set.applyTo(layout);
                layout.setConstraintSet(null);
                layout.requestLayout();

                // On API 35 and above, an insets listener is attached to the FAB.
                if (Build.VERSION.SDK_INT >= 35) {
                    WeakHashMap viewAnimators = ViewCompatHelper.viewAnimators;
                    int pos5 = 4;
                    InsetsListener listener = new InsetsListener(pos5);
                    InsetsCompat.setInsetsListener(fab, listener);
                }

                // The replaced menu item is disabled and blanked, so the bar keeps an empty slot
                // under the FAB.
                bottomNav.getMenu().getItem(activeIndex).setEnabled(false);
                bottomNav.getMenu().getItem(activeIndex).setIcon(null);
                bottomNav.getMenu().getItem(activeIndex).setTitle("");
                int pos3 = 0;
                // The FAB icon follows the same rule as menu icons: a bundled resource first,
                // otherwise an HTTPS URL. Plain HTTP titles leave the FAB without an image.
                if (AppHelper.getMenuIconRes(((PageItem)menuAdapter.items.get(activeIndex)).title) != pos3) {
                    this.fab.setImageResource(AppHelper.getMenuIconRes(((PageItem)menuAdapter.items.get(activeIndex)).title));
                } else if (URLUtil.isHttpsUrl(((PageItem)menuAdapter.items.get(activeIndex)).title)) {
                    String url = ((PageItem)menuAdapter.items.get(activeIndex)).title;

                    if (this.fab != null) {
                        // Images under the two listed URL prefixes are tinted white (-1 as ARGB),
                        // and all others keep their own colours.
                        if (!url.startsWith("https://storage1") && !url.startsWith("https://download")) {
                            fab.setImageTintList(null);
                        } else {
                            fab.setImageTintList(ColorStateList.valueOf(-1));
                        }
                        int pos0 = 0;
                        ImageLoadCallback callback = new ImageLoadCallback(pos0, this);
                        pending.add(callback);
                        RequestCreator request = Picasso.get().load(url);
                        request.placeholder(R.drawable.placeholder);
                        request.into(callback);
                    }
                }
            }
        } else if (this.fab != null) {
            this.fab.setVisibility(View.GONE);
        }

        // The account request goes through AppHandler kind 10, which holds this activity and a
        // CallbackHandler kind 7.
        if (!AppHelper.getUserId(this).equals("none") && this.menuAdapter.getAccountFragment() == null) {
            AppHandler handler = new AppHandler(10);
            handler.primary = this;
            HashMap params = new HashMap();
            params.put("url", this.getString(R.string.base) + "dashboard/akun.php");
            int pos2 = 1;
            new FileUploader(this, params, pos2, handler);
            handler.secondary = new CallbackHandler(7, this);
        }
    }

    /**
     * Switches the header button to the search icon and its search click action, kind 6.
     */
    public final void showSearchButton() {
        searchButton.setImageResource(R.drawable.ic_search_mini);
        searchButton.setOnClickListener(new WebsiteLinkHolder(this, 6));
        searchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the search hint from txt_1. For pro or bisnis accounts only, it applies custom header
     * icons img_10 to img_13 and records which count each button shows. Any JSON failure is
     * reported and stops the remaining icons.
     */
    public final void applyIconBadges(JSONObject iconConfig) {
        try {
            if (iconConfig.has("txt_1")) {
                searchInput.setHint(iconConfig.optString("txt_1"));
            }

            if (AppHelper.getTipePremium(this).equals("pro") || AppHelper.getTipePremium(this).equals("bisnis")) {
                ImageBadgeView[] badgeViews = new ImageBadgeView[]{cartBadge, notifBadge, chatBadge, searchButton};
                // badgeViews[13 - i] maps img_10 to search, img_11 to chat, img_12 to notif and
                // img_13 to cart. A missing icon keeps that button's default target, but only if
                // the map already exists.
                for (int i = 10; i < 14; i++) {
                    if (!iconConfig.has("img_" + i) || iconConfig.optJSONObject("img_" + i) == null) {
                        if (badgeTargets != null) {
                            if (i == 11) {
                                badgeTargets.put(badgeViews[2], 8);
                            } else if (i == 12) {
                                badgeTargets.put(badgeViews[1], 21);
                            } else if (i == 13) {
                                badgeTargets.put(badgeViews[0], 5);
                            }
                        }
                    } else {
                        if (badgeTargets == null) {
                            badgeTargets = new HashMap<>();
                        }
                        JSONObject imgConfig = iconConfig.getJSONObject("img_" + i);
                        ImageBadgeView button = badgeViews[13 - i];
                        RequestCreator request = Picasso.get().load(imgConfig.optString("url"));
                        request.into(button, new AppHandler(imgConfig.optString("url"), button, 8, false));
                        // Only the targets 5, 8 and 21 show a badge, because those are the counts
                        // the type 2 reply fills.
                        boolean showBadge = imgConfig.optInt("tujuan") == 8 || imgConfig.optInt("tujuan") == 21 || imgConfig.optInt("tujuan") == 5;
                        if (showBadge) {
                            button.visibleBadge(true);
                            badgeTargets.put(button, imgConfig.optInt("tujuan"));
                        } else {
                            button.visibleBadge(false);
                        }

                        button.setOnClickListener(new ActionClickListener(this, 5, imgConfig));
                    }
                }
                // Re-registers chat and notif defaults that were skipped because the map was still
                // null at that point. For example, if img_11 is absent but img_13 is present, the
                // map is created only at i = 13, and this pass adds chat mapped to 8.
                if (badgeTargets != null) {
                    for (int i = 11; i < 13; i++) {
                        if (!iconConfig.has("img_" + i) || iconConfig.optJSONObject("img_" + i) == null) {
                            badgeTargets.put(badgeViews[13 - i], i == 11 ? 8 : 21);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(this, e, null);
        }
    }

    /**
     * Shows the fingerprint or PIN gate in mode 4 when a logged-in user has both fingerprint and
     * pin_status on, and the intent has no "new" extra. The "pin" tag prevents a second copy, and
     * override_input_pin chooses the full-screen fragment over the dialog.
     */
    public final void showPinPrompt() {
        if (!AppHelper.getUserId(this).equals("none") && getSharedPreferences("settings", MODE_PRIVATE).getBoolean("fingerprint", false) && getSharedPreferences("settings", MODE_PRIVATE).getBoolean("pin_status", false) && getIntent().getStringExtra("new") == null) {
            Fragment existing = getSupportFragmentManager().findFragmentByTag("pin");
            if (existing == null || !existing.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                MultiDispatcher callback = new MultiDispatcher(5, this);

                if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("override_input_pin", false)) {
                    PinFragment pin = new PinFragment();
                    pin.pinMode = 4;
                    pin.pinCallback = callback;
                    pin.show(fm, "pin");
                } else {
                    PinDialogFragment pinDialog = new PinDialogFragment();
                    pinDialog.mode = 4;
                    pinDialog.callback = callback;
                    pinDialog.show(fm, "pin");
                }
            }
        }
    }

    /**
     * Nothing runs while a "pin" fragment is visible or the queue is empty. When the selected tab
     * matches menu id 1 or 2, the head popup is shown if it targets that tab (lokasi_home or
     * lokasi_jelajah); otherwise it is dropped. So each matching selection consumes exactly one
     * popup.
     */
    public final void showNextPopup(int selectedId) {
        Fragment existing = getSupportFragmentManager().findFragmentByTag("pin");
        if ((existing == null || !existing.isVisible()) && (popupQueue != null && !popupQueue.isEmpty())) {
            Integer bookmarkId = menuAdapter.getMenuId(1);
            Integer exploreId = menuAdapter.getMenuId(2);

            PopupDialog nextPopup;
            if (bookmarkId != null && bookmarkId == selectedId) {
                nextPopup = (PopupDialog) popupQueue.peek();
                if (nextPopup.config.optBoolean("lokasi_home", false)) {
                    nextPopup = (PopupDialog) popupQueue.poll();
                    nextPopup.showDialog();
                } else {
                    popupQueue.poll();
                }
            }

            if (exploreId != null && exploreId == selectedId) {
                nextPopup = (PopupDialog) popupQueue.peek();
                if (nextPopup.config.optBoolean("lokasi_jelajah", false)) {
                    nextPopup = (PopupDialog) popupQueue.poll();
                    nextPopup.showDialog();
                } else {
                    popupQueue.poll();
                }
            }
        }
    }

    @Override
    public final void onResult(int requestType, String response) {
        // Type 1 is the settings reply. It updates login, balance, PIN, moderation, store-hours
        // and search state, then loads popups and branding and ends with the status-code handling
        // and startup tasks. Anything that throws is only logged, which skips the steps after it.
        if (requestType == 1) {
            try {
                JSONObject result = new JSONObject(response);
                if (result.has("data")) {
                    final JSONObject data = result.optJSONObject("data");
                    AppConfig prefs = new AppConfig();

                    if (data != null && prefs.parseSettings(data)) {
                        // saveSettings runs only after login is required and the user lacks an id
                        // or token. If it returns true, the login screen opens and the rest is
                        // skipped.
                        if (prefs.data.optString("login", "tidak_wajib").equals("wajib") && (AppHelper.getUserId(this).equals("none") || AppHelper.getUserToken(this).equals("none")) && prefs.saveSettings(this, false, true)) {
                            AppHelper.openLoginScreen(this, prefs.data.optBoolean("override_login", false), true);
                            return;
                        }

                        if (data.has("api_key_store")) {
                            getSharedPreferences("settings", MODE_PRIVATE).edit().putString("api_key_store", data.optString("api_key_store", "none")).apply();
                        }

                        if (!AppHelper.getUserId(this).equals("none") && !AppHelper.getUserToken(this).equals("none")) {
                            boolean showBalance = prefs.data.optInt("saldo", 0) == 1;
                            if (showBalance) {
                                balanceLayout.setVisibility(View.VISIBLE);
                                if (overlayHelper != null && menuAdapter.getFragment(0) instanceof HomeFragment) {
                                    overlayHelper.expand();
                                }
                                balanceText.setText(prefs.reload.optString("nama_saldo", "") + "\n" + AppHelper.formatRupiah(AppHelper.nullToZero(prefs.reload.optString("jumlah_saldo", "0"))));
                                setupBalanceClick();

                                // When the server's pin_status differs from the stored one:
                                // switching off closes a visible mode-4 PIN screen, and switching
                                // on prompts only if no PIN fragment exists and fingerprint is
                                // enabled. When they agree, showPinPrompt applies its own
                                // conditions.
                                if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("pin_status", false) != prefs.optFlag("pin_status", false)) {
                                    Fragment pinFragment = getSupportFragmentManager().findFragmentByTag("pin");
                                    if (!prefs.optFlag("pin_status", false)) {
                                        if (pinFragment != null) {
                                            if (pinFragment instanceof PinFragment) {
                                                PinFragment pinFrag = (PinFragment) pinFragment;
                                                if (pinFrag.isVisible() && pinFrag.getPinMode() == 4) {
                                                    pinFrag.closeWithStatus(false, false);
                                                }
                                            } else if (pinFragment instanceof PinDialogFragment) {
                                                PinDialogFragment pinDialog = (PinDialogFragment) pinFragment;
                                                if (pinDialog.isVisible() && pinDialog.getMode() == 4) {
                                                    pinDialog.dismiss();
                                                }
                                            }
                                        }
                                    } else if (pinFragment == null && getSharedPreferences("settings", MODE_PRIVATE).getBoolean("fingerprint", false)) {
                                        showPinPrompt();
                                    }
                                } else {
                                    showPinPrompt();
                                }

                                // Forces PIN creation (mode 1, no callback) when the settings say
                                // a PIN is required but the user has none; the pin_status default
                                // here is true.
                                if (prefs.isPinRequired() && !prefs.optFlag("pin_status", true)) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("override_input_pin", false)) {
                                        PinFragment pin = new PinFragment();
                                        pin.pinMode = 1;
                                        pin.pinCallback = null;
                                        pin.show(fm, "pin");
                                    } else {
                                        PinDialogFragment pinDialog = new PinDialogFragment();
                                        pinDialog.mode = 1;
                                        pinDialog.callback = null;
                                        pinDialog.show(fm, "pin");
                                    }
                                }
                            } else {
                                balanceLayout.setVisibility(View.GONE);
                                if (overlayHelper != null) {
                                    overlayHelper.collapse();
                                }
                            }
                        }

                        // A stop applies to everyone when stop_id is "all", or to every user
                        // except the one whose id matches. A stopped app records the flag and
                        // clears the task into the moderation screen, type 3. Without a "stop"
                        // entry, or when it is not "1", the flag is cleared.
                        if (prefs.data.has("stop") && prefs.getStopMessage().equals("1")) {
                            boolean shouldStop = prefs.data.has("stop_id") && (prefs.data.optString("stop_id", "").equals("all") || !prefs.data.optString("stop_id", "").equals(AppHelper.getUserId(this)));
                            if (shouldStop) {
                                getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("stop", true).commit();
                                Intent moderation = new Intent(this, ModerasiActivity.class);
                                moderation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                moderation.putExtra("tipe", 3);
                                startActivity(moderation);
                                finish();
                                return;
                            }
                        } else {
                            getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("stop", false).commit();
                        }

                        todayDate = result.optString("tanggal_sekarang");
                        boolean isClosed = false;
                        // An empty toko_buka means open, "2" means closed, and other values use
                        // the weekly schedule. A day missing from the schedule is closed, and
                        // "all" is open all day. Otherwise the store is open strictly between o
                        // and c: with o 08:00, c 17:00 and a server time of 12:30 it is open,
                        // while 08:00 itself or 18:00 is closed. A parse failure counts as open.
                        if (!prefs.data.optString("toko_buka", "").equals("")) {
                            if (!prefs.data.optString("toko_buka", "").equals("2")) {
                                if (prefs.data.has("hari_buka_new")) {
                                    JSONObject schedule = prefs.getHariBukaNew();
                                    if (schedule.has(todayDate)) {
                                        try {
                                            JSONObject todaySchedule = schedule.getJSONObject(todayDate);
                                            if (!todaySchedule.optString("o").equals("all")) {
                                                Date openTime = new SimpleDateFormat("HH:mm").parse(todaySchedule.optString("o"));
                                                Date closeTime = new SimpleDateFormat("HH:mm").parse(todaySchedule.optString("c"));
                                                Date currentTime = new SimpleDateFormat("HH:mm").parse(result.optString("jam_skrng"));
                                                if (currentTime == null) {
                                                    isClosed = false;
                                                } else {
                                                    isClosed = !(currentTime.before(closeTime) && currentTime.after(openTime));
                                                }
                                            }
                                        } catch (Exception e) {
                                            AppHelper.logError(this, e);
                                            isClosed = false;
                                        }
                                    } else {
                                        isClosed = true;
                                    }
                                }
                            } else {
                                isClosed = true;
                            }
                        }

                        if (isClosed) {
                            showClosedMessage(prefs.data.optString("pesan_libur", ""));
                        } else {
                            closedText.setVisibility(View.GONE);
                        }

                        // Free accounts show a remote info icon on the search button. Others get
                        // the search icon when pencarian_data is off, because onCreate already set
                        // it up when it is on.
                        if (prefs.getPremiumStatus().equals("free")) {
                            Picasso.get().load("https://res.cloudinary.com/demo-store/image/upload/v1580874188/ic_info_48px_kgsibb.png").into(searchButton);
                        } else if (!getSharedPreferences("settings", MODE_PRIVATE).getBoolean("pencarian_data", false)) {
                            showSearchButton();
                        }

                        // A changed display version reloads both home and explore from the web.
                        // Otherwise home is reloaded only if it has not loaded its cache.
                        if (!AppHelper.getDisplayVersion(this).equals(prefs.getDisplayVersion())) {
                            reloadHomePage(true);
                            reloadAccountPage(true);
                        } else if (isHomeReady()) {
                            reloadHomePage(true);
                        }

                        checkAccessStatus(prefs.getJenkins());

                        // Taken before saveSettings runs, so the comparison below is against the
                        // balance stored before this reply.
                        final String oldBalance = AppHelper.nullToZero(AppHelper.getTotalSaldo(this));

                        if (!isFinishing()) {
                            prefs.saveSettings(this, isClosed, false);
                        }

                        try {
                            final String popupCache = AppHelper.getPopupCache(this);
                            Object popupData = new JSONTokener(popupCache).nextValue();

                            // A new popup version fetches fresh popup and branding data and
                            // records that version. An unchanged version replays the cached JSON
                            // as type 3 with brandLoaded set. A cache that does not parse as a
                            // JSON object is fetched again.
                            if (!AppHelper.getPopupVersion(this).equals(data.optString("versi_popup"))) {
                                loadPopBranding();
                                getSharedPreferences("popup", MODE_PRIVATE).edit().putString("versi_popup", data.optString("versi_popup")).apply();
                            } else if (popupData instanceof JSONObject) {
                                brandLoaded = true;
                                onResult(3, popupCache);
                            } else {
                                loadPopBranding();
                                getSharedPreferences("popup", MODE_PRIVATE).edit().putString("versi_popup", data.optString("versi_popup")).apply();
                            }
                        } catch (JSONException e) {
                            AppHelper.logError(this, e);
                            ToastUtils.makeError(this, "Gagal mengolah data, coba clear data aplikasi").show();
                        }

                        // A balance change rebuilds home and explore from their caches and
                        // refreshes the adapter's fragments.
                        if (!isFinishing() && !oldBalance.equals(prefs.reload.optString("jumlah_saldo", "0"))) {
                            reloadHomePage(false);
                            reloadAccountPage(false);
                            menuAdapter.refreshFragments();
                        }

                        handleStatusCode(prefs.getVerifiedId());
                        runStartupTasks();
                    }
                }

            // The bypass flag is only ever set to true here, never cleared.
            if (result.has("bypass")) {
                if (result.optBoolean("bypass")) {
                    getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("bypass", true).apply();
                }
            }
        }
        catch (Exception e){
            AppHelper.logError(this, e);
        }
    }else

    if (requestType == 2) {
        // Type 2 carries the cart, notif and chat counts from the get_notif.php request that
        // onResume sends with 2. Each registered badge target gets its matching count; without
        // custom targets, the three default buttons are used. The raw reply is also stored as the
        // notification counter.
        try {
            final JSONObject response_json = new JSONObject(response);
            if (badgeTargets != null) {
                for (ImageBadgeView btn : badgeTargets.keySet()) {
                    if (badgeTargets.get(btn) == 5)
                        btn.setBadgeValue(response_json.optInt("cart"));
                    else if (badgeTargets.get(btn) == 8)
                        btn.setBadgeValue(response_json.optInt("chat"));
                    else if (badgeTargets.get(btn) == 21)
                        btn.setBadgeValue(response_json.optInt("notif"));
                }
            }
            else {
                cartBadge.setBadgeValue(response_json.optInt("cart"));
                notifBadge.setBadgeValue(response_json.optInt("notif"));
                chatBadge.setBadgeValue(response_json.optInt("chat"));
            }
             AppHelper.setNotifCounter(Dashboard_New.this, response);
        } catch (Exception e) {
            AppHelper.logError(this, e);
        }
    }else
    if (requestType == 3) {
        // Type 3 arrives from the network or as the replayed cache. The "popup" part builds the
        // popup queue, keeping only entries allowed for todayDate and the user's membership, and
        // offers the first for the current tab. The "brand" part saves branding settings by type.
        // A JSON error skips the rest of both parts.
        try {
            JSONObject popupConfig = new JSONObject(response);
            JSONObject popupData = popupConfig.getJSONObject("popup");
            if (!popupData.optString("status").equals("none")) {
                JSONArray list = popupData.getJSONArray("data");
                popupQueue = new LinkedList();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    PopupDialog pd = new PopupDialog(this, item.optString("id_popup"), item.optString("url_gambar_popup"), item.optString("data_popup"));
                    if (pd.shouldShow(todayDate) && pd.isMembershipAllowed()) {
                        pd.setupDialog();
                        pd.bindButtons();
                        popupQueue.add(pd);
                    }
                }
                showNextPopup(bottomNav.getSelectedItemId());
            }
            JSONObject brandData = popupConfig.getJSONObject("brand");
            if (!brandData.optString("status").equals("none")) {
                JSONArray list = brandData.getJSONArray("data");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    JSONObject conf = new JSONObject(item.optString("data_json"));
                    String title = item.optString("tipe_branding");

                    switch (title) {
                        case "layout_utama":
                            ImageView headerImage = findViewById(R.id.header);
                            if (conf.has("header")) {
                                String imgUrl = conf.optString("header");
                                Picasso.get().load(imgUrl).into(headerImage);

                                // In the overlay layout the overlay decides whether the new header
                                // image shows; otherwise the image replaces the text title.
                                if (AppUtils.getKerangkaType(this) == 1 && overlayHelper != null) {
                                    overlayHelper.setHiddenImage(headerImage);
                                } else {
                                    headerImage.setVisibility(View.VISIBLE);
                                    headerFallbackText.setVisibility(View.GONE);
                                }

                                // The URL is stored so setupNavigation can show it from Picasso's
                                // offline cache on the next launch.
                                if (!getSharedPreferences("brand", MODE_PRIVATE).getString("header_url", "none").equals(imgUrl)) {
                                    getSharedPreferences("brand", MODE_PRIVATE).edit().putString("header_url", imgUrl).apply();
                                }
                            } else {
                                getSharedPreferences("brand", MODE_PRIVATE).edit().putString("header_url", "none").apply();
                                // Without a header image, the text title returns only in layout
                                // type 0.
                                if (AppUtils.getKerangkaType(this) == 0) {
                                    headerImage.setVisibility(View.GONE);
                                    headerFallbackText.setVisibility(View.VISIBLE);
                                }
                            }

                            if (conf.has("tipe_kerangka")) {
                                AppUtils.saveKerangkaSettings(this, conf.optInt("tipe_kerangka"), conf.optBoolean("hide_header", false));
                            } else {
                                AppUtils.saveKerangkaSettings(this, 0, conf.optBoolean("hide_header", false));
                            }

                            if (conf.has("akun")) {
                                String profUrl = conf.optString("akun");
                                // The account photo is reloaded only when its URL actually
                                // changes.
                                if (!getSharedPreferences("brand", MODE_PRIVATE).getString("akun_url", "none").equals(profUrl)) {
                                    getSharedPreferences("brand", MODE_PRIVATE).edit().putString("akun_url", profUrl).apply();
                                    if (menuAdapter.getAccountFragment() != null) {
                                        menuAdapter.getAccountFragment().loadPhoto(profUrl);
                                    }
                                }
                            } else {
                                getSharedPreferences("brand", MODE_PRIVATE).edit().putString("akun_url", "none").apply();
                            }
                            break;

                        case "kostum_menu":
                            if (conf.optBoolean("status_aktif")) {
                                getSharedPreferences("brand", MODE_PRIVATE).edit().putString("list_akun_kostum", conf.toString()).apply();
                            } else {
                                getSharedPreferences("brand", MODE_PRIVATE).edit().putString("list_akun_kostum", "none").apply();
                            }
                            break;

                        case "teks_icon":
                            // An empty icon config is stored as {"status":"none"}. Icons are
                            // re-applied only for fresh data, since onCreate already applied the
                            // cached ones.
                            if (conf.toString().equals("{}") || conf.toString().equals("")) {
                                JSONObject emptyConf = new JSONObject();
                                emptyConf.put("status", "none");
                                getSharedPreferences("brand", MODE_PRIVATE).edit().putString("teks_icon", emptyConf.toString()).apply();
                            } else {
                                getSharedPreferences("brand", MODE_PRIVATE).edit().putString("teks_icon", conf.toString()).apply();
                                if (!brandLoaded) {
                                    applyIconBadges(AppUtils.getTeksIconJson(this));
                                }
                            }
                            break;

                        case "ulasan":
                            if (conf.toString().equals("{}") || conf.toString().equals("")) {
                                getSharedPreferences("brand", MODE_PRIVATE).edit().putString("ulasan", "none").apply();
                            } else if (!brandLoaded) {
                                getSharedPreferences("brand", MODE_PRIVATE).edit().putString("ulasan", conf.toString()).apply();
                            }
                            break;

                        case "onboard":
                            if (!brandLoaded && conf.optBoolean("aktif", false) && !AppUtils.isOnboardingDone(this)) {
                                showOnboarding(conf);
                            }
                            break;

                        case "navigasi_bawah":
                            if (!brandLoaded) {
                                AppUtils.saveBottomNav(this, conf.toString());
                                Handler handler = new Handler();
                                // The new menu is saved for the next launch. DispatchRunnable kind
                                // 4 receives it on the main thread after 3000 ms.
                                handler.postDelayed(new DispatchRunnable(this, conf, 4, false), 3000);
                            }
                            break;

                        case "poin":
                            if (!brandLoaded) {
                                AppUtils.savePoinSettings(this, conf);
                            }
                            break;

                        default:
                            // Only the two override types are saved through saveWithdrawStatus;
                            // any other unknown type is ignored.
                            if ((title.equals("override_topup") || title.equals("override_transaksi")) && !brandLoaded) {
                                AppUtils.saveWithdrawStatus(this, conf, title);
                            }
                            break;
                    }
                }
            }
            // Tab restoration waits for branding, so it runs after any layout changes above.
            if (savedSelection != null) {
                restoreSelection();
            }
        } catch (JSONException e) {
            AppHelper.logError(this, e);
        }
        // Only fresh replies are cached. Replaying the cache sets brandLoaded, so the cache is not
        // rewritten with itself.
        if (!brandLoaded) {
            AppHelper.setPopupCache(Dashboard_New.this, response);
        }
    }else
    if (requestType == 4) {
        // Type 4 hands an "ok" reply's target type, target, title and body to the notification
        // handler.
        try {
            JSONObject response_json = new JSONObject(response);
            if(response_json.optString("status").equals("ok")) {
                JSONObject data_notif = response_json.optJSONObject("data");
                AppHelper.handleNotificationAction(Dashboard_New.this,data_notif.optString("tipe_tujuan"),data_notif.optString("tujuan"),data_notif.optString("judul_notif"),data_notif.optString("isi_notif"));
         }
         } catch (JSONException e) {
            AppHelper.logError(this, e);
        }
    }
}

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 is a file-chooser result. It goes to the first custom page (kind 5) whose
        // chrome client is waiting, and only if that client still holds a file callback.
        if (requestCode == 100) {
            KostumPageFragment webFrag = null;
            for (int i = 0; i < menuAdapter.items.size(); i++) {
                if (((PageItem) menuAdapter.items.get(i)).kind == 5) {
                    KostumPageFragment frag = (KostumPageFragment) ((PageItem) menuAdapter.items.get(i)).fragment;
                    if (frag.chromeClient != null && frag.chromeClient.awaiting) {
                        webFrag = frag;
                        break;
                    }
                }
            }

            if (webFrag != null && webFrag.chromeClient != null && webFrag.chromeClient.filePathCallback != null) {
                webFrag.chromeClient.handleFileResult(data, resultCode);
            }
        } else if (requestCode == 5) {
            // Code 5 only shows an "update started" toast.
            ToastUtils.makeInfoToast(1, this, "Update dimulai...").show();
        } else {
            // Any other result is forwarded to each visible fragment.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is built with it. The overlay
        // layout (type 1 with the header shown) is the only case that creates overlayHelper.
        if (AppUtils.getKerangkaType(this) == 1 && !AppUtils.isHideHeader(this)) {
            setTheme(R.style.Theme_OlshopApp_Header);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_account);
            overlayHelper = new DashboardHeader(this);
        } else {
            setTheme(R.style.Theme_OlshopApp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dashboard_main);

            AppBarLayout appBar = findViewById(R.id.appbar);
            if (AppUtils.isHideHeader(this)) {
                appBar.setVisibility(View.GONE);
            }

            // Only the plain layout gets this insets setup.
            InsetsScrimDrawable.applyInsetsActivity(this);
        }

        searchButton = (ImageBadgeView)this.findViewById(R.id.search);
        balanceText = (TextView)this.findViewById(R.id.saldo_text);
        toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        closedText = (TextView)this.findViewById(R.id.closed_text);
        headerFallbackText = (TextView)this.findViewById(R.id.header_text);
        searchInput = (AutoCompleteTextView)this.findViewById(R.id.textField);
        balanceLayout = (LinearLayout)this.findViewById(R.id.balance_layout);

        // With data search on, the button opens search (kind 1); otherwise it shows a question
        // icon with action kind 2.
        if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("pencarian_data", false)) {
            searchButton.setImageResource(R.drawable.ic_search_mini);
            searchButton.setOnClickListener(new WebsiteLinkHolder(this, 1));
        } else {
            searchButton.setImageResource(R.drawable.ic_question);
            searchButton.setOnClickListener(new WebsiteLinkHolder(this, 2));
        }
        searchButton.setVisibility(View.VISIBLE);

        // Holds the saved tab id for restoreSelection, defaulting to 0.
        if (savedInstanceState != null) {
            savedSelection = savedInstanceState.getInt("selected", DEFAULT_INDEX);
        }

        // A logged-in user shows the cached balance, or collapses the overlay when balance is off,
        // and then builds the tabs. When login is required and missing, the login screen opens and
        // onCreate returns before the tabs, PIN prompt and DNS request.
        if (!AppHelper.getUserId(this).equals("none") && !AppHelper.getUserToken(this).equals("none")) {
            if (AppHelper.isSaldoEnabled(this)) {
                balanceLayout.setVisibility(View.VISIBLE);
                balanceText.setText(AppHelper.formatRupiah(AppHelper.getTotalSaldo(this)));
            } else if (overlayHelper != null) {
                overlayHelper.collapse();
            }
            setupNavigation(savedInstanceState);
        } else if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("login", false)) {
            AppHelper.openLoginScreen(this, getSharedPreferences("settings", MODE_PRIVATE).getBoolean("override_login", false), true);
            return;
        } else {
            setupNavigation(savedInstanceState);
            if (overlayHelper != null) {
                overlayHelper.collapse();
            }
        }

        // The closed banner comes from the stored holiday state here, before the settings reply
        // recomputes it.
        if (AppHelper.isHoliday(this)) {
            closedText.setVisibility(View.VISIBLE);
            closedText.setText("Maaf, toko " + getString(R.string.nama_toko) + " saat ini sedang tutup.");
        }

        showPinPrompt();

        HashMap params = new HashMap();
        params.put("url", getString(R.string.dns_server) + "backup_dns.html");
        // Starts the backup DNS request with the dns_server base URL.
        new Api(this, params);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls, such as the "new" check in
        // showPinPrompt and runStartupTasks' routing, see this intent.
        setIntent(intent);

        AppUtils.routeNotification(this, intent);
        // A page-list entry that links to one of this screen's tabs asks for it under "menu".
        if (intent.hasExtra("menu")) {
            selectMenuItem(intent.getIntExtra("menu", 0));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results reach each visible fragment, because fragments may have asked through
        // the activity.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The badge-count reply is handled by onResult type 2.
        if (!AppHelper.getUserId(this).equals("none") && notifRefreshPending) {
            HashMap params = new HashMap();
            params.put("url", getString(R.string.base) + "dashboard/get_notif.php");
            new FileUploader(this, params, 2, this);
            notifRefreshPending = false;
        }

        try {
            if (bottomNav != null) {
                // Returning to the screen offers the next queued popup for the current tab.
                // Failures are reported, not thrown.
                showNextPopup(bottomNav.getSelectedItemId());
            }
        } catch (Exception e) {
            AppHelper.reportError(this, e, null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            if (bottomNav != null) {
                // Stores the item id, which equals the page index, and onCreate reads it back into
                // savedSelection.
                outState.putInt("selected", bottomNav.getSelectedItemId());
            }

            if (menuAdapter != null && menuAdapter.items.size() > 0) {
                for (int i = 0; i < menuAdapter.items.size(); i++) {
                    // Attached fragments are saved under their index keys so applyNavigation can
                    // hand them back to new PageItems.
                    if (menuAdapter.getFragment(i).isAdded()) {
                        getSupportFragmentManager().putFragment(outState, String.valueOf(i), menuAdapter.getFragment(i));
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, "Gagal menyimpan state");
        }
        // Called after the try block, so the base state is saved even when saving the fragments
        // fails.
        super.onSaveInstanceState(outState);
    }

    /**
     * A tab tap. Item ids equal indexes (see rebuildMenu); the FAB's own tap is ActionClickListener
     * kind 4, which this mirrors with the items checkable again and the FAB released.
     */
    @Override
    public final boolean onNavigationItemSelected(android.view.MenuItem item) {
        int position = item.getItemId();
        PageItem pageItem = (PageItem) menuAdapter.items.get(position);
        // A custom page already marked unsupported opens in its own activity with its page id.
        // Returning false leaves the current selection unchanged.
        if (pageItem.fragment instanceof KostumPageFragment && ((KostumPageFragment) pageItem.fragment).unsupportedShown) {
            Intent intent = new Intent(this, co.zalnevex.KostumPage.class);
            intent.putExtra("id_page", ((KostumPageFragment) pageItem.fragment).pageId);
            startActivity(intent);
            return false;
        }
        // The page changes without animation. All items become checkable again because a FAB tap
        // may have cleared that, and the FAB loses its activated colour.
        viewPager.setCurrentItem(position, false);
        for (int i = 0; i < bottomNav.getMenu().size(); i++) {
            bottomNav.getMenu().getItem(i).setCheckable(true);
        }
        if (fab != null) {
            fab.setActivated(false);
        }
        HomeFragment home = menuAdapter.getHomeFragment();
        Integer homePos = menuAdapter.getMenuId(1);
        // Home is the page whose menu id for 1 equals the tapped position. The overlay gets home's
        // scroll state; otherwise the search field is shown only on home.
        boolean isHome = homePos != null && homePos == position;
        if (overlayHelper != null) {
            overlayHelper.updateState(home != null && isHome, home != null && home.scrollListener != null ? (Boolean) home.scrollListener.state : Boolean.FALSE);
        } else if (home != null) {
            searchInput.setVisibility(isHome ? View.VISIBLE : View.GONE);
        }
        // Each tab switch may show or drop the head of the popup queue.
        showNextPopup(position);
        return true;
    }

    @Override
    public final void onCancel() {
        // Shows a timeout toast unless the activity is finishing.
        if (!isFinishing()) {
            ToastUtils.makeToastWithDuration(this, "Waktu tunggu habis, coba restart aplikasi untuk mendapatkan data kembali", 1).show();
        }
    }
}
