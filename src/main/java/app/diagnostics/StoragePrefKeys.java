package app.diagnostics;

/**
 * Holds n2.b_2 instances built at class load. Each pairs a fixed int with a SettingsSections or
 * SettingsComposables entry, always with false.
 */
public abstract class StoragePrefKeys {
    public static final n2.b_2 setting1;
    public static final n2.b_2 setting2;
    public static final n2.b_2 setting3;
    public static final n2.b_2 setting4;
    public static final n2.b_2 setting5;
    public static final n2.b_2 setting6;

    static {
        SettingsSections firstContent = SettingsSections.contentNeg170248837;
        Object marker = n2.c_2.a;
        setting1 = new n2.b_2(-170248837, firstContent, false);
        setting2 = new n2.b_2(-670666830, SettingsSections.contentNeg670666830, false);
        setting3 = new n2.b_2(-1745827243, SettingsSections.contentNeg1745827243, false);
        setting4 = new n2.b_2(2068266973, SettingsComposables.content2068266973, false);
        setting5 = new n2.b_2(-1760171115, SettingsComposables.contentNeg1760171115, false);
        setting6 = new n2.b_2(2145651980, SettingsComposables.content2145651980, false);
    }
}
