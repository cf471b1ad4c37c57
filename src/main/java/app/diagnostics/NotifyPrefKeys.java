/*
 * Builds eleven static n2.b_2 values once in the static initializer. Each is made from an int, a
 * content value from SettingsScreens or SettingsSections, and false. The fields are declared in
 * string order (setting1, setting10, setting11, setting2 and so on) but assigned in numeric order.
 */
package app.diagnostics;

public abstract class NotifyPrefKeys {
    public static final n2.b_2 setting1;
    public static final n2.b_2 setting10;
    public static final n2.b_2 setting11;
    public static final n2.b_2 setting2;
    public static final n2.b_2 setting3;
    public static final n2.b_2 setting4;
    public static final n2.b_2 setting5;
    public static final n2.b_2 setting6;
    public static final n2.b_2 setting7;
    public static final n2.b_2 setting8;
    public static final n2.b_2 setting9;

    static {
        SettingsScreens firstContent = SettingsScreens.content106474542;
        Object marker = n2.c_2.a;
        setting1 = new n2.b_2(106474542, firstContent, false);
        setting2 = new n2.b_2(-1169306129, SettingsScreens.contentNeg1169306129, false);
        setting3 = new n2.b_2(1641767277, SettingsScreens.content1641767277, false);
        setting4 = new n2.b_2(1083783214, SettingsScreens.content1083783214, false);
        setting5 = new n2.b_2(1675186438, SettingsSections.content1675186438, false);
        // subtitle and app hold no number in their names, so their ints -160775530 and 1007477688
        // cannot be read off the field names. The others can, as with 106474542 for
        // content106474542.
        setting6 = new n2.b_2(-160775530, SettingsSections.subtitle, false);
        setting7 = new n2.b_2(1007477688, SettingsSections.app, false);
        setting8 = new n2.b_2(2082742332, SettingsSections.content2082742332, false);
        setting9 = new n2.b_2(2125284576, SettingsSections.content2125284576, false);
        setting10 = new n2.b_2(657091592, SettingsScreens.content657091592, false);
        setting11 = new n2.b_2(-435409470, SettingsSections.contentNeg435409470, false);
    }
}
