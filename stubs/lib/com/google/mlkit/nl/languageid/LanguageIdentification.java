// Stand-in for ML Kit language identification (com.google.mlkit:language-id is not served by any
// registry here). Its model ships with Google's library; without it no language can be identified,
// so every request fails with UNAVAILABLE and the callers' fallbacks (device locale, "failed") run.
package com.google.mlkit.nl.languageid;

public final class LanguageIdentification {
    private LanguageIdentification() {}

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier();
    }
}
