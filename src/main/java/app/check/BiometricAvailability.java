package app.check;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.s_2;

import app.bluetooth.BluetoothPrinterConnection;
import app.bluetooth.PrinterItemClickListener;
import app.checkout.DiscountCalculator;
import app.checkout.ValueCallback2;
import app.checkout3.ActionClickListener2;
import app.checkout3.UpdateResultListener;
import app.core.DispatchRunnable;
import app.handlers.ViewClickHandler;
import app.toast.ToastUtils;
import app.util3.AppHelper;

import di.InstanceProvider;

import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.ArrayList;

/**
 * One object per kind; each method casts the fields to the types of its kind.
 * Built from an injector (new BiometricAvailability(new s_2(context))) it answers the device's
 * biometric check. Kind 2 shows a cart row's cashback, kinds 5, 6 and 22 ask for the Bluetooth
 * printer of a receipt, kind 27 checks for an app update or switches the fingerprint lock, and
 * kinds 18 and 21 are transport-runtime providers of app/di/ServiceComponentBuilder.
 */
public final class BiometricAvailability implements Runnable, ValueCallback2, InstanceProvider {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object text;
    public final Object host;
    // Kind 27: the update manager, and the store link with its activity for ViewClickHandler 24
    public Object updateManager;
    public Object target;
    public Object activity;

    public BiometricAvailability(s_2 injector) {
        this.kind = -1;
        this.owner = null;
        this.payload = null;
        this.text = null;
        this.host = injector.f;
    }

    public BiometricAvailability(Object owner, Object payload, Object text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.text = text;
        this.host = null;
    }

    public BiometricAvailability(Object owner, Object payload, Object text, int kind, boolean flag) {
        this(owner, payload, text, kind);
    }

    public BiometricAvailability(int kind, Object host) {
        this.kind = kind;
        this.owner = null;
        this.payload = null;
        this.text = null;
        this.host = host;
    }

    /**
     * BiometricManager.canAuthenticate() for the injector's context: 0 when a biometric can be
     * used.
     */
    public final int canAuthenticate() {
        return BiometricManager.from((Context) this.host).canAuthenticate();
    }

    public final int g() {
        return canAuthenticate();
    }

    /**
     * Kinds 18 and 21 would build the datatransport scheduler and runtime; that library is not
     * part of this app.
     */
    @Override
    public final Object get() {
        throw new UnsupportedOperationException("datatransport runtime is not available");
    }

    /**
     * Kind 2: the cashback of one cart row, shown under the row with the rule's caption.
     */
    @Override
    public final void onValueReady(String value, Boolean isValid) {
        TextView sizeText = (TextView) this.payload;
        if (isValid) {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(((DiscountCalculator) this.text).description + "\nCashback " + AppHelper.formatRupiah(value));
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }

    /**
     * Kinds 5, 6 and 22: lists the paired Bluetooth printers. The chosen one gets payload (the
     * printer description) with text (the receipt) through PrinterItemClickListener.
     */
    @Override
    public final void run() {
        Activity activity;
        switch (this.kind) {
            case 5:
                activity = ((DialogPrintStruk) this.owner).activity;
                break;
            case 6:
                activity = (Activity) ((DispatchRunnable) this.owner).target;
                break;
            default:
                activity = ((app.print.ActivityResultDelegate) ((DispatchRunnable) this.owner).target).activity;
        }
        if (activity.isFinishing()) {
            return;
        }
        ArrayList<BluetoothPrinterConnection> printers = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                BluetoothClass deviceClass = device.getBluetoothClass();
                // Imaging devices of class 1664 (printer) or 1536 (uncategorized imaging)
                if (deviceClass != null && deviceClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
                        && (deviceClass.getDeviceClass() == 1664 || deviceClass.getDeviceClass() == 1536)) {
                    BluetoothPrinterConnection printer = new BluetoothPrinterConnection();
                    printer.device = device;
                    printers.add(printer);
                    names.add(device.getName());
                }
            }
        }
        if (printers.isEmpty()) {
            ToastUtils.error(1, activity, "Tidak ada printer bluetooth yang terhubung, hubungkan printer di pengaturan bluetooth").show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Pilih printer")
                .setItems(names.toArray(new String[0]), new PrinterItemClickListener(this, printers))
                .show();
    }

    /**
     * Kind 27, settings: installed from Play, the Play in-app update is asked for and
     * UpdateResultListener starts it. Otherwise the store page is offered.
     */
    public final void start() {
        Activity activity = (Activity) this.host;
        if (activity.getSharedPreferences("settings", 0).getInt("store_install", 1) == 1) {
            AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
            this.updateManager = manager;
            manager.getAppUpdateInfo().addOnSuccessListener(new UpdateResultListener(this));
            return;
        }
        this.activity = activity;
        this.target = "market://details?id=" + activity.getPackageName();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Cek update aplikasi")
                .setMessage("Silahkan cek versi terbaru aplikasi di Play Store.")
                .setPositiveButton("Buka Play Store", null)
                .setNegativeButton("Tutup", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ViewClickHandler(24, this));
    }

    /**
     * Kind 27, custom page menu: turns the fingerprint lock on or off. It needs a PIN and a device
     * that can use a biometric. Closing the dialog also closes the custom page.
     */
    public final void startFingerprintRegistration() {
        Activity activity = (Activity) this.host;
        SharedPreferences settings = activity.getSharedPreferences("settings", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setNegativeButton("Tutup", null);
        boolean canToggle = false;
        if (BiometricManager.from(activity).canAuthenticate() != 0) {
            AppHelper.setFingerprintEnabled(activity, false);
            builder.setMessage("Perangkat anda tidak memiliki fingerprint, fitur ini tidak dapat diaktifkan.");
        } else if (!settings.getBoolean("pin_status", false)) {
            builder.setMessage("Buat PIN terlebih dulu melalui menu Pengaturan PIN untuk menggunakan fingerprint lock.");
        } else {
            canToggle = true;
            boolean enabled = settings.getBoolean("fingerprint", false);
            builder.setTitle(enabled ? "Matikan Fingerprint" : "Aktifkan Fingerprint")
                    .setMessage(enabled ? "Apa anda yakin ingin mematikan fingerprint lock?" : "Aktifkan fingerprint lock pada saat membuka aplikasi?")
                    .setPositiveButton(enabled ? "Matikan Fingerprint" : "Aktifkan Fingerprint", null);
        }
        AlertDialog dialog = builder.show();
        Button close = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        close.setOnClickListener(new ActionClickListener2(this, 3, dialog));
        if (canToggle) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                boolean enable = !settings.getBoolean("fingerprint", false);
                AppHelper.setFingerprintEnabled(activity, enable);
                ToastUtils.success(1, activity, enable ? "Fingerprint telah diaktifkan" : "Fingerprint telah dimatikan").show();
                close.performClick();
            });
        }
    }
}
