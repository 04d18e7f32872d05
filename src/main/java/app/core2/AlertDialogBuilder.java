/*
 * Collects alert-dialog settings, partly in the shared params object and partly in private fields,
 * and create() turns them into one AppCompat dialog. Title, message and icon each come from the
 * first set value among several alias fields. The positive button comes from params, while the
 * negative and neutral buttons come from private fields. A list comes from setItems or else from
 * the adapter in params, and is shown in a plain ListView that becomes the dialog's view.
 * Separately, encodeImage turns a bitmap into a hex-encoded raster print command.
 */
package app.core2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import dialog.AlertDialog;

/**
 * AppCompat's AlertDialog.Builder as the app uses it: callers write the title, message, icon and
 * cancelable flag straight into params (also reachable as myParams) and set buttons and items
 * through the builder; create() makes an AppCompat alert dialog from all of it.
 */
public class AlertDialogBuilder {
    public final AlertParams params;
    /**
     * The same instance as params, so writes through either name are seen by create().
     */
    public final AlertParams myParams;
    private final int theme;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence neutralText;
    private DialogInterface.OnClickListener neutralListener;
    private CharSequence[] items;
    private DialogInterface.OnClickListener itemsListener;

    public AlertDialogBuilder(Context context, int theme) {
        this.params = new AlertParams(context);
        this.myParams = this.params;
        this.theme = theme;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Kept in params rather than in private fields, so create() reads the positive button from
        // params like any value a caller wrote there directly.
        params.h = text;
        params.i = listener;
        return this;
    }

    /** The single (positive) button. */
    public AlertDialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        neutralText = text;
        neutralListener = listener;
        return this;
    }

    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemsListener = listener;
        return this;
    }

    public AlertDialog create() {
        final AlertDialog dialog = new AlertDialog(params.a, theme);
        // Fallback order is e, then title, then mTitle: the first non-null wins, and if all three
        // are null no title is set.
        CharSequence title = first(params.e, params.title, params.mTitle);
        if (title != null) {
            dialog.setTitle(title);
        }
        CharSequence message = first(params.g, params.message, params.mMessage);
        if (message != null) {
            dialog.setMessage(message);
        }
        // Same first-set order for the icon: c, icon, iconId, then mIconId; 0 counts as unset, so
        // a resource id of 0 is never applied.
        int icon = params.c != 0 ? params.c : params.icon != 0 ? params.icon : params.iconId != 0 ? params.iconId : params.mIconId;
        if (icon != 0) {
            dialog.setIcon(icon);
        }
        if (params.h != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.h, params.i);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        if (neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
        }
        ListAdapter adapter = params.r;
        DialogInterface.OnClickListener listener = params.s;
        // setItems overrides any adapter and listener taken from params; its items use the
        // platform select_dialog_item row layout.
        if (items != null) {
            adapter = new ArrayAdapter<>(params.a, android.R.layout.select_dialog_item, items);
            listener = itemsListener;
        }
        if (adapter != null) {
            final ListView list = new ListView(params.a);
            final DialogInterface.OnClickListener clickListener = listener;
            final boolean singleChoice = params.u;
            list.setAdapter(adapter);
            if (singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // Only a preselected position of 0 or more is checked and scrolled to; -1 leaves
                // nothing checked.
                if (params.v > -1) {
                    list.setItemChecked(params.v, true);
                    list.setSelection(params.v);
                }
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (clickListener != null) {
                    clickListener.onClick(dialog, position);
                }
                // A single-choice list stays open after a click; any other list dismisses the
                // dialog after the listener has run.
                if (!singleChoice) {
                    dialog.dismiss();
                }
            });
            dialog.setView(list);
            dialog.listView = list;
        }
        // cancelable and mCancelable start true, so clearing any one of the three flags makes the
        // dialog non-cancelable.
        boolean cancelable = params.n && params.cancelable && params.mCancelable;
        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnDismissListener(params.o);
        return dialog;
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /** Widest image, in dots, of a 58 mm receipt printer at 203 dpi. */
    private static final int PRINTER_WIDTH_DOTS = 384;

    /**
     * ESC/POS raster image (GS v 0) of the bitmap as hexadecimal text, for a "[C]<img>...</img>"
     * print line: scaled down to the printer's width when wider, a dot printed where any colour
     * channel is below 160.
     */
    public static String encodeImage(Object printer, Bitmap bitmap) {
        // Only bitmaps wider than the printer are scaled, keeping the aspect ratio; e.g. 768x400
        // becomes 384x200.
        if (bitmap.getWidth() > PRINTER_WIDTH_DOTS) {
            int height = Math.round((float) bitmap.getHeight() * PRINTER_WIDTH_DOTS / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, PRINTER_WIDTH_DOTS, height, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Eight dots per byte, rounded up: width 100 needs 13 bytes per row, and the last 4 bits
        // of each row stay 0.
        int bytesByLine = (width + 7) / 8;
        // An 8-byte header followed by one byte per 8 dots of every row.
        byte[] bytes = new byte[8 + bytesByLine * height];
        bytes[0] = 0x1D;
        bytes[1] = 0x76;
        bytes[2] = 0x30;
        bytes[3] = 0x00;
        // The width in bytes and the height in dots are written as two-byte little-endian values,
        // low byte first; e.g. height 300 gives 44, then 1.
        bytes[4] = (byte) (bytesByLine % 256);
        bytes[5] = (byte) (bytesByLine / 256);
        bytes[6] = (byte) (height % 256);
        bytes[7] = (byte) (height / 256);
        int i = 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x += 8) {
                int b = 0;
                for (int k = 0; k < 8 && x + k < width; k++) {
                    int color = bitmap.getPixel(x + k, y);
                    // A dot is set when any of red, green or blue is below 160; alpha is not read.
                    if (((color >> 16) & 255) < 160 || ((color >> 8) & 255) < 160 || (color & 255) < 160) {
                        // The leftmost of the 8 pixels goes to the highest bit.
                        b |= 1 << (7 - k);
                    }
                }
                bytes[i++] = (byte) b;
            }
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            // Masking turns each byte into 0–255, so a byte such as 0x80 prints as the two digits
            // 80.
            hex.append(String.format("%02x", value & 0xFF));
        }
        return hex.toString();
    }

    private static CharSequence first(CharSequence a, CharSequence b, CharSequence c) {
        // Returns c, which may itself be null, when a and b are both null.
        return a != null ? a : b != null ? b : c;
    }
}
