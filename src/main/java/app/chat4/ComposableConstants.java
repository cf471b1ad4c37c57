/*
 * Holds three static wrappers, each pairing a fixed integer key with one ChatActionSheets member;
 * all are built once when the class loads.
 */
package app.chat4;

public abstract class ComposableConstants {
    public static final n2.b_2 lambda1 = new n2.b_2(-526768018, ChatActionSheets.deselectSheet, false);
    public static final n2.b_2 lambda2 = new n2.b_2(1632012607, ChatActionSheets.copySheet, false);
    public static final n2.b_2 lambda3 = new n2.b_2(-396059338, ChatActionSheets.deleteSheet, false);
}
