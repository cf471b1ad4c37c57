/*
 * Builds three static final n2.b_2 values at class initialization from a fixed int, a content
 * constant and false: one button content and two icon contents.
 */
package app.chat.ui;

public abstract class FlagKeysD {
    public static final n2.b_2 saveNowButton;
    public static final n2.b_2 iconTenth;
    public static final n2.b_2 iconEleventh;

    static {
        ActionButtonContent saveNow = ActionButtonContent.SaveNowButton;
        Object sentinel = n2.c_2.a;
        saveNowButton = new n2.b_2(-2043979364, saveNow, false);
        ActionIconContent tenth = ActionIconContent.IconTenth;
        iconTenth = new n2.b_2(-2109257673, tenth, false);
        ActionIconContent eleventh = ActionIconContent.IconEleventh;
        iconEleventh = new n2.b_2(-1318394810, eleventh, false);
    }
}
