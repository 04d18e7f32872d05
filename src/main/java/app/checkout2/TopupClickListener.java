/*
 * Click listener with two modes chosen by the constructor. Mode 0 checks a top-up amount typed
 * into an EditTextCurrency against the limits in a JSON object and, if it fits, stores it on the
 * KostumHalamanTransaksi page and closes the dialog. Mode 1 looks up a public method by name on
 * the view's context chain on the first click, caches it with the context that has it, and invokes
 * it with the clicked view, as an android:onClick attribute would. target and method hold
 * different types in each mode and are cast accordingly.
 */
package app.checkout2;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;

import id.costum.EditTextCurrency;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

import app.util3.AppHelper;

public final class TopupClickListener implements View.OnClickListener {
    /**
     * 0 selects amount checking and 1 selects named-method dispatch; any other value would also
     * take the amount-checking branch.
     */
    public final int mode;
    /**
     * Mode 0: the page that receives the amount. Mode 1: null until the method is found, then the
     * context that has it.
     */
    public Context context;
    public final View view;
    /**
     * Mode 0: the Dialog to close. Mode 1: the method name as a String.
     */
    public final Object target;
    /**
     * Mode 0: the JSONObject with the limits. Mode 1: the Method found by the first click, null
     * before that.
     */
    public Object method;

    public TopupClickListener(KostumHalamanTransaksi context, EditTextCurrency source, Dialog target, JSONObject method) {
        this.context = context;
        this.view = source;
        this.target = target;
        this.method = method;
        this.mode = 0;
    }

    /**
     * context and method stay null here; the first click fills them in.
     */
    public TopupClickListener(View view, String method) {
        this.mode = 1;
        this.view = view;
        this.target = method;
    }

    @Override
    public final void onClick(View source) {
        switch (mode) {
            case 1:
                // The lookup runs only while nothing is cached, so later clicks reuse the same
                // Method and context.
                if (method == null) {
                    Context origin = view.getContext();
                    Context context = origin;
                    Method method = null;
                    // Walk up the context chain looking for the onClick handler method
                    while (context != null) {
                        try {
                            // Restricted contexts are skipped without being searched.
                            if (!context.isRestricted()) {
                                // getMethod finds only public methods, inherited ones included,
                                // that take exactly one View argument.
                                method = context.getClass().getMethod((String) this.target, View.class);
                                if (method != null) {
                                    this.method = method;
                                    this.context = context;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException ignored) {
                        }

                        // Each ContextWrapper is unwrapped to its base context; a context that is
                        // not a wrapper ends the search.
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                        } else {
                            context = null;
                        }
                    }
                    // throw exception
                    if (method == null) {
                        int id = view.getId();
                        String idText = id == View.NO_ID ? "" : " with id '" + view.getContext().getResources().getResourceEntryName(id) + "'";
                        throw new IllegalStateException("Could not find method " + (String) this.target + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + view.getClass() + idText);
                    }
                }
                // The handler runs on the context that has it, receiving the clicked view; an
                // exception it throws comes back as InvocationTargetException and is rethrown as
                // IllegalStateException.
                try {
                    ((Method) this.method).invoke(this.context, source);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }
                break;
            default:
                EditTextCurrency view = (EditTextCurrency) this.view;
                if (view != null) {
                    Dialog dialog = (Dialog) this.target;
                    // Clicks after the dialog is no longer showing are ignored.
                    if (!dialog.isShowing()) return;
                    JSONObject object = (JSONObject) this.method;
                    if (object == null) return;
                    // A limit counts only if its key exists; optInt then reads it and falls back
                    // to 0 or 99999999 when the value is not numeric.
                    Integer minValue = object.has("is_emoney_bebas_min") ? object.optInt("is_emoney_bebas_min", 0) : null;
                    Integer maxValue = object.has("is_emoney_bebas_max") ? object.optInt("is_emoney_bebas_max", 99999999) : null;
                    // When only one limit is given, the other gets a default: min 1000 or max
                    // 99999999. For example, only is_emoney_bebas_max set to 50000 gives the range
                    // 1000 to 50000. With neither key both stay null.
                    if (minValue == null && maxValue != null) minValue = 1000;
                    else if (minValue != null && maxValue == null) maxValue = 99999999;

                    // An empty field gets an error on the field instead of being parsed.
                    if (!view.getText().toString().equals("")) {
                        int valueInt = view.getCleanIntValue();
                        KostumHalamanTransaksi callback = (KostumHalamanTransaksi) this.context;
                        // Both bounds are inclusive, so an amount equal to min or max passes; for
                        // example 1000 passes with min 1000 and 999 does not.
                        if (minValue != null && maxValue != null) {
                            if (valueInt >= minValue) {
                                if (valueInt <= maxValue) {
                                    // The cleaned amount string is stored on the page before the
                                    // dialog closes.
                                    callback.nominal = view.getCleanIntValueString();
                                    dialog.dismiss();
                                } else {
                                    // The error and focus keep the dialog open and point the user
                                    // back to the field.
                                    view.setError("Maksimal topup yaitu " + AppHelper.formatRupiahInt(maxValue));
                                    view.requestFocus();
                                }
                            } else {
                                view.setError("Minimal topup yaitu " + AppHelper.formatRupiahInt(minValue));
                                view.requestFocus();
                            }
                        } else {
                            if (view.getCleanIntValue() > 999) {
                                callback.nominal = view.getCleanIntValueString();
                                dialog.dismiss();
                            } else {
                                view.setError("Minimal topup yaitu Rp1.000");
                                view.requestFocus();
                            }
                        }
                    } else {
                        view.setError("Silahkan isi nilai topup");
                        view.requestFocus();
                    }
                }
        }
    }
}
