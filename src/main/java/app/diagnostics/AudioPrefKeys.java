/*
 * Holds six static n2.b_2 values that the static initializer builds once, in order. Each is made
 * from an int, a content value taken from SettingsScreens, SettingsSections or SettingsDialogs,
 * and false. Where the content field's name holds a number, the int repeats it.
 */
package app.diagnostics;

public abstract class AudioPrefKeys {
    public static final n2.b_2 setting1;
    public static final n2.b_2 setting2;
    public static final n2.b_2 setting3;
    public static final n2.b_2 setting4;
    public static final n2.b_2 setting5;
    public static final n2.b_2 setting6;

    static {
        SettingsScreens firstContent = SettingsScreens.content1004685154;
        Object marker = n2.c_2.a;
        setting1 = new n2.b_2(1004685154, firstContent, false);
        setting2 = new n2.b_2(-2107255453, SettingsScreens.pressBackToCloseDrawer, false);
        setting3 = new n2.b_2(1203643131, SettingsSections.content1203643131, false);
        setting4 = new n2.b_2(1034024189, SettingsSections.content1034024189, false);
        setting5 = new n2.b_2(-2014089598, SettingsDialogs.logoutAccount, false);
        setting6 = new n2.b_2(-2098899069, SettingsDialogs.contentNeg2098899069, false);
    }
}
