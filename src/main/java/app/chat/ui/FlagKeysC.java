/*
 * Builds six static final n2.b_2 values at class initialization, each from a fixed int, one
 * content constant and false. Three wrap ActionButtonContent constants and three wrap
 * ActionIconContent constants.
 */
package app.chat.ui;

public abstract class FlagKeysC {
    public static final n2.b_2 cancelTertiaryButton;
    public static final n2.b_2 iconSeventh;
    public static final n2.b_2 iconEighth;
    public static final n2.b_2 cancelQuaternaryButton;
    public static final n2.b_2 mnemonicRevealButton;
    public static final n2.b_2 iconNinth;

    static {
        ActionButtonContent cancelTertiary = ActionButtonContent.CancelTertiaryButton;
        Object sentinel = n2.c_2.a;
        // Each field gets its own distinct int, and all share the same trailing false.
        cancelTertiaryButton = new n2.b_2(978676945, cancelTertiary, false);
        ActionIconContent seventh = ActionIconContent.IconSeventh;
        iconSeventh = new n2.b_2(-552795862, seventh, false);
        ActionIconContent eighth = ActionIconContent.IconEighth;
        iconEighth = new n2.b_2(970165948, eighth, false);
        ActionButtonContent cancelQuaternary = ActionButtonContent.CancelQuaternaryButton;
        cancelQuaternaryButton = new n2.b_2(-1015209835, cancelQuaternary, false);
        ActionButtonContent mnemonicReveal = ActionButtonContent.MnemonicRevealButton;
        mnemonicRevealButton = new n2.b_2(508552787, mnemonicReveal, false);
        ActionIconContent ninth = ActionIconContent.IconNinth;
        iconNinth = new n2.b_2(2022660142, ninth, false);
    }
}
