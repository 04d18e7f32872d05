/*
 * Packs many unrelated roles into one class. The role is picked by the `kind` code set at
 * construction, and each role keeps its state in the two untyped slots, `primary` and `secondary`.
 * Every method casts those slots to the types it expects, so a method works only on an instance
 * built by the matching constructor or factory. The roles include an int position map with gap
 * insert and remove, a cached availability check, an installation record persisted as JSON, fee
 * and payment rules read from a JSON config, and a cross-process file lock. There are also
 * callbacks for HTTP, tasks, timers, image loads and flow collection. The shared callbacks
 * (`onComplete`, `invokeSuspend`, `toString`) switch on `kind` to choose their branch.
 */
package app.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.SparseIntArray
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.emoji2.text.o_2
import androidx.emoji2.text.v_2
import androidx.emoji2.text.w_2
import androidx.emoji2.text.y_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.n0_2
import authapi.AuthApi
import authapi.AuthErrors
import authapi.AuthOperation
import authapi.CredentialOperation
import com.google.firebase.auth.FirebaseAuthException as AuthCodeException
import com.google.firebase.auth.FirebaseAuthException as AuthException
import authcore.AuthResultCallback
import com.google.firebase.auth.PhoneAuthCredential as PhoneCredential
import authcore.PhoneFactorInfo
import authuser.AuthUser
import authuser.UserInfoEntry
import authuser.UserMetadataEntry
import availability.ApiAvailability
import callbacks.CallbackHandler
import app.checkout.DiscountCalculator as CashbackInfo
import app.checkout.ValueCallback2 as ValueCallback
import client.ClientInfo
import co.zalnevex.AUTH.KostumLoginActivity
import co.zalnevex.AUTH.LoginActivity
import co.zalnevex.AUTH.VerifyNomorActivity
import co.zalnevex.DASHBOARD.Dashboard_New
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle
import co.zalnevex.ModerasiActivity
import co.zalnevex.R
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.d_2
import com.google.android.gms.common.api.h_2
import com.google.android.gms.common.api.i_2
import com.google.android.gms.common.api.UnsupportedApiCallException
import com.google.android.gms.common.internal.a_2
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.auth.FirebaseAuth
import network.HttpCall
import enums.EnumOrdinals
import com.google.firebase.FirebaseException as AppException
import firebase.AppInstance
import firebase.Lists
import flow.ChainedFlow
import kotlinx.coroutines.flow.FlowCollector as DataCollector
import flow.DataFlow
import flow.OwnedCollector
import flow.SkippingCollector
import flow.internal.AbortFlowException as AbortException
import flow.internal.CheckedCollector as SafeDataCollector
import font.FailureRunnable
import font.FontResult
import http.HttpCallback
import http.HttpResponse
import com.squareup.picasso.Callback as ImageLoadCallback
import installations.InstallationEntry
import kotlin.jvm.internal.Ref.BooleanRef as Flag
import jobs.JobChecks
import keys.KeyEntry
import keys.KeyRecord
import keys.KeySet
import logging.LogRequest
import messaging.MessagingApi
import messaging.MessagingCallbackStub
import messaging.MessagingClient
import messaging.MessagingServiceProxy
import org.json.JSONException
import org.json.JSONObject
import parse.JsonParseException
import app.auth.PhoneVerifier as PhoneVerification
import remote.ClientCall
import app.checkout3.FileUploader as ApiRequest
import app.checkout3.ResultCallback as ResultListener
import app.checkout3.UpdateResultListener as UpdateInfoListener
import ru.nikartm.support.ImageBadgeView
import runnables.CallbackRunnable
import store.DataHolder
import com.google.android.gms.tasks.OnCompleteListener as CompletionListener
import com.google.android.gms.tasks.Task as PendingTask
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task as TaskImpl
import tasks.TaskRunners
import com.google.android.gms.tasks.TaskCompletionSource as TaskSource
import app.ui.timer.CountdownListener
import toast.Toasts
import token.TokenState
import util.AppUtils
import wrappers.PackageWrappers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.math.max

/**
 * Implements many callback interfaces so that one instance can be handed to whichever API its role
 * targets. Calling a method meant for a different role fails on the casts of `primary` or
 * `secondary`.
 */
class AppHandler(@JvmField val kind: Int) : CompletionListener<Any?>, ImageLoadCallback, HttpCallback,
    ResultListener, Continuation<Any?, Any?>, ValueCallback, DataFlow<Any?>, ClientCall<Any?, Any?>,
    CountdownListener, o_2<Any?> {
    /**
     * First state slot. Depending on the constructor, it holds a SparseIntArray, IntArray, File,
     * JSONObject, String, ArrayList, SharedPreferences, a TextView or a host activity.
     */
    @JvmField var primary: Any? = null
    /**
     * Second state slot, usually the collaborator the role acts on, such as Resources, a Handler,
     * an AppInstance, a RadioGroup or an activity.
     */
    @JvmField var secondary: Any? = null

    /**
     * Argument order differs from field order: `secondary` comes first and `primary` last.
     */
    constructor(secondary: Any?, kind: Int, primary: Any?) : this(kind) {
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * The flag argument is never read. It only gives this overload a signature distinct from the
     * three-argument one, and `acquireCrossProcessLock` passes false.
     */
    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) : this(kind) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 2 is the resource-name lookup used by `getResourceString`.
     */
    constructor(context: Context) : this(2) {
        Checks.checkNotNull(context)
        val resources = context.resources
        secondary = resources
        // Stores the package that owns this fixed resource id. `getIdentifier` later searches
        // names in that package instead of the caller's.
        primary = resources.getResourcePackageName(2131755062)
    }

    /**
     * Kind 1 starts with an empty list. `addParam` fills it, and `toString` renders it after the
     * target's class name.
     */
    constructor(target: Any?) : this(1) {
        Checks.checkNotNull(target)
        secondary = target
        primary = ArrayList<String>()
    }

    constructor(version: String?) : this(0) {
        primary = "LibraryVersion"
        // A null or empty version is stored as null, so callers see one "absent" value rather than
        // two.
        secondary = if (version == null || version.length <= 0) null else version
    }

    /**
     * Kind 3 uses the SparseIntArray as a cache from minimum version to availability result, read
     * and written by `resolveConnectionResult`.
     */
    constructor(availability: ApiAvailability) : this(3) {
        primary = SparseIntArray()
        Checks.checkNotNull(availability)
        secondary = availability
    }

    /**
     * Kind 24 serves the persisted installation methods. `primary` stays null until `getDataFile`
     * resolves and caches the File.
     */
    constructor(app: AppInstance) : this(24) {
        secondary = app
    }

    /**
     * Kind 28 holds two sparse maps, but `clear` empties only the one in `primary`.
     */
    constructor() : this(28) {
        primary = SparseIntArray()
        secondary = SparseIntArray()
    }

    /**
     * Empties only the map in `primary`. The map in `secondary` keeps its entries.
     */
    fun clear() {
        (primary as SparseIntArray).clear()
    }

    /**
     * Ensures `primary` can be indexed at `newCapacity`. Every slot not yet written holds -1, and
     * the method never shrinks the array.
     */
    fun setIntArrayCapacity(newCapacity: Int) {
        val current = primary as IntArray?
        if (current == null) {
            // First allocation has at least 11 slots. For example, `newCapacity` 4 gives `max(4,
            // 10) + 1` = 11 slots, indices 0 to 10.
            val newArray = IntArray(max(newCapacity, 10) + 1)
            primary = newArray
            Arrays.fill(newArray, -1)
            return
        }
        // Growth happens only when `newCapacity` is at or past the end. A smaller request leaves
        // the existing array untouched.
        if (newCapacity >= current.size) {
            var size = current.size
            // Doubles until the size exceeds `newCapacity`. For example, size 11 with request 30
            // goes 11 → 22 → 44.
            while (size <= newCapacity) size *= 2
            val grown = IntArray(size)
            primary = grown
            // Old contents are copied first. The fill below then covers only the new tail, so
            // existing mappings survive the resize.
            System.arraycopy(current, 0, grown, 0, current.size)
            val filled = primary as IntArray
            Arrays.fill(filled, current.size, filled.size, -1)
        }
    }

    /**
     * Opens `amount` empty slots at `index` and shifts later entries right. It does nothing when
     * the array is absent or `index` is past its end.
     */
    fun insertGap(index: Int, amount: Int) {
        val data = primary as IntArray?
        if (data != null && index < data.size) {
            // The capacity check at `end` guarantees the gap itself fits even when it reaches past
            // the current length.
            val end = index + amount
            setIntArrayCapacity(end)
            val grown = primary as IntArray
            // The copy length `size - index - amount` keeps the move inside the array, so the last
            // `amount` entries fall off the end. Example: size 11, `insertGap(1, 2)` moves entries
            // 1..8 to 3..10 and sets slots 1 and 2 to -1.
            System.arraycopy(grown, index, grown, end, grown.size - index - amount)
            Arrays.fill(primary as IntArray, index, end, -1)
            // Items kept in `secondary` whose `e` value is at or after `index` are moved by the
            // same amount, so they stay aligned with the shifted array.
            val items = secondary as ArrayList<*>?
            if (items != null) {
                // Walking the list backward means that `removeAt` in `removeRange` does not skip
                // the element after a removed one. The same loop shape is used here.
                for (i in items.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<*>)[i] as n0_2
                    val position = item.e
                    if (position >= index) {
                        item.e = position + amount
                    }
                }
            }
        }
    }

    /**
     * Inverse of `insertGap`: it closes the slots in `[index, index + amount)`, pulls the tail
     * left and marks the freed tail with -1.
     */
    fun removeRange(index: Int, amount: Int) {
        val data = primary as IntArray?
        if (data != null && index < data.size) {
            val end = index + amount
            // Growing to `end` keeps the copy source at `end` in bounds, even when the removed
            // range runs past the current length.
            setIntArrayCapacity(end)
            val grown = primary as IntArray
            // Example: size 11, `removeRange(2, 3)` copies entries 5..10 down to 2..7.
            System.arraycopy(grown, end, grown, index, grown.size - index - amount)
            val shifted = primary as IntArray
            // In that example slots 8, 9 and 10 become -1, because their old values were moved
            // down.
            Arrays.fill(shifted, shifted.size - amount, shifted.size, -1)
            val items = secondary as ArrayList<*>?
            if (items != null) {
                for (i in items.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<*>)[i] as n0_2
                    val position = item.e
                    if (position >= index) {
                        // Items whose position lies inside the removed range are dropped, and
                        // items after it shift down. With `index` 2 and `amount` 3, position 3 is
                        // removed and position 6 becomes 3.
                        if (position < end) {
                            (secondary as ArrayList<*>).removeAt(i)
                        } else {
                            item.e = position - amount
                        }
                    }
                }
            }
        }
    }

    /**
     * Delivers a font load result on the thread of the Handler in `secondary`, never calling the
     * callback in `primary` directly.
     */
    fun deliverTypefaceResult(result: FontResult) {
        val status = result.status
        val handler = secondary as Handler
        val callback = primary as CallbackHandler
        // Status 0 takes the success path and posts the typeface wrapped with kind 6. Any other
        // status is posted as a failure carrying that status.
        if (status == 0) {
            handler.post(CallbackRunnable(callback, 6, result.typeface))
            return
        }
        handler.post(FailureRunnable(status, 0, callback))
    }

    /**
     * Loads the installation record from `getDataFile`. A missing file or unparsable JSON yields
     * an empty object, so every field falls back to its default (null strings, 0 numbers, status
     * index 0).
     */
    fun readInstallation(): InstallationEntry {
        val baos = ByteArrayOutputStream()
        // Reads in 16 KB chunks until `read` returns a negative count, collecting everything in
        // memory before parsing.
        val buffer = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(getDataFile()).use { fis ->
                while (true) {
                    val readLen = fis.read(buffer, 0, 16384)
                    if (readLen < 0) break
                    baos.write(buffer, 0, readLen)
                }
                JSONObject(baos.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        // With a null fallback, `optString` returns null for absent keys, so missing fields reach
        // the entry as null instead of empty text.
        val fid = json.optString("Fid", null)
        val statusIndex = json.optInt("Status", 0)
        val authToken = json.optString("AuthToken", null)
        val refreshToken = json.optString("RefreshToken", null)
        val tokenCreation = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresIn = json.optLong("ExpiresInSecs", 0L)
        val fisError = json.optString("FisError", null)
        val initialFlags = ((0 or 2) or 1).toByte()
        // The stored Status number indexes the table from `EnumOrdinals.values(5)`.
        // `writeInstallation` stores `EnumOrdinals.ordinal` of the same value, so the two methods
        // must stay in step.
        val status = EnumOrdinals.values(5)[statusIndex]
        // A zero lookup result is rejected with NullPointerException rather than being stored in
        // the entry.
        if (status == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val flags = ((initialFlags.toInt() or 2) or 1).toByte()
        if (flags.toInt() == 3 && status != 0) {
            return InstallationEntry(fid, status, authToken, refreshToken, expiresIn, tokenCreation, fisError)
        }
        val builder = StringBuilder()
        if (status == 0) {
            builder.append(" registrationStatus")
        }
        if ((flags.toInt() and 1) == 0) {
            builder.append(" expiresInSecs")
        }
        if ((flags.toInt() and 2) == 0) {
            builder.append(" tokenCreationEpochInSecs")
        }
        throw IllegalStateException("Missing required properties:$builder")
    }

    /**
     * Computes the fee for `amount` from `setting_biaya` in the JSON config. It returns 0 when the
     * section is missing, the payment is not allowed, the type is unknown, or anything throws.
     */
    fun calculateFee(amount: Int): Int {
        val jobj = primary as JSONObject?
        return try {
            // A null config makes `!!` throw. The catch below turns that into a logged error and a
            // fee of 0.
            if (!jobj!!.has("setting_biaya")) return 0
            val sb = jobj.getJSONObject("setting_biaya")
            if (isPaymentAllowed()) {
                // Percent fees use integer math and truncate. For example, 2599 at 3 gives 7797 /
                // 100 = 77.
                if (sb.optString("tipe") == "persen") {
                    (amount * sb.optInt("jumlah_biaya")) / 100
                } else if (sb.optString("tipe") == "fix") {
                    // A fixed fee is returned as stored, independent of `amount`.
                    sb.optInt("jumlah_biaya")
                } else 0
            } else 0
        } catch (e: Exception) {
            AppUtils.logError(null, e, null)
            0
        }
    }

    /**
     * Unlike the fee amount and label, the name is returned whether or not `isPaymentAllowed`
     * holds. A missing `nama_biaya` key gives empty text, not "none".
     */
    fun getFeeName(): String {
        val jobj = primary as JSONObject?
        return try {
            if (jobj!!.has("setting_biaya")) {
                jobj.getJSONObject("setting_biaya").optString("nama_biaya")
            } else {
                "none"
            }
        } catch (e: Exception) {
            AppUtils.logError(null, e, null)
            "none"
        }
    }

    /**
     * Builds the text shown for the fee. It returns "none" in the same cases where `calculateFee`
     * yields 0 because the section is missing or payment is not allowed.
     */
    fun getFeeLabel(): String {
        val jobj = primary as JSONObject?
        return try {
            if (!jobj!!.has("setting_biaya")) return "none"
            val sb = jobj.getJSONObject("setting_biaya")
            if (!isPaymentAllowed()) return "none"
            // Only "fix" gets currency formatting. Every other type, including "persen" and
            // unknown ones, is shown as the raw number with a percent sign, e.g. "2%".
            if (sb.optString("tipe") == "fix") {
                AppUtils.formatCurrency(sb.optString("jumlah_biaya"))
            } else {
                sb.optString("jumlah_biaya") + "%"
            }
        } catch (e: Exception) {
            AppUtils.logError(null, e, null)
            "none"
        }
    }

    /**
     * Decides whether the fee applies to the payment method chosen in the RadioGroup in
     * `secondary`. A null config, a missing section or a null RadioGroup all give false.
     */
    fun isPaymentAllowed(): Boolean {
        val jobj = primary as JSONObject?
        if (jobj != null) {
            val sb = try {
                // Returning from inside the `try` still leaves the method with false. Only an
                // exception goes through the logging catch.
                if (!jobj.has("setting_biaya")) return false
                jobj.getJSONObject("setting_biaya")
            } catch (e: Exception) {
                AppUtils.logError(null, e, null)
                return false
            }
            // Without a RadioGroup the method cannot know the chosen method, so it falls through
            // to false.
            val rg = secondary as RadioGroup?
            if (rg != null) {
                try {
                    // If none of the payment method keys are present → default to true
                    val hasAnyPaymentKey = sb.has("c_saldo") || sb.has("c_rek") || sb.has("c_cod")
                    if (!hasAnyPaymentKey) return true

                    // Individual checks
                    when {
                        // Each branch pairs one radio button id with one flag. With only `c_saldo`
                        // true and the second button checked, no branch matches and the result is
                        // false.
                        rg.checkedRadioButtonId == 2131297293 && sb.optBoolean("c_saldo", false) -> return true
                        rg.checkedRadioButtonId == 2131297294 && sb.optBoolean("c_rek", false) -> return true
                        rg.checkedRadioButtonId == 2131297286 && sb.optBoolean("c_cod", false) -> return true
                        else -> return false
                    }
                } catch (e: Exception) {
                    AppUtils.logError(null, e, null)
                    return false
                }
            }
        }
        return false
    }

    /**
     * Tells whether a JNE shipping service code is enabled. Only "reg", "oke" and "yes" are
     * governed by `setting_jne`; every other code counts as enabled.
     */
    fun isJneServiceEnabled(s: String?): Boolean {
        val config = primary as JSONObject?
        try {
            // Lowercasing means "REG" and "reg" look up the same key. A null code throws here, and
            // the catch treats it as enabled.
            val service = s!!.lowercase(Locale.getDefault())
            // Absent, empty or "{}" settings mean no restriction, so every service is enabled.
            if (config!!.has("setting_jne") && config.optString("setting_jne") != ""
                && config.optString("setting_jne") != "{}"
            ) {
                val jne = config.getJSONObject("setting_jne")
                if (service != "reg" && service != "oke" && service != "yes") {
                    return true
                }
                // A listed service without its key in the object reads as false. For example,
                // `{"oke":true}` disables "reg".
                return jne.optBoolean(service)
            }
            // A config that lacks `setting_jne` enables all services. A null config throws and
            // also ends in true.
            return true
        } catch (e: Exception) {
            AppUtils.logError(null, e, null)
            return true
        }
    }

    /**
     * Saves the installation record under the same keys `readInstallation` reads back. The text
     * goes to a temporary file that is then renamed onto the data file. JSON and IO failures,
     * including a failed rename, are swallowed without a signal to the caller.
     */
    fun writeInstallation(b: InstallationEntry) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("Fid", b.fid)
            // Stores the status as an ordinal number, which `readInstallation` turns back into a
            // value through `EnumOrdinals.values(5)`.
            jSONObject.put("Status", EnumOrdinals.ordinal(b.registrationStatus))
            jSONObject.put("AuthToken", b.authToken)
            jSONObject.put("RefreshToken", b.refreshToken)
            jSONObject.put("TokenCreationEpochInSecs", b.tokenCreationEpochInSecs)
            jSONObject.put("ExpiresInSecs", b.expiresInSecs)
            jSONObject.put("FisError", b.fisError)
            val app = secondary as AppInstance
            app.checkNotDeleted()
            // The temporary file goes in `filesDir`, so a partial write lands there rather than in
            // the data file.
            val tmpFileFor = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.filesDir)
            FileOutputStream(tmpFileFor).use { fileOutputStream ->
                fileOutputStream.write(jSONObject.toString().toByteArray(Charset.forName("UTF-8")))
            }
            // `renameTo` reports failure by returning false, so it is turned into an IOException
            // that the catch below absorbs.
            if (!tmpFileFor.renameTo(getDataFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e2: IOException) {
        }
    }

    /**
     * Resolves the data file once and caches it in `primary`. The file name includes the app's
     * persistence key, and the no-backup directory is preferred, with a one-time move of a file
     * found in the regular files directory.
     */
    fun getDataFile(): File {
        if (primary as File? == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building and moving the file.
            synchronized(this) {
                if (primary as File? == null) {
                    val name = "PersistedInstallation." + (secondary as AppInstance).getPersistenceKey() + ".json"
                    val app = secondary as AppInstance
                    app.checkNotDeleted()
                    val noBackupFilesDir = app.applicationContext.noBackupFilesDir
                    val file = File(noBackupFilesDir, name)
                    // The path is cached before the existence checks. Later calls return it
                    // directly, even when the move below fails.
                    primary = file
                    // When the file already exists in the no-backup directory, the legacy location
                    // is not examined.
                    if (file.exists()) {
                        return primary as File
                    }
                    val legacyApp = secondary as AppInstance
                    legacyApp.checkNotDeleted()
                    val filesDir = legacyApp.applicationContext.filesDir
                    val legacyFile = File(filesDir, name)
                    // A legacy file is moved only when one exists. If neither location has a file,
                    // the no-backup path is returned for a later write.
                    if (legacyFile.exists() && !legacyFile.renameTo(primary as File)) {
                        Log.e(
                            "PersistedInstallation", "Unable to move the file from back up to non back up directory",
                            IOException("Unable to move the file from back up to non back up directory")
                        )
                        // When the move fails, only this call gets the legacy file. Subsequent
                        // calls return the cached no-backup path.
                        return legacyFile
                    }
                }
            }
        }
        return primary as File
    }

    companion object {
        private const val TAG = "CrossProcessLock"

        @JvmStatic
        fun acquireCrossProcessLock(context: Context): AppHandler? {
            var lockChannel: FileChannel? = null
            var lock: FileLock? = null
            var error: Throwable? = null

            try {
                // All processes of the app use the same file name in `filesDir`, so they contend
                // for one lock.
                val lockFile =
                    File(context.filesDir, "generatefid.lock")
                // Opening in "rw" mode creates the lock file when absent, and a writable channel
                // is needed for an exclusive lock.
                val rwFile = RandomAccessFile(lockFile, "rw")
                lockChannel = rwFile.channel

                // Blocking lock (waits until acquired)
                lock = lockChannel.lock()

                // Store them as (channel, lock) for later release
                return AppHandler(lockChannel, lock, 23, false)

            } catch (e: IOException) {
                error = e
            } catch (e: Error) {
                error = e
            } catch (e: OverlappingFileLockException) {
                error = e
            }
            // Failure is logged and not thrown. Callers must handle the null return by continuing
            // without the lock.
            Log.e(TAG, "encountered error while creating and acquiring the lock, ignoring", error)

            // cleanup if failed
            try {
                // Whatever was acquired before the failure is released and closed. A null lock or
                // channel is skipped.
                lock?.release()
            } catch (ignored: IOException) {
            }
            try {
                lockChannel?.close()
            } catch (ignored: IOException) {
            }

            return null
        }

        @JvmStatic
        fun countChunks(len: Int, size: Int): Int {
            var localCount = 0
            var outerCount = 0
            for (x in 0..len - 1) {
                localCount++
                if (localCount == size) {
                    localCount = 0
                    outerCount += 1
                } else if (localCount > size) {
                    localCount = 1
                    outerCount += 1
                }
            }
            // Example: `len` 10, `size` 3 ends with 3 full groups and 1 left over. Since 1 + 1 > 3
            // is false, the result is 3.
            return if (localCount + 1 > size) {
                outerCount + 1
            } else {
                outerCount
            }
        }
    }

    /**
     * Release the lock and close channel.
     */
    fun releaseLock() {
        // The lock is released before its channel is closed. If release throws, the close is
        // skipped and the error is only logged under the lock tag.
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e(TAG, "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * Handles the profile refresh response for the dashboard in `primary`. It copies user fields
     * into the "settings" preferences through one editor applied at the end, then may redirect to
     * an account, email or phone verification screen. The integer argument is not read.
     */
    override fun onResult(i: Int, s: String) {
        val dash = primary as Dashboard_New
        val userData = try {
            val jsonObject = JSONObject(s)
            // Any status other than "ok" leaves preferences and screens unchanged.
            if (jsonObject.optString("status") != "ok") {
                return
            }
            val data = jsonObject.getJSONObject("data")
            // A JSON null from the server reads as the text "null" through `optString`. It is
            // treated as an ended session, and the user is logged out.
            if (data.optString("nama_user") == "null") {
                Toasts.error(1, dash, "Sesi anda telah berubah, silahkan login kembali").show()
                AppUtils.logout(dash)
                return
            }
            data
        } catch (e: Exception) {
            AppUtils.logError(dash, e, null)
            return
        }
        try {
            val userId = AppUtils.getUserId(dash)
            // One editor collects all profile changes, so they are written together by the `apply`
            // at the end of this block.
            val sharedPreferences = dash.getSharedPreferences("settings", 0)
            val editor = sharedPreferences.edit()
            val userName = AppUtils.getUserName(dash)
            // The name is rewritten when none is stored or when the server's name differs from the
            // stored one.
            if (userName == "none" || AppUtils.getUserName(dash) != userData.optString("nama_user")) {
                editor.putString("c8742hrc4ifbcy4i3", userData.optString("nama_user"))
            }
            // The referral code is saved only when present, non-empty and not the text "null".
            if (userData.has("kode_referral") && userData.optString("kode_referral") != "null"
                && !TextUtils.isEmpty(userData.optString("kode_referral"))
            ) {
                editor.putString("kode_ref", userData.optString("kode_referral"))
            }
            if (userData.has("id_crypt") && !TextUtils.isEmpty(userData.optString("id_crypt"))) {
                editor.putString("id_crypt", userData.optString("id_crypt"))
            }
            val photo = AppUtils.getProfilePhoto(dash)
            // A photo URL is stored only when non-empty and HTTPS. Other values leave the previous
            // photo in place.
            if ((photo != "none" || AppUtils.getProfilePhoto(dash) != userData.optString("foto_profil"))
                && userData.optString("foto_profil") != "" && URLUtil.isHttpsUrl(userData.optString("foto_profil"))
            ) {
                editor.putString("uylfb67t8gvuig76b7", userData.optString("foto_profil"))
            }
            // An empty phone number leaves the stored number unchanged.
            if (userData.optString("nomor_telepon") != "") {
                editor.putString("hp", userData.optString("nomor_telepon"))
            }
            // "tidak_aktif" logs the user out. "moderasi" shows the moderation screen once, then
            // only warns on later refreshes and marks the account inactive. "aktif" marks it
            // active. Other values change nothing.
            when (userData.optString("status_akun")) {
                "tidak_aktif" -> {
                    Toasts.warning(dash, "Akun anda saat ini belum aktif, silahkan kontak admin untuk info lebih lanjut", 1)
                        .show()
                    AppUtils.logout(dash)
                }
                "moderasi" -> {
                    // `moderasi_lihat` decides between the first-time screen and the repeated
                    // warning.
                    if (!dash.getSharedPreferences("settings", 0).getBoolean("moderasi_lihat", false)) {
                        val intent = Intent(dash, ModerasiActivity::class.java)
                        intent.setFlags(268468224)
                        intent.putExtra("tipe", 1)
                        dash.startActivity(intent)
                        dash.finish()
                    } else {
                        Toasts.warning(
                            dash, "Akun anda saat ini belum aktif, silahkan kontak admin untuk info lebih lanjut", 1
                        ).show()
                        // Stored through the shared editor, so the flag lands with the rest of the
                        // profile on `apply`.
                        editor.putBoolean("status_akun", false)
                    }
                }
                "aktif" -> editor.putBoolean("status_akun", true)
            }
            // An unverified email sends the user to the moderation screen with type 2, but only
            // when `verif_email_member` is set. Execution continues after `finish`, so the shared
            // editor is still applied below.
            if (userData.optString("status_email") == "0") {
                if (dash.getSharedPreferences("settings", 0).getBoolean("verif_email_member", false)) {
                    val editor1 = dash.getSharedPreferences("settings", 0).edit()
                    // Removed through a separate editor that is applied at once, independent of
                    // the main editor.
                    editor1.remove("versi_tampilan")
                    editor1.apply()
                    val intent = Intent(dash, ModerasiActivity::class.java)
                    intent.setFlags(268468224)
                    intent.putExtra("tipe", 2)
                    dash.startActivity(intent)
                    dash.finish()
                }
            } else if (userId != "none" && !userId.isEmpty()) {
                // The formatted day acts as a once-a-day key. When it differs from
                // `tanggal_checkpoint`, the log is sent and the checkpoint replaced.
                val today = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().time)
                if (today != sharedPreferences.getString("tanggal_checkpoint", "none")) {
                    editor.putString("tanggal_checkpoint", today)
                    // Without a serial id the log is skipped, but the checkpoint and
                    // `store_install` are still written for that day.
                    if (AppUtils.getSerialId() != "") {
                        val map = HashMap<String, String>()
                        map["url"] = dash.getString(R.string.log_server) + "log/user"
                        map["id_user"] = userId
                        map["width_title"] = dash.getString(2131755150)
                        val brand = Build.BRAND
                        val brandText = "BRAND : $brand"
                        val deviceText = ", DEVICE : " + Build.DEVICE
                        val manufacturerText = ", MANUFACTURER : " + Build.MANUFACTURER
                        val modelText = ", MODEL : " + Build.MODEL
                        val productText = ", PRODUCT : " + Build.PRODUCT
                        map["merek"] = brandText + deviceText + manufacturerText + modelText + productText
                        map["merek_hp"] = brand
                        map["serialid"] = AppUtils.getSerialId()
                        LogRequest(map)
                    }
                    // Set on the first refresh of each day, whether or not the log was sent.
                    editor.putInt("store_install", 1)
                }
            }
            // The ship name, icon and reseller flag come from the nested `data_ship` object.
            // `id_ship` is read from the top-level user data.
            if (userData.has("data_ship")) {
                val ship = userData.getJSONObject("data_ship")
                editor.putString("nama_ship", ship.optString("nama_ship", "none"))
                editor.putString("icon_ship", ship.optString("icon_ship", "none"))
                editor.putBoolean("is_reseller", ship.optBoolean("reseller", false))
                editor.putString("id_ship", userData.optString("id_ship", "none"))
                // `saveShipId` is called only for an all-digit id, so "none" and non-numeric ids
                // stay only in preferences.
                if (userData.optString("id_ship", "none") != "none"
                    && TextUtils.isDigitsOnly(userData.optString("id_ship", "none"))
                ) {
                    AppUtils.saveShipId(dash.applicationContext, userId, userData.optString("id_ship", "none"))
                }
            } else {
                editor.putString("id_ship", "none")
            }
            // The refresh callback in `secondary` fires only when stored counters exist and
            // `sukses`, `dikirim` or `invoice` changed. `batal` is stored but not compared.
            if (userData.has("sukses") && (secondary as CallbackHandler?) != null) {
                val storedCounters = JSONObject(sharedPreferences.getString("trans_counter", "{}"))
                // This comparison must run before `trans_counter` is overwritten below. Otherwise
                // it would compare the new values with themselves.
                if (storedCounters.has("sukses") && storedCounters.has("invoice") && storedCounters.has("dikirim")
                    && (storedCounters.optString("sukses") != userData.optString("sukses", "0")
                            || storedCounters.optString("dikirim") != userData.optString("dikirim", "0")
                            || storedCounters.optString("invoice") != userData.optString("invoice", "0"))
                ) {
                    (secondary as CallbackHandler).refresh()
                }
            }
            // Missing counters are stored as "0", matching the defaults used in the comparison
            // above.
            val counters = JSONObject()
            counters.put("invoice", userData.optString("invoice", "0"))
            counters.put("dikirim", userData.optString("dikirim", "0"))
            counters.put("sukses", userData.optString("sukses", "0"))
            counters.put("batal", userData.optString("batal", "0"))
            editor.putString("trans_counter", counters.toString())
            editor.apply()
        } catch (e: Exception) {
            try {
                // Only when this logging call throws does the method log again and return early.
                AppUtils.logError(dash, e, null)
            } catch (e2: Exception) {
                AppUtils.logError(dash, e2, null)
                return
            }
        }
        try {
            // Phone verification is considered only for a live activity with `no_valid` of "0" or
            // "1".
            if (!dash.isFinishing
                && (userData.optString("no_valid") == "0" || userData.optString("no_valid") == "1")
            ) {
                val sharedPreferences = dash.getSharedPreferences("settings", 0)
                // `&&` binds tighter than `||`. The method returns when neither `verif_hp` nor
                // `verif_wa` is set, when the app type is not "bisnis", or when verification is
                // disabled.
                if (!sharedPreferences.getBoolean("verif_hp", false) && !sharedPreferences.getBoolean("verif_wa", false)
                    || AppUtils.getAppType(dash) != "bisnis" || !AppUtils.isVerificationEnabled(dash)
                ) {
                    return
                }
                // A visible "pin" fragment suppresses the redirect, so the verification screen
                // does not replace an open PIN prompt.
                val fragment: Fragment? = dash.y().findFragmentByTag("pin")
                if (fragment != null && fragment.isVisible) {
                    return
                }
                dash.startActivity(Intent(dash, VerifyNomorActivity::class.java))
                dash.finish()
            }
            return
        } catch (e: Exception) {
            AppUtils.logError(dash, e, null)
        }
    }

    /**
     * Cancellation needs no handling in this role.
     */
    override fun onCancel() {
    }

    /**
     * Returns what `c` collected in `primary`, or null when no call to `c` has reached the point
     * where it is created.
     */
    override fun a(): Any? {
        return primary as y_2?
    }

    /**
     * Marks `[start, end)` of `sequence` with a span built from `rasterizer`, unless bit value 4
     * is set in `rasterizer.c`. Both paths return true.
     */
    override fun c(sequence: CharSequence, start: Int, end: Int, rasterizer: v_2): Boolean {
        if ((rasterizer.c and 4) > 0) {
            return true
        }
        // The span holder is created lazily on the first call that gets past the bit test. Later
        // calls add to the same holder.
        if (primary as y_2? == null) {
            // A Spannable input is used directly, so spans land on the caller's object. Other text
            // is first copied into a SpannableString.
            primary = y_2(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        // One span object is created per call and applied with flag value 33.
        val span = w_2(rasterizer)
        (primary as y_2).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Returns a cached or freshly computed availability for the version the result asks for. It
     * returns 0 at once when `result.d()` is false.
     */
    fun resolveConnectionResult(context: Context, result: d_2): Int {
        Checks.checkNotNull(context)
        Checks.checkNotNull(result)
        // A false `d()` short-circuits before any cache access or availability query.
        if (!result.d()) {
            return 0
        }
        val minVersion = result.e()
        val cache = primary as SparseIntArray
        // The cache is read under its own lock. A hit is returned without the scan below.
        val cached = synchronized(cache) {
            cache.get(minVersion, -1)
        }
        if (cached != -1) {
            return cached
        }
        val versions = primary as SparseIntArray
        synchronized(versions) {
            var availability = 0
            var i = 0
            // Looks for any cached key above `minVersion` whose stored value is 0. Example: a
            // cache holding {200: 0} answers 0 for 150 without a query, while {100: 0} does not
            // and leads to the query.
            while (true) {
                if (i >= versions.size()) {
                    availability = -1
                    break
                }
                val key = versions.keyAt(i)
                // Breaking leaves `availability` at 0, the value found for the higher version.
                if (key > minVersion && versions.get(key) == 0) {
                    break
                }
                i++
            }
            // The query to ApiAvailability runs only when the scan found no usable entry.
            if (availability == -1) {
                availability = (secondary as ApiAvailability).isAvailable(context, minVersion)
            }
            // Every computed answer is cached, so the next request for the same version returns
            // from the first lookup.
            versions.put(minVersion, availability)
            return availability
        }
    }

    /**
     * Handles the store install check for the dashboard in `secondary`, writing through the
     * preferences in `primary`. A finishing activity is ignored.
     */
    override fun onUpdateCheck(i: HttpCall, k: HttpResponse) {
        val dash: Activity = secondary as Dashboard_New
        if (!dash.isFinishing) {
            val editor = (primary as SharedPreferences).edit()
            val code = k.code
            // A 200 response records `store_install` as 1 and starts an in-app update query. Its
            // result goes to a listener running on the main executor.
            if (code == 200) {
                editor.putInt("store_install", 1)
                val handler = ActionHandler(27, dash)
                try {
                    val manager = AppUpdateManagerFactory.create(dash)
                    handler.updateManager = manager
                    val appUpdateInfo = manager.appUpdateInfo
                    val listener = UpdateInfoListener(handler)
                    val task = appUpdateInfo as TaskImpl<*>
                    task.addOnSuccessListener(TaskRunners.MAIN, listener)
                } catch (e: Exception) {
                    AppUtils.logError(dash, e, null)
                }
            } else if (code == 404) {
                // A 404 response records `store_install` as 0. Other codes change nothing, but the
                // editor is still applied.
                editor.putInt("store_install", 0)
            }
            // One `apply` covers both branches. An exception from the update query is logged
            // without losing the stored flag.
            editor.apply()
        }
    }

    /**
     * Network failures leave `store_install` as it was.
     */
    override fun onIoError(i: HttpCall, e: IOException) {
    }

    /**
     * Called on each countdown tick with the text to show in the TextView in `primary`.
     */
    override fun showTime(s: String) {
        (primary as TextView).text = s
    }

    /**
     * When the countdown ends, the content is hidden and a warning about the payment deadline is
     * shown. No cancellation request is made here.
     */
    override fun onFinish() {
        val act = secondary as DetailTransaksi
        act.contentLayout.setVisibility(View.GONE)
        Toasts.warning(act, "Pesanan ini telah melewati batas waktu pembayaran dan akan dibatalkan otomatis", 1).show()
    }

    /**
     * Shows the cashback note on the confirmation screen in `secondary` once a value arrives. A
     * false second argument leaves the screen unchanged.
     */
    override fun onValueReady(s: String, b1: Boolean) {
        if (b1) {
            val kond = secondary as KonfirmasiTranskasiSingle
            // For the "Saldo" method, no name is inserted after the word saldo. Other methods have
            // their name appended.
            val disesuai = if (AppUtils.getPaymentMethod(kond) == "Saldo") {
                ""
            } else {
                AppUtils.getPaymentMethod(kond)
            }
            kond.extraNoteText.setVisibility(View.VISIBLE)
            // The note joins the discount description from `primary`, the cashback amount
            // formatted as currency, and the balance it will be credited to.
            kond.extraNoteText.setText(
                ((primary as CashbackInfo).description
                        + "\nAnda mendapatkan cashback "
                        + AppUtils.formatCurrency(s)
                        + ".\nCashback akan masuk ke saldo "
                        + disesuai
                        + " setelah transaksi selesai."))
        }
    }

    /**
     * Adds `name=value` to the kind-1 list. For example, `addParam(5, "id")` adds "id=5", and a
     * null value becomes "id=null".
     */
    fun addParam(o1: Any?, s: String) {
        val value = o1.toString()
        (primary as ArrayList<String>).add("$s=$value")
    }

    /**
     * Looks up a string resource by name in the package stored at construction. A name with no
     * such resource gives null.
     */
    fun getResourceString(apiKey: String): String? {
        val pkg = primary as String
        val res = secondary as Resources
        val i = res.getIdentifier(apiKey, "string", pkg)
        // `getIdentifier` returns 0 for unknown names, so 0 means absent here.
        if (i == 0) {
            return null
        }
        return res.getString(i)
    }

    /**
     * Rebuilds an AuthUser from persisted JSON. Any missing required key, bad array index, invalid
     * argument or parse error is logged and yields null instead of throwing.
     */
    fun parseUser(json: JSONObject): AuthUser? {
        var error: Exception? = null
        try {
            // `getString` and `getBoolean` throw for absent keys. `cachedTokenState`,
            // `applicationName`, `anonymous`, `version` and `userInfos` are therefore all
            // required.
            val cachedTokenState = json.getString("cachedTokenState")
            val appName = json.getString("applicationName")
            val anonymous = json.getBoolean("anonymous")
            var version = "2"
            val storedVersion = json.getString("version")
            if (storedVersion != null) {
                version = storedVersion
            }
            val userInfos = json.getJSONArray("userInfos")
            val length = userInfos.length()
            val infos = ArrayList<UserInfoEntry>(length)
            // User info entries keep their stored order.
            for (i in 0 until length) {
                infos.add(UserInfoEntry.fromJson(userInfos.getString(i)))
            }
            val app = AppInstance.getInstance(appName)
            val user = AuthUser(app, infos)
            // An empty token state leaves the user's token unset.
            if (!TextUtils.isEmpty(cachedTokenState)) {
                user.tokenState = TokenState.fromJson(cachedTokenState)
            }
            // Only the non-anonymous case is written. An anonymous record keeps whatever AuthUser
            // starts with.
            if (!anonymous) {
                user.anonymous = false
            }
            user.version = version
            if (json.has("userMetadata")) {
                val metadata = UserMetadataEntry.fromJson(json.getJSONObject("userMetadata"))
                if (metadata != null) {
                    user.metadata = metadata
                }
            }
            if (json.has("userMultiFactorInfo")) {
                val factors = json.getJSONArray("userMultiFactorInfo")
                if (factors != null) {
                    val factorList = ArrayList<PhoneFactorInfo?>()
                    for (i in 0 until factors.length()) {
                        // Each factor is stored as a JSON string and parsed again here.
                        val entry = JSONObject(factors.getString(i))
                        // Non-phone factors become null placeholders, so list positions match the
                        // stored array.
                        factorList.add(
                            if ("phone" == entry.optString("factorIdKey")) PhoneFactorInfo.fromJson(entry) else null
                        )
                    }
                    user.setMultiFactorInfo(factorList)
                    return user
                }
            }
            return user
        } catch (e: JSONException) {
            error = e
        } catch (e: ArrayIndexOutOfBoundsException) {
            error = e
        } catch (e: IllegalArgumentException) {
            error = e
        } catch (e: JsonParseException) {
            error = e
        }
        // The log tag comes from the LogRequest held in `secondary`.
        Log.wtf((secondary as LogRequest).tag, error)
        return null
    }

    /**
     * Completes the TaskSource in `secondary`. A null status sets `o1` as the result, and any
     * other status becomes an exception chosen by the state of the AuthOperation in `primary`.
     */
    fun completeWithStatus(o1: Any?, status: Status?) {
        val source = secondary as TaskSource<Any?>
        Checks.checkNotNull(source, "completion source cannot be null")
        // A non-null status always ends in `setException`. Only a null status leads to
        // `setResult`.
        if (status != null) {
            val operation = primary as AuthOperation
            // A pending multi-factor result takes precedence over the other failure paths.
            if (operation.multiFactorResult != null) {
                val instance = FirebaseAuth.getInstance(operation.app)
                val multiFactorResult = operation.multiFactorResult
                if ("reauthenticateWithCredential" == operation.getName()
                    || "reauthenticateWithCredentialWithData" == operation.getName()
                ) {
                    val user = operation.user
                }
                // The exception for a multi-factor result takes its code and message from this
                // fixed table entry, whatever the status code was.
                val pair = AuthErrors.ERRORS.get(17078) as Pair<*, *>
                val first = pair.first as String
                val second = pair.second as String
                val factors = multiFactorResult.factors
                val factorList = Lists.copyOf(factors)
                val phoneFactors = ArrayList<PhoneFactorInfo>()
                for (info in factorList) {
                    if (info is PhoneFactorInfo) {
                        phoneFactors.add(info)
                    }
                }
                val copiedList = Lists.copyOf(factors)
                Checks.checkNotNull(copiedList)
                Checks.checkNotEmpty(multiFactorResult.pendingCredential)
                val copiedFactors = ArrayList<PhoneFactorInfo>()
                for (info in copiedList) {
                    if (info is PhoneFactorInfo) {
                        copiedFactors.add(info)
                    }
                }
                val app = instance.a_3
                app.checkNotDeleted()
                val selectedFactors = ArrayList<PhoneFactorInfo>()
                val size = phoneFactors.size
                var i = 0
                while (i < size) {
                    val info = phoneFactors[i]
                    i++
                    if (info is PhoneFactorInfo) {
                        selectedFactors.add(info)
                    }
                }
                Checks.checkNotEmpty(app.name)
                // The source is failed with the table's code and message, and the method returns
                // before the pending-result checks.
                source.setException(AuthCodeException(first, second))
                return
            }
            // With a pending result, three status codes get a tailored exception. All others use
            // the general conversion.
            if (operation.pendingResult != null) {
                val code = status.statusCode
                val error: AppException
                // For the three listed codes, the message comes from the error table with a
                // generic fallback, and the code name comes from `codeName`.
                if (code != 17012 && code != 17007 && code != 17025) {
                    error = AuthErrors.toException(status)
                } else {
                    val pair = AuthErrors.ERRORS.get(code) as Pair<*, *>?
                    val message = AuthErrors.formatMessage(
                        if (pair != null) pair.second as String else "An internal error has occurred.", status
                    )
                    val codeName = AuthErrors.codeName(code)
                    error = AuthCodeException(codeName, message)
                }
                // The exception is set, and the method returns before the general path.
                source.setException(error)
                return
            }
            // Used when the operation has neither a multi-factor nor a pending result.
            source.setException(AuthErrors.toException(status))
            return
        }
        // Reached only when no status was given, so `o1` is passed on unchanged.
        source.setResult(o1)
    }

    /**
     * Retries the operation once the failure is an UnsupportedApiCallException, marking it as
     * retried first. Any other outcome, success included, returns the task unchanged.
     */
    override fun then(task: PendingTask<Any?>): Any? {
        // The original task is returned unless the retry branch replaces it.
        var result: Any? = task
        if (task.getException() is UnsupportedApiCallException) {
            val operation = primary as AuthOperation
            // The flag is set before calling retry, so AuthApi receives an operation already
            // marked as retried.
            operation.retried = true
            result = (secondary as AuthApi).retry(operation)
        }
        return result
    }

    /**
     * Builds a KeyEntry from the last block of each of the six block lists in the KeySet and
     * appends it to the array in `secondary`. That array must already exist, and every list must
     * be non-empty, or indexing at size - 1 throws.
     */
    fun appendKey(header: String?) {
        // The key set is read through the DataHolder in `primary` on each call, so entries reflect
        // its current last blocks.
        val keySet = (primary as DataHolder).keySet as KeySet
        val firstBlocks = keySet.firstBlocks
        val first = firstBlocks[firstBlocks.size - 1]
        val secondBlocks = keySet.secondBlocks
        val second = secondBlocks[secondBlocks.size - 1]
        val thirdBlocks = keySet.thirdBlocks
        val third = thirdBlocks[thirdBlocks.size - 1]
        val fourthBlocks = keySet.fourthBlocks
        val fourth = fourthBlocks[fourthBlocks.size - 1]
        val fifthBlocks = keySet.fifthBlocks
        val fifth = fifthBlocks[fifthBlocks.size - 1]
        val sixthBlocks = keySet.sixthBlocks
        val sixth = sixthBlocks[sixthBlocks.size - 1]
        // The entry holds a reference to this handler besides the header and blocks.
        val entry = KeyEntry(this, header, first, second, third, fourth, fifth, sixth)
        val oldArray = secondary as Array<KeyRecord?>
        // The array grows by one per call, with the old records copied before the new entry is
        // placed last.
        val newArray = arrayOfNulls<KeyRecord>(oldArray.size + 1)
        System.arraycopy(oldArray, 0, newArray, 0, oldArray.size)
        // Add the entry at the last position
        newArray[(secondary as Array<KeyRecord?>).size] = entry
        // Replacing the reference publishes the longer array only after it is fully built.
        secondary = newArray
    }

    /**
     * Registers with the messaging service over Binder. It builds a callback stub tied to the
     * TaskSource in `o2`, fills in the app's version code, and sends one transaction through the
     * client in `o1`.
     */
    override fun accept(o1: Any?, o2: Any?) {
        val source = o2 as TaskSource<Any?>
        val client: a_2 = o1 as MessagingClient
        val api = primary as MessagingApi
        val stub = MessagingCallbackStub(api, source)
        val context = api.context
        var versionCode = 0
        try {
            // If the package lookup fails, the version code stays 0 rather than aborting the call.
            versionCode = PackageWrappers.packageManager(context).getPackageInfo(0, context.packageName).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // The version code is written into the shared ClientInfo before that object is written to
        // the parcel.
        val info = secondary as ClientInfo
        info.versionCode = versionCode
        // The remote proxy obtained from the client carries the Binder used for `transact`.
        val proxy = client.k() as MessagingServiceProxy
        val config = i_2(-1, -1, 0, true)
        val options = h_2(config, false)
        options.g = false
        val flag = options.g
        val finalOptions = h_2(options.e, true)
        finalOptions.g = flag
        val parcel = Parcel.obtain()
        // The interface token must come first so the service can verify the caller targets its
        // interface.
        parcel.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService")
        parcel.writeStrongBinder(stub)
        // Each 1 written before a parcelable marks it as present, following the AIDL convention
        // for nullable parcelables.
        parcel.writeInt(1)
        info.writeToParcel(parcel, 0)
        parcel.writeInt(1)
        finalOptions.writeToParcel(parcel, 0)
        val reply = Parcel.obtain()
        // Both parcels are recycled even when `transact` or `readException` throws.
        try {
            proxy.remote.transact(1, parcel, reply, 0)
            // `readException` rethrows a failure reported by the service in the reply.
            reply.readException()
        } finally {
            parcel.recycle()
            reply.recycle()
        }
    }

    /**
     * Handles a completed task according to `kind`. Kinds 4 and 5 finish a Google sign-in on their
     * login activity, and every other kind handles phone number linking for the PhoneVerification
     * in `secondary`.
     */
    override fun onComplete(task: PendingTask<Any?>) {
        when (kind) {
            4 -> {
                // On success the account value from `primary` is sent to the server's firebase
                // auth endpoint, with the activity as the receiver of the reply.
                val successful = task.isSuccessful()
                val activity = secondary as KostumLoginActivity
                if (successful) {
                    val map = HashMap<String, String>()
                    map["url"] = activity.getString(2131755078) + "auth/firebase.php"
                    // The GoogleSignInAccount in `primary` supplies the value posted as the auth
                    // field.
                    map["auth"] = (primary as GoogleSignInAccount).f
                    // Request code 3 marks replies for this login screen. The other login screen
                    // uses 5.
                    ApiRequest(activity, map, 3, activity)
                } else if (task.getException() != null) {
                    // The toast shows the exception message. A failure without an exception gets
                    // the "Empty" variant below.
                    Toasts.error(1, activity, "Login gagal dilakukan, silahkan coba lagi. " + task.getException()!!.message)
                        .show()
                } else {
                    // Covers a task that failed without recording an exception.
                    Toasts.error(1, activity, "Login gagal dilakukan, silahkan coba lagi. Empty").show()
                }
                return
            }
            // Same flow as kind 4, for LoginActivity with request code 5.
            5 -> {
                val successful = task.isSuccessful()
                val activity = secondary as LoginActivity
                if (successful) {
                    val map = HashMap<String, String>()
                    map["url"] = activity.getString(2131755078) + "auth/firebase.php"
                    map["auth"] = (primary as GoogleSignInAccount).f
                    // Request code 5 lets LoginActivity tell this reply apart from its other
                    // requests.
                    ApiRequest(activity, map, 5, activity)
                } else if (task.getException() != null) {
                    Toasts.error(1, activity, "Login gagal dilakukan, silahkan coba lagi. " + task.getException()!!.message)
                        .show()
                } else {
                    Toasts.error(1, activity, "Login gagal dilakukan, silahkan coba lagi. Empty").show()
                }
                return
            }
            else -> {
                // Phone link result: success marks the verification as resending and notifies the
                // pending activity. Failure hides progress and maps the error to a message.
                val successful = task.isSuccessful()
                val verification = secondary as PhoneVerification
                if (successful) {
                    // Set before notifying, so the activity sees the updated flag in `onVerified`.
                    verification.resending = true
                    verification.pendingActivity.onVerified()
                } else {
                    // Progress is hidden before any message, so the toast is not covered.
                    AppUtils.hideProgress()
                    verification.pendingActivity.onVerificationFailed()
                    // Failures that are not AuthException get "none". Only the message-based
                    // branches below can match them.
                    val errorCode = if (task.getException() is AuthException) {
                        (task.getException() as AuthException).errorCode
                    } else {
                        "none"
                    }
                    // Known error codes map to fixed user messages. Any other failure falls
                    // through to the message checks.
                    if (errorCode == "ERROR_CREDENTIAL_ALREADY_IN_USE") {
                        Toasts.error(
                            1, verification.activity,
                            "Nomor hp yang anda masukkan telah terhubung dengan akun pengguna yang lain, silahkan coba dengan nomor hp yang berbeda."
                        ).show()
                    } else if (errorCode == "ERROR_INVALID_VERIFICATION_CODE") {
                        Toasts.error(1, verification.activity, "Kode SMS salah atau telah kadaluarsa").show()
                    } else if (errorCode == "TOO_MANY_ATTEMPTS_TRY_LATER") {
                        Toasts.error(
                            1, verification.activity,
                            "Terlalu banyak percobaan pengiriman SMS, silahkan coba lagi nanti"
                        ).show()
                    } else if (task.getException() is AppException
                        && task.getException()!!.message == "User has already been linked to the given provider."
                    ) {
                        // When the number is already linked to this provider, the stored phone
                        // credential is used to sign in for the current user instead of showing an
                        // error.
                        val user = verification.auth.f
                        val instance = FirebaseAuth.getInstance(AppInstance.getInstance(user.appName))
                        val credential = primary as PhoneCredential
                        Checks.checkNotNull(credential)
                        // A clone of the credential from `primary` is sent, not the stored
                        // instance.
                        val copy = credential.clone() as PhoneCredential
                        // The same callback object serves as both the operation's callback and its
                        // listener.
                        val callback = AuthResultCallback(instance, 1)
                        val api = instance.e
                        // The operation is bound to the auth instance's app and current user
                        // before being prepared and executed.
                        val operation: AuthOperation = CredentialOperation(copy, 1)
                        operation.setApp(instance.a_3)
                        operation.user = user
                        operation.callback = callback
                        operation.listener = callback
                        // The sign-in result is routed back through a kind-4 CallbackHandler
                        // wrapping this handler.
                        api.execute(api.prepare(operation), operation).addOnCompleteListener(CallbackHandler(4, this))
                    } else if (task.getException()!!.message != null) {
                        // Any other failure with a message shows that message directly.
                        Toasts.error(1, verification.activity, task.getException()!!.message).show()
                    }
                }
                return
            }
        }
    }

    /**
     * Image load failures need no handling in this role.
     */
    override fun onError(e: Exception) {
    }

    /**
     * After an image loads into the badge in `secondary`, it tints icons from two known icon
     * locations white and removes the tint for any other URL.
     */
    override fun onSuccess() {
        val url = primary as String
        val startsWith = url.startsWith("https://storage1.shop.example/icon/")
        val badge: ImageView = secondary as ImageBadgeView
        // A URL matching neither prefix clears the filter, so a tint from an earlier load does not
        // remain.
        if (!startsWith && !url.startsWith("https://download.shop.example/icon/")) {
            badge.clearColorFilter()
            return
        }
        // Icons from either prefix get a white tint.
        badge.setColorFilter(Color.parseColor("#FFFFFF"))
    }

    /**
     * Collects this flow according to `kind`. Kind 17 runs a stored action before a chained flow,
     * kind 18 wraps the collector in a SkippingCollector, and every other kind wraps it in an
     * OwnedCollector that may end collection early.
     */
    override suspend fun invokeSuspend(collector: DataCollector<Any?>) {
        when (kind) {
            // The stored action emits through a checked collector bound to the current coroutine
            // context. The chained flow in `secondary` then collects with the original collector.
            17 -> {
                // Runs the stored action on a safe collector, then collects the upstream flow
                val context = coroutineContext
                JobChecks.ensureActive(context)
                // Only the action's emissions go through this wrapper. The chained flow receives
                // the raw collector.
                val safeCollector = SafeDataCollector(collector, context)
                try {
                    (primary as suspend (DataCollector<Any?>) -> Unit).invoke(safeCollector)
                } finally {
                    // Runs even when the action throws, so the wrapper's resources are released on
                    // every exit.
                    safeCollector.releaseIntercepted()
                }
                (secondary as ChainedFlow).invokeSuspend(collector)
            }
            // The upstream AppHandler in `primary` is collected through a wrapper that shares a
            // new Flag with the predicate in `secondary`.
            18 -> {
                // A fresh Flag per collection keeps state from leaking between separate
                // collections.
                val flag = Flag()
                val skipping = SkippingCollector(flag, collector, secondary as suspend (Any?) -> Boolean)
                (primary as AppHandler).invokeSuspend(skipping)
            }
            else -> {
                // Collection ends early when this collector aborts it
                val upstream = primary as AppHandler
                // The wrapper applies the predicate from `secondary` and forwards values to
                // `collector`.
                val owner = OwnedCollector(secondary as suspend (Any?) -> Boolean, collector)
                try {
                    upstream.invokeSuspend(owner)
                } catch (e: AbortException) {
                    // Identity comparison means only an abort raised by this owner ends collection
                    // quietly. Aborts from other nested collectors propagate.
                    if (e.collector !== owner) {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Kind 1 renders the target's simple class name followed by the added parameters. For example,
     * target class Foo with "id=5" and "n=x" gives "Foo{id=5, n=x}". Every other kind uses the
     * default text.
     */
    override fun toString(): String {
        when (kind) {
            1 -> {
                val builder = StringBuilder(100)
                // Uses the runtime class of the target, so subclasses print their own name.
                builder.append(secondary!!.javaClass.simpleName)
                builder.append('{')
                val params = primary as ArrayList<*>
                val size = params.size
                for (i in 0 until size) {
                    builder.append(params[i] as String)
                    // A separator is added after every parameter except the last, so an empty list
                    // gives "Foo{}".
                    if (i < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }
}
