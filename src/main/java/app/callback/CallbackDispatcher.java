/*
 * Routes callbacks from many listener interfaces through one object per instance. Its int kind
 * picks the behaviour, and its target is the object each callback casts and acts on. onResult,
 * reload and dispatchRequest switch on kind, while every other callback casts target to one fixed
 * type whatever the kind. A caller must therefore pair kind and target to suit the callback it
 * registers for, or the cast throws ClassCastException. The work covers contact picking, phone
 * verification, UI updates after server replies, token refresh backoff, and binder requests
 * completed through a TaskCompletionSource.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.biometric.C_2;
import androidx.biometric.E_2;
import androidx.lifecycle.Observer;

import app.core2.AlertParams;

import app.auth.PhoneVerifier;
import app.auth.models.AuthRecord;
import app.auth.models.AuthSession;
import app.auth.models.SignOutStatusCallback;

import app.binder.TelemetryBase;

import app.checkout.ItemSelectedCallback;

import app.check.AppHandler;
import app.common.CheckParcelable;

import app.core.DispatchRunnable;

import app.defaults.DefaultErrors;

import app.core2.AlertDialogBuilder;

import app.errors.ErrorReporter;

import app.futures.Completer;
import app.futures.FailureResult;

import app.handlers.ActionClickListener2;
import app.handlers.ActionRunnable;
import app.handlers.DialogClickHandler;

import app.home.ExploreFragment;
import app.home.HomeFragment;
import app.home.KostumDialogFragment;
import app.home.KostumPageFragment;

import com.squareup.picasso.Callback;

import app.ipc.ViewHolderHost;

import app.listeners.ResultListener;

import app.logging.Logger;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;

import app.parcels.ParcelAddress;
import app.parcels.ParcelContact;
import app.parcels.ParcelCourier;
import app.parcel.ParcelWriter;
import app.parcels.ParcelPayload;
import app.parcels.ParcelSettings;
import app.parcels.ParcelUser;

import model.PaymentItem;

import app.pending.PendingResult;

import app.pin.ActionClickListener;
import app.pin.PinOptionsFragment;

import app.platform.AppInstance;
import app.platform.RefreshFailedException;

import app.refresh.RefreshListener;

import app.remote.RemoteCall;

import app.requests.AddressItemRequest;
import app.requests.BinderProxy;
import app.requests.ConnectionAdapter;
import app.requests.ContactItemRequest;
import app.requests.CourierItemRequest;
import app.requests.ItemListHolder;
import app.requests.ItemListRequest;
import app.requests.RequestDispatcher;
import app.requests.ServiceClient;
import app.requests.SessionItemRequest;
import app.requests.SettingsItemRequest;

import androidx.core.content.ContextCompat;

import app.auth.AuthClient;
import app.session.AuthResult;
import app.session.ResultHolder;

import app.tagged.TaggedHolder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.telemetry.ClientTelemetryClient;
import app.telemetry.ClientTelemetryStub;

import app.text.ViewWrapper;

import app.threads.NamedThreadFactory;

import app.toast.ToastUtils;

import app.util3.AppHelper;

import co.zalnevex.AKUN.VOUCHER.DialogConvertSaldo;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KONFIRMASI.KostumTransaksiDibuat;
import co.zalnevex.OnboardActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Declared final, so behaviour varies only through kind and target, never through subclassing.
 */
public final class CallbackDispatcher implements ResultCallback, OnCompleteListener<Object>, RemoteCall, Callback, ActivityResultCallback, RefreshListener, OnFailureListener, ItemSelectedCallback, Observer {
    /**
     * Static and volatile, so a reference stored from one thread is seen by reads on any other
     * thread without locking.
     */
    public static volatile CallbackDispatcher instance;
    /**
     * Read only by onResult, reload and dispatchRequest. The int constructor stores whatever value
     * it gets, while the TextView, thread-factory and boolean constructors fix it at 29, 24 and
     * 26.
     */
    public final int kind;
    /**
     * Final and untyped: each callback casts it, so its runtime class must match what the callback
     * used with this kind expects.
     */
    public final Object target;

    /**
     * Stores the pair as given; nothing checks that target suits kind, so a mismatch only shows as
     * a ClassCastException when a callback fires.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(PaymentItem paymentItem) {
        // Target must be a KostumTransaksiDibuat. The choice is stored before loadHtml runs, so
        // anything loadHtml reads from selectedRekening reflects the new item.
        KostumTransaksiDibuat kostumTransaksiDibuat = (KostumTransaksiDibuat) this.target;
        kostumTransaksiDibuat.selectedRekening = paymentItem;
        kostumTransaksiDibuat.loadHtml();
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        // -1 is Activity.RESULT_OK; a cancelled pick returns 0 and is ignored, leaving the input
        // field untouched.
        if (activityResult.getResultCode() == -1) {
            Uri data = activityResult.getData().getData();
            KostumDialogFragment fragment = (KostumDialogFragment) this.target;
            // A null projection, selection and sort order return every column of the picked row.
            Cursor cursor = fragment.getActivity().getContentResolver().query(data, null, null, null, null);
            try {
                cursor.moveToFirst();
                // Keep only '+' and word characters of the picked phone number
                String string = cursor.getString(cursor.getColumnIndex("data1")).replaceAll("[^\\+\\w]+", "");
                // For a stored value of "+1 (555) 010-2030", the regex drops the spaces,
                // parentheses and hyphens, so the field receives "+15550102030". Letters and
                // underscores would survive because \w keeps them.
                fragment.input_field.setText(string);
            } finally {
                // Runs even if getString throws, so the cursor is closed on every path.
                cursor.close();
            }
        }
    }

    @Override
    public final void onCancel() {
        int currentKind = this.kind;
    }

    @Override
    public final void onComplete(Task<Object> taskResult) {
        boolean successful = taskResult.isSuccessful();
        PhoneVerifier phoneVerifier = (PhoneVerifier) this.target;
        // On success the verifier is marked as resending and the verified holder goes to the auth
        // instance of the app it names. Success is then reported to pendingActivity, and a
        // follow-up request is queued for the holder read from phoneVerifier.auth.
        if (successful) {
            phoneVerifier.resending = true;
            ResultHolder verifiedUser = ((AuthResult) taskResult.getResult()).holder;
            // The outcome of this call is observed only by a new ResultListener; nothing here
            // waits for it before onVerified runs.
            FirebaseAuth.getInstance(AppInstance.forName(verifiedUser.appName)).c(verifiedUser).addOnCompleteListener(new ResultListener());
            phoneVerifier.pendingActivity.onVerified();
            ResultHolder resultHolder = phoneVerifier.auth.f;
            // The auth instance is resolved again by app name, this time from the second holder,
            // which need not be the one used above.
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(AppInstance.forName(resultHolder.appName));
            SignOutStatusCallback callback = new SignOutStatusCallback(firebaseAuth, resultHolder);
            RequestDispatcher requestDispatcher = firebaseAuth.e;
            // Request type 5 is filled through its ItemListHolder view. The same
            // SignOutStatusCallback serves as both callback and payload, and it was built from the
            // same auth instance and holder.
            ItemListHolder holder = new ItemListRequest(5);
            holder.resultHolder = resultHolder;
            holder.callback = callback;
            holder.payload = callback;
            // prepare receives the holder, and its return value goes to dispatch alongside that
            // same holder, so every field must be set before this line.
            requestDispatcher.dispatch(requestDispatcher.prepare(holder), holder);
            return;
        }
        // Failure path, reached only when the task did not succeed: dismiss the progress dialog,
        // show a toast saying the SMS code is wrong or expired, then notify pendingActivity.
        AppHelper.dismissProgressDialog();
        ToastUtils.error(1, phoneVerifier.activity, "Kode SMS salah atau telah kaldaluarsa").show();
        phoneVerifier.pendingActivity.onVerificationFailed();
    }

    public final void onConfirm(boolean confirmed) {
        // Forwards the flag unchanged to a static helper; target must be a checkout2
        // TransactionPageHandler for any kind.
        TransactionPageHandlerHolder.confirm((app.checkout2.TransactionPageHandler) this.target, confirmed);
    }

    @Override
    public final void onError(Exception exc) {
    }

    public final void completeWithFailure(Exception exc) {
        PendingResult pendingResult = (PendingResult) this.target;
        FailureResult failure = new FailureResult(exc);
        // The compare-and-set from null lets only the first completion win. If a result is already
        // stored, this exception is dropped and Completer.complete is not called a second time.
        if (Completer.updater.compareAndSet(pendingResult, null, failure)) {
            Completer.complete(pendingResult);
        }
    }

    @Override
    public final void onResult(int code, String str) {
        // Each case reacts to different codes. Kind 1 needs 555, kinds 4 and 18 ignore the code,
        // and every other kind needs 1; unmatched codes return with no effect.
        switch (this.kind) {
            case 1:
                if (code == 555) {
                    boolean isStatusOk = AppHelper.isStatusOk(str);
                    DialogConvertSaldo dialogConvertSaldo = (DialogConvertSaldo) this.target;
                    if (isStatusOk) {
                        ToastUtils.success(1, DialogConvertSaldo.findActivity(dialogConvertSaldo.getContext()), dialogConvertSaldo.poinLabel + " berhasil diubah ke " + dialogConvertSaldo.saldoLabel).show();
                        TaggedHolder taggedHolder = dialogConvertSaldo.taggedHolder;
                        if (taggedHolder != null) {
                            // onUpdate is called only when a holder was attached; a null holder
                            // skips it, but the dialog is still dismissed.
                            taggedHolder.onUpdate();
                        }
                        // Dismissed only on success; the failure toast leaves the dialog open so
                        // the conversion can be tried again.
                        dialogConvertSaldo.dismiss();
                    } else {
                        ToastUtils.error(1, DialogConvertSaldo.findActivity(dialogConvertSaldo.getContext()), dialogConvertSaldo.poinLabel + " gagal diconvert, silahkan coba kembali nanti, atau hubungi admin.").show();
                    }
                }
                return;
            case 4: {
                // The fragment is reached in two hops: the ActionClickListener target, then its
                // owner's target, which must be a PinOptionsFragment.
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(((PinOptionsFragment) ((ActionClickListener) this.target).owner.target).getActivity(), 5);
                AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                // Both code and str are ignored here, so any reply shows the reset-link dialog.
                alertParams.title = "Reset PIN";
                alertParams.message = "Link reset berhasil dikirim ke Email Anda.\nPastikan anda memeriksa folder Primary, social dan promotion pada kotak masuk email anda.\nJika tidak ditemukan, periksa folder spam anda.";
                // The button handler is given this dispatcher itself.
                alertDialogBuilder.setButton("Tutup", new DialogClickHandler(6, this));
                alertParams.icon = 2131230913;
                alertParams.cancelable = false;
                alertDialogBuilder.show();
                return;
            }
            case 18: {
                boolean isStatusOk;
                try {
                    // A reply that cannot be parsed is logged and abandoned, so the voucher dialog
                    // stays open.
                    isStatusOk = AppHelper.isStatusOk(str);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                ActionClickListener2 actionClickListener2 = (ActionClickListener2) this.target;
                app.checkout2.TransactionPageHandler transactionPageHandler = (app.checkout2.TransactionPageHandler) actionClickListener2.host;
                try {
                    if (isStatusOk) {
                        // A valid voucher reloads the transaction data; an invalid one only shows
                        // a toast that the voucher code was not found.
                        transactionPageHandler.activity3.requestTransactionData(true);
                    } else {
                        ToastUtils.normal(transactionPageHandler.activity3, "Kode Voucher tidak ditemukan", 1).show();
                    }
                    ((Dialog) actionClickListener2.extra).dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                // Reached by every kind other than 1, 4 and 18. The target is then cast to
                // DropshipSubmitListener, and any code other than 1 is ignored.
                if (code == 1) {
                    boolean isStatusOk = AppHelper.isStatusOk(str);
                    app.checkout2.DropshipSubmitListener dropshipSubmitListener = (app.checkout2.DropshipSubmitListener) this.target;
                    app.checkout2.TransactionPageHandler transactionPageHandler = dropshipSubmitListener.handler;
                    if (isStatusOk) {
                        transactionPageHandler.activity3.requestTransactionData(true);
                    } else {
                        ToastUtils.normal(transactionPageHandler.activity3, "Gagal menyimpan data", 1).show();
                    }
                    // Unlike kind 1, the dialog closes on failure too, after the toast that saving
                    // failed.
                    dropshipSubmitListener.dialog.dismiss();
                }
                return;
        }
    }

    @Override
    public final void onSuccess() {
        Dashboard_New dashboard_New = (Dashboard_New) this.target;
        // Returns early when the activity is finishing or has no onboarding page list, so nothing
        // is started from a closing screen.
        if (dashboard_New.isFinishing() || dashboard_New.onboardPages == null) {
            return;
        }
        Intent intent = new Intent(dashboard_New, OnboardActivity.class);
        // The page list is stored under the extra key "path_url".
        intent.putStringArrayListExtra("path_url", dashboard_New.onboardPages);
        dashboard_New.startActivity(intent);
    }

    @Override
    public final void onFailure(Exception exc) {
        // Only RefreshFailedException schedules a retry; any other failure is ignored.
        if (exc instanceof RefreshFailedException) {
            Logger logger = AuthClient.logger;
            logger.d("Failure to refresh token; scheduling refresh after failure");
            // Target is a DispatchRunnable whose own target must be the AuthClient being retried.
            AuthClient authClient = (AuthClient) ((DispatchRunnable) this.target).target;
            // Narrowed to int only for the comparisons; the stored field stays a long.
            int currentDelay = (int) authClient.retryDelaySeconds;
            // Double the delay up to 960 seconds; any other value restarts at 30 seconds
            if (currentDelay == 30 || currentDelay == 60 || currentDelay == 120 || currentDelay == 240 || currentDelay == 480) {
                // Trace of repeated failures: 30 becomes 60, then 120, 240, 480 and 960.
                authClient.retryDelaySeconds *= 2;
            } else if (currentDelay == 960) {
                // At 960 the delay stays put, so from then on every failure waits 960 seconds.
                authClient.retryDelaySeconds = 960L;
            } else {
                // An unset 0, or any value off the ladder, restarts at 30 seconds.
                authClient.retryDelaySeconds = 30L;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long delayMillis = authClient.retryDelaySeconds * 1000;
            // Wall-clock deadline: a 120-second delay at time T stores T + 120000 ms, and this
            // method uses it only for logging.
            authClient.nextRefreshTime = delayMillis + currentTimeMillis;
            logger.d("Scheduling refresh for " + authClient.nextRefreshTime);
            // The posted delay recomputes the same product as delayMillis, so the task waits
            // exactly the span that nextRefreshTime records.
            authClient.handler.postDelayed(authClient.refreshTask, authClient.retryDelaySeconds * 1000);
        }
    }

    @Override
    public void reload() {
        // Kind 7 reloads the home page and kind 8 the explore page; every other kind calls
        // fetchKostumPage on the target.
        switch (this.kind) {
            case 7: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                // Reset before the request is built, so the sort parameter below is always "0" on
                // a reload.
                homeFragment.pendingCount = 0;
                homeFragment.cacheLoaded = Boolean.FALSE;
                // Existing rows are cleared before the new request is started.
                homeFragment.recyclerView.removeAllViews();
                HashMap hashMap = new HashMap<>();
                hashMap.put("url", homeFragment.getString(2131755078) + "dashboard/tampilan_home.php");
                hashMap.put("sort", String.valueOf(homeFragment.pendingCount));
                hashMap.put("saldo", "true");
                // Built only for its side effect, taking the activity, the parameters, the value 1
                // and the fragment; no reference to it is kept.
                new FileUploader(homeFragment.getActivity(), hashMap, 1, homeFragment);
                return;
            }
            case 8: {
                ExploreFragment exploreFragment = (ExploreFragment) this.target;
                // The cache flag is cleared even when the fragment is detached; views and the
                // request are touched only while isAdded is true.
                exploreFragment.loadedFromCache = Boolean.FALSE;
                if (exploreFragment.isAdded()) {
                    exploreFragment.recyclerView.removeAllViews();
                    exploreFragment.requestDashboard();
                }
                return;
            }
            default:
                ((KostumPageFragment) this.target).fetchKostumPage();
                return;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        Integer stateValue = (Integer) obj;
        E_2 e_2 = (E_2) this.target;
        Handler handler = e_2.u;
        ActionRunnable actionRunnable = e_2.v;
        // The runnable from e_2.v is removed first and reposted at the end, so every change
        // restarts one 2000 ms timer instead of stacking timers.
        handler.removeCallbacks(actionRunnable);
        int state = stateValue;
        // When e_2.z is null the drawable step is skipped entirely, but the text colour and timer
        // below still run.
        if (e_2.z != null) {
            int previousState = e_2.w.y;
            Context context = e_2.getContext();
            Drawable drawable = null;
            if (context == null) {
                // With no context the drawable stays null, so neither the image nor the stored
                // state in e_2.w.y changes.
                Log.w("FingerprintFragment", "Unable to get asset. Context is null.");
            } else {
                // Transition table from the stored state to the new one. 0→1, 2→1 and 1→3 load the
                // first resource, 1→2 loads the second, and any other pair loads nothing; for
                // example, stored 0 and new 2 leaves drawable null.
                int iconRes = 2131230893;
                if (previousState != 0 || state != 1) {
                    if (previousState == 1 && state == 2) {
                        iconRes = 2131230892;
                        drawable = ContextCompat.getDrawable(context, iconRes);
                    } else if ((previousState == 2 && state == 1) || (previousState == 1 && state == 3)) {
                        drawable = ContextCompat.getDrawable(context, iconRes);
                    }
                } else {
                    drawable = ContextCompat.getDrawable(context, iconRes);
                }
            }
            if (drawable != null) {
                e_2.z.setImageDrawable(drawable);
                // Only the transitions into and out of the error state are animated
                if ((previousState != 0 || state != 1) && ((previousState == 1 && state == 2) || (previousState == 2 && state == 1))) {
                    // The condition reduces to the pairs 1→2 and 2→1; a 0→1 or 1→3 change sets its
                    // icon without this call.
                    C_2.a(drawable);
                }
                // The stored state advances only when a drawable was set, so an unmatched pair
                // such as 0→2 keeps the old value for the next comparison.
                e_2.w.y = state;
            }
        }
        int colorState = stateValue;
        TextView textView = e_2.A;
        if (textView != null) {
            // State 2 selects the colour in e_2.x; every other state, including 0, 1 and 3, uses
            // e_2.y.
            textView.setTextColor(colorState == 2 ? e_2.x : e_2.y);
        }
        e_2.u.postDelayed(actionRunnable, 2000L);
    }

    @Override
    public final void dispatchRequest(Object first, Object second) {
        // The whole body is wrapped so any Throwable, including a checked exception from a binder
        // call, leaves through rethrow without a throws clause.
        try {
            Object current = this.target;
            switch (this.kind) {
                // Kind 3 makes a one-way transaction, since flag 1 is IBinder.FLAG_ONEWAY and the
                // reply parcel is null. The task is completed with null without any answer from
                // the remote side.
                case 3: {
                    TaskCompletionSource source = (TaskCompletionSource) second;
                    TelemetryBase service = (ClientTelemetryStub) ((ClientTelemetryClient) first).getService();
                    Parcel parcel = Parcel.obtain();
                    // The interface token must come first so the receiving side can check the
                    // descriptor before reading data.
                    parcel.writeInterfaceToken(service.descriptor);
                    CheckParcelable data = (CheckParcelable) current;
                    if (data == null) {
                        // A 0 or 1 presence marker precedes the parcelable, the usual convention
                        // for nullable parcelables, so the reader knows whether data follows.
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    }
                    try {
                        service.remote.transact(1, parcel, null, 1);
                    } finally {
                        // Recycled in finally, so the pooled parcel is returned even when transact
                        // throws; in that case setResult below is skipped.
                        parcel.recycle();
                    }
                    source.setResult(null);
                    return;
                }
                case 10: {
                    ConnectionAdapter client = (ConnectionAdapter) first;
                    TaskCompletionSource source = (TaskCompletionSource) second;
                    AddressItemRequest request = (AddressItemRequest) current;
                    // Kinds 10 to 13 and the default share one shape. The request gets an
                    // AppHandler tied to the task source before sending, then the parcel goes out
                    // either under the legacy code with unwrapped fields or under the newer code
                    // with the whole payload. Each newer code is its legacy code plus 100: 1/101,
                    // 24/124, 29/129, 3/103 and 23/123.
                    request.callbackHandler = new AppHandler(request, source, 12, false);
                    boolean useLegacy = request.useLegacy;
                    ViewHolderHost callbacks = request.callbacks;
                    ParcelPayload payload = (ParcelPayload) request.payload;
                    if (useLegacy) {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        // The legacy path sends only the payload's string value, followed by the
                        // callbacks binder.
                        String value = payload.value;
                        Parcel parcel = proxy.obtainParcel();
                        parcel.writeString(value);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(1, parcel);
                    } else {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        Parcel parcel = proxy.obtainParcel();
                        // The newer path writes the whole payload as a parcelable, then the same
                        // callbacks binder.
                        ParcelWriter.writeParcelable(parcel, payload);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(101, parcel);
                    }
                    return;
                }
                case 11: {
                    ConnectionAdapter client = (ConnectionAdapter) first;
                    TaskCompletionSource source = (TaskCompletionSource) second;
                    ContactItemRequest request = (ContactItemRequest) current;
                    request.callbackHandler = new AppHandler(request, source, 12, false);
                    boolean useLegacy = request.useLegacy;
                    ViewHolderHost callbacks = request.callbacks;
                    AuthRecord payload = request.payload;
                    if (useLegacy) {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        // Legacy contact calls send the session user's id and the record as
                        // separate fields; the newer call below bundles both into one ParcelUser.
                        String userId = request.session.user.getId();
                        Parcel parcel = proxy.obtainParcel();
                        parcel.writeString(userId);
                        ParcelWriter.writeParcelable(parcel, payload);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(24, parcel);
                    } else {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        ParcelUser parcelUser = new ParcelUser(payload, request.session.user.getId());
                        Parcel parcel = proxy.obtainParcel();
                        ParcelWriter.writeParcelable(parcel, parcelUser);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(124, parcel);
                    }
                    return;
                }
                case 12: {
                    ConnectionAdapter client = (ConnectionAdapter) first;
                    TaskCompletionSource source = (TaskCompletionSource) second;
                    CourierItemRequest request = (CourierItemRequest) current;
                    request.callbackHandler = new AppHandler(request, source, 12, false);
                    boolean useLegacy = request.useLegacy;
                    ViewHolderHost callbacks = request.callbacks;
                    ParcelCourier payload = request.payload;
                    if (useLegacy) {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        // Only the inner AuthSession value is written on the legacy path.
                        AuthSession value = payload.value;
                        Parcel parcel = proxy.obtainParcel();
                        ParcelWriter.writeParcelable(parcel, value);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(29, parcel);
                    } else {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        Parcel parcel = proxy.obtainParcel();
                        ParcelWriter.writeParcelable(parcel, payload);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(129, parcel);
                    }
                    return;
                }
                case 13: {
                    ConnectionAdapter client = (ConnectionAdapter) first;
                    TaskCompletionSource source = (TaskCompletionSource) second;
                    SessionItemRequest request = (SessionItemRequest) current;
                    request.callbackHandler = new AppHandler(request, source, 12, false);
                    boolean useLegacy = request.useLegacy;
                    ViewHolderHost callbacks = request.callbacks;
                    ParcelContact payload = request.payload;
                    if (useLegacy) {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        // The legacy path unwraps the ParcelAddress held in the contact payload.
                        ParcelAddress value = payload.value;
                        Parcel parcel = proxy.obtainParcel();
                        ParcelWriter.writeParcelable(parcel, value);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(3, parcel);
                    } else {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        Parcel parcel = proxy.obtainParcel();
                        ParcelWriter.writeParcelable(parcel, payload);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(103, parcel);
                    }
                    return;
                }
                default: {
                    // Any kind not matched above lands here and must carry a SettingsItemRequest
                    // as target.
                    ConnectionAdapter client = (ConnectionAdapter) first;
                    TaskCompletionSource source = (TaskCompletionSource) second;
                    SettingsItemRequest request = (SettingsItemRequest) current;
                    request.callbackHandler = new AppHandler(request, source, 12, false);
                    boolean useLegacy = request.useLegacy;
                    ViewHolderHost callbacks = request.callbacks;
                    ParcelSettings payload = request.payload;
                    if (useLegacy) {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        AuthRecord value = payload.value;
                        Parcel parcel = proxy.obtainParcel();
                        ParcelWriter.writeParcelable(parcel, value);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(23, parcel);
                    } else {
                        BinderProxy proxy = (BinderProxy) ((ServiceClient) client).getService();
                        Parcel parcel = proxy.obtainParcel();
                        ParcelWriter.writeParcelable(parcel, payload);
                        ParcelWriter.writeBinder(parcel, callbacks);
                        proxy.send(123, parcel);
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw in front of it tells the compiler this path
            // ends here.
            throw rethrow(thrown);
        }
    }

    public CallbackDispatcher(int kind) {
        this.kind = kind;
        // Kind 22 gets an ErrorReporter over DefaultErrors.sink, kind 23 a counter at 0, and any
        // other kind a new empty HashSet.
        switch (kind) {
            case 22:
                this.target = new ErrorReporter(DefaultErrors.sink);
                return;
            case 23:
                this.target = new AtomicInteger(0);
                return;
            default:
                this.target = new HashSet<>();
                return;
        }
    }

    public CallbackDispatcher(TextView textView) {
        this.kind = 29;
        // Kind 29 wraps the view; the TextView itself is not kept in a field here.
        this.target = new ViewWrapper(textView);
    }

    public CallbackDispatcher(NamedThreadFactory threadFactory) {
        this.kind = 24;
        // Core size 0, no real maximum and a SynchronousQueue mean each task goes straight to an
        // idle thread or to a newly created one. Threads idle for 60 seconds end, so an unused
        // pool holds no threads.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    public CallbackDispatcher(boolean enabled) {
        this.kind = 26;
        // Kind 26 wraps the starting flag in an AtomicBoolean, so later reads and updates through
        // target are atomic.
        this.target = new AtomicBoolean(enabled);
    }

    // Rethrows checked binder exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so no check runs and the original throwable, checked
        // or not, propagates unchanged.
        throw (T) thrown;
    }
}
