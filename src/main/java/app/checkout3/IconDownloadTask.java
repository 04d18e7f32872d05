/*
 * Downloads one image on a background thread from the URL passed as the first parameter,
 * re-encodes it as PNG and writes it to an icon_cache folder under the page's cache directory,
 * named from the URL. The page serves both as the Context for file access and as the target of UI
 * calls. Failures in the download path are kept in error; onPostExecute then runs on the main
 * thread and either toasts that message or invalidates the page's options menu.
 */
package app.checkout3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;

import co.zalnevex.KostumPage;

import app.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public final class IconDownloadTask extends AsyncTask<String, Void, Void> {
    public final KostumPage page;
    /**
     * Set only inside doInBackground and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    public Exception error;

    public IconDownloadTask(KostumPage page) {
        this.page = page;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final Void doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        Context context = page;

        try {
            Log.i("cek", "start download icon");
            URL url = new URL(params[0]);

            urlConnection = (HttpURLConnection) url.openConnection();
            in = urlConnection.getInputStream();
            // decodeStream returns null for data it can't decode; compress then throws
            // NullPointerException, which the last catch stores in error.
            Bitmap bitmap = BitmapFactory.decodeStream(in);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG ignores the quality argument, and every cached file is PNG whatever the source
            // format was.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            String filename = URLUtil.guessFileName(params[0], null, null);
            File dir = new File(context.getCacheDir(), "icon_cache");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                File file = new File(dir, filename);
                // createNewFile returns false for an existing file, but FileOutputStream truncates
                // it, so a second icon with the same guessed name replaces the first.
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(byteArray);
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                // A failed write only shows a toast, on the main thread. error stays null, so the
                // menu is still invalidated.
                page.runOnUiThread(() -> ToastUtils.error(1, context, "Gagal menyimpan icon").show());
            }
        } catch (MalformedURLException e) {
            error = e;
        } catch (SocketTimeoutException e) {
            error = e;
        } catch (UnknownHostException e) {
            error = e;
        } catch (IOException e) {
            error = e;
        } catch (Exception e) {
            error = e;
        } finally {
            // A failure while disconnecting or closing only shows a toast; error is left as it
            // was.
            try {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                page.runOnUiThread(() -> ToastUtils.error(1, context, "Gagal mendownload icon").show());
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Void param) {
        super.onPostExecute(param);
        if (error != null) {
            ToastUtils.error(1, page, error.getMessage()).show();
        } else {
            page.invalidateOptionsMenu();
        }
    }
}
