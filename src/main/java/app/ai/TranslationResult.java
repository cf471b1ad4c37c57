/*
 * Value type for a translated text and its language pair. The constructor rejects null for all
 * three fields, so equality and hashing can read them directly.
 */
package app.ai;

import app.util3.CommonUtils;

/**
 * Result of a translation: the translated [text] together with the
 * [sourceLang] and [targetLang] of the pair.
 */
public final class TranslationResult {
	public final String text;
	public final String sourceLang;
	public final String targetLang;

	public TranslationResult(String text, String sourceLang, String targetLang) {
		CommonUtils.checkParameterNotNull(text, "text");
		CommonUtils.checkParameterNotNull(sourceLang, "sourceLang");
		CommonUtils.checkParameterNotNull(targetLang, "targetLang");
		this.text = text;
		this.sourceLang = sourceLang;
		this.targetLang = targetLang;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof TranslationResult)) return false;
		final TranslationResult other = (TranslationResult) obj;
		if (!CommonUtils.equalsNullable(text, other.text)) return false;
		if (!CommonUtils.equalsNullable(sourceLang, other.sourceLang)) return false;
		if (!CommonUtils.equalsNullable(targetLang, other.targetLang)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The fields are combined in the order text, sourceLang, targetLang with multiplier 31.
		// For "a", "b", "c" the hash is (97 × 31 + 98) × 31 + 99 = 96354, and swapping the two
		// languages gives 96384 instead.
		int result = text.hashCode();
		result = 31 * result + sourceLang.hashCode();
		result = 31 * result + targetLang.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Result(text=" + text + ", sourceLang=" + sourceLang
				+ ", targetLang=" + targetLang + ')';
	}
}
