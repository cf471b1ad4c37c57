/*
 * Builds one static n2.b_2 value from -1247489242, SettingsDialogs.name and false, once at class
 * initialization.
 */
package app.diagnostics;

public abstract class VideoPrefKeys {
    public static final n2.b_2 setting1;

    static {
        SettingsDialogs firstContent = SettingsDialogs.name;
        Object marker = n2.c_2.a;
        setting1 = new n2.b_2(-1247489242, firstContent, false);
    }
}
