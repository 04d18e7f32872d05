/*
 * Handles a choice in a printer dialog. The index which selects a BluetoothPrinterConnection from
 * items, and holder.kind decides which activity and callback the new PrintTask gets. In each case
 * the ImageBuilder in holder.payload receives the current contents of holder.text and is then run
 * by that task on the chosen connection. Kind 5 uses the DialogPrintStruk's activity with an
 * ActionHandlerImpl. Kind 6 uses the KostumCetakStruk held by a DispatchRunnable with
 * PrintCallback mode 0. Every other kind goes through an ActivityResultDelegate with mode 1.
 */
package app.bluetooth;

import app.core.DispatchRunnable;

import android.app.Activity;
import android.content.DialogInterface;

import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumCetakStruk;

import app.print.ActivityResultDelegate;

import receipt.ActionHandlerImpl;

import app.printing.ImageBuilder;
import app.printing.PrintTask;

import app.callback.PrintCallback;

import app.check.BiometricAvailability;

import java.util.ArrayList;

public final class PrinterItemClickListener implements DialogInterface.OnClickListener {
    public final BiometricAvailability holder;
    /**
     * Entries must be BluetoothPrinterConnection objects in the order the dialog shows them, or
     * the cast in onClick fails.
     */
    public final ArrayList items;

    public PrinterItemClickListener(BiometricAvailability holder, ArrayList items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BiometricAvailability holder = (BiometricAvailability) this.holder;
        BluetoothPrinterConnection bluetoothPrinterConnection = (BluetoothPrinterConnection) this.items.get(which);
        switch (holder.kind) {
            case 5: {
                DialogPrintStruk fragment = (DialogPrintStruk) holder.owner;
                PrintTask task = new PrintTask(fragment.activity, bluetoothPrinterConnection, new ActionHandlerImpl());
                ImageBuilder printer = (ImageBuilder) holder.payload;
                // The text is copied just before execution, so the builder prints whatever has
                // been added to holder.text up to this click.
                printer.setText(((StringBuilder) holder.text).toString());
                task.execute(new ImageBuilder[]{printer});
                break;
            }
            case 6: {
                DispatchRunnable task2 = (DispatchRunnable) holder.owner;
                PrintTask task3 = new PrintTask(((KostumCetakStruk) task2.target), bluetoothPrinterConnection, new PrintCallback(holder, 0));
                ImageBuilder printer = (ImageBuilder) holder.payload;
                printer.setText(((StringBuilder) holder.text).toString());
                task3.execute(new ImageBuilder[]{printer});
                break;
            }
            // Every kind other than 5 and 6 arrives here, so holder.owner must then be a
            // DispatchRunnable whose target is an ActivityResultDelegate.
            default: {
                DispatchRunnable task4 = (DispatchRunnable) holder.owner;
                ActivityResultDelegate task5 = (ActivityResultDelegate) task4.target;
                PrintTask task6 = new PrintTask((Activity) task5.activity, bluetoothPrinterConnection, new PrintCallback(holder, 1));
                ImageBuilder printer = (ImageBuilder) holder.payload;
                printer.setText(((StringBuilder) holder.text).toString());
                task6.execute(new ImageBuilder[]{printer});
                break;
            }
        }
    }
}
