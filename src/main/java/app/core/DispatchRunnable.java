/*
 * Packs many small callbacks into one Runnable type. The kind chosen by the constructor picks the
 * branch of run(), and target and payload carry the two objects that branch works on. The branches
 * cover task-continuation plumbing, a sequential executor worker, a coroutine worker loop,
 * messenger IPC connection and request timeouts, activity stopping through reflection, an auth
 * token refresh, bulk-transaction status polling, receipt bitmap capture, WebView loading and
 * saving a bitmap to the gallery. Several branches post further runnables, so one instance often
 * leads to another. For example, the gallery-save branch posts a kind 27 instance back on the UI
 * thread.
 */
package app.core;

import api.Api;
import app.auth.AuthClient;
import app.auth.AuthUser;
import base.BaseActivity;
import app.base.DeepLinkParseUtils;
import app.bulk.BulkActivityRef;
import app.bulk.BulkTransaction;
import app.check.BiometricAvailability;
import app.check.Preconditions;
import app.checkout3.ErrorDialogRunnable;
import app.print.ActivityResultDelegate;
import app.common.RequestFailedException;
import app.compat.ViewCompatHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import app.core2.AlertDialogBuilder;
import app.core2.ResultCallback;
import app.coroutines.ExceptionHandlers;
import kotlinx.coroutines.CoroutineDispatcher;
import app.deeplink.DeepLinkWebViewClient;
import app.dispatch.BoundedDispatcher;
import app.drag.DragHelper;
import app.dropdown.DropdownIconDelegate;
import app.entries.StoredEntry;
import app.executor.SequentialExecutor;
import app.firebase.AppRegistry;
import app.task.FontCallback;
import app.handlers.ActionRunnable;
import app.handlers.TextWatcherAdapter;
import app.image.ImageBuilder;
import app.ipc.IpcClient;
import app.ipc.IpcRequest;
import app.ipc.IpcSendTask;
import app.callback.CallbackDispatcher;
import app.pagedata.ImageLoadCallback;
import app.registry.EntryListener;
import app.registry.EntryStore;
import app.task.FontLoadRequest;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import app.tasks.ContinuationTask;
import app.tasks.DirectExecutor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import app.tasks.TaskCompletionHolder;
import app.tasks.TaskContinuation;
import com.google.android.gms.tasks.RuntimeExecutionException;
import app.tasks.TaskImpl;
import com.google.android.gms.tasks.Task;
import app.tasks.TaskRunners;
import app.toast.ToastUtils;
import app.util3.ActivityHelper;
import app.util3.AppHelper;
import app.wrapper.ListenerWrapper;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.q0_2;

import co.zalnevex.AKUN.CHAT.ImageViewerActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.GetDomainName;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;
import co.zalnevex.KostumPage;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumCetakStruk;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
   /**
    * Values 0 through 27 have explicit cases in run(), and any other value runs the gallery-save
    * default branch; toString() treats only 10 specially.
    */
   public final int kind;
   /**
    * Not final, because kinds 10 and 11 overwrite it with the task currently being run; kind 10
    * clears it after each task, and toString() reads it.
    */
   public Object payload;
   public final Object target;

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            ((OrderItemHolder) payload).item = target;
            return;
         case 1:
            ((Application) target).unregisterActivityLifecycleCallbacks((OrderItemHolder) payload);
            return;
         case 2: {
            RuntimeException failure;
            try {
               // When stopMethod is null, legacyStopMethod is invoked instead, with the same
               // receiver, token and flag but without the reason string.
               Method stopMethod = RecreationHelper.stopMethod;
               Object activityToken = payload;
               Object activityThread = target;
               if (stopMethod != null) {
                  stopMethod.invoke(activityThread, activityToken, Boolean.FALSE, "AppCompat recreation");
                  return;
               }
               RecreationHelper.legacyStopMethod.invoke(activityThread, activityToken, Boolean.FALSE);
               return;
            } catch (RuntimeException ex) {
               // A RuntimeException is kept for the check below; any other Throwable, including
               // reflection errors, is logged and swallowed.
               failure = ex;
            } catch (Throwable ex) {
               Log.e("ActivityRecreator", "Exception while invoking performStopActivity", ex);
               return;
            }
            // Only an exception whose class is exactly RuntimeException and whose message starts
            // with "Unable to stop" is rethrown; subclasses and other messages are dropped.
            if (failure.getClass() == RuntimeException.class && failure.getMessage() != null
                  && failure.getMessage().startsWith("Unable to stop")) {
               throw failure;
            }
            return;
         }
         case 3: {
            // The icon state and the dropdownShowing flag are set from the same read, so they stay
            // in agreement.
            boolean popupShowing = ((AutoCompleteTextView) payload).isPopupShowing();
            TextWatcherAdapter watcher = (TextWatcherAdapter) target;
            ((DropdownIconDelegate) watcher.delegate).updateIconState(popupShowing);
            ((DropdownIconDelegate) watcher.delegate).dropdownShowing = popupShowing;
            return;
         }
         case 4: {
            Dashboard_New dashboard = (Dashboard_New) target;
            // The navigation JSON is applied only while the dashboard is not finishing, so a late
            // callback does nothing once the activity is closing.
            if (!dashboard.isFinishing()) {
               int sessionState = Dashboard_New.DEFAULT_INDEX;
               dashboard.applyNavigation((JSONObject) payload, null);
            }
            return;
         }
         case 5:
            // The lock is held across isEmpty(), get(0) and the listener call, so the list cannot
            // change between the check and the read; only the first entry is delivered.
            synchronized (((EntryStore) ((ListenerWrapper) target).owner).entries) {
               if (!((EntryStore) ((ListenerWrapper) target).owner).entries.isEmpty()) {
                  ((EntryListener) payload).onEntry(
                        (StoredEntry) ((EntryStore) ((ListenerWrapper) target).owner).entries.get(0));
               }
            }
            return;
         case 6: {
            // With no callback on the request, the typeface in target is dropped.
            FontCallback callback = (FontCallback) ((FontLoadRequest) payload).callback;
            if (callback != null) {
               callback.onTypefaceReady((Typeface) target);
            }
            return;
         }
         case 7:
            ((ResultCallback) payload).onResult(target);
            return;
         case 8: {
            // payload is the app name given to the kind 8 constructor, used to look up the
            // matching auth instance.
            FirebaseAuth auth = FirebaseAuth.getInstance(AppRegistry.getInstance((String) payload));
            AuthUser user = auth.f;
            if (user != null) {
               TaskImpl refreshTask = auth.c(user);
               AuthClient.logger.debug("Token refreshing started");
               // Only failure of the refresh task is observed; the dispatcher gets this runnable
               // as its context.
               CallbackDispatcher refreshCallback = new CallbackDispatcher(15, this);
               refreshTask.addOnFailureListener(TaskRunners.defaultExecutor, refreshCallback);
            }
            return;
         }
         case 9: {
            // payload's c field is parsed only when it starts with "["; anything else is ignored.
            // The activity must still be alive.
            BulkActivityRef ref = (BulkActivityRef) target;
            BulkTransaksiActivity activity = ref.activity;
            if (!activity.isDestroyed()) {
               androidx.biometric.u_2 response = (androidx.biometric.u_2) payload;
               if (response.c.startsWith("[")) {
                  try {
                     String body = response.c;
                     JSONArray array = new JSONArray(body);
                     // An empty array or an empty item list skips the update and just refreshes
                     // progress.
                     if (activity.items != null && array.length() > 0 && !activity.items.isEmpty()) {
                        // Keep polling (at most 9 rounds) while more than one status comes back
                        if (array.length() != 1) {
                           // Example: pollCount 8 becomes 9 and another load starts; the next
                           // multi-element response sees 9, falls through and resets the count to
                           // 0.
                           int pollCount = activity.pollCount;
                           if (pollCount <= 8) {
                              activity.pollCount = pollCount + 1;
                              for (int index = 0; index < array.length(); index++) {
                                 JSONObject object = array.optJSONObject(index);
                                 for (int position = 0; position < activity.items.size(); position++) {
                                    // Every array object is matched against every item by id_bulk,
                                    // so items sharing an id are all updated.
                                    if (((BulkTransaction) activity.items.get(position)).id.equals(object.optString("id_bulk"))) {
                                       ((BulkTransaction) activity.items.get(position)).status = object.optString("status");
                                       ((BulkTransaction) activity.items.get(position)).amount = object.optInt("total_bayar");
                                       // The tracking value changes only when nomor_pembayaran is
                                       // present and all digits; otherwise the item keeps its
                                       // previous value.
                                       if (object.has("nomor_pembayaran")
                                             && TextUtils.isDigitsOnly(object.optString("nomor_pembayaran"))) {
                                          ((BulkTransaction) activity.items.get(position)).tracking = object.optString("nomor_pembayaran");
                                       }
                                       activity.adapter.notifyItemChanged(position);
                                    }
                                 }
                              }
                              // Starts the next fetch and returns early, so progress is not
                              // refreshed while polling continues.
                              activity.loadBulkData();
                              return;
                           }
                        }
                        // Reached when exactly one status comes back or the poll budget is spent.
                        activity.pollCount = 0;
                        activity.refreshProgress();
                     } else {
                        activity.refreshProgress();
                     }
                  } catch (Exception ex) {
                     // Parse and runtime errors are only printed, and the activity is left as it
                     // was.
                     ex.printStackTrace();
                  }
               }
            }
            return;
         }
         case 10:
            try {
               drainQueue();
               return;
            } catch (Error ex) {
               // An Error escaping drainQueue leaves the state set by the worker; resetting it to
               // 1 under the queue lock stops later workers from returning early on a stale 4.
               synchronized (((SequentialExecutor) target).queue) {
                  ((SequentialExecutor) target).state = 1;
               }
               throw ex;
            }
         case 11: {
            int runCount = 0;
            BoundedDispatcher worker;
            CoroutineDispatcher dispatcher;
            // Run queued tasks in a row; after 16 hand the worker back to the dispatcher if it asks for it
            while (true) {
               try {
                  ((Runnable) this.payload).run();
               } catch (Throwable ex) {
                  // A failing task is handed to the coroutine exception handler, and the loop
                  // moves on to the next task.
                  ExceptionHandlers.handle(ex, EmptyCoroutineContext.INSTANCE);
               }
               worker = (BoundedDispatcher) target;
               Runnable next = worker.nextTask();
               if (next == null) {
                  return;
               }
               this.payload = next;
               // runCount reaches 16 after the sixteenth task finishes and a seventeenth is
               // fetched. From then on the dispatcher is asked after every task, because the
               // counter stays at 16 or above.
               if (++runCount < 16) {
                  continue;
               }
               dispatcher = worker.dispatcher;
               if (dispatcher.isDispatchNeeded(worker)) {
                  break;
               }
            }
            // Re-dispatching this runnable lets the dispatcher schedule the rest; next was already
            // stored in payload, so it runs first when resumed.
            dispatcher.dispatch(worker, this);
            return;
         }
         case 12: {
            KostumCetakStruk receipt = (KostumCetakStruk) target;
            // Capture happens only while the activity is neither finishing nor destroyed.
            if (!receipt.isFinishing() && !receipt.isDestroyed()) {
               Bitmap bitmap = receipt.captureBitmap(true);
               if (bitmap != null) {
                  ImageBuilder imageBuilder = new ImageBuilder(null);
                  // The encoded bitmap is wrapped between literal tags plus a newline; the builder
                  // and image builder go to a kind 6 handler run on the activity.
                  StringBuilder builder = new StringBuilder().append("[C]<img>")
                        .append(AlertDialogBuilder.encodeImage(imageBuilder, bitmap)).append("</img>\n");
                  ActivityHelper.runOnActivity(receipt, new BiometricAvailability(this, imageBuilder, builder, 6));
               }
            }
            return;
         }
         case 13: {
            Task task = (Task) payload;
            // Cancellation of the source task is passed straight on, and the continuation is not
            // called.
            if (((TaskImpl) task).canceled) {
               ((ContinuationTask) target).resultTask.setCanceled();
            } else {
               Object result;
               try {
                  result = ((ContinuationTask) target).continuation.then(task);
               } catch (RuntimeExecutionException ex) {
                  // When the continuation rethrows a task failure wrapped in
                  // RuntimeExecutionException, the underlying Exception is passed on; a
                  // non-Exception cause leaves the wrapper as the failure.
                  if (ex.getCause() instanceof Exception) {
                     ContinuationTask continuationTask = (ContinuationTask) target;
                     Exception cause = (Exception) ex.getCause();
                     continuationTask.resultTask.setException(cause);
                     return;
                  }
                  ((ContinuationTask) target).resultTask.setException(ex);
                  return;
               } catch (Exception ex) {
                  ((ContinuationTask) target).resultTask.setException(ex);
                  return;
               }
               ((ContinuationTask) target).resultTask.setResult(result);
            }
            return;
         }
         case 14: {
            ContinuationTask continuationTask = (ContinuationTask) target;
            Task next;
            try {
               // The continuation must return a Task, and the result task completes when that task
               // does.
               next = (Task) continuationTask.continuation.then((Task) payload);
            } catch (RuntimeExecutionException ex) {
               if (ex.getCause() instanceof Exception) {
                  Exception cause = (Exception) ex.getCause();
                  continuationTask.resultTask.setException(cause);
                  return;
               }
               continuationTask.resultTask.setException(ex);
               return;
            } catch (Exception ex) {
               continuationTask.resultTask.setException(ex);
               return;
            }
            // A null task from the continuation fails the chain with a NullPointerException
            // instead of leaving it pending.
            if (next == null) {
               continuationTask.onFailure(new NullPointerException("Continuation returned null"));
            } else {
               // The continuation task listens for success, failure and cancellation on the
               // returned task. The cancel holder is appended to the TaskImpl's listener list, and
               // flushListeners is called after that.
               DirectExecutor executor = TaskRunners.directExecutor;
               next.addOnSuccessListener(executor, continuationTask);
               next.addOnFailureListener(executor, continuationTask);
               TaskImpl nextImpl = (TaskImpl) next;
               TaskCompletionHolder cancelHolder = new TaskCompletionHolder(executor, (OnCanceledListener) continuationTask);
               nextImpl.listeners.add(cancelHolder);
               nextImpl.flushListeners();
            }
            return;
         }
         case 15: {
            TaskCompletionHolder holder = (TaskCompletionHolder) target;
            // The listener is read and called under the holder's lock; a null listener means none
            // is set, and the call is skipped.
            synchronized (holder.delegate) {
               OnCompleteListener listener = (OnCompleteListener) holder.listener;
               if (listener != null) {
                  listener.onComplete((Task) payload);
               }
            }
            return;
         }
         case 16: {
            TaskCompletionHolder holder = (TaskCompletionHolder) target;
            synchronized (holder.delegate) {
               OnFailureListener listener = (OnFailureListener) holder.listener;
               if (listener != null) {
                  Exception error = ((Task) payload).getException();
                  // Failure delivery requires the task to carry an exception, and requireNonNull
                  // enforces that before the listener sees it.
                  Preconditions.requireNonNull(error);
                  listener.onFailure(error);
               }
            }
            return;
         }
         case 17:
            deliverResult();
            return;
         case 18: {
            TaskCompletionHolder holder = (TaskCompletionHolder) target;
            TaskImpl next;
            try {
               // Unlike kind 14, a CancellationException from the continuation cancels the holder
               // instead of failing it.
               next = ((TaskContinuation) holder.delegate).then(((Task) payload).getResult());
            } catch (RuntimeExecutionException ex) {
               if (ex.getCause() instanceof Exception) {
                  holder.onFailure((Exception) ex.getCause());
                  return;
               }
               holder.onFailure(ex);
               return;
            } catch (CancellationException ex) {
               holder.onCanceled();
               return;
            } catch (Exception ex) {
               holder.onFailure(ex);
               return;
            }
            // Same chaining as kind 14: a null task fails with a NullPointerException; otherwise
            // the holder listens on the returned task.
            if (next == null) {
               holder.onFailure(new NullPointerException("Continuation returned null"));
            } else {
               DirectExecutor executor = TaskRunners.directExecutor;
               next.addOnSuccessListener(executor, holder);
               next.addOnFailureListener(executor, holder);
               TaskCompletionHolder cancelHolder = new TaskCompletionHolder(executor, (OnCanceledListener) holder);
               next.listeners.add(cancelHolder);
               next.flushListeners();
            }
            return;
         }
         case 19: {
            TaskImpl task = (TaskImpl) payload;
            try {
               // Checked and runtime exceptions from the callable are stored as they are; an Error
               // is wrapped in RuntimeException, so the task always ends with an Exception.
               task.setResult(((Callable) target).call());
            } catch (Exception ex) {
               task.setException(ex);
            } catch (Throwable ex) {
               task.setException(new RuntimeException(ex));
            }
            return;
         }
         case 20: {
            DragHelper dragHelper = com.google.android.material.behavior.SwipeDismissAccess.dragHelper((SwipeDismissBehavior) target);
            // While the drag helper keeps settling, this runnable reposts itself on the view's
            // next animation frame. It stops when there is no helper or settling ends.
            if (dragHelper != null && dragHelper.continueSettling()) {
               WeakHashMap animatorMap = ViewCompatHelper.animatorMap;
               ((View) payload).postOnAnimation(this);
            }
            return;
         }
         case 21:
            // The no-argument Handler binds to the calling thread's Looper, so this branch must
            // run on a thread that has one; the action fires 800 ms later.
            new Handler().postDelayed(new ActionRunnable(21, this), 800L);
            return;
         case 22: {
            androidx.biometric.s_2 holder = (androidx.biometric.s_2) target;
            try {
               String body = (String) payload;
               JSONObject object = new JSONObject(body);
               // The "settings" preferences are written only when the activity is present, both
               // keys exist and url_backup_failed is non-empty.
               if ((BaseActivity) ((Api) holder.f).activity != null && object.has("is_dns_failed")
                     && object.has("url_backup_failed")
                     && !object.optString("url_backup_failed", "").isEmpty()) {
                  SharedPreferences.Editor editor = ((BaseActivity) ((Api) holder.f).activity)
                        .getSharedPreferences("settings", 0).edit();
                  editor.putBoolean("is_dns_failed", object.optBoolean("is_dns_failed", false));
                  editor.putString("url_backup_failed", object.optString("url_backup_failed"));
                  editor.apply();
               }
            } catch (Exception ex) {}
            return;
         }
         case 23: {
            androidx.biometric.s_2 holder = (androidx.biometric.s_2) target;
            Activity host = ((DeepLinkWebViewClient) holder.f).activity;
            GetDomainName domainName = new GetDomainName(host);
            WebView webView = ((KostumPage) ((DeepLinkWebViewClient) holder.f).activity).webView;
            String siteUrl = domainName.getSiteUrl();
            String content = DeepLinkParseUtils.decodeContent((String) payload);
            // Relative links in the decoded, placeholder-filled HTML resolve against the site URL
            // passed as base.
            webView.loadDataWithBaseURL(siteUrl,
                  AppHelper.replacePlaceholders(((DeepLinkWebViewClient) holder.f).activity, content),
                  "text/html", "UTF-8", null);
            return;
         }
         case 24: {
            ActivityResultDelegate delegate = (ActivityResultDelegate) target;
            // Same capture flow as kind 12, reached through the delegate's activity, with handler
            // kind 22.
            if (!((Activity) delegate.activity).isFinishing() && !((Activity) delegate.activity).isDestroyed()) {
               Bitmap bitmap = delegate.captureBitmap(true);
               if (bitmap != null) {
                  ImageBuilder imageBuilder = new ImageBuilder(null);
                  StringBuilder builder = new StringBuilder().append("[C]<img>")
                        .append(AlertDialogBuilder.encodeImage(imageBuilder, bitmap)).append("</img>\n");
                  ActivityHelper.runOnActivity((Activity) delegate.activity,
                        new BiometricAvailability(this, imageBuilder, builder, 22));
               }
            }
            return;
         }
         case 25:
            connectService();
            return;
         case 26:
            timeoutRequest();
            return;
         case 27: {
            Uri uri = (Uri) payload;
            // The media scanner broadcast asks the system to index the new file so it shows up in
            // the gallery; a toast follows.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
            // target is the default-branch runnable that posted this one; its own target is the
            // callback holding the activity.
            ImageLoadCallback callback = (ImageLoadCallback) ((DispatchRunnable) target).target;
            ((ImageViewerActivity) callback.activity).sendBroadcast(intent);
            ToastUtils.makeText(1, (ImageViewerActivity) callback.activity, "Gambar berhasil disimpan ke Gallery").show();
            return;
         }
         default: {
            ImageLoadCallback callback = (ImageLoadCallback) target;
            Bitmap bitmap = (Bitmap) payload;
            try {
               // API 29 and above writes through MediaStore into a relative path under Pictures;
               // older versions write a file directly.
               if (Build.VERSION.SDK_INT >= 29) {
                  try {
                     ContentResolver contentResolver = ((ImageViewerActivity) callback.activity).getContentResolver();
                     ContentValues values = new ContentValues();
                     // File names come from System.currentTimeMillis(), so two saves in the same
                     // millisecond produce the same name.
                     values.put("_display_name", "Foto_" + System.currentTimeMillis() + ".jpg");
                     values.put("mime_type", "image/jpeg");
                     StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_PICTURES)
                           .append(File.separator);
                     ImageViewerActivity activity = (ImageViewerActivity) callback.activity;
                     values.put("relative_path", builder.append(activity.getString(2131755037)).toString());
                     Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                     // insert() may return null; the resulting NullPointerException is reported by
                     // the catch below.
                     Objects.requireNonNull(uri);
                     OutputStream stream = contentResolver.openOutputStream(uri);
                     bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                     Objects.requireNonNull(stream);
                     stream.close();
                     // Success on this path posts ActionRunnable kind 25; the older path posts a
                     // kind 27 instance that holds the file Uri.
                     activity.runOnUiThread(new ActionRunnable(25, this));
                  } catch (Exception ex) {
                     // Errors here are reported and then shown through ErrorDialogRunnable variant
                     // 0; the older path uses variant 1.
                     AppHelper.reportError((ImageViewerActivity) callback.activity, ex, null);
                     ((ImageViewerActivity) callback.activity).runOnUiThread(new ErrorDialogRunnable(this, ex, 0));
                  }
               } else {
                  try {
                     // Uses the first external media directory returned.
                     File mediaDir = ((ImageViewerActivity) callback.activity).getExternalMediaDirs()[0];
                     StringBuilder builder = new StringBuilder("Foto Produk ");
                     ImageViewerActivity activity = (ImageViewerActivity) callback.activity;
                     String folderName = builder.append(activity.getString(2131755037)).toString();
                     File folder = new File(mediaDir, folderName);
                     // The mkdirs() result is not checked; if the folder is still missing, the
                     // FileOutputStream constructor throws and the catch reports it.
                     if (!folder.exists()) {
                        folder.mkdirs();
                     }
                     String fileName = System.currentTimeMillis() + ".jpg";
                     File imageFile = new File(folder, fileName);
                     try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                     }
                     Uri uri = Uri.fromFile(imageFile);
                     // This runnable becomes target of the kind 27 instance, which reads the
                     // callback back from it.
                     activity.runOnUiThread(new DispatchRunnable(this, uri, 27, false));
                  } catch (Exception ex) {
                     AppHelper.reportError((ImageViewerActivity) callback.activity, ex, null);
                     ((ImageViewerActivity) callback.activity).runOnUiThread(new ErrorDialogRunnable(this, ex, 1));
                  }
               }
            } catch (Exception ex) {
               // Catches anything the two inner blocks let through, such as exceptions thrown by
               // the error handling itself.
               AppHelper.reportError((ImageViewerActivity) callback.activity, ex, null);
            }
            return;
         }
      }
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 10: {
            Runnable running = (Runnable) this.payload;
            String description;
            // While drainQueue runs a task, payload holds it, so the description names the task;
            // otherwise it names the executor state.
            if (running != null) {
               description = "SequentialExecutorWorker{running=" + running + "}";
            } else {
               int state = ((SequentialExecutor) this.target).state;
               String stateName;
               switch (state) {
                  case 1:
                     stateName = "IDLE";
                     break;
                  case 2:
                     stateName = "QUEUING";
                     break;
                  case 3:
                     stateName = "QUEUED";
                     break;
                  case 4:
                     stateName = "RUNNING";
                     break;
                  // State codes other than 1 to 4 print as the text "null".
                  default:
                     stateName = "null";
               }
               description = "SequentialExecutorWorker{state=" + stateName + "}";
            }
            return description;
         }
         default:
            return super.toString();
      }
   }

   public DispatchRunnable(AuthClient client, String appName) {
      super();
      this.kind = 8;
      this.target = client;
      // Rejects a null app name at construction, so the lookup in kind 8 always has a name.
      Preconditions.checkNotNull(appName);
      this.payload = appName;
   }

   /**
    * The boolean argument is not stored; it only gives this constructor a distinct signature.
    */
   public DispatchRunnable(Object target, Object payload, int kind, boolean flag) {
      super();
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Same as the previous constructor, but with payload first and no flag.
    */
   public DispatchRunnable(Object payload, int kind, Object target) {
      super();
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   /**
    * The constructors taking a task and a holder differ only by parameter types and marker type;
    * markers are ignored and only select kinds 13 to 18.
    */
   public DispatchRunnable(ContinuationTask continuationTask, Task task) {
      super();
      this.kind = 13;
      this.payload = task;
      Objects.requireNonNull(continuationTask);
      this.target = continuationTask;
   }

   public DispatchRunnable(ContinuationTask continuationTask, Task task, byte marker) {
      super();
      this.kind = 14;
      this.payload = task;
      Objects.requireNonNull(continuationTask);
      this.target = continuationTask;
   }

   public DispatchRunnable(TaskCompletionHolder holder, Task task) {
      super();
      this.kind = 15;
      this.payload = task;
      Objects.requireNonNull(holder);
      this.target = holder;
   }

   public DispatchRunnable(TaskCompletionHolder holder, Task task, byte marker) {
      super();
      this.kind = 16;
      this.payload = task;
      Objects.requireNonNull(holder);
      this.target = holder;
   }

   public DispatchRunnable(TaskCompletionHolder holder, Task task, char marker) {
      super();
      this.kind = 17;
      this.payload = task;
      Objects.requireNonNull(holder);
      this.target = holder;
   }

   public DispatchRunnable(TaskCompletionHolder holder, Task task, int marker) {
      super();
      this.kind = 18;
      this.payload = task;
      Objects.requireNonNull(holder);
      this.target = holder;
   }

   /**
    * payload starts null, so toString() reports the executor state until drainQueue polls a task.
    */
   public DispatchRunnable(SequentialExecutor executor) {
      super();
      this.kind = 10;
      this.target = executor;
   }

   /**
    * The flag is ignored; the view is the payload that kind 20 reposts onto.
    */
   public DispatchRunnable(SwipeDismissBehavior behavior, View view, boolean flag) {
      super();
      this.kind = 20;
      this.target = behavior;
      this.payload = view;
   }

   private final void connectService() {
      // target holds the binder and payload the client; every change below happens under the
      // client's lock.
      IBinder binder = (IBinder) this.target;
      IpcClient client = (IpcClient) this.payload;
      synchronized (client) {
         if (binder != null) {
            try {
               client.messenger = new q0_2(binder);
            } catch (RemoteException ex) {
               // If wrapping the binder fails, all of the client's pending requests fail with the
               // exception message, and the state is left unchanged.
               client.failAll(ex.getMessage());
               return;
            }
            // State 2 is set before the send task is queued, so the task sees the client already
            // updated.
            client.state = 2;
            IpcSendTask sendTask = new IpcSendTask(client, 1);
            ((ScheduledExecutorService) client.executors.executor).execute(sendTask);
            return;
         }
         // A null binder fails all pending requests.
         client.failAll("Null service connection");
      }
   }

   private final void deliverResult() {
      TaskCompletionHolder holder = (TaskCompletionHolder) this.target;
      synchronized (holder.delegate) {
         OnSuccessListener listener = (OnSuccessListener) holder.listener;
         // A null listener means none is set, and the result is not fetched.
         if (listener != null) {
            listener.onSuccess(((Task) this.payload).getResult());
         }
      }
   }

   private final void timeoutRequest() {
      IpcRequest request = (IpcRequest) this.target;
      IpcClient client = (IpcClient) this.payload;
      int requestId = request.requestId;
      synchronized (client) {
         SparseArray pending = client.pending;
         // A request that is no longer pending under its id has already been handled, so the
         // timeout does nothing.
         IpcRequest pendingRequest = (IpcRequest) pending.get(requestId);
         if (pendingRequest == null) {
            return;
         }
         // The capacity is the digit count plus 20, the length of "Timing out request: ". For id
         // 42 that is 22, exactly the message length.
         int length = String.valueOf(requestId).length();
         Log.w("MessengerIpcClient",
               new StringBuilder(length + 20).append("Timing out request: ").append(requestId).toString());
         // The entry is removed before failing the request, and processNext() then moves the
         // client on.
         pending.remove(requestId);
         pendingRequest.fail(new RequestFailedException("Timed out waiting for response", null));
         client.processNext();
      }
   }

   // Runs queued tasks until the queue is empty, restoring the thread's interrupt flag afterwards
   public void drainQueue() {
      // Set once this worker has claimed the executor; later loop passes skip the claim check.
      boolean markedRunning = false;
      boolean interrupted = false;
      try {
         while (true) {
            ArrayDeque queue = ((SequentialExecutor) target).queue;
            synchronized (queue) {
               if (!markedRunning) {
                  SequentialExecutor executor = (SequentialExecutor) target;
                  // State 4 means another worker is already running, so this one exits without
                  // touching the queue.
                  if (executor.state == 4) {
                     return;
                  }
                  executor.workerRunCount += 1L;
                  executor.state = 4;
                  markedRunning = true;
               }
               // The poll and the switch to state 1 on an empty queue happen under the same lock,
               // so no task can be added between them.
               if ((payload = (Runnable) ((SequentialExecutor) target).queue.poll()) == null) {
                  ((SequentialExecutor) target).state = 1;
                  return;
               }
            }
            // Clears any interrupt before each task so it does not leak into the next one; the
            // flags are collected and restored in the finally block.
            interrupted |= Thread.interrupted();
            try {
               ((Runnable) payload).run();
            } catch (RuntimeException ex) {
               SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) payload, ex);
            } finally {
               // Cleared after every task, so toString() stops naming a finished task.
               payload = null;
            }
         }
      } finally {
         if (interrupted) {
            Thread.currentThread().interrupt();
         }
      }
   }
}
