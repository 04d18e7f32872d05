/*
 * Works out the shop's web address from values in the private "settings" preferences. A custom
 * domain (website type 5 or website_new "kostum") uses the stored kostum_url. Any other setup
 * builds the address from the package name plus either a host chosen by type or the website_new
 * suffix. fetchDomain requests the custom URL when none is stored, and isAllowedUrl uses the same
 * choice to accept or reject a URL.
 */
package co.zalnevex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.biometric.s_2;

import java.util.HashMap;

import app.checkout3.FileUploader;

public class GetDomainName {

    public final Context context;

    public GetDomainName(Context context) {
        this.context = context;
    }

    public String getBaseUrl() {
        SharedPreferences sharedPref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String baseUrl = sharedPref.getString("kostum_url", "none");

        if (!baseUrl.startsWith("https://")) {
            baseUrl = "https://" + baseUrl;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        return baseUrl;
    }

    /**
     * Falls back to getWebsiteDomain, so this result keeps a trailing slash and can be "none";
     * getPrimaryUrl below falls back to getNewWebsiteUrl, which has no trailing slash.
     */
    public String getSiteUrl() {
        if (isCustomDomain()) {
            return getBaseUrl();
        } else {
            return getWebsiteDomain();
        }
    }

    public String getPrimaryUrl() {
        if (isCustomDomain()) {
            return getBaseUrl();
        } else {
            return getNewWebsiteUrl();
        }
    }

    /** The shop is on its own domain: website type 5, or website_new "kostum". */
    private boolean isCustomDomain() {
        return getWebsiteType() == 5 || context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("website_new", "").equals("kostum");
    }

    /**
     * Returns 0 when the key was never stored, and getWebsiteDomain maps 0 to "none".
     */
    public int getWebsiteType() {
        SharedPreferences sharedPref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sharedPref.getInt("website", 0);
    }

    public String getNewWebsiteUrl() {
        // Drops the first four characters of the package name, so "com.myshop" gives "myshop"; the
        // package name must be at least four characters long.
        String namePackage = context.getPackageName().substring(4);
        SharedPreferences sharedPref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String extension = sharedPref.getString("website_new", "storebase.example");
        return "https://" + namePackage + "." + extension;
    }

    public String getWebsiteDomain() {
        int type = getWebsiteType();
        if (type == 0) return "none";

        // Types 1-4 are hosted subdomains named after the package
        String namePackage = context.getPackageName().substring(4);
        return switch (type) {
            case 1 -> "https://" + namePackage + ".storeone.example/";
            case 2 -> "https://" + namePackage + ".storetwo.example/";
            case 3 -> "https://" + namePackage + ".storethree.example/";
            case 4 -> "https://" + namePackage + ".storefour.example/";
            default -> "none";
        };
    }

    /**
     * Sends a request only for a custom domain that has no stored kostum_url yet; the context must
     * be an Activity for the cast below to succeed.
     */
    public void fetchDomain() {
        SharedPreferences sharedPref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Custom domain (type 5 or "kostum") without a stored URL: ask the server for it
        if (isCustomDomain()) {
            if (sharedPref.getString("kostum_url", "none").equals("none")) {
                HashMap<String, String> data = new HashMap<>();
                data.put("url", context.getString(R.string.server) + "/dashboard/get_domain.php");

                new FileUploader((Activity) context, data, 5, new s_2(22, this));
            }
        }
    }

    public boolean isAllowedUrl(String url) {
        if (isCustomDomain()) {
            return url.startsWith(getBaseUrl());
        } else {
            return url.equals(getNewWebsiteUrl())
                    || url.startsWith(getNewWebsiteUrl() + "/")
                    || url.startsWith(getWebsiteDomain())
                    || context.getSharedPreferences("settings", 0).getBoolean("bypass", false);
        }
    }
}
