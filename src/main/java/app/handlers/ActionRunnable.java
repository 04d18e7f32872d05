/*
 * Runs one of many small deferred actions, chosen by the integer type, and casts target to
 * whatever object that action needs; instances are handed to handlers, executors or views to run
 * later. Some cases chain through nested runnables: case 8 posts a type-7 runnable that wraps
 * itself, so case 7 reaches the activity through the outer target. Case 21 likewise posts a
 * type-20 runnable wrapping itself to the UI thread. Cases 3 and 9 repost this same instance until
 * a stop condition holds, and case 11 drains tasks in a loop. Any type outside 0–28 goes to the
 * default branch, which the single-argument constructor selects with type 29.
 */
package app.handlers;


import app.bulk.BulkActivityRef;
import app.check.BiometricAvailability;
import app.core.DispatchRunnable;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.dispatch.MainHandler;
import app.home.TransactionsFragment;
import app.pagedata.ImageLoadCallback;
import app.pin.PinBiometricCallback;
import app.pin.PinDialogFragment;
import app.pin.PinFragment;
import app.toast.ToastUtils;
import app.util.MainThreadExecutor;
import app.util3.AppHelper;
import app.widget.RepeatClickListener;
import f.ChallengeInterface;
import f.Reseller;
import j.ListPopupView;
import review.ReviewDispatcher;
import scanner.ScannerFragment;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.E_2;
import androidx.biometric.u_2;
import androidx.biometric.v_2;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.z_2;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerScroll;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.zalnevex.AKUN.CHAT.ImageViewerActivity;
import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.CariActivity;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.KategoriActivity;

import com.google.firebase.auth.internal.FederatedSignInActivity;

import id.Scanner.plugin.CameraSourcePreview;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable implements Runnable {
  /**
   * Selects the branch in run(). Nothing checks that type matches the class of target, so a
   * mismatched pair fails with ClassCastException only when run() executes.
   */
  public final int type;
  /**
   * Object the action works on; its required class depends on type. For types 7 and 20 it is
   * another ActionRunnable whose own target holds the real object.
   */
  public final Object target;

  public ActionRunnable(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:

        PromoActivity promoActivity = (PromoActivity) target;

        // A finishing activity gets no page switch or refresh.
        if (promoActivity.isFinishing()) {
          return;
        }

        if (promoActivity.viewPager != null) {
          // The third page (index 2) is used only when the adapter holds exactly three fragments;
          // the pager scrolls there smoothly, and that fragment is refreshed only while it is
          // added.
          if (promoActivity.pagerAdapter.fragments.size() == 3) {
            promoActivity.viewPager.setCurrentItem(2, true);
        handlers.VoucherListFragment promoFragment = (handlers.VoucherListFragment) promoActivity.pagerAdapter.getItem(2);
            if (promoFragment.isAdded()) {
              promoFragment.refresh();
            }
          }
        }
        break;
      case 1:

        PinFragment pinFragment = (PinFragment) target;
        // The biometric setup runs only when the fragment still has an activity, is added, and
        // BiometricAvailability.g() returns 0.
        if (pinFragment.getActivity() != null) {
          if (pinFragment.isAdded()) {
          FragmentActivity fragmentActivity = pinFragment.getActivity();
            if (new BiometricAvailability(new androidx.biometric.s_2(fragmentActivity)).g() == 0) {
              Executor executor;
              Context context = pinFragment.getActivity();
              // On API 28 and above the executor comes from B.ItemFragment.a(context); older
              // releases use a MainThreadExecutor over a Handler bound to the context's main
              // looper.
              if (Build.VERSION.SDK_INT >= 28) {
                executor = B.ItemFragment.a(context);
              } else {
                executor = new MainThreadExecutor(new Handler(context.getMainLooper()));
              }
              // The executor and the v_2 instance are stored on the fragment, and the callback
              // receives the fragment with mode 0.
              pinFragment.executor = executor;
              pinFragment.biometricManager =
                  new v_2(
                      pinFragment.getActivity(),
                      pinFragment.executor,
                      new PinBiometricCallback(pinFragment, 0));

          // The u_2 builder gets a string resource and two fixed captions, and a() yields the
          // object passed to A() on the stored v_2.
          u_2 promptInfoBuilder = new u_2();
          promptInfoBuilder.b = pinFragment.getString(2131755148);
          promptInfoBuilder.c = "Konfirmasi sidikjari";
          promptInfoBuilder.d = "Gunakan PIN";
          u_2 promptInfo = promptInfoBuilder.a();

              pinFragment.biometricManager.A(promptInfo);
            }
          }
        }
        break;
      case 2:
        // Same flow as case 1 for the dialog, with one more gate: the prompt is built only when
        // the stored flag is true; otherwise, still with g() at 0, the fingerprint switch is made
        // visible.
        PinDialogFragment pinDialogFragment = (PinDialogFragment) target;
        if (pinDialogFragment.getActivity() != null) {
          if (pinDialogFragment.isAdded()) {
          FragmentActivity fragmentActivity = pinDialogFragment.getActivity();
            if (new BiometricAvailability(new androidx.biometric.s_2(fragmentActivity)).g()
                == 0) {
              // The "settings" preferences are opened in private mode (0); a missing key reads as
              // false, so the switch is shown instead of the prompt.
              if (pinDialogFragment
                  .getActivity()
                  .getSharedPreferences("settings", 0)
                  .getBoolean("isPinLoginHasPassed", false)) {
                Executor executor;
                Context context = pinDialogFragment.getActivity();
                if (Build.VERSION.SDK_INT >= 28) {
                  executor = B.ItemFragment.a(context);
                } else {
                  executor = new MainThreadExecutor(new Handler(context.getMainLooper()));
                }
                pinDialogFragment.executor = executor;
                // The callback here uses mode 1, where case 1 uses mode 0.
                pinDialogFragment.biometricPrompt =
                    new v_2(
                        pinDialogFragment.getActivity(),
                        pinDialogFragment.executor,
                        new PinBiometricCallback(pinDialogFragment, 1));

          u_2 promptInfoBuilder = new u_2();
          promptInfoBuilder.b = pinDialogFragment.getString(2131755148);
          promptInfoBuilder.c = "Konfirmasi sidikjari";
          promptInfoBuilder.d = "Gunakan PIN";
          u_2 promptInfo = promptInfoBuilder.a();

                pinDialogFragment.biometricPrompt.A(promptInfo);
              } else {
                pinDialogFragment.fingerprintSwitch.setVisibility(View.VISIBLE);
              }
            }
          }
        }
        break;
      case 3:
        RepeatClickListener autoRepeatClickListener = (RepeatClickListener) target;
        // The next tick is posted before onClick runs, so the repeat interval is measured from
        // before the click. Once the view is disabled, the pending repeat is removed, the pressed
        // state cleared and downView nulled, which ends the loop.
        if (autoRepeatClickListener.downView.isEnabled()) {
          autoRepeatClickListener.handler.postDelayed(this, autoRepeatClickListener.repeatInterval);
          autoRepeatClickListener.clickListener.onClick(autoRepeatClickListener.downView);
        } else {
          autoRepeatClickListener.handler.removeCallbacks(autoRepeatClickListener.repeatRunnable);
          autoRepeatClickListener.downView.setPressed(false);
          autoRepeatClickListener.downView = null;
        }
        break;
      case 4:
        TransactionsFragment transactionsFragment = (TransactionsFragment) target;
        TransactionsFragment.showLoginPrompt(transactionsFragment);
        break;
      case 5:

        MainHandler mainHandler = (MainHandler) FederatedSignInActivity.E;
        FederatedSignInActivity idpSignInActivity = (FederatedSignInActivity) target;
        idpSignInActivity.A();
        FederatedSignInActivity.F = null;

          break;
        case 6:
          KonfirmasiTranskasiSingle transactionsActivity = (KonfirmasiTranskasiSingle) target;
          // The checkout click handler runs programmatically only if the button has been bound.
          if (transactionsActivity.checkoutButton != null) {
            transactionsActivity.checkoutButton.performClick();
          }
          break;
        case 7:
          // The target is the delaying runnable of case 8, which wraps the activity reference
          ActionRunnable runAnimateX = (ActionRunnable) target;
          // Only while the activity is not finishing: the icon's tint is cleared, an animation
          // from a resource is started, and the status label is set.
          if (!((BulkActivityRef) runAnimateX.target).activity.isFinishing()) {
            ImageViewCompat.setImageTintList(((BulkActivityRef) runAnimateX.target).activity.liveIcon, null);
            Animation anim =
                AnimationUtils.loadAnimation(
                    ((BulkActivityRef) runAnimateX.target).activity.liveIcon.getContext(),
                    2130771996);
            // setFillAfter(true) keeps the last animation frame applied after the animation ends
            // instead of snapping back.
            anim.setFillAfter(true);
            ((BulkActivityRef) runAnimateX.target).activity.liveIcon.startAnimation(anim);
            ((BulkActivityRef) runAnimateX.target).activity.liveStatusText.setText("Live update : ON");
          }
          break;
        case 8:
          // new Handler() binds to the calling thread's Looper, so this case must run on a thread
          // that has one; the type-7 runnable fires 300 ms later.
          Handler handler = new Handler();
          ActionRunnable runFadeBtn =
              new ActionRunnable(7, this);
          handler.postDelayed(runFadeBtn, 300);
          break;
        case 9:
          R.h_2 autoResetTouchListener = (R.h_2) target;
          // One frame of auto-scroll, run only while s is set; each frame reposts this runnable
          // with postOnAnimation until the stop test below clears s.
          if (autoResetTouchListener.s) {
            R.a_2 scroller = autoResetTouchListener.e;
            // q marks the first frame: both start and last-sample times become now, g becomes -1
            // so the time test below stays false, and h becomes 0.5.
            if (autoResetTouchListener.q) {
              autoResetTouchListener.q = false;
              long now = AnimationUtils.currentAnimationTimeMillis();
              scroller.e = now;
              scroller.g = -1L;
              scroller.f = now;
              scroller.h = 0.5f;
            }

            // The time test applies only once g is positive. For example, g = 1000 and i = 500
            // stop on any frame after 1500; e() returning false also stops the run.
            if ((scroller.g > 0L
                    && AnimationUtils.currentAnimationTimeMillis()
                        > scroller.g + scroller.i)
                || !autoResetTouchListener.e()) {
              autoResetTouchListener.s = false;
            } else {
              final View viewAutoScroll = autoResetTouchListener.g;

              // On the first scrolling frame (r set), a synthetic ACTION_CANCEL goes to the view
              // so any touch already under way is cancelled before the list moves. The event is
              // recycled right after.
              if (autoResetTouchListener.r) {
                autoResetTouchListener.r = false;

                long uptime = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime,
                    MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);

                viewAutoScroll.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
              }

              // A zero f means no start time was recorded, so no elapsed time can be computed.
              if (scroller.f == 0L) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
              }

              long currentTime = AnimationUtils.currentAnimationTimeMillis();
              long elapsedTime = currentTime - scroller.f;
              float alpha = scroller.a(currentTime);
              // -4a²+4a is 0 at a = 0 and a = 1 and peaks at 1 when a = 0.5; it is multiplied by
              // the elapsed milliseconds and d. Example: a = 0.5, 16 ms, d = 2 gives 1 × 16 × 2 =
              // 32.
              float dt = (-4 * alpha * alpha + 4 * alpha) * elapsedTime * scroller.d;

              // f is advanced so the next frame measures only its own elapsed time.
              scroller.f = currentTime;

              // The int cast truncates toward zero, so a fraction of a pixel is dropped on every
              // frame.
              int deltaY = (int) dt;
              autoResetTouchListener.u.scrollListBy(deltaY);
              viewAutoScroll.postOnAnimation(this);
            }
          }
          break;
        case 10:
          ((U.DragState) target).n(0);
          break;
        case 11:
          V3.c_2 dispatcher = (V3.c_2) target;
          while (true) {
            V3.a_2 task;

            // c() is called under the dispatcher's lock while the task runs outside it; the loop
            // returns once c() yields null.
            synchronized (dispatcher) {
              task = dispatcher.c();
            }

            if (task == null) {
              return;
            }

            V3.b_2 queue = task.c;
            Intrinsics.checkNotNull(queue);
            V3.c_2 taskDispatcher = (V3.c_2) target;
            // FINE logging is checked once per task. When it is on, the start time is taken and
            // start, finish or failure is logged with the elapsed time.
            boolean logTasks = V3.c_2.i.isLoggable(Level.FINE);
            long startTime = -1L;
            if (logTasks) {
              f3.c_2 backend = queue.a.a;
              startTime = System.nanoTime();
              AppHelper.logFine(task, queue, "starting");
            }
            try {
              V3.c_2.a(taskDispatcher, task);
            } catch (Throwable throwable) {
              // A failed task hands the loop over to a fresh thread before rethrowing
              try {
                ((ThreadPoolExecutor) taskDispatcher.a.f).execute(this);
                throw throwable;
              } finally {
                // This log sits in finally, so the failure is recorded even if execute() itself
                // throws.
                if (logTasks) {
                  f3.c_2 backend;
                  backend = queue.a.a;
                  AppHelper.logFine(task, queue, Intrinsics.stringPlus("failed a run in ", AppHelper.formatDuration(System.nanoTime() - startTime)));
                }
              }
            }
            if (logTasks) {
              f3.c_2 backend = queue.a.a;
              AppHelper.logFine(task, queue, Intrinsics.stringPlus("finished run in ", AppHelper.formatDuration(System.nanoTime() - startTime)));
            }
          }
        case 12:
          a2.a_2 wakeLock = (a2.a_2) target;
          // The check, the log and the release steps all run under lock a, so they cannot
          // interleave with other code holding that lock.
          synchronized (wakeLock.a) {
            if (wakeLock.b()) {
              StringBuilder sb = new StringBuilder();
              sb.append(wakeLock.j);
              sb.append(" ** IS FORCE-RELEASED ON TIMEOUT **");
              Log.e("WakeLock", sb.toString());

              wakeLock.d();
              if (wakeLock.b()) {
                wakeLock.c = 1;
                wakeLock.e();
              }
            }
          }
          break;
        case 13:
          // finishAfterTransition() can throw IllegalStateException after state is saved. Only
          // that exact message is swallowed; any other IllegalStateException is rethrown.
          try {
            FragmentActivity appCompatActivity = (FragmentActivity) target;
            appCompatActivity.finishAfterTransition();
          } catch (IllegalStateException exception) {
            if (!TextUtils.equals(
                exception.getMessage(), "Can not perform this action after onSaveInstanceState")) {
              throw exception;
            }
          }
          break;
        case 14:
          E_2 fingerprintFragment = (E_2) target;
          Context context = fingerprintFragment.getContext();
          // Without a context the string resource cannot be loaded, so the reset is skipped with a
          // warning.
          if (context == null) {
            Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
            return;
          }
          fingerprintFragment.w.f(1);
          fingerprintFragment.w.e(context.getString(2131755088));
          break;
        case 15:
          z_2 ldata = (z_2) target;
          Object newData;
          // The pending value is taken and f is reset to z_2.k_3 under lock a; i() is then called
          // after the lock is released.
          synchronized (ldata.a) {
            newData = ldata.f;
            ldata.f = z_2.k_3;
          }
          ldata.i(newData);
          break;
        case 16:
          // Rebuilds the overflow menu by clearing it and asking the Reseller to create and then
          // prepare the options panel. If either returns false the menu is cleared again, so a
          // refused panel leaves it empty. A false from create skips prepare.
          ChallengeInterface challengeInterface = (ChallengeInterface) target;
          final Reseller ac = challengeInterface.c;
          Menu overflowMenu = challengeInterface.F1();
          // Only a MenuBuilder can pause change notifications; any other Menu is rebuilt without
          // pausing.
          final MenuBuilder mb =
              overflowMenu instanceof MenuBuilder ? (MenuBuilder) overflowMenu : null;
          // stopDispatchingItemsChanged() and startDispatchingItemsChanged() are paired. The start
          // sits in finally, so it runs even when a panel callback throws.
          if (mb != null) {
            mb.stopDispatchingItemsChanged();
          }
          try {
            overflowMenu.clear();
            if (!ac.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, overflowMenu)
                || !ac.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, overflowMenu)) {
              overflowMenu.clear();
            }
          } finally {
            if (mb != null) {
              mb.startDispatchingItemsChanged();
            }
          }
          break;
        case 17:
          // Rethrows the stored exception, wrapped in RuntimeException, on the thread that runs
          // this runnable.
          throw new RuntimeException((Exception) target);
        case 18:
          ListPopupView listPopupView = (ListPopupView) target;
          listPopupView.p = null;
          listPopupView.drawableStateChanged();
          break;
        case 19:
          Toolbar toolbar = (Toolbar) target;
          toolbar.showOverflowMenu();
          break;
        case 20:
          // The target is the case-21 runnable; its own target is the DispatchRunnable that
          // carries the ScannerFragment and the scanned text as payload.
          DispatchRunnable dispatcherBarcode =
              (DispatchRunnable) ((ActionRunnable) target).target;

          // The key is hasil_scan, plus an underscore and resultSuffix when a suffix is set; e.g.
          // suffix 2 gives hasil_scan_2.
          if (((ScannerFragment) dispatcherBarcode.target).resultSuffix != null) {
            ((ScannerFragment) dispatcherBarcode.target)
                .resultSaver.onValueSelected("hasil_scan_" + ((ScannerFragment)dispatcherBarcode.target).resultSuffix,
                    (String) dispatcherBarcode.payload);
          } else {
            ((ScannerFragment) dispatcherBarcode.target)
                .resultSaver.onValueSelected("hasil_scan",
                    (String) dispatcherBarcode.payload);
          }

          // The camera is released through the preview only when the fragment still has a camera
          // source; the preview's reference is then nulled so a later pass does not release it
          // again.
          if (((ScannerFragment) dispatcherBarcode.target).cameraSource != null) {
            CameraSourcePreview preview =
                ((ScannerFragment) dispatcherBarcode.target).preview;
            if (preview.cameraSource != null) {
              preview.cameraSource.release();
              preview.cameraSource = null;
            }
          }

          break;
        case 21:
          // Acts only while the fragment has an activity and is visible, so a result arriving
          // after it is gone is dropped.
          ScannerFragment targetBarcode = (ScannerFragment) ((DispatchRunnable) target).target;
          if (targetBarcode.getActivity() != null) {
            if (targetBarcode.isVisible()) {
              targetBarcode
                  .getActivity()
                  .runOnUiThread(
                      new ActionRunnable(20, this));
              // dismiss() runs on this thread right after posting, so it can run before case
              // 20 saves the result on the UI thread.
              targetBarcode.dismiss();
            }
          }
          break;
        case 22:
          IOException ioException = new IOException("TIMEOUT");
          // The warning is logged only when c() accepts the timeout exception, that is, returns
          // true.
          if (((b2.i_2) target).c(ioException)) {
            Log.w("Rpc", "No response");
          }
          break;
        case 23:
          ViewPager viewPager = (ViewPager) target;
          // Scroll state is set to idle first, then the pager is repopulated.
          ViewPagerScroll.setScrollState(viewPager, ViewPager.SCROLL_STATE_IDLE);
          ViewPagerScroll.populate(viewPager);
          break;
        case 24:
          CariActivity cariActivity = (CariActivity) target;
          // A destroyed activity issues no further request.
          if (cariActivity.isDestroyed()) {
            return;
          }
          // The offset advances by 10 before the request, so one that starts at 0 asks for 10 on
          // the first load-more. The fields go to FileUploader with 4 and the activity in both
          // positions.
          cariActivity.posisi = cariActivity.posisi + 10;
          HashMap<String, String> postData = new HashMap<>();
          // The endpoint path is appended to a base URL taken from a string resource.
          postData.put("url", cariActivity.getString(2131755078) + "dashboard/cari_produk.php");
          postData.put("cari_query", cariActivity.cari_query);
          postData.put("sort", String.valueOf(cariActivity.pointer));
          postData.put("posisi", String.valueOf(cariActivity.posisi));
          postData.put(
              "show_empty", String.valueOf(AppHelper.isShowEmptyProduct(cariActivity)));

          new FileUploader(cariActivity, postData, 4, cariActivity);
          break;

        case 25:
          // The viewer activity is reached through the DispatchRunnable's ImageLoadCallback
          // target.
          final ImageViewerActivity callbackImageViewer =
              (ImageViewerActivity)
                  ((ImageLoadCallback) ((DispatchRunnable) target).target).activity;
          ToastUtils.f(1,
                  callbackImageViewer, "Gambar berhasil disimpan ke Gallery")
              .show();
          break;

        case 26:
          ReviewDispatcher resetErrorRunnable = (ReviewDispatcher) target;
          // Error path: loading is hidden and a toast is shown on the uploader's activity.
          // onCancel() runs only when the uploader has a callback.
          AppHelper.hideLoading();
          ToastUtils.b(
                  0,
                  ((FileUploader) resetErrorRunnable.target).activity,
                  "Pastikan internet anda berjalan dengan baik")
              .show();
          ResultCallback callback = ((FileUploader) resetErrorRunnable.target).callback;
          if (callback != null) {
            callback.onCancel();
          }
          break;

        case 27:
          // Same load-more pattern for a category, but the offset grows by 8 (e.g. 0 becomes 8 on
          // the first call) and FileUploader gets 3.
          KategoriActivity kategoriActivity = (KategoriActivity) target;
          if (kategoriActivity.isDestroyed()) {
            return;
          }
          kategoriActivity.loadMorePage = kategoriActivity.loadMorePage + 8;
          HashMap<String, String> postData27 = new HashMap<>();
          postData27.put("url", kategoriActivity.getString(2131755078) + "dashboard/get_kategori.php");
          postData27.put("id_kategori", kategoriActivity.categoryId);
          postData27.put("sort", String.valueOf(kategoriActivity.sortIndex));
          postData27.put("load_more", String.valueOf(kategoriActivity.loadMorePage));
          postData27.put(
              "show_empty",
              String.valueOf(
                  AppHelper.isShowEmptyProduct(kategoriActivity)));

          new FileUploader(kategoriActivity, postData27, 3, kategoriActivity);
          break;

        case 28:
          final x1.v_2 callBackOnReceiveResultRunnable =
              (x1.v_2) target;

          w1.e_2 availability = callBackOnReceiveResultRunnable.h;
          Context mContext = callBackOnReceiveResultRunnable.g;

          // getClass() here acts only as a null check: it throws NullPointerException when h is
          // null.
          availability.getClass();
          // getAndSet(true) lets only the caller that finds the flag false cancel the
          // notification; every later run skips it.
          if (!w1.g.a.getAndSet(true)) {
            try {
              NotificationManager notificationManager =
                  (NotificationManager)
                      mContext.getSystemService(Context.NOTIFICATION_SERVICE);
              if (notificationManager != null) {
                notificationManager.cancel(10436);
              }
            } catch (SecurityException securityException) {
              // A SecurityException from the notification service is logged at debug level and not
              // rethrown.
              Log.d(
                  "GooglePlayServicesUtil",
                  "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.", securityException);
            }
          }
          break;

        default:
          // Any other type, including the 29 set by the task constructor, calls a() on the x1.E_2
          // target.
          x1.E_2 taskRunnable = (x1.E_2) target;
          taskRunnable.a();
          break;
    }
  }

  /**
   * Fixes type to 29 so run() takes the default branch, and rejects a null task at construction
   * rather than when run() executes.
   */
  public ActionRunnable(x1.E_2 task) {
    this.type = 29;
    Objects.requireNonNull(task);
    this.target = task;
  }
}
