/*
 * Writes a date picked in a DatePickerDialog back into a text field of the owning screen, using
 * that screen's own dateFormat. kind picks the screen: 0 fills KonfirmasiPembayaran's tanggal
 * field, and any other value fills InformasiUser's tanggalLahirInput.
 */
package app.checkout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import co.zalnevex.AKUN.InformasiUser;
import co.zalnevex.KONFIRMASI.KonfirmasiPembayaran;

import base.BaseActivity;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final BaseActivity owner;
    public final int kind;
    public DateSetListener(BaseActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        BaseActivity activity;
        // owner must be the screen type that matches kind; otherwise the cast below throws
        // ClassCastException.
        switch (kind) {
            case 0:
                // getInstance starts from the current moment, so set replaces only year, month and
                // day and keeps the time of day; month stays zero-based as both DatePicker and
                // Calendar use it.
                Calendar calendar = Calendar.getInstance();
                activity = this.owner;
                calendar.set(year, month, dayOfMonth);
                KonfirmasiPembayaran screen = (KonfirmasiPembayaran) activity;
                screen.tanggal.setText(screen.dateFormat.format(calendar.getTime()));
                break;
            default:
                Calendar cal2 = Calendar.getInstance();
                activity = this.owner;
                cal2.set(year, month, dayOfMonth);
                InformasiUser screen2 = (InformasiUser) activity;
                screen2.tanggalLahirInput.setText(screen2.dateFormat.format(cal2.getTime()));
                break;
        }
    }
}
