package app.print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.handlers.DialogClickHandler;

import co.zalnevex.R;

/**
 * Prints the page shown in a KostumPage web view (the print_halaman link). show() asks for the
 * printer provider; DialogClickHandler kind 27 then prints over Bluetooth or through the system
 * print service.
 */
public final class ActivityResultDelegate {
    public final Activity activity;
    public final WebView webView;
    public String message;

    public ActivityResultDelegate(Activity activity, WebView webView, String action) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Shown as the title of the provider choice instead of the default one.
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    public final void show() {
        String[] listItems = new String[]{"Bluetooth via " + this.activity.getString(R.string.app_name_label), "Print lewat aplikasi lain"};
        new AlertDialog.Builder(this.activity)
                .setTitle(this.message != null ? this.message : "Pilih provider printer")
                .setItems(listItems, new DialogClickHandler(27, this))
                .setCancelable(true)
                .show();
    }

    /**
     * Draws the whole page, not only its visible part. With grayScale each pixel becomes black or
     * white by its weighted brightness, for thermal printers. Returns null if the page cannot be
     * drawn.
     */
    public final Bitmap captureBitmap(boolean grayScale) {
        try {
            float scale = this.webView.getScale();
            int height = (int) (this.webView.getContentHeight() * scale + 0.5);
            int width = this.webView.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.webView.draw(new Canvas(bitmap));
            if (!grayScale) {
                return bitmap;
            }
            int size = width * height;
            int[] pixels = new int[size];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < size; i++) {
                int r = pixels[i] >> 16 & 0xFF, g = pixels[i] >> 8 & 0xFF, b = pixels[i] & 0xFF;
                float brightness = r * 0.2126F / 255 + g * 0.7152F / 255 + b * 0.0722F / 255;
                pixels[i] = brightness > 0.4 ? 0xFFFFFFFF : 0xFF000000;
            }
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, width, 0, 0, width, height);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
