/*
 * Full-screen dialog that scans a barcode from the live camera or from a gallery image.
 * onCreateView wires the buttons. Once camera permission is held, createDetectors builds a
 * CameraSource feeding two detectors: one draws tracked barcodes on the overlay, the other feeds
 * BarcodeResultProcessor, which waits for a stable reading. startCamera attaches that source to
 * the preview, from onStart or after permission is granted. onPause, onDismiss and the close
 * button stop or release it. Gallery images return through onActivityResult, and scanBitmap
 * decodes them, hands the value to resultSaver and dismisses. scanType is read when the detectors
 * are built, so it must be set before onCreateView.
 */
package scanner;

import co.zalnevex.R;

import androidx.core.app.ActivityCompat;

import app.core2.AlertDialogBuilder;

import app.util3.AppHelper;

import app.checkout3.InsetsScrimDrawable;

import compat.ContextChecks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiDetector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import id.Scanner.plugin.CameraSourcePreview;
import id.Scanner.plugin.GraphicOverlay;

import java.io.IOException;
import java.util.ArrayList;

import playservices.ServicesAvailability;
import playservices.ServicesVersion;

import toast.ToastUtils;

import tracking.BarcodeTrackerFactory;

public class ScannerFragment extends DialogFragment {
    /**
     * Selects the detector formats and the title. "qr" and "barcode" have their own masks, and any
     * other value, such as the default "all", falls through to the else branches.
     */
    public String scanType = "all";
    public CameraSourcePreview preview;
    public GraphicOverlay overlay;
    /**
     * Built by createDetectors only when the combined detector is operational, otherwise left
     * null. While it is null, startCamera and the release steps do nothing.
     */
    public CameraSource cameraSource = null;
    public BarcodeDetector barcodeDetector;
    /**
     * Shared with BarcodeResultProcessor, which appends readings and clears the list when they
     * disagree.
     */
    public final ArrayList<String> detectedValues = new ArrayList<>();
    /**
     * Optional; when set, scanBitmap saves the result under a key with this suffix.
     */
    public String resultSuffix;
    /**
     * Receives the value found by scanBitmap, so it must be set before an image is scanned.
     */
    public choice.ChoiceCallback resultSaver;
    public ImageView galleryButton;
    public TextView titleView;

    @Override
    public final void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // The request code is not checked, so any result carrying data while the fragment is
        // visible is treated as a picked image.
        if (getActivity() != null && isVisible() && data != null) {
            Uri imguri = data.getData();
            try {
                // Decoding failures are only printed, and the scanner stays open.
                Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imguri);
                if (bm != null) {
                    scanBitmap(bm);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is called here and not
        // later.
        setStyle(STYLE_NORMAL, R.style.HalfScreenDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_scanner, container, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), v);
        preview = v.findViewById(R.id.preview);
        overlay = v.findViewById(R.id.overlay);
        ImageView closeBtn = v.findViewById(R.id.closeBtn);
        galleryButton = v.findViewById(R.id.gallerybtn);
        titleView = v.findViewById(R.id.title);
        closeBtn.setOnClickListener(new ScannerClickListener(this, 0));
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Any non-zero result is treated as not granted. In that case camera permission is
            // requested with code 402, and onRequestPermissionsResult finishes the setup.
            int som = ContextChecks.checkPermission(getActivity(), "android.permission.CAMERA");
            if (som != 0) {
                String[] permpack = new String[1];
                String str = "android.permission.CAMERA";
                permpack[0] = str;
                ActivityCompat.requestPermissions(getActivity(), permpack, 402);
            } else {
                // With permission already held, the detectors are built now, and the camera itself
                // starts later from onStart.
                preview.setVisibility(View.VISIBLE);
                createDetectors();
            }
        }

        // Kind 1 routes the gallery button to pickImage through ScannerClickListener.
        galleryButton.setOnClickListener(new ScannerClickListener(this, 1));
        return v;
    }


    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the camera whenever the dialog goes away, by any route. It nulls the preview's
        // reference so that later release steps skip it.
        if (!(cameraSource == null || preview == null)) {
            CameraSourcePreview preview = this.preview;
            CameraSource cameraSource = preview.cameraSource;
            if (cameraSource != null) {
                cameraSource.release();
                preview.cameraSource = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stopping here pairs with startCamera in onStart, which restarts the same source. preview
        // is set in onCreateView, which runs before onPause.
        CameraSource cameraSource = preview.cameraSource;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() != null) {

            // The toast also appears when the fragment is not visible, even after a grant, and for
            // either request code.
            if (isVisible() && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 402) {
                    // Code 402 is the camera request from onCreateView. The detectors are built
                    // and the camera started here, because the startCamera call from onStart found
                    // no source.
                    preview.setVisibility(View.VISIBLE);
                    createDetectors();
                    startCamera();

                } else if (requestCode == 401) {
                    // Code 401 is the storage request from pickImage; with it granted, the picker
                    // now opens.
                    pickImage();
                }
            } else {
                ToastUtils.makeText(getActivity(), "Izin aplikasi diperlukan", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the dialog window fills the screen in both
        // directions.
        int i = -1;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(i, i);
            dialog.getWindow().setWindowAnimations(R.style.AppCheckoutDialogAnimAlpha);
            // Runs on every start, so the camera resumes after onPause stopped it; it does nothing
            // while cameraSource is null.
            startCamera();


            // Any other scanType keeps the title text from the layout.
            if (scanType.equals("barcode")) {
                titleView.setText("Scan Barcode");

            } else if (scanType.equals("qr")) {
                titleView.setText("Scan QR Code");

            }

        }
    }


    public final void startCamera() {
        ServicesAvailability apiInstance = ServicesAvailability.INSTANCE;
        int isAvailable = apiInstance.checkAvailable(getActivity().getApplicationContext(), ServicesVersion.REQUIRED_VERSION);
        String message = null;

        // A non-zero result means the required services version is not available. A dialog
        // explains this, and its button dismisses the scanner. The camera start below is still
        // attempted.
        if (isAvailable != 0) {
            AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(getActivity(), 5);
            message = "Aplikasi " + getActivity().getString(2131755037) + " memerlukan Google Play Service untuk mendownload modul yang diperlukan, pastikan anda menggunakan aplikasi ini diperangkat asli (bukan emulator).";
            localAlertDialogBuilder.params.message = message;
            localAlertDialogBuilder.setPositiveButton("Tutup", new ScannerDismissListener(this, 1));
            localAlertDialogBuilder.show();
        }
        if (getActivity() != null) {
            int granted = ContextChecks.checkPermission(getActivity(), "android.permission.CAMERA");
            // The permission is checked again because onStart calls this method even before any
            // grant.
            if (granted == 0) {
                CameraSource cameraSource = this.cameraSource;
                if (cameraSource != null) {
                    try {
                        CameraSourcePreview cameraSourcePreview = this.preview;
                        // The overlay and the source are handed to the preview before startIfReady
                        // is called.
                        cameraSourcePreview.overlay = this.overlay;
                        cameraSourcePreview.cameraSource = cameraSource;
                        cameraSourcePreview.startRequested = true;
                        cameraSourcePreview.startIfReady();
                    } catch (IOException e) {
                        // If starting fails, the source is released and this.cameraSource dropped,
                        // so later startCamera calls skip it until createDetectors builds a new
                        // one.
                        ToastUtils.create(Toast.LENGTH_LONG, getActivity(), e.getMessage()).show();
                        this.cameraSource.release();
                        this.cameraSource = null;
                    }


                }
            }
        }

    }

    /**
     * Builds two detectors with format masks chosen by scanType and combines them in a
     * MultiDetector, so one camera stream feeds both.
     */
    public final void createDetectors() {
        // Detector that draws tracked barcodes on the overlay and also scans picked images
        if (this.scanType.equals("qr")) {
            this.barcodeDetector = new BarcodeDetector.Builder(this.getActivity()).setBarcodeFormats(256).build();
        } else if (this.scanType.equals("barcode")) {
            this.barcodeDetector = new BarcodeDetector.Builder(this.getActivity()).setBarcodeFormats(1543).build();
        } else {
            this.barcodeDetector = new BarcodeDetector.Builder(this.getActivity()).setBarcodeFormats(0).build();
        }

        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory();
        barcodeFactory.overlay = overlay;
        // The factory supplies a tracker per detected barcode, drawing on overlay. A tracker
        // survives up to 8 consecutive frames in which its barcode is missing.
        this.barcodeDetector.setProcessor(new MultiProcessor.Builder<Barcode>(barcodeFactory).setMaxGapFrames(8).build());
        // Detector whose readings are collected until a stable value is found
        Detector<Barcode> barcodeDetectorForGallery;
        if (this.scanType.equals("qr")) {
            barcodeDetectorForGallery = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(256).build();
        } else if (this.scanType.equals("barcode")) {
            // This "barcode" mask differs from the one given to barcodeDetector, so the two
            // detectors may accept different formats.
            barcodeDetectorForGallery = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(1575).build();
        } else {
            barcodeDetectorForGallery = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(0).build();
        }

        BarcodeResultProcessor resultprocessor = new BarcodeResultProcessor(this);
        barcodeDetectorForGallery.setProcessor(resultprocessor);
        MultiDetector multiDetector = new MultiDetector.Builder().add(this.barcodeDetector).add(barcodeDetectorForGallery).build();
        // If the combined detector is not operational, no camera source is built. A
        // ScannerRunnable of kind 0 then shows an explanatory dialog after 500 ms.
        if (multiDetector.isOperational()) {
            // 0 selects the back-facing camera. Size and frame rate are requests, and CameraSource
            // picks the closest supported values.
            this.cameraSource = new CameraSource.Builder(getActivity(), multiDetector).setFacing(0).setRequestedPreviewSize(1920, 1080).setRequestedFps(16.0f).setAutoFocusEnabled(true).build();
        } else {
            new Handler().postDelayed(new ScannerRunnable(this, 0), (long) 500);
        }
    }

    /**
     * Runs barcodeDetector directly on the bitmap; detect returns results synchronously without
     * passing through its processor. Only the first barcode found is used.
     */
    public final void scanBitmap(Bitmap bitmap) {
        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        // When the detector is not operational, a services dialog is shown instead, and its button
        // dismisses the scanner.
        if (this.barcodeDetector.isOperational()) {
            SparseArray<Barcode> barcodes = this.barcodeDetector.detect(frame);
            if (barcodes.size() != 0) {
                String strBarcode = barcodes.valueAt(0).displayValue;

                // Example: with resultSuffix "a" the value is saved under "hasil_scan_a", and with
                // null it is saved under "hasil_scan".
                if (this.resultSuffix != null) {
                    this.resultSaver.onValueSelected("hasil_scan_" + this.resultSuffix, strBarcode);
                } else {
                    this.resultSaver.onValueSelected("hasil_scan", strBarcode);
                }

                // The camera is released before dismiss() so the stored result ends the
                // scan.
                if (cameraSource != null) {
                    CameraSourcePreview preview = this.preview;
                    CameraSource cameraSource = preview.cameraSource;
                    if (cameraSource != null) {
                        cameraSource.release();
                        preview.cameraSource = null;
                    }
                }

                dismiss();
                return;
            }
            // With no barcode in the image, the scanner stays open and only a toast is shown.
            ToastUtils.makeText(getActivity(), "Barcode tidak ditemukan", 1).show();
            return;
        }
        String message = null;
        AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(getActivity(), 5);
        message = "Aplikasi " + getActivity().getString(2131755037) + " memerlukan Google Play Service versi terbaru untuk mendownload modul yang diperlukan, pastikan anda menggunakan aplikasi ini diperangkat asli (bukan emulator). Pastikan sistem operasi android anda sudah terupdate.";
        localAlertDialogBuilder.params.message = message;
        localAlertDialogBuilder.setPositiveButton("Tutup", new ScannerDismissListener(this, 0));
        localAlertDialogBuilder.show();
    }

    public final void pickImage() {


        // Below API 29, when AppHelper.isAnyPermissionMissing returns true, storage permissions are
        // requested with code 401 and the picker opens from onRequestPermissionsResult. Otherwise
        // it opens directly with request 300.
        if (Build.VERSION.SDK_INT >= 29) {
            startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 300);
            return;
        } else {
            // onRequestPermissionsResult checks only the first grant result, which is read access,
            // before opening the picker.
            final String[] storagePermission = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            FragmentActivity activity = getActivity();
            if (AppHelper.isAnyPermissionMissing(activity, storagePermission)) {
                ActivityCompat.requestPermissions(getActivity(), storagePermission, 401);
                return;
            }

            startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 300);

        }
    }


}
