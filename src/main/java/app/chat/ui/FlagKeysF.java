/*
 * Holds one static n2.b_2, built at class initialization from a fixed int, IconSixteenth and
 * false.
 */
package app.chat.ui;

public abstract class FlagKeysF {
    public static final n2.b_2 iconSixteenth;

    static {
        ActionIconContent sixteenth = ActionIconContent.IconSixteenth;
        Object sentinel = n2.c_2.a;
        iconSixteenth = new n2.b_2(-1332488223, sixteenth, false);
    }
}
