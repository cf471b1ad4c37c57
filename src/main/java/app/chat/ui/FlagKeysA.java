/*
 * Builds four static n2.b_2 values once, in the static initializer, each from its own fixed int,
 * one content constant and false. Two wrap ActionButtonContent constants and two wrap
 * ActionIconContent constants.
 */
package app.chat.ui;

public abstract class FlagKeysA {
    public static final n2.b_2 moderationCancelButton;
    public static final n2.b_2 paidConfirmButton;
    public static final n2.b_2 iconFirst;
    public static final n2.b_2 iconSecond;

    static {
        ActionButtonContent moderationCancel = ActionButtonContent.ModerationCancelButton;
        Object sentinel = n2.c_2.a;
        moderationCancelButton = new n2.b_2(300920279, moderationCancel, false);
        ActionButtonContent paidConfirm = ActionButtonContent.PaidConfirmButton;
        paidConfirmButton = new n2.b_2(1068095144, paidConfirm, false);
        ActionIconContent first = ActionIconContent.IconFirst;
        iconFirst = new n2.b_2(1432812099, first, false);
        ActionIconContent second = ActionIconContent.IconSecond;
        iconSecond = new n2.b_2(1496029284, second, false);
    }
}
