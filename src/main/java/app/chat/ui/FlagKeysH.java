/*
 * Holds two static n2.b_2 values, built at class initialization from distinct fixed ints,
 * NotNowButton or IconNineteenth, and false.
 */
package app.chat.ui;

public abstract class FlagKeysH {
    public static final n2.b_2 notNowButton;
    public static final n2.b_2 iconNineteenth;

    static {
        ActionButtonContent notNow = ActionButtonContent.NotNowButton;
        Object sentinel = n2.c_2.a;
        notNowButton = new n2.b_2(-1347994498, notNow, false);
        ActionIconContent nineteenth = ActionIconContent.IconNineteenth;
        iconNineteenth = new n2.b_2(-947025774, nineteenth, false);
    }
}
