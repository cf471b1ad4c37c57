// Stand-in for ML Kit translation's language codes (com.google.mlkit:translate is not served by any
// registry here): the languages ML Kit translates, by their BCP-47 codes.
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class TranslateLanguage {
    private static final List<String> ALL = Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
            "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
            "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
            "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh");

    private TranslateLanguage() {}

    /** The translation code of [languageTag]'s language, or null when it is not translated. */
    public static String fromLanguageTag(String languageTag) {
        String code = Locale.forLanguageTag(languageTag).getLanguage();
        if ("iw".equals(code)) code = "he";
        if ("in".equals(code)) code = "id";
        return ALL.contains(code) ? code : null;
    }

    public static List<String> getAllLanguages() {
        return ALL;
    }
}
