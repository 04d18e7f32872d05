/*
 * Gets the app's no-backup files directory with one static call that forwards to ContextCompat.
 */
package storage;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

/** ContextCompat.getNoBackupFilesDir under a shorter name. */
public final class ContextDirs {

    public static File noBackupDir(Context context) {
        return ContextCompat.getNoBackupFilesDir(context);
    }
}
