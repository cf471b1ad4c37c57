/*
 * Builds ten static final n2.b_2 values at class initialization, each from a fixed int, one
 * content constant and false. Six wrap ActionButtonContent constants and four wrap
 * ActionIconContent constants.
 */
package app.chat.ui;

public abstract class FlagKeysE {
    public static final n2.b_2 cancelQuinaryButton;
    public static final n2.b_2 closeSecondaryButton;
    public static final n2.b_2 iconTwelfth;
    public static final n2.b_2 iconThirteenth;
    public static final n2.b_2 iconFourteenth;
    public static final n2.b_2 laterButton;
    public static final n2.b_2 closeTertiaryButton;
    public static final n2.b_2 iconFifteenth;
    public static final n2.b_2 transcriptionButton;
    public static final n2.b_2 writtenDownButton;

    static {
        ActionButtonContent cancelQuinary = ActionButtonContent.CancelQuinaryButton;
        Object sentinel = n2.c_2.a;
        // Every field in this block is built the same way. Its only differences are its int and
        // its content constant. The ints are all distinct, and the last argument is false
        // throughout.
        cancelQuinaryButton = new n2.b_2(685409336, cancelQuinary, false);
        ActionButtonContent closeSecondary = ActionButtonContent.CloseSecondaryButton;
        closeSecondaryButton = new n2.b_2(601443913, closeSecondary, false);
        ActionIconContent twelfth = ActionIconContent.IconTwelfth;
        iconTwelfth = new n2.b_2(1596629829, twelfth, false);
        ActionIconContent thirteenth = ActionIconContent.IconThirteenth;
        iconThirteenth = new n2.b_2(1741039524, thirteenth, false);
        ActionIconContent fourteenth = ActionIconContent.IconFourteenth;
        iconFourteenth = new n2.b_2(1885449219, fourteenth, false);
        ActionButtonContent later = ActionButtonContent.LaterButton;
        laterButton = new n2.b_2(-2081748667, later, false);
        ActionButtonContent closeTertiary = ActionButtonContent.CloseTertiaryButton;
        closeTertiaryButton = new n2.b_2(-166194607, closeTertiary, false);
        ActionIconContent fifteenth = ActionIconContent.IconFifteenth;
        iconFifteenth = new n2.b_2(-231472916, fifteenth, false);
        ActionButtonContent transcription = ActionButtonContent.TranscriptionButton;
        // The content constants here are wrapped in the same order as the field declarations
        // above, so each field name sits next to the constant it holds. Being final, none is
        // reassigned after this block.
        transcriptionButton = new n2.b_2(1787904897, transcription, false);
        ActionButtonContent writtenDown = ActionButtonContent.WrittenDownButton;
        writtenDownButton = new n2.b_2(1823668202, writtenDown, false);
    }
}
