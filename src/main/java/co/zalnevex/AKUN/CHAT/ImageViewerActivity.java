/*
 * Shows a zoomable image from the url extra, loaded by Picasso either from a remote address or,
 * when the isstruk extra is set, from a local file path that must exist. For such receipts it also
 * keeps the template, icon address and print data from the intent and offers a print action that
 * opens DialogPrintStruk. Refresh reloads through an ImageLoadCallback target. Printing on API
 * levels above 30 first needs both Bluetooth connect and scan permissions.
 */
package co.zalnevex.AKUN.CHAT;

import androidx.core.app.ActivityCompat;

import app.pagedata.ImageLoadCallback;

import app.util3.AppHelper;

import receipt.OrderGroup;
import receipt.PrintReceipt;

import review.ReviewDispatcher;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk;

import core.SelectDialog;

import base.BaseActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import id.costum.TouchImageView;

import toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ImageViewerActivity extends BaseActivity {
    public String imageUrl;
    public TouchImageView imageView;
    /**
     * Read from the isstruk extra in onCreate; selects file loading and enables printing.
     */
    public Boolean isReceipt = false;
    public OrderGroup templateData;
    public String iconUrl = "";
    public PrintReceipt printData;

    /**
     * Builds the print dialog around this receipt with a one-element template list, selects index
     * 0, and calls show before loadImageUrls.
     */
    public final void printReceipt() {
        DialogPrintStruk dialogPrintStruk = new DialogPrintStruk(this);
        dialogPrintStruk.iconUrl = this.iconUrl;
        dialogPrintStruk.activity = this;
        dialogPrintStruk.transaction = this.printData;
        dialogPrintStruk.selectedTemplateIndex = 0;
        dialogPrintStruk.qrSize = 1;
        dialogPrintStruk.templates = new ArrayList<>();
        dialogPrintStruk.templates.add(this.templateData);
        dialogPrintStruk.show(); dialogPrintStruk.loadImageUrls();
    }

    /**
     * Reloads into an ImageLoadCallback rather than straight into imageView; for a receipt whose
     * file is missing nothing is loaded. The title extra does not change which load runs.
     */
    public final void reloadImage() {
        if (getIntent().getStringExtra("title") != null) {
            String stringExtra = getIntent().getStringExtra("title");
            if (this.isReceipt) {
                File file = new File(this.imageUrl);
                if (file.exists()) {
                    Picasso.get().load(file).into(new ImageLoadCallback(2, this));
                    return;
                }
                return;
            }
            Picasso.get().load(this.imageUrl).into(new ImageLoadCallback(2, this));
            return;
        }
        String str = String.valueOf(new Random().nextInt(90000));
        if (this.isReceipt) {
            File file2 = new File(this.imageUrl);
            if (file2.exists()) {
                Picasso.get().load(file2).into(new ImageLoadCallback(2, this));
                return;
            }
            return;
        }
        Picasso.get().load(this.imageUrl).into(new ImageLoadCallback(2, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_viewer);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SelectDialog.init(this);
        getSupportActionBar().setTitle("Membuka Gambar...");

        this.imageView = (TouchImageView) findViewById(R.id.v_image);
        this.imageUrl = getIntent().getStringExtra("url");
        this.isReceipt = getIntent().getBooleanExtra("isstruk", false);

        // A missing receipt file leaves the view without an image or placeholder, but the print
        // data is still read.
        if (this.isReceipt) {
            File file = new File(this.imageUrl);
            if (file.exists()) {
                RequestCreator request = Picasso.get().load(file);
                request.placeholder(R.drawable.loading);
                request.into(this.imageView, new ReviewDispatcher(18, this));
            }

            this.templateData = (OrderGroup) getIntent().getSerializableExtra("template_data");
            this.iconUrl = getIntent().getStringExtra("url_icon");
            this.printData = (PrintReceipt) getIntent().getSerializableExtra("data_printing");
        } else {
            RequestCreator request = Picasso.get().load(this.imageUrl);
            request.placeholder(R.drawable.loading);
            request.into(this.imageView, new ReviewDispatcher(18, this));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        // Receipts force the first menu item visible; for other images it keeps its visibility
        // from the menu resource.
        if (isReceipt) {
            menu.getItem(0).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        else if (itemId == R.id.refresh) {
            reloadImage();
        }
        else if (itemId == R.id.struk_print) {
            // Above API 30 both Bluetooth permissions must be granted before printing; if either
            // is missing they are requested under code 2, and printing resumes in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT > 30) {
                String[] strArr = new String[2];
                strArr[0] = "android.permission.BLUETOOTH_CONNECT";
                strArr[1] = "android.permission.BLUETOOTH_SCAN";
                if (!AppHelper.isAnyPermissionMissing(this, strArr)) {
                    printReceipt();
                } else {
                    ActivityCompat.requestPermissions(this, strArr, 2);
                }
            } else {
                printReceipt();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // For any request code this needs at least two results, both granted (0); otherwise a
        // toast is shown. When they are granted, code 1 reloads and code 2 prints.
        if (iArr.length < 2 || iArr[0] != 0 || iArr[1] != 0) {
            ToastUtils.makeText(this, "Izin aplikasi diperlukan", 1).show();
        } else if (i == 1) {
            reloadImage();
        } else if (i == 2) {
            printReceipt();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-runs onCreateOptionsMenu so the receipt-only item follows isReceipt.
        invalidateOptionsMenu();
    }
}
