/*
 * Builds seven static n2.b_2 values once, each from an int, a content value from SettingsScreens
 * or SettingsSections, and false. Where the content field's name holds a number, the int repeats
 * it, as -1589214410 does for contentNeg1589214410. privacy and diagnostics hold none.
 */
package app.diagnostics;

public abstract class SecurityPrefKeys {
    public static final n2.b_2 setting1;
    public static final n2.b_2 setting2;
    public static final n2.b_2 setting3;
    public static final n2.b_2 setting4;
    public static final n2.b_2 setting5;
    public static final n2.b_2 setting6;
    public static final n2.b_2 setting7;

    static {
        SettingsScreens firstContent = SettingsScreens.contentNeg1589214410;
        Object marker = n2.c_2.a;
        setting1 = new n2.b_2(-1589214410, firstContent, false);
        setting2 = new n2.b_2(638129847, SettingsScreens.privacy, false);
        setting3 = new n2.b_2(-1012342200, SettingsScreens.diagnostics, false);
        setting4 = new n2.b_2(-1950919118, SettingsSections.contentNeg1950919118, false);
        setting5 = new n2.b_2(-812418791, SettingsSections.contentNeg812418791, false);
        setting6 = new n2.b_2(1372325280, SettingsScreens.content1372325280, false);
        setting7 = new n2.b_2(1532145755, SettingsSections.content1532145755, false);
    }
}
