/*
 * Lists the supported languages, each with a display name, a locale code and a country code that
 * is empty unless given, which only CHINESE does. A static map keyed by the display name, not the
 * enum name, backs fromName and fromNameOrNull, and fromLocale scans that map's values by locale.
 */
package app.di2;

import java.util.HashMap;
import java.util.Map;

public enum Language {
    ENGLISH("English", "en"),
    GERMAN("German", "de"),
    KOREAN("Korean", "ko"),
    JAPANESE("Japanese", "ja"),
    CHINESE("Chinese", "zh", "CN"),
    SPANISH("Spanish", "es"),
    FRENCH("French", "fr"),
    ARMENIAN("Armenian", "hy"),
    DUTCH("Dutch", "nl"),
    RUSSIAN("Russian", "ru"),
    ITALIAN("Italian", "it"),
    PORTUGUESE("Portuguese", "pt"),
    TURKISH("Turkish", "tr");

    private static final Map<String, Language> map = new HashMap<>();

    static {
        for (Language value : values()) {
            // Keys are the display names as written, so a lookup for "chinese" misses "Chinese".
            map.put(value.name, value);
        }
    }

    private final String name;

    private final String locale;

    private final String countryCode;

    Language(String name, String locale) {
        this(name, locale, "");
    }

    Language(String name, String locale, String countryCode) {
        this.name = name;
        this.locale = locale;
        this.countryCode = countryCode;
    }

    public static Language fromLocale(String locale) {
        // HashMap order is unspecified, but all locales differ, so the result does not depend on
        // it; a null or "zh-CN" argument matches nothing and yields ENGLISH.
        for (Map.Entry<String, Language> mapEntry : map.entrySet()) {
            Language language = mapEntry.getValue();
            if (language.locale.equals(locale))
                return language;
        }
        return ENGLISH;
    }

    public static Language fromName(String name) {
        Language language = map.get(name);
        return language == null ? ENGLISH : language;
    }

    public static Language fromNameOrNull(String name) {
        return map.get(name);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDisplayName() {
        return name + "/" +locale;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

}
