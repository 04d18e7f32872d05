package app.util3;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.bluetooth.BluetoothPrinterConnection;
import app.bluetooth.PrinterItemClickListener;
import app.check.BiometricAvailability;

import com.google.android.material.resources.TextAppearanceFontCallback;

import java.util.ArrayList;
import java.util.Set;

import kotlin.ResultKt;

import toast.ToastUtils;

/**
 * Three outlined helpers under one name: the font-load callback base of the chip text (Material's
 * TextAppearanceFontCallback), the result check of the coroutine helpers, and the receipt
 * printer picker.
 */
public abstract class ActivityHelper extends TextAppearanceFontCallback {

    /** The argument is not used. */
    public ActivityHelper(int kind) {
    }

    /** Throws the failure that a kotlin Result holds; any other value passes. */
    public static void checkNotNull(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * Lets the user pick one of the paired Bluetooth printers and hands it, with the print job
     * (holder), to PrinterItemClickListener. From Android 12 the Bluetooth permissions are asked
     * for first; the user taps print again once they are granted.
     */
    public static void runOnActivity(Activity activity, BiometricAvailability holder) {
        if (Build.VERSION.SDK_INT > 30 && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 1);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            ToastUtils.warning(1, activity, "Silahkan aktifkan bluetooth terlebih dulu").show();
            return;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices == null || devices.isEmpty()) {
            ToastUtils.warning(1, activity, "Tidak ada printer bluetooth yang terhubung").show();
            return;
        }
        ArrayList<BluetoothPrinterConnection> printers = new ArrayList<>();
        String[] names = new String[devices.size()];
        for (BluetoothDevice device : devices) {
            BluetoothPrinterConnection printer = new BluetoothPrinterConnection();
            printer.device = device;
            names[printers.size()] = device.getName() != null ? device.getName() : device.getAddress();
            printers.add(printer);
        }
        new AlertDialog.Builder(activity)
                .setTitle("Pilih printer")
                .setItems(names, new PrinterItemClickListener(holder, printers))
                .show();
    }

    public static void runTask(Activity activity, BiometricAvailability holder) {
        runOnActivity(activity, holder);
    }
}
