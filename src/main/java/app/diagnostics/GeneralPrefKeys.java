/*
 * Builds twenty-six static n2.b_2 values once in the static initializer. Each is made from an int,
 * a content value from SettingsSections or SettingsScreens, and false. The fields are declared in
 * string-sorted order (setting1, setting10, setting11 and so on) but assigned in numeric order.
 * Every final field is set before class initialization completes, so the mismatch has no effect.
 */
package app.diagnostics;

public abstract class GeneralPrefKeys {
    public static final n2.b_2 setting1;
    public static final n2.b_2 setting10;
    public static final n2.b_2 setting11;
    public static final n2.b_2 setting12;
    public static final n2.b_2 setting13;
    public static final n2.b_2 setting14;
    public static final n2.b_2 setting15;
    public static final n2.b_2 setting16;
    public static final n2.b_2 setting17;
    public static final n2.b_2 setting18;
    public static final n2.b_2 setting19;
    public static final n2.b_2 setting2;
    public static final n2.b_2 setting20;
    public static final n2.b_2 setting21;
    public static final n2.b_2 setting22;
    public static final n2.b_2 setting23;
    public static final n2.b_2 setting24;
    public static final n2.b_2 setting25;
    public static final n2.b_2 setting26;
    public static final n2.b_2 setting3;
    public static final n2.b_2 setting4;
    public static final n2.b_2 setting5;
    public static final n2.b_2 setting6;
    public static final n2.b_2 setting7;
    public static final n2.b_2 setting8;
    public static final n2.b_2 setting9;

    static {
        SettingsSections firstContent = SettingsSections.content594355458;
        Object marker = n2.c_2.a;
        // Each first argument equals the number in the paired content field's name, with Neg
        // standing for a minus sign. For example, setting2 pairs -131389092 with
        // contentNeg131389092.
        setting1 = new n2.b_2(594355458, firstContent, false);
        setting2 = new n2.b_2(-131389092, SettingsSections.contentNeg131389092, false);
        // batteryOptimization has no number in its name, so its int -1201330507 cannot be read off
        // it; the same holds for menu in setting26.
        setting3 = new n2.b_2(-1201330507, SettingsScreens.batteryOptimization, false);
        // The content source switches between SettingsScreens and SettingsSections with no fixed
        // pattern, so check the owning class for each key.
        setting4 = new n2.b_2(-79051308, SettingsScreens.contentNeg79051308, false);
        setting5 = new n2.b_2(1328548547, SettingsSections.content1328548547, false);
        setting6 = new n2.b_2(-1037486523, SettingsSections.contentNeg1037486523, false);
        setting7 = new n2.b_2(10973066, SettingsScreens.content10973066, false);
        setting8 = new n2.b_2(-1172044469, SettingsScreens.contentNeg1172044469, false);
        setting9 = new n2.b_2(-1120531245, SettingsSections.contentNeg1120531245, false);
        setting10 = new n2.b_2(-173493359, SettingsSections.contentNeg173493359, false);
        setting11 = new n2.b_2(1457919980, SettingsScreens.content1457919980, false);
        setting12 = new n2.b_2(1433119419, SettingsScreens.content1433119419, false);
        setting13 = new n2.b_2(-449814172, SettingsScreens.contentNeg449814172, false);
        setting14 = new n2.b_2(-1180779491, SettingsSections.contentNeg1180779491, false);
        setting15 = new n2.b_2(1796612324, SettingsScreens.content1796612324, false);
        setting16 = new n2.b_2(1956351453, SettingsSections.content1956351453, false);
        setting17 = new n2.b_2(-12753311, SettingsSections.contentNeg12753311, false);
        setting18 = new n2.b_2(-345396449, SettingsSections.contentNeg345396449, false);
        setting19 = new n2.b_2(2092079738, SettingsScreens.content2092079738, false);
        setting20 = new n2.b_2(-221725479, SettingsScreens.contentNeg221725479, false);
        setting21 = new n2.b_2(177120088, SettingsSections.content177120088, false);
        setting22 = new n2.b_2(-1665355626, SettingsSections.contentNeg1665355626, false);
        setting23 = new n2.b_2(-7916239, SettingsScreens.contentNeg7916239, false);
        setting24 = new n2.b_2(-349515968, SettingsScreens.contentNeg349515968, false);
        setting25 = new n2.b_2(-1348602862, SettingsSections.contentNeg1348602862, false);
        // Every key in this class passes false as its last argument.
        setting26 = new n2.b_2(1505205593, SettingsScreens.menu, false);
    }
}
