/*
 * Runs one of several unrelated jobs, chosen by mode, on whatever thread executes it. The jobs
 * are: a call whose result is posted to a Handler, showing the soft keyboard for a currency field
 * in an open dialog, stepping an app bar fling frame by frame, sending a received message's id
 * over IPC, handling a server response for an uploader, and replaying lifecycle callbacks onto a
 * handler. The three generic fields hold each job's inputs, and their meaning changes with mode.
 * Mode 3 re-posts the same instance on every animation frame until the scroller stops, so one
 * instance drives a whole fling.
 */
package app.core2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.OverScroller;

import androidx.biometric.v_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.checkout3.FileUploader;
import app.compat.ViewCompatHelper;
import app.concurrent.LifecycleHandler;
import app.core.DispatchRunnable;
import app.util3.AppHelper;

import behavior.ClickHandler;

import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;

import com.google.android.material.appbar.AppBarLayout;

import id.costum.EditTextCurrency;

import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import lifecycle.Api;

import org.json.JSONException;
import org.json.JSONObject;

import results.AuthResults;

import review.ReviewDispatcher;

import com.google.android.gms.tasks.Task;
import tasks.TaskExecutor;

import toast.ToastUtils;

import v1.CheckoutState;
import v1.IntentEnvelope;
import v1.IpcRequest;

public final class AsyncTaskRunner implements Runnable {
    // selects which of the tasks in run() this instance performs
    public final int mode;
    /**
     * Inputs as first, second, third per mode: 0 the callable, the callback and the Handler; 1 and
     * 2 the dialog, the currency field and the activity; 3 the CoordinatorLayout, the app bar view
     * and the behavior; 4 the context, the envelope and the latch; 5 the success flag, the
     * response body and the dispatcher; any other mode the lifecycle handler, the state key and
     * the Api.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Leaves every input null and selects mode 0, so first, second and third must be assigned
     * before run() is called.
     */
    public AsyncTaskRunner() {
        this.mode = 0;
    }

    /**
     * Arguments land in third, first, second in that order, so for mode 0 a caller passes the
     * Handler, then the callable, then the callback.
     */
    public AsyncTaskRunner(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.third = obj;
        this.first = obj2;
        this.second = obj3;
    }

    /**
     * Selects mode 6, which run() handles in its default branch; requireNonNull makes a null Api
     * fail here with NullPointerException rather than later inside run().
     */
    public AsyncTaskRunner(Api options, LifecycleHandler observer, String json) {
        this.mode = 6;
        this.first = observer;
        this.second = json;
        Objects.requireNonNull(options);
        this.third = options;
    }

    /**
     * Selects mode 4; the latch is later handed to the completion listener of the task that run()
     * obtains.
     */
    public AsyncTaskRunner(Context context, IntentEnvelope task, CountDownLatch completion) {
        this.mode = 4;
        this.first = context;
        this.second = task;
        this.third = completion;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Object result = null;
                try {
                    result = ((CallableTask) this.first).call();
                } catch (Exception exception) {
                    // a failed call is delivered as a null result
                }
                ResultCallback callback = (ResultCallback) this.second;
                // The result, which is null after a failure, is wrapped with the callback and
                // posted, so delivery happens on the Handler's thread, not the one that ran the
                // call.
                DispatchRunnable dispatch = new DispatchRunnable(callback, 7, result);
                ((Handler) this.third).post(dispatch);
                return;
            }
            case 1: {
                Dialog dialog = (Dialog) this.first;
                // Does nothing if the dialog is null or closed or the field is null; flag 1 on
                // showSoftInput requests an implicit keyboard show.
                if (dialog != null && dialog.isShowing()) {
                    EditTextCurrency editTextCurrency = (EditTextCurrency) this.second;
                    if (editTextCurrency != null) {
                        editTextCurrency.requestFocus();
                        ((InputMethodManager) ((KonfirmasiTranskasiSingle) this.third).getSystemService("input_method")).showSoftInput(editTextCurrency, 1);
                    }
                }
                return;
            }
            case 2: {
                // Same steps as mode 1, but the input method service is taken from a
                // KostumHalamanTransaksi activity.
                Dialog dialog = (Dialog) this.first;
                if (dialog != null && dialog.isShowing()) {
                    EditTextCurrency editTextCurrency = (EditTextCurrency) this.second;
                    if (editTextCurrency != null) {
                        editTextCurrency.requestFocus();
                        ((InputMethodManager) ((KostumHalamanTransaksi) this.third).getSystemService("input_method")).showSoftInput(editTextCurrency, 1);
                    }
                }
                return;
            }
            case 3: {
                // keeps the fling going until the scroller is done, then settles the app bar
                View view = (View) this.second;
                if (view != null) {
                    ClickHandler scrollableViewBehavior = (ClickHandler) this.third;
                    OverScroller scroller = scrollableViewBehavior.scroller;
                    if (scroller != null) {
                        // computeScrollOffset advances the scroller to the current time and
                        // returns true while the fling is still running.
                        boolean isScrolling = scroller.computeScrollOffset();
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.first;
                        if (isScrolling) {
                            // Moves the view to the scroller's current y, with the full int range
                            // passed as the lower and upper bounds.
                            scrollableViewBehavior.applyOffset(coordinatorLayout, view, scrollableViewBehavior.scroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                            WeakHashMap weakHashMap = ViewCompatHelper.viewTags;
                            // Re-posting this same instance runs the next step on the next
                            // animation frame; the chain ends once the scroller reports it has
                            // finished, or when the view or scroller is null.
                            view.postOnAnimation(this);
                        } else {
                            ClickHandler baseBehavior = scrollableViewBehavior;
                            // The cast requires the view given as second to be an AppBarLayout by
                            // the time the fling ends.
                            AppBarLayout appBarLayout = (AppBarLayout) view;
                            baseBehavior.A(coordinatorLayout, appBarLayout);
                            if (appBarLayout.isLiftOnScroll()) {
                                appBarLayout.setLifted(ClickHandler.g(ClickHandler.z(coordinatorLayout)));
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                IntentEnvelope intentEnvelope = (IntentEnvelope) this.second;
                Intent intent = intentEnvelope.intent;
                // The id comes from google.message_id, falling back to message_id when that extra
                // is absent.
                String messageId = intent.getStringExtra("google.message_id");
                if (messageId == null) {
                    messageId = intent.getStringExtra("message_id");
                }
                Task task;
                // With a null or empty id nothing is sent and an already completed task is used,
                // so the listener below is still attached on both paths.
                if (TextUtils.isEmpty(messageId)) {
                    task = AuthResults.completedTask(null);
                } else {
                    Bundle bundle = new Bundle();
                    intent = intentEnvelope.intent;
                    String id = intent.getStringExtra("google.message_id");
                    if (id == null) {
                        id = intent.getStringExtra("message_id");
                    }
                    bundle.putString("google.message_id", id);
                    intent = intentEnvelope.intent;
                    Integer productId = null;
                    // The product id goes into the bundle only when the extra exists; hasExtra
                    // keeps getIntExtra's default of 0 from being sent as a real id.
                    if (intent.hasExtra("google.product_id")) {
                        productId = intent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    bundle.putBoolean("supports_message_handled", true);
                    CheckoutState instance = CheckoutState.getInstance((Context) this.first);
                    int requestId;
                    // The counter is read and incremented under the instance lock, so concurrent
                    // senders each get a distinct request id; for example, two calls starting from
                    // 5 receive 5 and 6.
                    synchronized (instance) {
                        requestId = instance.requestCounter++;
                    }
                    task = instance.send(new IpcRequest(requestId, 2, bundle, 0));
                }
                // Whichever task was chosen, the latch is passed to a listener that runs on
                // TaskExecutor.executor when the task completes.
                task.addOnCompleteListener(TaskExecutor.executor, new v_2(18, (CountDownLatch) this.third));
                return;
            }
            case 5: {
                // The progress dialog is dismissed first, whatever the outcome.
                AppHelper.dismissProgressDialog();
                boolean success = (Boolean) this.first;
                ReviewDispatcher dispatcher = (ReviewDispatcher) this.third;
                if (success) {
                    FileUploader fileUploader = (FileUploader) dispatcher.target;
                    String body = (String) this.second;
                    // In async mode the raw body goes to the callback unparsed, so none of the
                    // status handling below applies.
                    if (fileUploader.async) {
                        fileUploader.callback.onResult(fileUploader.mode, body);
                    } else {
                        try {
                            JSONObject response = new JSONObject(body);
                            // Statuses are checked in this fixed order. unauthorized and
                            // need_login also log the user out, and none of these five statuses
                            // reaches the callback, whatever the override flag says.
                            if (response.optString("status").equals("unauthorized")) {
                                ToastUtils.error(1, fileUploader.activity, "Sesi login anda berubah, silahkan lakukan login ulang.").show();
                                AppHelper.logout(fileUploader.activity);
                            } else if (response.optString("status").equals("need_login")) {
                                ToastUtils.info(1, fileUploader.activity, "Silahkan login untuk mengakses halaman ini").show();
                                AppHelper.logout(fileUploader.activity);
                            } else if (response.optString("status").equals("server_error")) {
                                ToastUtils.warning(fileUploader.activity, "Maaf, terjadi kesalahan pada server", 1).show();
                            } else if (response.optString("status").equals("bad_request")) {
                                ToastUtils.error(1, fileUploader.activity, "Terjadi kesalahan saat mengirim data, coba lakukan login ulang.").show();
                            } else if (response.optString("status").equals("no_package")) {
                                ToastUtils.error(1, fileUploader.activity, "Nama package aplikasi berubah, tidak ada data yang diterima").show();
                            } else if (!response.optBoolean("override_status_respons", false)
                                    && !response.optString("status").equals("notify")) {
                                if (response.has("url_replace1") && response.has("url_replace2")) {
                                    String replaced = body.replace(response.optString("url_replace1"), response.optString("url_replace2"));
                                    fileUploader.callback.onResult(fileUploader.mode, replaced);
                                } else {
                                    fileUploader.callback.onResult(fileUploader.mode, body);
                                }
                            } else {
                                // Reached when override_status_respons is true or status is
                                // notify. A toast shows for error, warning or info, none for any
                                // other status_notify, and the callback runs only if
                                // lanjut_callback is true.
                                if (response.optString("status_notify").equals("error")) {
                                    ToastUtils.error(1, fileUploader.activity, response.optString("pesan_notify")).show();
                                } else if (response.optString("status_notify").equals("warning")) {
                                    ToastUtils.warning(fileUploader.activity, response.optString("pesan_notify"), 1).show();
                                } else if (response.optString("status_notify").equals("info")) {
                                    ToastUtils.info(1, fileUploader.activity, response.optString("pesan_notify")).show();
                                }
                                if (response.optBoolean("lanjut_callback", false)) {
                                    fileUploader.callback.onResult(fileUploader.mode, body);
                                }
                            }
                        } catch (JSONException e) {
                            // An unparseable body shows a warning and is reported, and the
                            // callback is not invoked.
                            ToastUtils.warning(fileUploader.activity, "Terjadi kesalahan saat mengambil data", 1).show();
                            AppHelper.reportError(fileUploader.activity, e, "Error Parse okhttpnew");
                        }
                    }
                } else {
                    // A failed request only shows a warning toast; the callback is never called.
                    ToastUtils.warning(((FileUploader) dispatcher.target).activity, "Maaf, server kami saat ini sedang mengalami gangguan", 1).show();
                }
                return;
            }
            default: {
                // replays the lifecycle callbacks up to the stage already reached
                Api api = (Api) this.third;
                // Stages are cumulative: stage 4, for example, runs create, start, resume and stop
                // in that order, while stage 0 or below runs none of them.
                int stage = api.stage;
                LifecycleHandler handler = (LifecycleHandler) this.first;
                if (stage > 0) {
                    Bundle bundle = null;
                    Bundle state = (Bundle) api.state;
                    if (state != null) {
                        // Saved state is looked up under the key given as second; with no saved
                        // Bundle, create receives null.
                        bundle = state.getBundle((String) this.second);
                    }
                    handler.create(bundle);
                }
                if (api.stage >= 2) {
                    handler.start();
                }
                if (api.stage >= 3) {
                    handler.resume();
                }
                if (api.stage >= 4) {
                    handler.stop();
                }
                return;
            }
        }
    }
}
