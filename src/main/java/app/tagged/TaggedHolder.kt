/*
 * Lets one class serve many callback roles: each instance picks its role through kind and keeps
 * the object it acts on in payload. Most callbacks cast payload to the type their role needs and
 * forward to it, so a kind that does not match its payload fails with a ClassCastException only
 * when the callback runs. Kind 21 keeps a ContentInfo builder that setFlags, setExtras and
 * setLinkUri fill and build then reads. The header methods treat the list made by the one-argument
 * constructor as alternating names and values, accept sends auth calls to a service, and
 * getInstance keeps one shared holder over a WidgetDatabase.
 */
package app.tagged

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.HandlerThread
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.authapi.AuthApiClient
import app.authapi.AuthClient
import app.authapi.AuthService
import app.authapi.EmailCredentialCall
import app.authapi.PairRequestCall
import app.authapi.PhoneCredentialCall
import app.authapi.Reseller
import app.authimpl.ForegroundListener
import app.authimpl.RefreshScheduler
import app.base.Done
import app.ui.timer.CountdownListener
import app.checkout2.DismissClickListener
import app.check.AppHandler as CallbackHolder
import app.compat.ContentInfoHelper
import app.content.ContentData
import app.checkout3.ResultCallback
import app.util3.AppHelper
import app.coroutines.ResumeCallback
import app.coroutines.ResumeTarget
import app.auth.models.PhoneCredential
import app.credentials.VerificationCallbacks
import app.datastore.CourierCallback
import app.deeplink.DeepLinkCallback
import app.detector.ConcurrencyCallback
import com.google.android.gms.common.api.internal.BackgroundDetector as ForegroundTracker
import app.dialogs.DialogHelper
import app.flow.DataCollector
import app.flow.DataFlow
import app.flow.MappingCollector
import app.functions.TransformFunction
import app.dispatch.MainHandler as LooperHandler
import app.home.TitleViewHolder as FilterPanelView
import app.home.HeaderViewHolder as SearchPanelView
import app.checkout.ResultActionClickListener as SelectionHandler
import app.home.TransactionsFragment
import http.Headers as HeaderList
import app.intrinsics.SuspendMarker
import app.lifecycle.ConnectionCallbacks
import app.lifecycle.DeferredHelper
import com.google.android.gms.dynamic.LifecycleDelegate as Delegate
import app.lifecycle.PendingAction
import app.model.ApiResponse
import app.parcel.EmailCredentialRequest
import app.parcel.EmailSignInRequest
import app.parcel.ParcelWriter
import app.parcel.PhoneSignInRequest
import app.checkout.ItemSelectedCallback
import app.checkout2.TransactionResponseHandler
import app.pin.OptionItemClickListener as PinDialogHolder
import app.pin.PinOptionsFragment
import app.pin.PinSuccessCallback
import app.platform.PlatformApp
import app.prefs.FreezingTransform
import app.selection.ResultCallback2
import app.sms.SmsCallback
import app.handlers.ActionClickListener
import app.handlers.PromoTabClickListener
import app.store.StoreRefreshHost
import app.support.ContentInfoWrapper
import app.auth.VerifierCallback as PhoneVerificationCallbacks
import app.auth.PhoneVerifier as VerificationController
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.TaskCompletionSource as CompletionSource
import com.google.android.gms.tasks.Task
import app.core.DispatchRunnable as TokenRefreshTask
import app.ui.ToastUtils
import co.zalnevex.AUTH.KostumLoginActivity
import co.zalnevex.AUTH.LoginActivity
import co.zalnevex.DASHBOARD.Dashboard_New
import co.zalnevex.R
import model.PaymentItem
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import org.json.JSONException
import review.ReviewListener
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.LinkedList
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class TaggedHolder : ReviewListener, PinSuccessCallback, OnCompleteListener<Any?>, DeepLinkCallback, CountdownListener, SmsCallback, ConnectionCallbacks, ConcurrencyCallback, Reseller, ItemSelectedCallback, ResultCallback, ResultCallback2, DataFlow, CourierCallback {
    // Selects which of the implemented roles this instance serves
    @JvmField
    val kind: Int

    // Object the selected role works on
    @JvmField
    var payload: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kind 28 gets an insertion-ordered set with no duplicates. Every other kind gets a list
        // with room for 20 entries; the header methods read it as name and value pairs, so 10
        // headers fit before it grows.
        when (kind) {
            28 -> payload = LinkedHashSet<Any>()
            else -> payload = ArrayList<Any>(20)
        }
    }

    /**
     * Wraps the clip and its source in a ContentInfo builder under kind 21. setFlags, setExtras
     * and setLinkUri add to that builder and build reads it, so the setters must run before build.
     */
    constructor(data: ClipData, source: Int) {
        this.kind = 21
        payload = ContentInfoHelper.createBuilder(data, source)
    }

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * The flag argument is unused. payload stays null until the caller assigns it, as getInstance
     * does.
     */
    constructor(kind: Int, b: Boolean) {
        this.kind = kind
        payload = null
    }

    /**
     * Kind 12 pairs with onDelegateCreated, which reads this DeferredHelper from payload.
     */
    constructor(f1: DeferredHelper) {
        kind = 12
        payload = f1
    }

    constructor(h: PlatformApp) {
        kind = 19
        payload = null
        h.ensureActive()
        val b = RefreshScheduler()
        val os = arrayOfNulls<Any>(0)
        RefreshScheduler.logger.debug("Initializing TokenRefresher", *os)
        // The thread must be started before its looper is read, because HandlerThread has no
        // looper until it runs. The handler built on that looper keeps refresh work off the main
        // thread.
        val ha = HandlerThread("TokenRefresher", 10)
        ha.start()
        val looper = ha.looper
        b.handler = LooperHandler(looper, 3, false)
        h.ensureActive()
        val b2 = h.name
        b.refreshTask = TokenRefreshTask(b, b2)
        payload = b
        // The tracker is initialized with the Application before getInstance is called on it. The
        // listener that wraps this holder then hears of foreground and background changes.
        val app = h.context.applicationContext as Application
        ForegroundTracker.initialize(app)
        ForegroundTracker.getInstance().addListener(ForegroundListener(this))
    }

    override fun updateData(p: TransformFunction, g: ResumeTarget): Any? {
        // The transform is wrapped in a FreezingTransform before the call goes to the
        // CourierCallback in payload, and that call's result is returned unchanged.
        val c = FreezingTransform(p, null)
        return (payload as CourierCallback).updateData(c, g)
    }

    override fun build(): ContentData {
        // Builds the ContentInfo from the builder the setters filled and wraps it twice, first in
        // ContentInfoWrapper and then in ContentData.
        return ContentData(ContentInfoWrapper((payload as ContentInfo.Builder).build()))
    }

    override fun onResponse(item: ApiResponse?) {
        val f1 = payload as TransactionResponseHandler
        // A null response throws here. The handler always receives code 0 together with the
        // response message.
        val j = item!!.message
        f1.onResult(0, j)
    }

    override fun showTime(s: String?) {
        // Kind 9 holds a SearchPanelView, and any other kind is taken to hold a FilterPanelView,
        // so the countdown text lands in that panel's title.
        when (kind) {
            9 -> {
                (payload as SearchPanelView).titleView2.text = s
                return
            }

            else -> {
                (payload as FilterPanelView).titleLabel.text = s
                return
            }
        }
    }

    override fun onFinish() {
        when (kind) {
            9 -> {
                // When the countdown ends the panel is hidden and its list adapter is dropped, so
                // the list no longer shows the old rows.
                val f1 = payload as SearchPanelView
                f1.container.visibility = View.GONE
                f1.innerList.adapter = null
                return
            }

            else -> {
                val f1 = payload as FilterPanelView
                f1.container.visibility = View.GONE
                f1.list.adapter = null
                return
            }
        }
    }

    override fun dispatch(m1: VerificationCallbacks?) {
        // The verifier comes from the callbacks argument. The credential, which carries the SMS
        // code, comes from payload.
        val b = (m1 as PhoneVerificationCallbacks).verifier
        ToastUtils.success(1, b.activity, "Kode SMS masuk terdeteksi").show()
        val d1 = b.activity
        val credential = payload as PhoneCredential
        // The code is written into the form before verification starts with the same credential.
        d1.fillCode(credential.smsCode, true)
        b.startVerification(credential)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoHelper.setExtras(payload as ContentInfo.Builder, bundle)
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(payload as ContentInfo.Builder, uri)
    }

    override fun onSuccess() {
        when (kind) {
            2 -> {
                (payload as KostumLoginActivity).openDashboard()
                return
            }

            3 -> {
                (payload as LoginActivity).openDashboard()
                return
            }

            6 -> {
                val f1 = (payload as PinDialogHolder).target as PinOptionsFragment
                // The PIN is removed only while the fragment is attached; otherwise this callback
                // does nothing.
                if (f1.activity != null) {
                    // The disabled flag is written twice, to the settings preferences
                    // asynchronously through apply and through AppHelper, before the dialog
                    // closes.
                    val editor = f1.activity!!.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("pin_status", false)
                    editor.apply()
                    AppHelper.setPinEnabled(f1.activity, false)
                    ToastUtils.success(1, f1.activity, "PIN berhasil dihapus").show()
                    f1.dismiss()
                }
                return
            }

            else -> {
                // Any kind other than 2, 3 and 6 holds the dashboard. Unless it is finishing, it
                // reloads its home and account pages and refreshes its fragments.
                val f1 = payload as Dashboard_New
                if (!f1.isFinishing) {
                    f1.reloadHomePage(false)
                    f1.reloadAccountPage(false)
                    f1.menuAdapter.refreshFragments()
                }
                return
            }
        }
    }

    override fun getData(): DataFlow {
        return (payload as CourierCallback).getData()
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(payload as ContentInfo.Builder, flags)
    }

    /**
     * The name argument is ignored and only the value is shown.
     */
    override fun onSelected(name: String?, value: String?) {
        (payload as SelectionHandler).activity.titleText.text = value
    }

    override fun onResult(code: Int, message: String?) {
        val f1 = payload as Activity
        // A dialog appears only when code is exactly 1 and the activity is not finishing; any
        // other code does nothing.
        if (f1.isFinishing || code != 1) {
            return
        }

        val dialog = Dialog(f1)
        // requestFeature has to run before setContentView, because Android rejects feature
        // requests once content is set.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val layoutInflater = f1.layoutInflater
        val view = layoutInflater.inflate(R.layout.success_dialog, null)
        dialog.setContentView(view)

        val popupText = DialogHelper.findInWindow(0, dialog.window, view, 2131297130) as TextView
        val no = view.findViewById<Button>(R.id.no)!!
        val ok = view.findViewById<Button>(R.id.yes)!!
        // The no button passes this holder, code 24 and the dialog to ActionClickListener. The yes
        // button only dismisses the dialog.
        no.setOnClickListener(ActionClickListener(this, 24, dialog))
        ok.setOnClickListener(DismissClickListener(dialog, 3))
        popupText.text = "Produk telah ditambahkan ke favorit"
        dialog.show()
    }

    override fun accept(first: Any?, second: Any?) {
        val kind = kind
        // The first argument is the connected client and the second is the task source that the
        // call completes.
        val o = first as AuthApiClient?
        val i = second as CompletionSource<Any?>?

        when (kind) {
            13 -> {
                val f1 = payload as EmailCredentialCall
                f1.completion = CallbackHolder(f1, i, 12, false)
                val n1 = f1.legacy
                val b = f1.callback
                val s = f1.request
                // In legacy form the parcel carries email, password and tenant id as three
                // strings, followed by the callback binder.
                if (n1) {
                    val q = (o as AuthClient).getService() as AuthService
                    val e1 = s.email
                    // settings must not be null, or the !! throws before anything is sent.
                    val s1 = f1.auth.settings!!.tenantId()
                    val parcel = q.obtainParcel()
                    parcel.writeString(e1)
                    parcel.writeString(s.password)
                    parcel.writeString(s1)
                    ParcelWriter.writeBinder(parcel, b)
                    q.transact(11, parcel)
                    return
                } else {
                    val q = (o as AuthClient).getService() as AuthService
                    val e1 = s.email
                    val s1 = f1.auth.settings!!.tenantId()
                    val f2 = s.password
                    val r = EmailSignInRequest(e1, f2, s1)
                    val parcel = q.obtainParcel()
                    ParcelWriter.writeParcelable(parcel, r)
                    ParcelWriter.writeBinder(parcel, b)
                    q.transact(111, parcel)
                    return
                }
            }

            14 -> {
                val f1 = payload as EmailCredentialCall
                f1.completion = CallbackHolder(f1, i, 12, false)
                val d1 = f1.auth
                val s = f1.request
                // The request is changed in place, with its tenant id and linking flag set, before
                // either path runs. The legacy path therefore sends these fields in the request
                // itself, while the other path wraps it in EmailCredentialRequest.
                s.tenantId = d1.settings!!.tenantId()
                s.forLinking = true
                val y = EmailCredentialRequest(s)
                val n1 = f1.legacy
                val b = f1.callback
                if (n1) {
                    val q = (o as AuthClient).getService() as AuthService
                    val parcel = q.obtainParcel()
                    ParcelWriter.writeParcelable(parcel, s)
                    ParcelWriter.writeBinder(parcel, b)
                    q.transact(29, parcel)
                    return
                } else {
                    val q = (o as AuthClient).getService() as AuthService
                    val parcel = q.obtainParcel()
                    ParcelWriter.writeParcelable(parcel, y)
                    ParcelWriter.writeBinder(parcel, b)
                    q.transact(129, parcel)
                    return
                }
            }

            15, 16 -> {
                val f1 = payload as PairRequestCall
                f1.completion = CallbackHolder(f1, i, 12, false)
                val n1 = f1.legacy
                val b = f1.callback
                val s = f1.request
                // Legacy form sends the two fields of the pair as separate strings; otherwise the
                // request is parceled whole.
                if (n1) {
                    val q = (o as AuthClient).getService() as AuthService
                    val e1 = s.primary
                    val parcel = q.obtainParcel()
                    parcel.writeString(e1)
                    parcel.writeString(s.secondary)
                    ParcelWriter.writeBinder(parcel, b)
                    q.transact(8, parcel)
                    return
                } else {
                    val q = (o as AuthClient).getService() as AuthService
                    val parcel = q.obtainParcel()
                    ParcelWriter.writeParcelable(parcel, s)
                    ParcelWriter.writeBinder(parcel, b)
                    q.transact(108, parcel)
                    return
                }
            }

            else -> {
                val f1 = payload as PhoneCredentialCall
                f1.completion = CallbackHolder(f1, i, 12, false)
                val n1 = f1.legacy
                val b = f1.callback
                val s = f1.request
                // In legacy form the tenant id is written before the request. The newer form packs
                // both into one PhoneSignInRequest.
                if (n1) {
                    val q = (o as AuthClient).getService() as AuthService
                    val s1 = f1.auth.settings!!.tenantId()
                    val parcel = q.obtainParcel()
                    parcel.writeString(s1)
                    ParcelWriter.writeParcelable(parcel, s)
                    ParcelWriter.writeBinder(parcel, b)
                    q.transact(24, parcel)
                    return
                }

                val q = (o as AuthClient).getService() as AuthService
                val s1 = f1.auth.settings!!.tenantId()
                val t = PhoneSignInRequest(s, s1)
                val parcel = q.obtainParcel()
                ParcelWriter.writeParcelable(parcel, t)
                ParcelWriter.writeBinder(parcel, b)
                q.transact(124, parcel)
                return
            }
        }
    }

    override fun onComplete(result: Task<Any?>) {
        // On success the controller is marked as resending and the activity is told that the
        // number is verified.
        if (result.isSuccessful()) {
            val g2 = (payload as CallbackHolder).primary as VerificationController
            g2.resending = true
            g2.activity.onVerified()
        } else {
            // On failure the exception message, if there is one, is shown first, and the fixed
            // message that the number may already be in use always follows, so up to two error
            // toasts appear.
            if (result.getException()?.message != null) {
                ToastUtils.error(1, ((payload as CallbackHolder).primary as VerificationController).activity, result.getException()!!.message).show()
            }
            ToastUtils.error(
                1,
                ((payload as CallbackHolder).primary as VerificationController).activity,
                "Nomor ini kemungkinan sudah digunakan oleh akun yang lain, silahkan coba dengan nomor hp yang lain."
            ).show()
        }
    }

    override fun onRefresh() {
        if (kind == 11) {
            // The orders tab reloads its lists, as when it opens.
            (payload as TransactionsFragment).loadTransactions(null)
            return
        }
        // Any other kind resets the store list: the items are cleared and trimmed, a single null
        // entry is added and the adapter is notified. page goes back to 0 so that loadMore fetches
        // from the first page.
        val f1 = (payload as StoreRefreshHost).adapter
        f1.items.clear()
        f1.items.trimToSize()
        f1.items.add(null)
        f1.listAdapter.notifyChanged()
        f1.page = 0
        f1.loadMore()
    }

    override fun collect(collector: DataCollector?, continuation: ResumeCallback?): Any? {
        val n = MappingCollector(1, collector)
        // The collector is wrapped in a MappingCollector and the held collect starts without
        // dispatching. If it suspends, the suspension marker is passed up; otherwise Done.VALUE
        // reports that it finished. continuation must not be null.
        val obj = (payload as CallbackHolder)::collect.startCoroutineUninterceptedOrReturn(n, continuation!!)
        return if (obj === SuspendMarker.COROUTINE_SUSPENDED) obj else Done.VALUE
    }

    override fun onRetry() {
        val f1 = payload as TransactionsFragment
        // Transactions load again only when the fragment is added and the network type is not
        // "none". The stored tag is used for that one load and then cleared.
        if (f1.activity != null && f1.isAdded) {
            if (!AppHelper.getNetworkType(f1.activity).equals("none")) {
                f1.loadTransactions(f1.dataTag)
                f1.dataTag = null
            } else {
                f1.onCancel()
            }
        } else if (f1.activity != null && f1.view != null) {
            f1.refreshLayout.isRefreshing = false
            ToastUtils.warning(f1.activity, "Silahkan lakukan restart aplikasi", 1).show()
        }
    }

    override fun onCancel() {}

    override fun onUpdate() {
        // Kind 1: the points were converted, so the history panel loads again from its first page.
        val f1 = (payload as PromoTabClickListener).fragment
        f1.items.clear()
        f1.items.add(null)
        f1.page = 0
        f1.historyAdapter.notifyDataSetChanged()
        f1.loadHistory()
    }

    override fun onItemSelected(item: PaymentItem) {
        // Kind 20: the account picked from the bank list is the one the payment screen shows.
        (payload as SelectionHandler).activity.selectRekening(item.namaBank, item.idRekening)
    }

    // Splits a raw "name:value" header line; a leading ':' gives an empty name
    fun addHeaderLine(line: String) {
        // The search starts at index 1, so a leading ':' is never taken as the separator.
        // ":path:/a" splits into ":path" and "/a", and "Host: x" splits into "Host" and "x" once
        // addHeader trims the value. A line with no colon, such as "abc", gets an empty name.
        val idx = line.indexOf(':', 1)
        if (idx != -1) {
            val name = line.substring(0, idx)
            val value = line.substring(idx + 1)
            addHeader(name, value)
        } else if (line[0] == ':') {
            val value = line.substring(1)
            addHeader("", value)
        } else {
            addHeader("", line)
        }
    }

    fun addHeader(name: String, value: String) {
        val headers = payload as ArrayList<String>
        // Name and value go in as two adjacent entries, so names always sit at even indexes. Only
        // the value is trimmed, and duplicate names are kept.
        headers.add(name)
        headers.add(value.trim())
    }

    fun buildHeaders(): HeaderList {
        // The list is copied into an array of alternating names and values for HeaderList.
        return HeaderList((payload as ArrayList<String>).toTypedArray())
    }

    @Synchronized
    fun clearStorage() {
        // Runs under this holder's monitor and under the database's own lock, which the finally
        // block releases even if the edit throws. apply writes the cleared preferences
        // asynchronously.
        val f1 = payload as WidgetDatabase
        val lock = f1.lock
        lock.lock()
        try {
            val editor = f1.preferences.edit()
            editor.clear().apply()
        } finally {
            lock.unlock()
        }
    }

    fun get(name: String): String? {
        // Walks the pairs from last to first, so the most recently added value for a name wins,
        // and names match ignoring case. With four entries it checks indexes 2 and then 0, and it
        // returns null if neither matches.
        for (i in (payload as ArrayList<String>).size - 2 downTo 0 step 2) {
            if (name.equals((payload as ArrayList<String>).get(i), true)) {
                return (payload as ArrayList<String>).get(i + 1)
            }
        }
        return null
    }

    fun onDelegateCreated(c: Delegate) {
        val f1 = payload as DeferredHelper
        // The delegate is set first so that the queued actions run against it. The queue is
        // cleared only after the loop, because removing entries during the for loop would break
        // its iterator, and the saved state is dropped along with it.
        f1.setDelegate(c)
        for (j in f1.getPendingActions() as LinkedList<PendingAction>) {
            f1.getDelegate()
            j.execute()
        }
        f1.getPendingActions().clear()
        f1.setSavedState(null)
    }

    fun removeAll(name: String) {
        var i = 0
        while (i < (payload as ArrayList<String>).size) {
            if (name.equals((payload as ArrayList<String>).get(i), true)) {
                (payload as ArrayList<String>).removeAt(i)
                (payload as ArrayList<String>).removeAt(i)
                // Only even indexes, which hold names, are compared, ignoring case. After a match
                // the pair is removed and i steps back 2, so the next += 2 re-checks the entry
                // that moved into place. For [A,1,b,2], removing "a" leaves [b,2], and b at index
                // 0 is checked before the loop stops.
                i -= 2
            }
            i += 2
        }
    }

    companion object {
        /**
         * The shared holder, which getInstance creates once and assigns only after its database is
         * attached.
         */
        @JvmField
        var instance: TaggedHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): TaggedHolder {
            // A null context throws here. The application context is used so that no activity is
            // kept.
            val applicationContext = context!!.applicationContext
            var g1: TaggedHolder?
            synchronized(TaggedHolder::class.java) {
                // The check and the creation run under the class lock, so concurrent callers all
                // get the same instance.
                g1 = instance
                if (g1 == null) {
                    // Starts as kind 0 with a null payload, which is filled right after with the
                    // WidgetDatabase.
                    g1 = TaggedHolder(0, false)
                    val b = WidgetDatabase.getInstance(applicationContext)
                    g1!!.payload = b
                    b.getSavedAccount()
                    val s = b.getValue("defaultGoogleSignInAccount")
                    // The saved sign-in options are read only when a default account name is
                    // stored, using a key built from that name. A JSONException from parsing them
                    // is dropped, and creation still completes.
                    if (!TextUtils.isEmpty(s)) {
                        val s1 = b.getValue(WidgetDatabase.buildKey("googleSignInOptions", s))
                        if (s1 != null) {
                            try {
                                GoogleSignInOptions.j(s1)
                            } catch (jSONException: JSONException) {
                            }
                        }
                    }
                    instance = g1
                }
            }
            return g1!!
        }
    }
}
