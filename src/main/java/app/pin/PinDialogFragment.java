/*
 * Full-screen PIN keypad dialog that runs four flows selected by mode. Key presses enter
 * onDigitPressed. It fills pinStack with the current PIN or, in modes 1 and 2, newPinStack and
 * then confirmPinStack with the new one. Six digits trigger either submitPin (validate_pin) or
 * checkPinsMatch (set_pin), both posted through FileUploader with this fragment as ResultCallback.
 * The 1 or 2 passed there matches the method branch in onResult that parses the reply. onStart
 * must run before any key in mode 1, since that is where the new-PIN stacks are created.
 */
package app.pin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.biometric.s_2;
import androidx.biometric.v_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import app.adapter.WithdrawFragment;
import app.core2.AlertParams;
import app.check.BiometricAvailability;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.handlers.ActionRunnable;
import app.toast.ToastUtils;
import app.util3.AppHelper;
import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.R;
import co.zalnevex.SettingsActivity;

import id.CircleIndicator.PinCircleIndicator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class PinDialogFragment extends DialogFragment implements ResultCallback {
    /**
     * Invoked only after an ok validation reply in modes 3 and 4; null is allowed.
     */
    public PinSuccessCallback callback;

    public TextView button6;

    public TextView button7;

    public TextView button8;

    public TextView button9;

    public TextView button2;
    public TextView button3;
    public TextView button4;
    public TextView button5;
    public TextView button0;
    public ImageButton backspaceButton;
    public PinCircleIndicator pinIndicator;
    /**
     * Digits of the current PIN in entry order; stackToString turns them into the request value.
     */
    public Stack pinStack;
    /**
     * New PIN digits for modes 1 and 2. Null until onStart creates it in mode 1, or until an ok
     * validation reply creates it in mode 2.
     */
    public Stack newPinStack;
    /**
     * Second entry of the new PIN, compared with newPinStack once both hold six digits.
     */
    public Stack confirmPinStack;
    public TextView messageText;
    public TextView titleText;
    public TextView resetLink;
    public Switch fingerprintSwitch;
    public LinearLayout keypadLayout;
    public ProgressBar progressBar;
    /**
     * Sent as token_trans only in mode 3; the value "delete" also adds delete_pin=true.
     */
    public String token;
    public int mode; // 1 = buat PIN, 2 = ubah PIN, 3 = verifikasi transaksi, 4 = kunci aplikasi
    public TextView button1;
    /**
     * Set while a request is in flight, and onDigitPressed drops every key while it is true. In
     * the shown code, onResult sets it back to false for method 2 and for failed set_pin replies.
     */
    public boolean busy = false;


    public Executor executor;
    public v_2 biometricPrompt;
    public PinDialogFragment() {

    }
    /**
     * Static entry point for a key press; any visible error message is hidden first. Mode 1 goes
     * straight to appendPinDigit. Every other mode first collects six digits of the current PIN
     * and submits them. Only mode 2 later sends further digits to appendPinDigit, once a
     * validation reply has created newPinStack.
     */
    public static void onDigitPressed(PinDialogFragment dialog, Integer digit)
    {
        if (!dialog.busy)
        {

            if (dialog.messageText.getVisibility() == View.VISIBLE)
            {
                dialog.messageText.setVisibility(View.GONE);
            }
            if (dialog.getMode() == 1)
            {
                dialog.appendPinDigit(digit);
            }
            else if (dialog.getMode() == 2)
            {
                // Example: in mode 2 the sixth digit calls submitPin. Until the ok reply creates
                // newPinStack, a seventh press neither fits pinStack nor has another stack to go
                // to, so it is dropped.
                if (dialog.pinStack.size() < 6)
                {
                    dialog.pinStack.add(digit);
                    dialog.pinIndicator.setFilledCount(dialog.pinStack.size());
                    if (dialog.pinStack.size() == 6)
                    {
                        dialog.submitPin();
                    }
                }
                else if (dialog.newPinStack != null)
                {
                    dialog.appendPinDigit(digit);
                }
            }
            else
            {
                // Modes 3 and 4 have no second stage: presses after the sixth digit are ignored
                // until a reply path clears pinStack.
                if (dialog.pinStack.size() < 6)
                {
                    dialog.pinStack.add(digit);
                    dialog.pinIndicator.setFilledCount(dialog.pinStack.size());
                    if (dialog.pinStack.size() == 6)
                    {
                        dialog.submitPin();
                    }
                }
            }
        }
    }

    /**
     * On the three transaction screens, cancelling needs a confirmation alert. Otherwise dismiss()
     * is called only from SettingsActivity, or when a "withdraw" fragment is added. In
     * every other case the press does nothing.
     */
    public static void onCancelPressed(PinDialogFragment dialog)
    {
        if ((dialog.getActivity() instanceof KonfirmasiTranskasiSingle) || (dialog.getActivity() instanceof KonfirmasiTransaksi) || (dialog.getActivity() instanceof KostumHalamanTransaksi))
        {
            AlertDialogBuilder dialogv2 = new AlertDialogBuilder(dialog.getActivity(), 5);
            ((AlertParams) dialogv2.params).mMessage = "Apa anda yakin ingin membatalkan transaksi ini?";
            dialogv2.setPositiveButton("Batalkan Transaksi", new PinLockClickListener(dialog, 2));
            dialogv2.setNegativeButton("Kembali", null);
            dialogv2.show();
        }
        else if (dialog.getActivity() instanceof SettingsActivity)
        {
            dialog.dismiss();
        }
        else
        {
            FragmentManager fragmentManager = dialog.getActivity().getSupportFragmentManager();
            WithdrawFragment myPurchaseFragment = (WithdrawFragment) fragmentManager.findFragmentByTag("withdraw");
            if (myPurchaseFragment != null && myPurchaseFragment.isAdded())
            {
                dialog.dismiss();
            }
        }
    }

    /**
     * Joins the digits bottom to top, in the order they were pushed, so pushes 1, 2, 3 give "123",
     * with no brackets or separators unlike Stack.toString(). A null stack yields an empty string.
     */
    public static String stackToString(Stack stack) {
        if (stack != null)
        {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator iterator = stack.iterator();
            while (iterator.hasNext()) {
                stringBuilder.append((Integer)iterator.next());
            }
            return stringBuilder.toString();
        }
        else
        {
            return "";
        }
    }
    /**
     * Posts the six digits of pinStack to validate_pin. In mode 3 with a token, the token is
     * added, and "delete" marks the request as a PIN deletion. busy is raised before the request
     * starts so keys pressed meanwhile are dropped; the 2 given to FileUploader is the method
     * value onResult parses as a validation reply.
     */
    public void submitPin()
    {
        HashMap send = new HashMap();
        send.put("url", getString(R.string.base_url_v2) + "akun/pin/validate_pin.php");
        send.put("pin", stackToString(pinStack));
        if (this.mode == 3)
        {
            if (this.token != null)
            {
                send.put("token_trans", this.token);
                if (this.token.equals("delete"))
                {
                    send.put("delete_pin", "true");
                }
            }
        }
        this.busy = true;
        progressBar.setVisibility(View.VISIBLE);
        titleText.setText("Silahkan tunggu...");
        new FileUploader(getActivity(), send, 2 ,this);
    }
    public int getMode()
    {
        return mode;
    }
    /**
     * Compares the two entries by their Stack.toString() form, which matches only for the same
     * digits in the same order. On a match with six digits, it posts set_pin with the new PIN and
     * a type field holding the old PIN from pinStack in mode 2, or "new" otherwise. For example,
     * mode 2 with old 111111 and new 222222 sends pin=222222, type=111111. On a mismatch only the
     * confirmation copy is cleared, so the user re-enters the second copy, not the first.
     */
    public void checkPinsMatch()
    {
        if (newPinStack.toString().equals(confirmPinStack.toString()))
        {
            HashMap send = new HashMap();
            send.put("url", getString(R.string.base_url_v2) + "akun/pin/set_pin.php");
            if (stackToString(newPinStack).length() == 6)
            {
                send.put("pin", stackToString(newPinStack));
                send.put("type", getMode() == 2 ? stackToString(pinStack) : "new");
                busy = true;
                progressBar.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                titleText.setText("Silahkan tunggu...");
                new FileUploader(getActivity(), send, 1 ,this);
            }
            else
            {
                messageText.setText("PIN tidak cocok dengan yang anda masukkan sebelumnya\nSilahkan coba kembali");
                confirmPinStack.clear();
                pinIndicator.setFilledCount(confirmPinStack.size());

            }

        }
        else {
            messageText.setText("PIN tidak cocok dengan yang anda masukkan sebelumnya\nSilahkan coba kembali");
            messageText.setVisibility(View.VISIBLE);
            confirmPinStack.clear();
            pinIndicator.setFilledCount(confirmPinStack.size());

        }
    }

    /**
     * Handles replies by method: 1 for set_pin, 2 for validate_pin, and 3 for the reset link. The
     * progress bar is hidden first in every case. The outcome is read from the "status" field with
     * optString, so a missing field equals none of the expected values.
     */
    @Override
    public void onResult(int method, String response) {
        JSONObject success_response;
        progressBar.setVisibility(View.GONE);

        if (method == 1)
        {
            try {
                success_response = new JSONObject(response);
                if (success_response.optString("status").equals("ok"))
                {
                    // Any mode other than 1 or 2 leaves the success message empty.
                    String message = "";
                    if (this.getMode() == 1)
                    {
                        message = "PIN anda berhasil dibuat";
                    }
                    else if (this.getMode() == 2)
                    {
                        message = "PIN anda berhasil diubah";
                    }
                    // When the fragment is detached nothing further happens, not even dismissal.
                    if (this.getActivity() != null)
                    {
                        // The switch state is saved only if the switch was shown, which onStart
                        // does in mode 1 when canAuthenticate() returns 0; otherwise the stored
                        // fingerprint flag is left alone.
                        if (fingerprintSwitch.getVisibility() == View.VISIBLE)
                        {
                            AppHelper.setFingerprintEnabled(getActivity(), fingerprintSwitch.isChecked());
                        }
                        SharedPreferences settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        // apply() writes the preference asynchronously, so the flag may reach disk
                        // after the alert appears.
                        editor.putBoolean("isPinLoginHasPassed", true);
                        editor.apply();
                        AlertDialogBuilder dialogv2 = new AlertDialogBuilder(this.getActivity(), 5);
                        AlertParams params = (AlertParams) dialogv2.params;
                        params.mTitle = "Berhasil";
                        params.mMessage = message;
                        // The success alert can't be cancelled, so its button,
                        // PinLockClickListener code 3, is the only way forward.
                        dialogv2.setPositiveButton("Tutup", new PinLockClickListener(this, 3));
                        params.mIconId = R.mipmap.ic_check_circle_24dp;
                        params.mCancelable = false;
                        dialogv2.show();
                    }


                }
                else if (success_response.optString("status").equals("pin_salah")) {
                    // pin_salah on set_pin ends the flow with an error toast and closes the
                    // dialog; the other failure paths keep it open.
                    ToastUtils.makeError(1, getActivity(), "Gagal memasang pin baru, silahkan coba kembali").show();
                    dismiss();
                }
                else {
                    // Any other status, and any parse failure below, keeps both entered stacks, so
                    // in modes 1 and 2 the next key press reaches appendPinDigit with both full
                    // and resends set_pin.
                    showSetPinFailed();
                }


            } catch (Exception e) {
                showSetPinFailed();
            }
        }
        else if (method == 2)
        {
            try {
                success_response = new JSONObject(response);
                // In mode 2 an ok reply means the old PIN was accepted. pinStack is kept for the
                // type field of set_pin, and fresh stacks start the new-PIN stage.
                if (this.getMode() == 2)
                {
                    if (success_response.optString("status").equals("ok"))
                    {
                        titleText.setText("Buat PIN baru Anda");
                        newPinStack = new Stack();
                        confirmPinStack = new Stack();
                        pinIndicator.setFilledCount(newPinStack.size());
                        messageText.setVisibility(View.GONE);
                        keypadLayout.setVisibility(View.VISIBLE);
                    }
                    else if (success_response.optString("status").equals("pin_salah"))
                    {
                        // Example: max "3" and try "1" produce "(1/3)" in the message; both
                        // strings are shown exactly as received.
                        showWrongPin(success_response.optString("max"), success_response.optString("try"));
                    }
                    else if (success_response.optString("status").equals("gagal"))
                    {
                        showNoPinError();
                    }
                    else if (success_response.optString("status").equals("max_try"))
                    {
                        showAccountLocked();
                    }
                }
                else if (this.getMode() == 4)
                {
                    // Mode 4 stores the preferences and calls dismiss() before notifying the
                    // callback.
                    if (success_response.optString("status").equals("ok"))
                    {
                        if (this.getActivity() != null)
                        {
                            if (fingerprintSwitch.getVisibility() == View.VISIBLE)
                            {
                                AppHelper.setFingerprintEnabled(getActivity(), fingerprintSwitch.isChecked());
                            }
                            SharedPreferences settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("isPinLoginHasPassed", true);
                            editor.apply();
                            this.dismiss();
                            if (this.callback != null)
                            {
                                this.callback.onSuccess();
                            }
                        }
                    }
                    else if (success_response.optString("status").equals("pin_salah"))
                    {
                        showWrongPin(success_response.optString("max"), success_response.optString("try"));
                    }
                    else if (success_response.optString("status").equals("gagal"))
                    {
                        showNoPinError();
                    }
                    else if (success_response.optString("status").equals("max_try"))
                    {
                        showAccountLocked();
                    }
                }
                else if (this.getMode() == 3)
                {
                    // The callback runs before dismiss(). Without a callback, dismiss()
                    // is not called at all.
                    if (success_response.optString("status").equals("ok"))
                    {
                        if (this.getActivity() != null)
                        {
                            if (this.callback != null)
                            {
                                this.callback.onSuccess();
                                this.dismiss();
                            }
                        }
                    }
                    else if (success_response.optString("status").equals("pin_salah"))
                    {
                        showWrongPin(success_response.optString("max"), success_response.optString("try"));

                    }
                    else if (success_response.optString("status").equals("gagal"))
                    {
                        showNoPinError();
                    }
                    else if (success_response.optString("status").equals("max_try"))
                    {
                        // max_try in mode 3 cancels the transaction with its own non-cancelable
                        // alert instead of the locked-account alert that modes 2 and 4 use.
                        AlertDialogBuilder dialogv2 = new AlertDialogBuilder(this.getActivity(), 5);
                        AlertParams params = (AlertParams) dialogv2.params;
                        params.mTitle = "Transaksi dibatalkan";
                        params.mMessage = "Demi keamanan, transaksi anda tidak dapat dilanjutkan. Mohon segera lakukan reset PIN melalui Email.";
                        dialogv2.setPositiveButton("Tutup", new PinLockClickListener(this, 4));
                        params.mIconId = R.mipmap.ic_warning_24dp;
                        params.mCancelable = false;
                        dialogv2.show();
                    }




                }
                // Unknown statuses change nothing visible yet still reach this reset and leave
                // pinStack full, so in modes 3 and 4 further keys are then ignored.
                busy = false;

            } catch (Exception e) {

                // A reply that isn't valid JSON clears pinStack so the PIN can be typed again.
                busy = false;
                titleText.setText("Masukkan Kode PIN Anda");
                messageText.setText("Gagal mendapatkan data, silahkan coba kembali");
                messageText.setVisibility(View.VISIBLE);
                pinStack.clear();
                pinIndicator.setFilledCount(pinStack.size());
            }
        }
        else if (method == 3)
        {
            // Method 3 ignores the reply body and always reports the link as sent.
            AlertDialogBuilder dialogv2 = new AlertDialogBuilder(this.getActivity(), 5);
            AlertParams params = (AlertParams) dialogv2.params;
            params.mTitle = "Reset PIN";
            params.mMessage = "Link reset berhasil dikirim ke Email Anda.\nPastikan anda memeriksa folder Primary, social dan promotion pada kotak masuk email anda.\nJika tidak ditemukan, periksa folder spam anda.";
            dialogv2.setPositiveButton("Tutup", new PinLockClickListener(this, 5));
            params.mIconId = R.mipmap.ic_check_circle_24dp;
            params.mCancelable = false;
            dialogv2.show();
        }

    }
    private void showSetPinFailed()
    {
        busy = false;
        messageText.setText("Gagal memasang pin baru, silahkan coba kembali");
        messageText.setVisibility(View.VISIBLE);
    }
    /**
     * Used for the gagal status: the dialog stays open and pinStack is emptied for a new entry.
     */
    public void showNoPinError()
    {
        titleText.setText("Masukkan Kode PIN Anda");
        messageText.setText("Gagal mendapatkan data, sepertinya anda belum melakukan setting PIN");
        messageText.setVisibility(View.VISIBLE);
        pinStack.clear();
        pinIndicator.setFilledCount(pinStack.size());
    }
    public void showWrongPin(String max, String remaining)
    {
        titleText.setText("Masukkan Kode PIN Anda");
        messageText.setText("PIN yang anda masukkan salah ("+remaining+"/"+max+")\nsilahkan coba kembali");
        messageText.setVisibility(View.VISIBLE);
        pinStack.clear();
        pinIndicator.setFilledCount(pinStack.size());
    }
    /**
     * Tutup only closes the alert, and Reset PIN goes to PinLockClickListener code 6; the PIN
     * dialog itself stays open underneath.
     */
    public void showAccountLocked()
    {
        AlertDialogBuilder dialogv2 = new AlertDialogBuilder(this.getActivity(), 5);
        AlertParams params = (AlertParams) dialogv2.params;
        params.mTitle = "Akun anda dikunci";
        params.mMessage = "Silahkan lakukan reset PIN melalui email anda.";
        dialogv2.setNegativeButton("Tutup", null);
        dialogv2.setPositiveButton("Reset PIN", new PinLockClickListener(this, 6));
        params.mIconId = R.mipmap.ic_warning_24dp;
        params.mCancelable = false;
        dialogv2.show();
    }
    /**
     * Left empty, so busy and the progress bar keep whatever state the request set.
     */
    @Override
    public void onCancel()
    {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Each key gets a PinKeypadClickListener with this fragment and a code. The codes differ
        // from the key digits: button6 gets 5, button1 gets 9, button0 gets 0, and backspace gets
        // 1.
        View pinview = inflater.inflate(R.layout.fragment_pin_dialog, container, false);
        pinIndicator = pinview.findViewById(R.id.pinIndicator);
        backspaceButton = pinview.findViewById(R.id.backspacebutton);
        pinIndicator.setupCircles();
        pinIndicator.resetCircles();
        button6 = pinview.findViewById(R.id.button6);
        button7 = pinview.findViewById(R.id.button7);
        button8 = pinview.findViewById(R.id.button8);
        button9 = pinview.findViewById(R.id.button9);
        button1 = pinview.findViewById(R.id.button1);
        button2 = pinview.findViewById(R.id.button2);
        button3 =pinview.findViewById(R.id.button3);
        button4 = pinview.findViewById(R.id.button4);
        button5 = pinview.findViewById(R.id.button5);
        button0 = pinview.findViewById(R.id.button0);
        titleText = pinview.findViewById(R.id.titleText);
        messageText = pinview.findViewById(R.id.messageText);
        resetLink = pinview.findViewById(R.id.resetlink);
        progressBar = pinview.findViewById(R.id.progressBar);
        fingerprintSwitch = pinview.findViewById(R.id.fingerprintSwitch);
        keypadLayout = pinview.findViewById(R.id.keypadLayout);
        // pinStack is created with the view, so it exists before any key press in every mode.
        pinStack = new Stack();
        button6.setOnClickListener(new PinKeypadClickListener(this, 5));
        button7.setOnClickListener(new PinKeypadClickListener(this, 6));
        button8.setOnClickListener(new PinKeypadClickListener(this, 7));
        button9.setOnClickListener(new PinKeypadClickListener(this, 8));
        button1.setOnClickListener(new PinKeypadClickListener(this, 9));
        button2.setOnClickListener(new PinKeypadClickListener(this, 10));
        button3.setOnClickListener(new PinKeypadClickListener(this, 11));
        button4.setOnClickListener(new PinKeypadClickListener(this, 12));
        button5.setOnClickListener(new PinKeypadClickListener(this, 13));
        button0.setOnClickListener(new PinKeypadClickListener(this, 0));
        backspaceButton.setOnClickListener(new PinKeypadClickListener(this, 1));
        return pinview;
    }

    public void onResume() {
        super.onResume();
        if (this.getMode() == 4)
        {
            // Posting to a Handler on the current looper defers ActionRunnable code 2 until after
            // onResume returns, instead of running it inline.
            new Handler().post(new ActionRunnable(2, this));
        }

    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // -1 is MATCH_PARENT for both width and height, giving a full-screen window.
            dialog.getWindow().setLayout(-1, -1);
            dialog.setOnKeyListener(new PinKeyListener(this));
            // Modes 3 and 4 can't be dismissed by back or an outside touch; modes 1 and 2 keep the
            // dialog defaults.
            if (this.getMode() == 4)
            {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
            else if (this.getMode() == 3)
            {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                resetLink.setVisibility(View.VISIBLE);
                resetLink.setOnClickListener(new PinKeypadClickListener(this, 2));

            }
            else if (this.getMode() == 1)
            {
                // onStart runs again whenever the fragment restarts, so in mode 1 a restart
                // replaces both stacks and discards digits already entered.
                titleText.setText("Buat PIN baru Anda"); // isi dengan berikan pin baru
                newPinStack = new Stack();
                confirmPinStack = new Stack();
                // The fingerprint switch appears only when canAuthenticate() returns 0; onResult
                // saves its state on success.
                if (new BiometricAvailability(new s_2(this.getActivity())).canAuthenticate() == 0)
                {
                    fingerprintSwitch.setVisibility(View.VISIBLE);
                }
                keypadLayout.setVisibility(View.VISIBLE);
                resetLink.setVisibility(View.VISIBLE);
                resetLink.setOnClickListener(new PinKeypadClickListener(this, 3));

            }
            else if (this.getMode() == 2)
            {
                resetLink.setVisibility(View.VISIBLE);
                resetLink.setOnClickListener(new PinKeypadClickListener(this, 4));


            }
        }
    }
    /**
     * Collects the new PIN in two rounds of six. When the first copy is complete, a non-cancelable
     * alert shows it through Stack.toString(), such as "[1, 2, 3, 4, 5, 6]", with Lanjut
     * (PinLockClickListener code 1) and Ulangi (code 0). Later digits go to confirmPinStack, and
     * its sixth digit starts checkPinsMatch.
     */
    public void appendPinDigit(Integer digit) {
        if (newPinStack.size() < 6)
        {
            newPinStack.add(digit);
            pinIndicator.setFilledCount(newPinStack.size());
            if (newPinStack.size() == 6)
            {
                AlertDialogBuilder dialogv2 = new AlertDialogBuilder(this.getActivity(), 5);
                AlertParams params = (AlertParams) dialogv2.params;
                params.mMessage = "PIN yang anda masukkan yaitu : \n\n" + newPinStack.toString() + "\n\nPastikan PIN anda sudah benar. Lanjutkan?";
                dialogv2.setPositiveButton("Lanjut",new PinLockClickListener(this, 1));
                dialogv2.setNeutralButton("Ulangi", new PinLockClickListener(this, 0));
                params.mCancelable = false;
                dialogv2.show();
            }
        }
        else if (confirmPinStack.size() < 6)
        {
            confirmPinStack.add(digit);
            pinIndicator.setFilledCount(confirmPinStack.size());
            if (newPinStack.size() == 6 && confirmPinStack.size() == 6)
            {
                checkPinsMatch();
            }
        }
        else
        {
            // Both copies are already full after a failed set_pin reply, so each extra key press
            // reruns checkPinsMatch with the same digits.
            if (newPinStack.size() == 6 && confirmPinStack.size() == 6)
            {
                checkPinsMatch();
            }
        }
    }

}
