/*
 * Builds five static n2.b_2 values once: three from SettingsComposables entries and two from
 * SettingsDialogs entries, each with an int and false. The int repeats the number in the content
 * field's name where there is one. Refreshes and addServer have none.
 */
package app.diagnostics;

public abstract class NetworkPrefKeys {
    public static final n2.b_2 setting1;
    public static final n2.b_2 setting2;
    public static final n2.b_2 setting3;
    public static final n2.b_2 setting4;
    public static final n2.b_2 setting5;

    static {
        SettingsComposables firstContent = SettingsComposables.content1261864389;
        Object marker = n2.c_2.a;
        setting1 = new n2.b_2(1261864389, firstContent, false);
        setting2 = new n2.b_2(241938373, SettingsComposables.content241938373, false);
        setting3 = new n2.b_2(627800775, SettingsComposables.content627800775, false);
        setting4 = new n2.b_2(1589601378, SettingsDialogs.Refreshes, false);
        setting5 = new n2.b_2(1075522905, SettingsDialogs.addServer, false);
    }
}
