/*
 * Downloads images in the background in one of two modes chosen by `type`. Mode 0 fetches each URL
 * in the first list, re-encodes it as PNG and writes it into the "icon_cache" folder under the
 * activity's cache dir, named by `URLUtil.guessFileName`. It then asks `KostumDetailProduk` to
 * rebuild its options menu. The other mode loads each entry, from an https URL or a local path,
 * into the print dialog's `bitmaps` list. It then prints when the count matches, after showing a
 * download message beforehand. A failed download calls `cancel(true)`; `AsyncTask` then runs
 * `onCancelled` instead of `onPostExecute`, so neither the menu refresh nor printing happens.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import app.util3.AppHelper;
import co.zalnevex.PRODUK.KostumDetailProduk;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class ImageLoadTask extends AsyncTask {
    // 0 caches product icons for KostumDetailProduk, anything else loads receipt images for DialogPrintStruk
    public final int type;
    /**
     * Must be a `KostumDetailProduk` in mode 0 and a `DialogPrintStruk` otherwise, because each
     * callback casts it accordingly.
     */
    public final Object target;

    public ImageLoadTask(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onPreExecute() {
        switch (this.type) {
            case 0:
                super.onPreExecute();
                return;
            default:
                super.onPreExecute();
                ((DialogPrintStruk) this.target).setMessage("Mendownload gambar...");
                return;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.type) {
            case 0:
                // Mode 0 always returns null from the background step, so there is no result to
                // inspect.
                super.onPostExecute((Void) result);
                ((KostumDetailProduk) this.target).invalidateOptionsMenu();
                return;
            default:
                // True only when the dialog's bitmap count equals the number of entries. When
                // nothing comes back, or the result is false, nothing is printed.
                Boolean bool = (Boolean) result;
                DialogPrintStruk dialogPrintStruk = (DialogPrintStruk) this.target;
                super.onPostExecute(bool);
                if (bool) {
                    try {
                        // A `qrSize` of 0 prints the receipt as an image; any other value builds
                        // the print text. If either step throws, the dialog is dismissed.
                        if (dialogPrintStruk.qrSize == 0) {
                            dialogPrintStruk.printReceiptImage();
                        } else {
                            dialogPrintStruk.buildPrintText();
                        }
                    } catch (Exception e) {
                        dialogPrintStruk.dismiss();
                    }
                }
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.type) {
            case 0: {
                ArrayList[] arrayListArr = (ArrayList[]) params;
                KostumDetailProduk produk = (KostumDetailProduk) this.target;
                // Only the first list in the parameters is used. The loop keeps going after a
                // failure, even once the task is cancelled.
                for (int i = 0; i < arrayListArr[0].size(); i++) {
                    HttpURLConnection httpURLConnection = null;
                    InputStream inputStream = null;
                    try {
                        httpURLConnection = (HttpURLConnection) new URL((String) arrayListArr[0].get(i)).openConnection();
                        inputStream = httpURLConnection.getInputStream();
                        // `decodeStream` returns null for data it cannot decode. The `compress`
                        // call then throws, and the outer catch reports the error and cancels the
                        // task.
                        Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        decodeStream.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        String guessFileName = URLUtil.guessFileName((String) arrayListArr[0].get(i), null, null);
                        // The cache folder is created on first use.
                        File file = new File(produk.getCacheDir(), "icon_cache");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        try {
                            File file2 = new File(file, guessFileName);
                            // Opening the stream replaces any existing file with that name, so two
                            // URLs that map to the same guessed name keep only the later image.
                            file2.createNewFile();
                            FileOutputStream fileOutputStream = new FileOutputStream(file2);
                            try {
                                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                            } finally {
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                            AppHelper.reportError(produk, e, null);
                        }
                    } catch (Exception e) {
                        AppHelper.reportError(produk, e, null);
                        if (!isCancelled()) {
                            cancel(true);
                        }
                    } finally {
                        // The connection and stream are released for every URL, whether it
                        // succeeded or not.
                        try {
                            if (httpURLConnection != null) {
                                httpURLConnection.disconnect();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            AppHelper.reportError(produk, e, null);
                        }
                    }
                }
                return null;
            }
            default: {
                ArrayList[] arrayListArr = (ArrayList[]) params;
                DialogPrintStruk dialogPrintStruk = (DialogPrintStruk) this.target;
                for (int i = 0; i < arrayListArr[0].size(); i++) {
                    Bitmap bitmap = null;
                    if (!((String) arrayListArr[0].get(i)).startsWith("https://")) {
                        bitmap = BitmapFactory.decodeFile(new File((String) arrayListArr[0].get(i)).getAbsolutePath());
                    } else {
                        HttpURLConnection httpURLConnection = null;
                        InputStream inputStream = null;
                        try {
                            httpURLConnection = (HttpURLConnection) new URL((String) arrayListArr[0].get(i)).openConnection();
                            inputStream = httpURLConnection.getInputStream();
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } catch (Throwable th) {
                            if (!isCancelled()) {
                                cancel(true);
                            }
                        } finally {
                            try {
                                if (httpURLConnection != null) {
                                    httpURLConnection.disconnect();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // One element is added per entry, null included. For example, starting from an
                    // empty list with 3 entries always gives size 3 and true, while a list that
                    // already holds items gives false.
                    dialogPrintStruk.bitmaps.add(bitmap);
                }
                return dialogPrintStruk.bitmaps.size() == arrayListArr[0].size();
            }
        }
    }
}
