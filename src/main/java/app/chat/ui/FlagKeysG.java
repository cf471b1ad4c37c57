/*
 * Holds two static n2.b_2 values, built at class initialization from distinct fixed ints, the
 * seventeenth and eighteenth icon contents, and false.
 */
package app.chat.ui;

public abstract class FlagKeysG {
    public static final n2.b_2 iconSeventeenth;
    public static final n2.b_2 iconEighteenth;

    static {
        ActionIconContent seventeenth = ActionIconContent.IconSeventeenth;
        Object sentinel = n2.c_2.a;
        iconSeventeenth = new n2.b_2(574960170, seventeenth, false);
        ActionIconContent eighteenth = ActionIconContent.IconEighteenth;
        iconEighteenth = new n2.b_2(2033852656, eighteenth, false);
    }
}
