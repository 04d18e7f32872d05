/*
 * Locale helpers. isEquivalentLocale treats two locales as the same when they match exactly, or
 * when they share a language and agree by LocaleKeys or by country.
 */
package app.util;

import app.text.LocaleKeys;

import java.util.Locale;

public abstract class LocaleUtils {
    /**
     * en-XA and ar-XB are pseudo-locales that count as equivalent only to themselves.
     */
    public static final Locale[] pseudoLocales = new Locale[]{new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale forLanguageTag(final String languageTag) {
        final Locale forLanguageTag = Locale.forLanguageTag(languageTag);
        return forLanguageTag;
    }

    public static boolean isEquivalentLocale(final Locale locale1, final Locale locale2) {
        if (locale1.equals(locale2)) {
            return true;
        } else if (!locale1.getLanguage().equals(locale2.getLanguage())) {
            return false;
        } else {
            // Once the languages match, a pseudo-locale on either side returns false, because the
            // exact match has already failed.
            final Locale[] locales = pseudoLocales;
            for (final Locale pseudolocale : locales) {
                if (pseudolocale.equals(locale1)) {
                    return false;
                }
            }
            for (final Locale pseudolocale : locales) {
                if (pseudolocale.equals(locale2)) {
                    return false;
                }
            }
            // If the first locale gives a non-empty key, the two keys decide. When the fallback is
            // reached instead, a first locale with no country matches any country, e.g. en against
            // en-GB is true, while en-GB against en-US is false.
            final String localeKeyNonDefaultEn1 = LocaleKeys.trim(LocaleKeys.normalize(LocaleKeys.keyOf(locale1)));
            if (!localeKeyNonDefaultEn1.isEmpty()) {
                final String localeKeyNonDefaultEn2 = LocaleKeys.trim(LocaleKeys.normalize(LocaleKeys.keyOf(locale2)));
                return localeKeyNonDefaultEn1.equals(localeKeyNonDefaultEn2);
            } else {
                final String country = locale1.getCountry();
                return (country.isEmpty() || country.equals(locale2.getCountry()));
            }
        }
    }
}
