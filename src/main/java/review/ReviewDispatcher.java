/*
 * Bundles many unrelated callbacks into one class. Each interface method casts target to the one
 * type it serves, so an instance only works for the callbacks that match what it was built around.
 * The kind field picks a branch only in onUri and the Context constructor; elsewhere the type of
 * target alone decides. Worker callbacks change connection state under the worker's lock, and HTTP
 * callbacks move to the UI thread before touching screens. The Context constructor does its file
 * and preference work while the object is being built.
 */
package review;

import app.compat.ViewCompatHelper;
import app.compat.WindowInsetsCompat;
import app.compat.WindowInsetsListener;

import http.Cache;
import http.ClientBuilder;
import http.HttpClient;
import http.HttpResponse;
import http.ResponseCallback;

import app.checkout3.ActionClickListener2;
import app.checkout3.FileUploader;
import app.checkout3.TopupSubmitListener;
import app.checkout3.UriCallback;

import network.HttpCall;
import app.handlers.ActionRunnable;
import app.core2.AsyncTaskRunner;
import concurrent.ConnectionListener;
import concurrent.Session;
import concurrent.SessionHolder;
import concurrent.Worker;
import choice.ChoiceCallback;

import listeners.InformasiUserClickListener;

import result.ErrorEvent;
import toast.ToastUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import imaging.ImageUtils;
import com.squareup.picasso.Callback;

import inject.InstanceProvider;
import com.google.android.material.internal.ViewUtils.RelativePadding;
import menus.MenuCallback;
import androidx.appcompat.view.menu.MenuBuilder;
import provide.ContextHolder;
import storage.ContextDirs;
import transport.EventStore;
import ui.MenuDispatcher;
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener;
import widget.MenuItemClickListener;
import widget.MenuItemHandler;
import widget.PopupCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import widget.ActionMenuView;
import widget.Toolbar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.O_2;

import co.zalnevex.R;
import co.zalnevex.CariActivity;
import co.zalnevex.AKUN.CHAT.ImageViewerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class ReviewDispatcher implements UriCallback, MenuCallback, MenuItemClickListener, InstanceProvider, WindowInsetsListener, PopupCallback, ResponseCallback, ChoiceCallback, ConnectionListener, Callback, SearchView.OnQueryTextListener {
    /**
     * Set by a constructor or assigned directly; a type that doesn't match the callback in use
     * fails with ClassCastException at the first cast.
     */
    public Object target;
    public final int kind;
    public static String logTag;
    public static String errorTag;
    // Kind 6, the socket logger: log writes only while enabled.
    public boolean enabled;

    /**
     * True only when the holder has a session and that session reports itself active; a null
     * session gives false.
     */
    public boolean hasImage() {
        Session session = ((SessionHolder) this.target).session;
        return session != null && session.isActive();
    }

    /**
     * Messages are dropped unless enabled is true, and then go to Log.d under the shared static
     * logTag.
     */
    public void log(String message) {
        if (enabled) {
            Log.d(logTag, message);
        }
    }

    @Override
    public void onMenuChanged(MenuBuilder menu) {
        // Forwards menu changes to the menu view's z callback; when none is set, the change is
        // ignored.
        MenuCallback listener = ((ActionMenuView) this.target).z;
        if (listener != null) {
            listener.onMenuChanged(menu);
        }
    }

    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.target).context;
        int version = Integer.valueOf(EventStore.version);
        // Builds a new EventStore on every call, so callers never share one instance through this
        // method.
        return new EventStore(version, context, "com.google.android.datatransport.events");
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        FileUploader globalObj = (FileUploader) this.target;
        // A finishing activity gets no follow-up, so a late failure does not touch a screen that
        // is being torn down.
        if (!globalObj.activity.isFinishing()) {
            Runnable run = new ActionRunnable(26, this);
            globalObj.activity.runOnUiThread(run);
        }
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) throws IOException {
        // The body is read into a string before any check, so it is consumed and logged under tag
        // cek even when the activity is finishing.
        String what = response.body.string();
        Log.i("cek", what);
        Boolean isSuccess = response.isSuccessful();
        FileUploader globalObj = (FileUploader) this.target;
        if (!globalObj.activity.isFinishing()) {
            // Without a callback on the uploader, the reply is read but nothing else runs;
            // otherwise the success flag and the text go to the UI thread together.
            if (globalObj.callback != null) {
                Runnable run = new AsyncTaskRunner(this, isSuccess, what, 5);
                globalObj.activity.runOnUiThread(run);
            }
        }
    }

    @Override
    public void onValueSelected(String name, String value) {
        // The name argument is unused; the selected value replaces the text of the EditText kept
        // as the click listener's extra.
        ActionClickListener2 _this = (ActionClickListener2) this.target;
        EditText globalObj = (EditText) _this.extra;
        globalObj.setText(value);
    }

    @Override
    public void onFailed(ErrorEvent event) {
        Worker worker = (Worker) this.target;
        ReentrantLock lock = worker.lock;
        // Both variables hold the same lock, so taking one and releasing the other pairs
        // correctly; the finally block releases it even if updateState throws.
        ReentrantLock lock1 = worker.lock;

        lock.lock();
        try {
            // The failure is recorded before updateState runs so the state update sees it.
            worker.connectionResult = event;
            worker.updateState();
        } finally {
            lock1.unlock();
        }
    }

    @Override
    public void onError(Exception e) {
        ImageViewerActivity _this = (ImageViewerActivity) this.target;
        // The viewer closes right after the error toast, so no empty screen stays open.
        ToastUtils.error(1, (Activity) _this, "Gambar tidak dapat dibuka").show();
        _this.finish();
    }

    @Override
    public void onSuccess() {
        ImageViewerActivity _this = (ImageViewerActivity) this.target;
        String title = "";
        // A missing title extra leaves the action bar title empty rather than null.
        if (_this.getIntent().getStringExtra("title") != null) {
            title = _this.getIntent().getStringExtra("title");
        }
        _this.getSupportActionBar().setTitle(title);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Worker worker = (Worker) this.target;
        ReentrantLock lock = worker.lock;
        ReentrantLock lock1 = worker.lock;
        lock.lock();
        try {
            // Same locking as onFailed, with a success result in place of the error event.
            worker.connectionResult = ErrorEvent.SUCCESS;
            worker.updateState();
        } finally {
            lock1.unlock();
        }
    }

    @Override
    public boolean onItemSelected(MenuBuilder menu, MenuItem item) {
        // Returns false when the menu view has no click listener; that listener must be a
        // ReviewDispatcher whose target is a Toolbar.
        MenuItemClickListener clickListener = ((ActionMenuView) this.target).E;
        if (clickListener == null) return false;
        Toolbar toolbar = (Toolbar) ((ReviewDispatcher) clickListener).target;
        // Stops at the first entry whose a.o(item) returns true; the toolbar's M_3 handler is
        // tried only if none does.
        for (Object provider : (CopyOnWriteArrayList) toolbar.K.g) {
            if (((O_2) provider).a.o(item)) {
                return true;
            }
        }
        MenuItemHandler handler = toolbar.M_3;
        // Falls back to the window callback with feature id 0; a null handler gives false.
        return handler != null && ((MenuDispatcher) ((androidx.biometric.s_2) handler).f).delegate.windowCallback.onMenuItemSelected(0, item);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        RelativePadding padding = (RelativePadding) this.target;
        // Only the bottom padding grows: the saved bottom plus the system window bottom inset,
        // e.g. 16 + 48 gives 64, while start, top and end stay as saved.
        int start = padding.start;
        int bottom = padding.bottom;
        int paddingBottom = insets.getSystemWindowInsetBottom() + bottom;
        WeakHashMap viewMap = ViewCompatHelper.viewMap;
        view.setPaddingRelative(start, padding.top, padding.end, paddingBottom);
        return insets;
    }

    @Override
    public void onSuspended(int cause) {
        Worker worker = (Worker) this.target;
        ReentrantLock lock = worker.lock;
        ReentrantLock lock1 = worker.lock;
        lock.lock();
        try {
            // Calls alternate. A first suspension marks the worker suspended and notifies
            // callbacks. The next clears the mark, tells the delegate, and drops the stored result
            // and pending state.
            if (worker.suspended) {
                worker.suspended = false;
                worker.delegate.onSuspended(cause);
                worker.connectionResult = null;
                worker.pendingState = null;
            } else {
                worker.suspended = true;
                worker.callbacks.onConnectionSuspended(cause);
            }
        } finally {
            lock1.unlock();
        }

    }

    // Kind 11: a submitted query opens a new search screen in place of this one.
    @Override
    public boolean onQueryTextSubmit(String query) {
        CariActivity activity = (CariActivity) this.target;
        Intent intent = new Intent(activity, CariActivity.class);
        intent.putExtra("query", query);
        activity.startActivity(intent);
        activity.finish();
        // Returning true marks the submission as handled, so SearchView does not run its own
        // search action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to SearchView's default behavior.
        return false;
    }

    // The picked image is shown in a different screen depending on the kind.
    @Override
    public void onUri(Uri uri, String path) {
        switch (this.kind) {
            case 0:
                // A null uri leaves the stored path and image untouched, in every kind.
                if (uri == null) return;
                RatingClickListener _this = (RatingClickListener) this.target;
                // The file path is stored on the referenced object; the uri only feeds a 512 by
                // 512 center-cropped preview.
                _this.m_Reference.imagePath = path;
                RequestCreator request = Picasso.get().load(uri);
                request.centerCrop();
                request.resize(512, 512);
                request.placeholder(R.drawable.default_image);
                request.into(_this.m_Reference.reviewImage, null);
                break;
            case 12:
                if (uri == null) return;
                TopupSubmitListener listener = (TopupSubmitListener) this.target;
                // The proof path is stored on the fragment; this preview is 400 by 400 and has no
                // placeholder.
                listener.parent.fragment.pendingProofUrl = path;
                request = Picasso.get().load(uri);
                request.resize(400, 400);
                request.centerCrop();
                request.into(listener.parent.fragment.proofImage, null);
                break;

            default:
                if (uri == null) return;
                InformasiUserClickListener clickListener = (InformasiUserClickListener) this.target;
                // Any other kind treats target as a profile click listener and shows the preview
                // in its fotoProfil view.
                clickListener.user.selectedImagePath = path;
                request = Picasso.get().load(uri);
                request.centerCrop();
                request.resize(512, 512);
                request.placeholder(R.drawable.ic_image_timer_animol);
                request.into(clickListener.user.fotoProfil, null);
                break;
        }
    }

    /**
     * Leaves target null; it must be assigned before any callback that casts it runs.
     */
    public ReviewDispatcher(int kind) {
        this.kind = kind;
    }

    public ReviewDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 3 builds the HTTP client with a disk cache; every other kind opens the app-id
     * preferences and checks the no-backup marker.
     */
    public ReviewDispatcher(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                this.target = preferences;
                File noBackupDir = ContextDirs.noBackupDir(context);
                File marker = new File(noBackupDir, "com.google.android.gms.appid-no-backup");
                // A missing marker file means the app data was restored from a backup.
                if (!marker.exists()) {
                    try {
                        // State is cleared only when this call creates the marker and the
                        // preferences already hold entries; with empty preferences, only the
                        // marker is left behind.
                        if (marker.createNewFile()) {
                            boolean empty;
                            synchronized (this) {
                                empty = preferences.getAll().isEmpty();
                            }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                synchronized (this) {
                                    // commit writes synchronously, so the cleared state is saved
                                    // before the constructor returns.
                                    preferences.edit().clear().commit();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Level 3 is Log.DEBUG, so the failure is logged only when that tag allows
                        // debug output. The marker stays missing, and the check repeats on the
                        // next construction.
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            String message = "Error creating file in no backup dir: " + e.getMessage();
                            Log.d("FirebaseMessaging", message);
                        }
                    }
                }
                break;

            case 3:
                StringBuilder keyBuilder = ImageUtils.keyBuilder;
                File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // A 5 MiB default, kept if StatFs rejects the path.
                long maxSize = 5242880L;

                try {
                    StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                    // Two percent of the filesystem's total size: a 1 GiB volume gives 1073741824
                    // / 50, about 21.5 million bytes.
                    maxSize = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50L;
                } catch (IllegalArgumentException e) {
                }

                // Clamped between 5 MiB and 50 MiB, so a 16 GiB volume (about 343 million bytes)
                // gets 52428800.
                long maxSize2 = Math.max(Math.min(maxSize, 52428800L), 5242880L);
                ClientBuilder builder = new ClientBuilder();
                builder.cache = new Cache(cacheDir, maxSize2);
                HttpClient httpClient = new HttpClient(builder);
                // For kind 3 the client, not the preferences, becomes target.
                this.target = httpClient;

        }
    }

    public ReviewDispatcher(SessionHolder holder) {
        this.kind = 15;
        // Throws NullPointerException on a null holder instead of failing later in hasImage.
        Objects.requireNonNull(holder);
        this.target = holder;
    }

    public ReviewDispatcher(Worker worker) {
        this.kind = 16;
        Objects.requireNonNull(worker);
        this.target = worker;
    }

    /**
     * The owner argument is not stored; only the saved padding is kept for onApplyWindowInsets.
     */
    public ReviewDispatcher(OnApplyWindowInsetsListener owner, RelativePadding padding) {
        this.kind = 10;
        this.target = padding;
    }
}
