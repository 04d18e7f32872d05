/*
 * Wraps a context so that package info can be looked up with the flags argument first.
 * getPackageInfo swaps the two arguments into PackageManager order, and packageManager builds a
 * new wrapper on every call.
 */
package wrappers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Play services' package manager wrapper (Wrappers.packageManager): package info with the flags
 * given first.
 */
public final class PackageWrappers {
    public final Context context;

    private PackageWrappers(Context context) {
        this.context = context;
    }

    public static PackageWrappers packageManager(Context context) {
        return new PackageWrappers(context);
    }

    public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
