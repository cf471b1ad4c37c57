/*
 * Holds two static n2.b_2 values, built at class initialization from distinct fixed ints,
 * SearchGoButton or IconTwentieth, and false.
 */
package app.chat.ui;

public abstract class FlagKeysI {
    public static final n2.b_2 searchGoButton;
    public static final n2.b_2 iconTwentieth;

    static {
        ActionButtonContent searchGo = ActionButtonContent.SearchGoButton;
        Object sentinel = n2.c_2.a;
        searchGoButton = new n2.b_2(-401261414, searchGo, false);
        ActionIconContent twentieth = ActionIconContent.IconTwentieth;
        iconTwentieth = new n2.b_2(1409618738, twentieth, false);
    }
}
