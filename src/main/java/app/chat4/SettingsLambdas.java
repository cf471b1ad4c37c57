/*
 * Holds fifteen static wrappers, each built from a fixed integer key, false, and a
 * ChatActionSheets or SlotLambdas member, created once at class load. slot01 and slot10 to slot12
 * refer to the attach content description and the location, voice and poll attach items. slot02 to
 * slot09 wrap SlotLambdas.slot05 to slot12, and slot13 to slot15 wrap SlotLambdas.slot02 to
 * slot04, so the index of a slot here does not match the member it wraps.
 */
package app.chat4;

public abstract class SettingsLambdas {
    public static final n2.b_2 slot01 = new n2.b_2(-1996861513, ChatActionSheets.attachContentDescription, false);
    public static final n2.b_2 slot02 = new n2.b_2(-1958512721, SlotLambdas.slot05, false);
    public static final n2.b_2 slot03 = new n2.b_2(1648592204, SlotLambdas.slot06, false);
    public static final n2.b_2 slot04 = new n2.b_2(851900440, SlotLambdas.slot07, false);
    public static final n2.b_2 slot05 = new n2.b_2(1241125493, SlotLambdas.slot08, false);
    public static final n2.b_2 slot06 = new n2.b_2(704971575, SlotLambdas.slot09, false);
    public static final n2.b_2 slot07 = new n2.b_2(1094196628, SlotLambdas.slot10, false);
    public static final n2.b_2 slot08 = new n2.b_2(558042710, SlotLambdas.slot11, false);
    public static final n2.b_2 slot09 = new n2.b_2(947267763, SlotLambdas.slot12, false);
    public static final n2.b_2 slot10 = new n2.b_2(411113845, ChatActionSheets.locationAttachLabel, false);
    public static final n2.b_2 slot11 = new n2.b_2(800338898, ChatActionSheets.voiceItem, false);
    public static final n2.b_2 slot12 = new n2.b_2(264184980, ChatActionSheets.attachPollItem, false);
    public static final n2.b_2 slot13 = new n2.b_2(653410033, SlotLambdas.slot02, false);
    public static final n2.b_2 slot14 = new n2.b_2(117256115, SlotLambdas.slot03, false);
    public static final n2.b_2 slot15 = new n2.b_2(506481168, SlotLambdas.slot04, false);
}
