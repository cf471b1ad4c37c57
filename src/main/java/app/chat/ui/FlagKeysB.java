/*
 * Builds nine static final n2.b_2 values once, when the class is first initialized, each from a
 * fixed int, one content constant and false. Six wrap ActionButtonContent constants and three wrap
 * ActionIconContent constants.
 */
package app.chat.ui;

public abstract class FlagKeysB {
    public static final n2.b_2 cancelDialogButton;
    public static final n2.b_2 paidTurnOffButton;
    public static final n2.b_2 iconThird;
    public static final n2.b_2 cancelSecondaryButton;
    public static final n2.b_2 profileCloseButton;
    public static final n2.b_2 removeMemberButton;
    public static final n2.b_2 iconFourth;
    public static final n2.b_2 iconFifth;
    public static final n2.b_2 iconSixth;

    static {
        ActionButtonContent cancelDialog = ActionButtonContent.CancelDialogButton;
        Object sentinel = n2.c_2.a;
        // Every value in this block gets false as its last argument, so the fields differ only in
        // their int and their content constant. The ints are all distinct. Reading any one field
        // first runs this whole block.
        cancelDialogButton = new n2.b_2(211603131, cancelDialog, false);
        ActionButtonContent paidTurnOff = ActionButtonContent.PaidTurnOffButton;
        paidTurnOffButton = new n2.b_2(-1838805767, paidTurnOff, false);
        ActionIconContent third = ActionIconContent.IconThird;
        iconThird = new n2.b_2(263940915, third, false);
        ActionButtonContent cancelSecondary = ActionButtonContent.CancelSecondaryButton;
        cancelSecondaryButton = new n2.b_2(-600364637, cancelSecondary, false);
        ActionButtonContent profileClose = ActionButtonContent.ProfileCloseButton;
        profileCloseButton = new n2.b_2(559939878, profileClose, false);
        ActionButtonContent removeMember = ActionButtonContent.RemoveMemberButton;
        removeMemberButton = new n2.b_2(-1386165699, removeMember, false);
        ActionIconContent fourth = ActionIconContent.IconFourth;
        iconFourth = new n2.b_2(1968351548, fourth, false);
        ActionIconContent fifth = ActionIconContent.IconFifth;
        iconFifth = new n2.b_2(108526475, fifth, false);
        ActionIconContent sixth = ActionIconContent.IconSixth;
        iconSixth = new n2.b_2(780378270, sixth, false);
    }
}
