package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.tagged.AuthApi
import bytes.ByteStrings
import app.check.Preconditions
import co.zalnevex.AKUN.CHAT.ChatActivity
import co.zalnevex.AUTH.KostumLoginActivity
import co.zalnevex.DASHBOARD.Dashboard_New
import co.zalnevex.KategoriActivity
import co.zalnevex.KontakActivity
import co.zalnevex.KostumPage
import co.zalnevex.NOTIFIKASI.NotifikasiActivity
import co.zalnevex.R
import color.ColorUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import hashing.HashValue
import app.util3.AppHelper
import okhttp3.Protocol
import keys.NamedKey
import metadata.FontMetadata
import org.json.JSONObject
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import results.AuthResults
import signin.SignInOutcome
import store.SuspendAction
import task.SignInResult
import ui.CancelListener
import widget.TooltipHelper
import widget.ViewTooltips
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.security.cert.X509Certificate

/** Non-instantiable utility container for general-purpose helpers (fonts, intents, prefs, theme). */
abstract class AppUtils {

  companion object {
    /** Returns the base64-encoded SHA-256 hash of the public key from an X509 certificate, with a sha256/ prefix. */
    @JvmStatic
    fun publicKeyHashText(cert: X509Certificate): String {
      val h = publicKeyHash(cert)
      // Builds the "sha256/" followed by base64 pin string from the hash of the encoded public
      // key.
      return "sha256/" + h.base64()
    }

    /** Returns the SHA-256 hash of the public key encoding from the given X509 certificate. */
    @JvmStatic
    fun publicKeyHash(cert: X509Certificate): HashValue {
      return ByteStrings.toByteString(cert.publicKey.encoded).digest("SHA-256")
    }

    /** Creates a NamedKey value holding the given key string. */
    @JvmStatic
    fun fromName(key: String): NamedKey {
      return NamedKey(key)
    }

    /**
     * Runs [action] to collect items, then runs every collected item in order.
     * If any item throws, the first exception is rethrown after all items ran, with any
     * later exceptions added as suppressed.
     */
    @JvmStatic
    suspend fun collectItems(
      items: List<suspend () -> Unit>,
      action: SuspendAction,
    ) {
      val queue = mutableListOf<suspend () -> Unit>()
      // Only what the update block adds to the queue is run, and it runs after the update returns.
      action.update { queue.addAll(items) }
      var firstError: Throwable? = null
      // Every item runs even after an earlier one throws. The loop never stops early.
      for (activated in queue) {
        try {
          activated()
        } catch (error: Throwable) {
          if (firstError == null) {
            firstError = error
          } else {
            // Later failures are attached to the first one, so one throw at the end reports all of
            // them.
            firstError.addSuppressed(error)
          }
        }
      }
      if (firstError != null) {
        throw firstError
      }
    }

    /** Throws NullPointerException with the given message when [value] is null; otherwise returns normally. */
    @JvmStatic
    fun requireNotNull(
      value: Any?,
      message: String,
    ) {
      if (value == null) {
        throw NullPointerException(message)
      }
    }

    /** Deserializes a parcelable value from the given byte array using the provided Parcelable.Creator. */
    @JvmStatic
    fun unmarshal(
      data: ByteArray,
      creator: Parcelable.Creator<*>,
    ): SafeParcelable {
      Preconditions.checkNotNull(creator)
      val parcel = Parcel.obtain()
      parcel.unmarshall(data, 0, data.size)
      // unmarshall leaves the position at the end of the data, and createFromParcel reads from the
      // current position, so it has to be rewound to 0 first.
      parcel.setDataPosition(0)
      val result = creator.createFromParcel(parcel) as SafeParcelable
      // The parcel is recycled only after the value has been fully read from it.
      parcel.recycle()
      return result
    }

    /** Parses a short protocol identifier string into the corresponding Protocol enum value, or throws IOException. */
    @JvmStatic
    @Throws(IOException::class)
    fun parseProtocol(name: String): Protocol =
      when {
        name == "http/1.0" -> Protocol.HTTP_1_0
        name == "http/1.1" -> Protocol.HTTP_1_1
        name == "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
        name == "h2" -> Protocol.HTTP_2
        name == "spdy/3.1" -> Protocol.SPDY_3
        // Matching is exact and case-sensitive. Only "quic" reaches the last branch, and any other
        // unlisted name throws.
        name != "quic" -> throw IOException("Unexpected protocol: " + name)
        else -> Protocol.QUIC
      }

    /** Resolves a theme attribute [attrResId] from the view's context and returns its integer value. */
    @JvmStatic
    fun resolveThemeAttr(
      forView: View,
      attrResId: Int,
    ): Int {
      val context = forView.context
      val viewName = forView.javaClass.canonicalName
      return requireThemeValue(attrResId, context, viewName)
    }

    /** Returns whether the dashboard header should be hidden based on shared preferences ("hide_header" key). */
    @JvmStatic
    fun isHideHeader(activity: Dashboard_New): Boolean? {
      val prefs = activity.getSharedPreferences("brand", 0)
      return try {
        // The resource string only picks the default for when "hide_header" was never saved. Any
        // exception is reported and gives false.
        if (activity.getString(R.string.hide_header) == "true") {
          prefs.getBoolean("hide_header", true)
        } else {
          prefs.getBoolean("hide_header", false)
        }
      } catch (e: Exception) {
        AppHelper.reportError(null, e, null)
        false
      }
    }

    /** Returns the saved login HTML string from shared preferences. */
    @JvmStatic
    fun getLoginHtml(activity: KostumLoginActivity): String? {
      val prefs = activity.getSharedPreferences("brand", 0)
      return try {
        prefs.getString("login_html", null)
      } catch (e: Exception) {
        AppHelper.reportError(null, e, null)
        null
      }
    }

    /** Extracts and parses sign-in result data from the activity result intent into a SignInResult. */
    @JvmStatic
    fun parseSignInResult(data: Intent?): SignInResult {
      val sdkError = AuthApi.api
      val fallbackStatus = Status.RESULT_INTERNAL_ERROR
      // A null intent gets the fallback status and no account, so it always ends as a failure.
      val outcome = if (data == null) {
        SignInOutcome(null, fallbackStatus)
      } else {
        var status = data.getParcelableExtra("googleSignInStatus") as Status?
        val account = data.getParcelableExtra("googleSignInAccount") as GoogleSignInAccount?
        if (account != null) {
          SignInOutcome(account, Status.RESULT_SUCCESS)
        } else {
          if (status == null) {
            status = fallbackStatus
          }
          SignInOutcome(null, status)
        }
      }
      // Any result without an account is a failure, even when a status was found.
      return if (outcome.status.statusCode > 0 || outcome.account == null) {
        AuthResults.failure(Preconditions.toApiException(outcome.status))
      } else {
        AuthResults.success(outcome.account)
      }
    }

    /** Returns an icon text value for the given key from the brand shared preferences "teks_icon" JSON object, or null. */
    @JvmStatic
    fun getTeksIconValue(
      context: Context,
      key: String,
    ): String? {
      try {
        val prefs = context.getSharedPreferences("brand", 0)
        // Because of this null check, the fallback JSON below is used only if the value disappears
        // between the two reads. Malformed JSON is reported and yields null.
        if (prefs.getString("teks_icon", null) != null) {
          val json = JSONObject(prefs.getString("teks_icon", "{\"status\":\"none\"}"))
          if (json.has(key)) {
            return json.optString(key)
          }
        }
      } catch (e: Exception) {
        AppHelper.reportError(null, e, null)
      }
      return null
    }

    /** Returns the full icon text JSON object stored in shared preferences ("teks_icon" key), or null. */
    @JvmStatic
    fun getTeksIconJson(fragment: FragmentActivity): JSONObject? {
      try {
        val prefs = fragment.getSharedPreferences("brand", 0)
        if (prefs.getString("teks_icon", null) != null) {
          return JSONObject(prefs.getString("teks_icon", "{\"status\":\"none\"}"))
        }
      } catch (e: Exception) {
        AppHelper.reportError(null, e, null)
      }
      return null
    }

    /** Returns the app layout type from shared preferences, defaulting based on the framework default view setting. */
    @JvmStatic
    fun getKerangkaType(fragment: FragmentActivity): Int? {
      val prefs = fragment.getSharedPreferences("brand", 0)
      return try {
        // The default is 0 when the framework string is "xxxdefaultview" or "0", otherwise 1.
        // Exceptions are reported and give 0.
        if (fragment.getString(R.string.app_default_view_framework) == "xxxdefaultview" ||
          fragment.getString(R.string.app_default_view_framework) == "0"
        ) {
          prefs.getInt("tipe_kerangka", 0)
        } else {
          prefs.getInt("tipe_kerangka", 1)
        }
      } catch (e: Exception) {
        AppHelper.reportError(null, e, null)
        0
      }
    }

    /** Returns the JSON object stored under the given key in the ulasan JSON from shared preferences, or null. */
    @JvmStatic
    fun getUlasanObject(activity: Activity, key: String): JSONObject? {
      try {
        val prefs = activity.getSharedPreferences("brand", 0)
        if (prefs.getString("ulasan", null) != null) {
          val json = JSONObject(prefs.getString("ulasan", "{\"status\":\"none\"}"))
          if (json.has(key)) {
            // A value under the key that isn't a JSON object throws, and that is reported and
            // gives null.
            return json.getJSONObject(key)
          }
        }
      } catch (e: Exception) {
        AppHelper.reportError(null, e, null)
      }
      return null
    }

    /** Parses notification extras from the intent and routes to the appropriate target activity, marking it as handled. */
    @JvmStatic
    fun routeNotification(activity: Dashboard_New, intent: Intent?): Unit {
      if (intent != null && intent.getExtras() != null) {
        val extras = intent.getExtras()
        // Routing happens only when "kategori" is non-empty and the intent isn't already marked as
        // routed.
        if (!TextUtils.isEmpty(extras!!.getString("kategori")) &&
          !extras!!.getBoolean("notif_sudah_dirouting", false)
        ) {
          // The flag is written back onto the intent, so handling the same intent again is skipped
          // by the check above.
          intent!!.putExtra("notif_sudah_dirouting", true)
          // "tipe_tujuan" must be present, because a missing value throws NullPointerException
          // here.
          val targetIntent = buildNotificationIntent(activity, extras!!.getString("tipe_tujuan")!!, extras!!.getString("tujuan"), extras!!.getString("judul"), extras!!.getString("isi"))
          // Types such as "none" have no target activity.
          if (targetIntent != null) {
            targetIntent.addFlags(603979776)
            activity.startActivity(targetIntent)
          }
        }
      }
    }

    /** Returns whether the onboarding flow has been marked as completed in shared preferences ("oboard_status" key). */
    @JvmStatic
    fun isOnboardingDone(activity: Dashboard_New): Boolean {
      val prefs = activity.getSharedPreferences("brand", 0)
      return prefs.getBoolean("oboard_status", false)
    }

    /** Blends a color at the given alpha fraction over a background color and returns the resulting color. */
    @JvmStatic
    fun blendColorAlpha(
      alpha: Float,
      background: Int,
      foreground: Int,
    ): Int {
      // Alpha scales the foreground's own alpha. For example, 0.5 over an alpha of 255 rounds to
      // 128, and that color is then composited over the background.
      val adjustedForeground = ColorUtils.withAlpha(foreground, Math.round(alpha * Color.alpha(foreground)))
      return ColorUtils.compositeColors(adjustedForeground, background)
    }

    /** Interleaves two strings character-by-character, throwing unless the first is as long as the second or one longer. */
    @JvmStatic
    fun interleave(
      first: String,
      second: String,
    ): String {
      val diff = first.length - second.length
      // The first string must be equal in length to the second or one longer. For example, "abc"
      // and "xy" give "axbyc", and "ab" and "xy" give "axby".
      if (diff < 0 || diff > 1) {
        throw IllegalArgumentException("Invalid input received")
      }
      val sb = StringBuilder(first.length + second.length)
      for (i in first.indices) {
        sb.append(first[i])
        if (i < second.length) {
          sb.append(second[i])
        }
      }
      return sb.toString()
    }

    /** Constructs an Intent targeting the appropriate activity for the given notification type and parameters. */
    @JvmStatic
    fun buildNotificationIntent(
      context: Context,
      notifType: String,
      targetId: String?,
      title: String?,
      body: String?,
    ): Intent? =
      when (notifType) {
        "barang" -> {
          val intent = AppHelper.getProductDetailIntent(context)
          intent.putExtra("id_barang", targetId)
          intent
        }
        "transaksi" -> {
          val intent = AppHelper.getDetailTransaksiIntent(context)
          intent.putExtra("nomor_pembayaran", targetId)
          intent
        }
        "pesan" -> {
          val intent = Intent(context, ChatActivity::class.java)
          intent.putExtra("id_barang", targetId)
          intent
        }
        "kategori" -> {
          val intent = Intent(context, KategoriActivity::class.java)
          intent.putExtra("id_kategori", targetId)
          intent
        }
        "kostum" -> {
          val intent = Intent(context, KostumPage::class.java)
          intent.putExtra("id_page", targetId)
          intent
        }
        "url" -> {
          // Same target as "kostum", differing only by the "url" extra.
          val intent = Intent(context, KostumPage::class.java)
          intent.putExtra("id_page", targetId)
          intent.putExtra("url", true)
          intent
        }
        "text" -> {
          val intent = Intent(context, NotifikasiActivity::class.java)
          // Title, body and target are added only when both title and body are non-null. Otherwise
          // the intent is returned without extras.
          if (title != null && body != null) {
            intent.putExtra("judul", title)
            intent.putExtra("isi", body)
            intent.putExtra("tujuan", targetId)
            intent
          } else {
            intent
          }
        }
        "kontak" -> {
          val intent = Intent(context, KontakActivity::class.java)
          intent.putExtra("id_barang", targetId)
          intent
        }
        "none" -> null
        else -> null
      }

    /** Reads the metadata root table from a font file's table directory, or throws IOException when none is found. */
    @JvmStatic
    @Throws(IOException::class)
    fun readMetadata(buffer: MappedByteBuffer): FontMetadata {
      // Work on a duplicate so the caller's buffer keeps its own position. The byte order is set
      // explicitly because every read below depends on it.
      val data = buffer.duplicate()
      data.order(ByteOrder.BIG_ENDIAN)
      (data as Buffer).position(data.position() + 4)
      // Masked to unsigned, so the count is 0..65535 rather than negative.
      val tableCount = data.short.toInt() and 0xffff
      // A count above 100 is rejected before looping, so a bad header can't make the loop walk far
      // past the directory.
      if (tableCount > 100) {
        throw IOException("Cannot read metadata.")
      }
      (data as Buffer).position(data.position() + 6)
      var tableOffset = -1L
      for (i in 0 until tableCount) {
        val tag = data.int
        (data as Buffer).position(data.position() + 4)
        // Masked to read the offset as unsigned 32-bit, so values above Int.MAX_VALUE stay
        // positive.
        val offset = data.int.toLong() and 0xffffffffL
        (data as Buffer).position(data.position() + 4)
        if (1835365473 == tag) {
          tableOffset = offset
          break
        }
      }
      if (tableOffset != -1L) {
        // This moves from the end of the directory to the table's absolute offset. If no entry
        // matched, the method falls through to the throw.
        val skip = (tableOffset - data.position()).toInt()
        (data as Buffer).position(data.position() + skip)
        (data as Buffer).position(data.position() + 12)
        val groupCount = data.int.toLong() and 0xffffffffL
        var index = 0
        // Each record is 12 bytes (tag, offset, one ignored int). Records with any other tag are
        // skipped, and running out of records ends at the throw below.
        while (index < groupCount) {
          val tag = data.int
          val offset = data.int.toLong() and 0xffffffffL
          data.int
          if (1164798569 != tag && 1701669481 != tag) {
            index++
            continue
          }
          (data as Buffer).position((offset + tableOffset).toInt())
          val result = FontMetadata()
          // The table directory is big-endian, but everything from here on is read little-endian.
          // The same buffer is kept in the result, so it stays little-endian.
          data.order(ByteOrder.LITTLE_ENDIAN)
          // The root offset is read without moving the position and is relative to it, so position
          // 40 holding 24 gives a root at 64.
          val rootOffset = data.getInt(data.position())
          val root = data.position() + rootOffset
          result.buffer = data
          result.position = root
          // The vtable start is the root position minus the signed int stored at the root. For
          // example, root 100 holding 20 gives a vtable at 80, and a negative value puts it after
          // the root.
          val vtableStart = root - data.getInt(root)
          result.vtableStart = vtableStart
          result.vtableSize = (result.buffer as ByteBuffer).getShort(vtableStart).toInt()
          return result
        }
      }
      throw IOException("Cannot read metadata.")
    }

    /** Resolves the given theme attribute into a TypedValue, or returns null when the theme does not define it. */
    @JvmStatic
    fun resolveTypedValue(context: Context, attrResId: Int): TypedValue? {
      val value = TypedValue()
      // References are resolved, so the returned value holds the final data rather than a
      // reference.
      if (context.theme.resolveAttribute(attrResId, value, true)) {
        return value
      }
      return null
    }

    /** Returns the data of the given theme attribute, throwing IllegalArgumentException when the theme lacks it. */
    @JvmStatic
    fun requireThemeValue(
      attrResId: Int,
      context: Context,
      viewName: String?,
    ): Int {
      val value = resolveTypedValue(context, attrResId)
      if (value == null) {
        throw IllegalArgumentException(
          String.format(
            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
            viewName,
            context.resources.getResourceName(attrResId),
          ),
        )
      }
      return value.data
    }

    /** Persists the bottom navigation value to shared preferences. */
    @JvmStatic
    fun saveBottomNav(
      activity: Dashboard_New,
      bottomNav: String,
    ) {
      val editor = activity.getSharedPreferences("brand", 0).edit()
      editor.putString("navigasi_bawah", bottomNav)
      editor.apply()
    }

    /** Saves loyalty points settings (status, name, conversion settings) from the given JSON response. */
    @JvmStatic
    fun savePoinSettings(
      listener: CancelListener,
      json: JSONObject,
    ) {
      val prefs = listener.getSharedPreferences("brand", 0)
      val editor = prefs.edit()
      // True only for the exact value "aktif". A missing field gives false.
      editor.putBoolean("status_poin", json.optString("status_client") == "aktif")
      editor.putString("nama_poin", json.optString("nama_poin", "Poin"))
      if (json.has("convert_saldo")) {
        editor.putString("convert_saldo", json.optString("convert_saldo", "{}"))
      } else {
        // Removed when the response has no "convert_saldo", so an earlier value doesn't linger.
        editor.remove("convert_saldo")
      }
      editor.apply()
    }

    /** Persists the layout type and header visibility setting to shared preferences. */
    @JvmStatic
    fun saveKerangkaSettings(
      activity: Dashboard_New,
      layoutType: Int,
      hideHeader: Boolean,
    ) {
      val prefs = activity.getSharedPreferences("brand", 0)
      val editor = prefs.edit()
      // Layout type 1 is stored only while the header is shown, and every other case stores 0. For
      // example, (1, true) stores 0 and (2, false) stores 0.
      if (layoutType == 1 && !hideHeader) {
        editor.putInt("tipe_kerangka", layoutType)
      } else {
        editor.putInt("tipe_kerangka", 0)
      }
      editor.putBoolean("hide_header", hideHeader)
      editor.apply()
    }

    /** Sets a tooltip on the view, delegating to ViewTooltips (API 26+) or showing an app tooltip for older APIs. */
    @JvmStatic
    fun setTooltipText(
      targetView: View,
      tooltipText: CharSequence?,
    ) {
      // From API 26 on, the view handles tooltips through ViewTooltips, and none of the fallback
      // below runs.
      if (Build.VERSION.SDK_INT >= 26) {
        ViewTooltips.setTooltipText(targetView, tooltipText)
        return
      }

      val current = TooltipHelper.currentTooltip
      // A tooltip already showing for this view is dismissed before the text changes.
      if (current != null && current.anchorView == targetView) {
        TooltipHelper.setCurrent(null)
      }

      // Empty or null text removes the long-click and hover listeners and cancels a pending
      // tooltip for this view.
      if (TextUtils.isEmpty(tooltipText)) {
        val pending = TooltipHelper.pendingTooltip
        if (pending != null && pending.anchorView == targetView) {
          pending.cancelPending()
        }
        targetView.setOnLongClickListener(null)
        targetView.setLongClickable(false)
        targetView.setOnHoverListener(null)
      } else {
        TooltipHelper(targetView, tooltipText!!)
      }
    }

    /** Saves the withdraw status under the given key suffix based on the JSON response URL. */
    @JvmStatic
    fun saveWithdrawStatus(
      activity: Dashboard_New,
      json: JSONObject,
      providerType: String,
    ) {
      val prefs = activity.getSharedPreferences("settings", 0)
      val editor = prefs.edit()
      // If the URL contains any of the three names, both this provider's flag and "allow_wd" are
      // cleared. Otherwise only the provider flag is set, and "allow_wd" is left as it was. This
      // writes to "settings", not "brand".
      if (json.optString("url").contains("ipaymu") || json.optString("url").contains("xendit") ||
        json.optString("url").contains("tripay")) {
        editor.putBoolean("wd_status_$providerType", false)
        editor.putBoolean("allow_wd", false)
      } else {
        editor.putBoolean("wd_status_$providerType", true)
      }
      editor.apply()
    }
  }

  /** Writes one frame; implemented by subclasses. */
  @Throws(IOException::class)
  abstract fun writeFrame(id: Int, flags: Int, data: ByteArray)
}
