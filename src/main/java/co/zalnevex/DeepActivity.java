/*
 * Turns an incoming link into the matching screen by checking its query parameters in a fixed
 * order: tujuan=home, then kategori, produk, digital and website. The first one present decides
 * the target, so a link carrying several acts only on the earliest in that order. Each screen
 * started replaces the whole task. If no known parameter is present, or a category or custom-page
 * ID fails its check, nothing is started and this screen stays open, with a warning toast in the
 * failed-check case.
 */
package co.zalnevex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util3.AppHelper;

import co.zalnevex.DASHBOARD.Dashboard_New;

import base.BaseActivity;

import toasts.ToastUtils;

public class DeepActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep);
        Intent intent;
        String categoryId, productId;
        Uri data = getIntent().getData();

        if(data.getQueryParameter("tujuan") != null && data.getQueryParameter("tujuan").equals("home"))
        {
            intent = new Intent(this, Dashboard_New.class);
            // NEW_TASK together with CLEAR_TASK finishes every activity in the task, this one
            // included, so the target becomes the new root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
        } else if (data.getQueryParameter("kategori") != null) {
            // The ID is the text after the last hyphen, so "sepatu-pria-45" gives "45". With no
            // hyphen, lastIndexOf returns -1, so the whole value is kept.
            categoryId = data.getQueryParameter("kategori").substring(data.getQueryParameter("kategori").lastIndexOf("-") + 1).trim();
            if(!categoryId.isEmpty() && TextUtils.isDigitsOnly(categoryId))
            {

                intent = new Intent(this, KategoriActivity.class);
                intent.putExtra("id_kategori", categoryId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
            } else {
                ToastUtils.makeWarning(1, this, "Gagal mendapatkan link kategori").show();
            }
        } else if (data.getQueryParameter("produk") != null) {
            productId = data.getQueryParameter("produk").substring(data.getQueryParameter("produk").lastIndexOf("-") + 1).trim();

            // Unlike kategori and digital, an invalid product ID still navigates: it falls back to
            // the dashboard with no toast.
            if(!productId.isEmpty() && TextUtils.isDigitsOnly(productId)) {


                intent = AppHelper.getProductDetailIntent(this);
                intent.putExtra("id_barang", productId);
            } else {
                intent = new Intent(this, Dashboard_New.class);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
        } else if (data.getQueryParameter("digital") != null) {
            categoryId = data.getQueryParameter("digital").substring(data.getQueryParameter("digital").lastIndexOf("-") + 1).trim();
            if(!categoryId.isEmpty() && TextUtils.isDigitsOnly(categoryId))
            {
                intent = new Intent(this, KostumPage.class);
                intent.putExtra("id_page", categoryId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
            } else {
                ToastUtils.makeWarning(1, this, "ID kostum halaman tidak ditemukan").show();
            }
        } else if (data.getQueryParameter("website") != null) {
            categoryId = data.getQueryParameter("website").substring(data.getQueryParameter("website").lastIndexOf("-") + 1).trim();
            // A website ID only has to be non-empty, with no digit check, and the page opens with
            // the url extra set to true.
            if(!categoryId.isEmpty())
            {
                new Intent(this, KostumPage.class);

                intent = new Intent(this, KostumPage.class);
                intent.putExtra("id_page", categoryId);
                intent.putExtra("url", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
            } else {
                ToastUtils.makeWarning(1, this, "ID kostum halaman tidak ditemukan").show();
            }
        }




    }
}
