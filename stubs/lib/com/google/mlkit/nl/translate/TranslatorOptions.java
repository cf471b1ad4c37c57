// Stand-in for ML Kit's TranslatorOptions (see TranslateLanguage): a source and a target language.
package com.google.mlkit.nl.translate;

public final class TranslatorOptions {
    private final String sourceLanguage;
    private final String targetLanguage;

    private TranslatorOptions(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public static final class Builder {
        private String sourceLanguage;
        private String targetLanguage;

        public Builder setSourceLanguage(String language) {
            this.sourceLanguage = language;
            return this;
        }

        public Builder setTargetLanguage(String language) {
            this.targetLanguage = language;
            return this;
        }

        public TranslatorOptions build() {
            if (sourceLanguage == null || targetLanguage == null) {
                throw new IllegalArgumentException("Both languages are required");
            }
            return new TranslatorOptions(sourceLanguage, targetLanguage);
        }
    }
}
