/*
 * A value holding a settings entry's title, subtitle, search keywords and open action, with
 * equality and hashing over all four fields.
 */
package app.diagnostics;

import app.util3.CommonUtils;

import kotlin.jvm.functions.Function0;

/**
 * A searchable settings entry with the action that opens it.
 */
public final class SettingsSearchItem {
    public final String title;
    public final String subtitle;
    public final String keywords;
    public final Function0 onOpen;

    /**
     * title, subtitle and keywords must not be null; onOpen is stored without a check.
     */
    public SettingsSearchItem(String title, String subtitle, String keywords, Function0 onOpen) {
        CommonUtils.checkParameterNotNull(title, "title");
        CommonUtils.checkParameterNotNull(subtitle, "subtitle");
        CommonUtils.checkParameterNotNull(keywords, "keywords");
        this.title = title;
        this.subtitle = subtitle;
        this.keywords = keywords;
        this.onOpen = onOpen;
    }

    // Creates an item with an empty subtitle.
    public SettingsSearchItem(String title, String keywords, Function0 onOpen) {
        this(title, "", keywords, onOpen);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SettingsSearchItem)) {
            return false;
        }
        SettingsSearchItem other = (SettingsSearchItem) o;
        String otherTitle = other.title;
        if (!CommonUtils.equalsNullable(title, otherTitle)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(subtitle, other.subtitle)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(keywords, other.keywords)) {
            return false;
        }
        // onOpen is compared with equals. Two items built with separate lambda instances therefore
        // differ unless the lambda type defines its own equality.
        if (!CommonUtils.equalsNullable(onOpen, other.onOpen)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds title, subtitle and keywords together with multiplier 31, then adds onOpen's hash.
        int result = title.hashCode() * 31;
        int withSubtitle = org.bouncycastle.pqc.crypto.lms.a_2.a(subtitle, result, 31);
        int withKeywords = org.bouncycastle.pqc.crypto.lms.a_2.a(keywords, withSubtitle, 31);
        return onOpen.hashCode() + withKeywords;
    }

    @Override
    public final String toString() {
        return "SettingsSearchItem(title=" + title + ", subtitle=" + subtitle + ", keywords=" + keywords + ", onOpen=" + onOpen + ")";
    }
}
