/*
 * Builds seven static n2.b_2 values once, when the class is first initialized. Each is made from
 * an int, a content value from SettingsScreens or SettingsSections, and false.
 */
package app.diagnostics;

public abstract class ChatPrefKeys {
    public static final n2.b_2 setting1;
    public static final n2.b_2 setting2;
    public static final n2.b_2 setting3;
    public static final n2.b_2 setting4;
    public static final n2.b_2 setting5;
    public static final n2.b_2 setting6;
    public static final n2.b_2 setting7;

    static {
        SettingsScreens firstContent = SettingsScreens.about;
        Object marker = n2.c_2.a;
        // Where the paired content field's name holds a number, the first argument matches it.
        // about and licenses hold none, so their ints cannot be read off the names.
        setting1 = new n2.b_2(268023862, firstContent, false);
        setting2 = new n2.b_2(620291895, SettingsScreens.licenses, false);
        setting3 = new n2.b_2(-1577275915, SettingsSections.contentNeg1577275915, false);
        setting4 = new n2.b_2(-1317762338, SettingsSections.contentNeg1317762338, false);
        setting5 = new n2.b_2(-922561910, SettingsScreens.contentNeg922561910, false);
        setting6 = new n2.b_2(-1695398581, SettingsScreens.contentNeg1695398581, false);
        setting7 = new n2.b_2(-922355879, SettingsSections.contentNeg922355879, false);
    }
}
