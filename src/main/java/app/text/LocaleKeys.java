package app.text;

import android.icu.util.ULocale;

import java.util.Locale;

/**
 * The likely script of a locale, in three steps (as LocaleListCompat asks ICU, API 24):
 * keyOf = the ICU locale, normalize = with likely subtags added, trim = its script.
 */
public final class LocaleKeys {

    public static ULocale keyOf(Locale locale) {
        return ULocale.forLocale(locale);
    }

    public static ULocale normalize(ULocale locale) {
        return ULocale.addLikelySubtags(locale);
    }

    public static String trim(ULocale locale) {
        return locale.getScript();
    }
}
