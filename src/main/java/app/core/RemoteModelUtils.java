/*
 * Holds one shared LanguageCode constant built from the class name.
 */
package app.core;

import app.locale.LanguageCode;

public abstract class RemoteModelUtils {
    public static final LanguageCode TAG = new LanguageCode("RemoteModelUtils", "", 1);
}
