package com.raldaro.toad.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class for getting preferred system Locale object
 *
 */
public class LocaleParser {
    /**
     * {@link Locale} language and counry parameters index in {@code sourceLocale} string
     */
    private static final int LANGUAGE_INDEX = 0;
    private static final int COUNTRY_INDEX = 1;

    /**
     * Enumeration for mapping valid Linux locale aliases to java locale format <ISO-639-1>_<ISO-3166-1>
     * 
     */
    private static enum LOCALE_ALIAS {
        /**
         * Aliases are matched exactly and case-sensitively, so "German" finds no entry. Several
         * aliases may share one target, such as danish and dansk.
         */
        C("C", "en_US"),
        BOKMAL("bokmal", "nb_NO"),
        CATALAN("catalan", "ca_ES"),
        CROATIAN("croatian", "hr_HR"),
        CZECH("czech", "cs_CZ"),
        DANISH("danish", "da_DK"),
        DANSK("dansk", "da_DK"),
        DEUTSCH("deutsch", "de_DE"),
        DUTCH("dutch", "nl_NL"),
        EESTI("eesti", "et_EE"),
        ESTONIAN("estonian", "et_EE"),
        FINNISH("finnish", "fi_FI"),
        FRENCH("french", "fr_FR"),
        GALEGO("galego", "gl_ES"),
        GALICIAN("galician", "gl_ES"),
        GERMAN("german", "de_DE"),
        GREEK("greek", "el_GR"),
        HEBREW("hebrew", "he_IL"),
        HRVATSKI("hrvatski", "hr_HR"),
        HUNGARIAN("hungarian", "hu_HU"),
        ICELANDIC("icelandic", "is_IS"),
        ITALIAN("italian", "it_IT"),
        JAPANESE("japanese", "ja_JP"),
        JAPANESE_EUC("japanese.euc", "ja_JP"),
        KOREAN("korean", "ko_KR"),
        KOREAN_EUC("korean.euc", "ko_KR"),
        LITHUANIAN("lithuanian", "lt_LT"),
        NORWEGIAN("norwegian", "no_NO"),
        /**
         * getLocale compares only the first two parts after splitting on "_". For "no_NO_NY" that
         * gives ["no","NO","NY"], so nynorsk matches the same Locale as norwegian.
         */
        NYNORSK("nynorsk", "no_NO_NY"),
        POLISH("polish", "pl_PL"),
        PORTUGUESE("portuguese", "pt_PT"),
        ROMANIAN("romanian", "ro_RO"),
        RUSSIAN("russian", "ru_RU"),
        SLOVAK("slovak", "sk_SK"),
        SLOVENE("slovene", "sl_SI"),
        SLOVENIAN("slovenian", "sl_SI"),
        SPANISH("spanish", "es_ES"),
        SWEDISH("swedish", "sv_SE"),
        THAI("thai", "th_TH"),
        TURKISH("turkish", "tr_TR"),
        ;

        private String alias;
        private String locale;

        private LOCALE_ALIAS(String inAlias, String inLocale) {
            this.alias = inAlias;
            this.locale = inLocale;
        }

        public String getAlias() {
            return this.alias;
        }

        public String getLocale() {
            return this.locale;
        }
    }

    /**
     * Built once from the enum values and left unmodifiable. Two constants with the same alias
     * string would leave only the later one reachable.
     */
    private static final Map<String, LOCALE_ALIAS> LINUX_LOCALE_ALIAS_MAP = initAliasesMap();

    /**
     * Source locale string, from which {@link #getLocale()} method must return proper {@link Locale}
     */
    private final String sourceLocale;

    /**
     * A null locale reaches locale.contains in getPrefferedLocaleFormat, so getLocale throws
     * NullPointerException rather than ParsingException.
     */
    public LocaleParser(String locale) {
        this.sourceLocale = locale;
    }

    /**
     * Method initializes Linux locale aliases map
     * 
     * @return unmodifiable Linux locale aliases map
     */
    private static Map<String, LOCALE_ALIAS> initAliasesMap() {
        Map<String, LocaleParser.LOCALE_ALIAS> map = new HashMap<>();

        for (LOCALE_ALIAS alias : LOCALE_ALIAS.values()) {
            map.put(alias.getAlias(), alias);
        }

        return Collections.unmodifiableMap(map);
    }

    /**
     * Method compares sourceLocale data with available Locales and returns matched Locale
     * 
     * @return proper {@link Locale} object
     * @throws ParsingException when no Locales are matched
     */
    public Locale getLocale() throws ParsingException {
        final String localeString = this.convertSourceLocaleString();
        // Example: "de_DE.UTF-8" becomes "de_DE", which splits to ["de","DE"]. A language-only
        // string such as "en" has one part and always throws.
        String[] localeData = localeString.split("_");

        if (localeData.length >= 2) {
            // Returns the first available Locale with no script and no variant whose language and
            // country equal the parts exactly. Case matters, so "de_de" does not match.
            for (Locale locale : Locale.getAvailableLocales()) {
                String language = locale.getLanguage();
                String country = locale.getCountry();

                if (language.equals(localeData[LANGUAGE_INDEX]) && country.equals(localeData[COUNTRY_INDEX])
                        && locale.getScript().isEmpty() && locale.getVariant().isEmpty()) {
                    return locale;
                }
            }
        }

        // The message shows the converted string, not the original sourceLocale.
        throw new ParsingException("Unable to create locale from: " + localeString);
    }

    /**
     * Method converts sourceLocale data to java locale helper format
     * 
     * @return the java locale helper string or default java sourceLocale if converting to helper sourceLocale failed
     */
    private String convertSourceLocaleString() {
        String preferredLocale = this.getPrefferedLocaleFormat(this.sourceLocale);

        // The Windows mapping runs after alias lookup and encoding stripping. When the map reports
        // no value, the string is kept unchanged.
        if (OsType.isWindows()) {
            final WindowsToJavaLocaleMap winLocalemap = new WindowsToJavaLocaleMap(preferredLocale);

            if (winLocalemap.isDefined()) {
                preferredLocale = winLocalemap.get();
            }
        }

        return preferredLocale;
    }

    /**
     * Method sanitizes Linux-like system Locale string
     * 
     * @param locale Linux-like system sourceLocale string
     * @return java preferred sourceLocale format for locale, that contexts in {@code locale} string
     */
    private String getPrefferedLocaleFormat(String locale) {
        // The alias lookup comes before the dot check, so "japanese.euc" resolves to ja_JP instead
        // of being cut to "japanese".
        if (LINUX_LOCALE_ALIAS_MAP.containsKey(locale)) {
            return LINUX_LOCALE_ALIAS_MAP.get(locale).getLocale();
        } else if (locale.contains(".")) {
            // Everything from the first '.' is dropped, for example "ja_JP.eucJP" becomes "ja_JP".
            // A modifier with no dot, as in "de_DE@euro", is kept and then fails the country
            // match.
            return locale.substring(0, locale.indexOf('.'));
        } else {
            return locale;
        }
    }
}
