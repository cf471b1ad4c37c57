/*
 * Builds two static n2.b_2 values once, each with false. -87907242 and -2015429225 are paired with
 * the SettingsScreens fields whose names hold those numbers.
 */
package app.diagnostics;

public abstract class PrivacyPrefKeys {
    public static final n2.b_2 setting1;
    public static final n2.b_2 setting2;

    static {
        SettingsScreens firstContent = SettingsScreens.contentNeg87907242;
        Object marker = n2.c_2.a;
        setting1 = new n2.b_2(-87907242, firstContent, false);
        setting2 = new n2.b_2(-2015429225, SettingsScreens.contentNeg2015429225, false);
    }
}
